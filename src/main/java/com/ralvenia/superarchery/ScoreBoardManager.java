package com.ralvenia.superarchery;

import android.content.Context;

import standin.games.GameServices;

/**
 * Signs the player in to the game services and talks to their leaderboard. The answers come on
 * the main thread as flags, which the renderer reads and clears on each update.
 */
public class ScoreBoardManager implements GameServices.Listener
{
    private static final String TAG = "ScoreBoardManager";

    public volatile boolean isSignedIn = false;
    public volatile boolean isJustSignedIn = false;
    public volatile boolean isJustSignedOut = false;
    public volatile boolean isreturnedFromScoreBoard = false;
    public volatile boolean isStartedSubmittingScore = false;
    public volatile boolean isScoreSubmitted = false;
    public volatile boolean isErrorInScoreSubmitting = false;

    private GameServices gameServices;

    public ScoreBoardManager(Context context, GL2GameSurfaceRenderer renderer)
    {
        gameServices = new GameServices(context, this);
        gameServices.signIn();
    }

    public void showScoreBoard()
    {
        gameServices.showLeaderboard();
    }

    public void submitScore(int score)
    {
        isStartedSubmittingScore = true;
        gameServices.submitScore(score);
    }

    @Override
    public void onSignedIn()
    {
        isSignedIn = true;
        isJustSignedIn = true;
    }

    @Override
    public void onSignedOut()
    {
        isSignedIn = false;
        isJustSignedOut = true;
    }

    @Override
    public void onLeaderboardClosed()
    {
        isreturnedFromScoreBoard = true;
    }

    @Override
    public void onScoreSubmitted(boolean submitted)
    {
        isScoreSubmitted = submitted;
        isErrorInScoreSubmitting = !submitted;
    }
}
