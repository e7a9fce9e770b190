/*
 * Checks the scoreboard dialog and score submission through taps on the start and score screens
 * and clicks on the dialog that Robolectric reports as the latest. While the dialog is up, the
 * screen under it is disabled; clicking a dialog button and running two frames re-enables it.
 * Submission is followed through the popup name and the message popup's text, and connectivity is
 * removed through the connectivity manager's shadow to reach the error path.
 */
package com.ralvenia.superarchery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.ralvenia.superarchery.screen.ScoreScreen;
import com.ralvenia.superarchery.screen.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 9 and 10: the scoreboard while signed in, and submitting a score. */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest {
    /**
     * Returns the message popup's current text.
     */
    private static String message(GameHost game) {
        return GameHost.get(GameHost.get(game.renderer, "messagePopup"), "message");
    }

    @Test
    public void scoreboardShowsAndSigningOutHidesItsButtons() {
        GameHost game = new GameHost();
        StartScreen start = GameHost.get(game.renderer, "startScreen");
        assertNotNull(GameHost.get(start, "scoreBoardButton"));
        game.tap(481, 460);
        AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(board.isShowing());
        // The dialog keeps the start screen disabled until it is answered.
        assertFalse(start.enabled);
        board.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two frames let the renderer apply the dialog's answer before the check.
        game.frames(2);
        assertTrue(start.enabled);

        game.playToScoreScreen();
        ScoreScreen score = GameHost.get(game.renderer, "scoreScreen");
        game.tap(780, 409);
        board = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The neutral answer leaves no submit button on the score screen and, after the tap, no
        // scoreboard button on the start screen.
        board.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        game.frames(2);
        assertTrue(score.enabled);
        assertEquals(null, GameHost.get(score, "submitScoreButton"));
        game.tap(580, 409);
        assertEquals(null, GameHost.get(GameHost.get(game.renderer, "startScreen"), "scoreBoardButton"));
    }

    @Test
    public void submittingShowsProgressThenTheAnswer() {
        GameHost game = new GameHost();
        game.playToScoreScreen();
        game.tap(580, 409);
        assertEquals("message", game.popup());
        // With the network up, the submission ends in this message.
        assertEquals("Score Submitted!", message(game));
        // Neither this tap nor the next leaves the score screen, and after both no popup is up.
        game.tap(178, 409);
        assertEquals("score", game.mainScreen());
        game.tap(481, 338);
        assertEquals("nothing", game.popup());
        game.tap(780, 409);
        AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's message includes the submitted score, here 0.
        assertTrue(shadowOf(board).getMessage().toString().contains(". 0"));
        board.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        game.frames(2);

        ConnectivityManager network = (ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        // The release goes straight to the activity at twice the game coordinates, (1160, 818) for
        // (580, 409), and exactly one frame is drawn, so the progress popup is seen before the
        // answer arrives.
        game.touch(android.view.MotionEvent.ACTION_DOWN, 580, 409);
        game.activity.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1160, 818, 0));
        game.renderer.onDrawFrame(null);
        assertEquals("progress", game.popup());
        game.frames(2);
        // Without a network, the answer is this message.
        assertEquals("No Internet!\nScore is not submitted!", message(game));
        // Back closes the message popup.
        game.back();
        assertEquals("nothing", game.popup());
    }
}
