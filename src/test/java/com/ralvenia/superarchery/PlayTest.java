/*
 * Plays whole rounds through GameHost: starting play, shooting, stepping frames and reading the
 * play screen's parts by name to see score, arrows left, trail dots, board motion and popups.
 * Scores are awaited frame by frame up to a cap, so a hit that lands a few frames earlier or later
 * still passes. Emptying the arrow container by hand before a shot is how the tests reach the end
 * of a round without shooting every arrow.
 */
package com.ralvenia.superarchery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ralvenia.superarchery.component.play.Arrow;
import com.ralvenia.superarchery.component.play.ArrowInHandContainer;
import com.ralvenia.superarchery.component.play.Board;
import com.ralvenia.superarchery.screen.PlayScreen;
import com.ralvenia.superarchery.screen.ScoreScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 6, 7 and 8: a round, pausing it, and the score screen after it. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * Returns the text of the view stored under the given name in owner.
     */
    private static String text(Object owner, String view) {
        return GameHost.get(GameHost.get(owner, view), "text");
    }

    @Test
    public void roundScoresMovesTheBoardAndEndsOnTheScoreScreen() {
        GameHost game = new GameHost();
        game.tap(477, 311);
        PlayScreen play = GameHost.get(game.renderer, "playScreen");
        ArrowInHandContainer arrows = GameHost.get(play, "arrowInHandContainer");
        Arrow arrow = GameHost.get(play, "arrow");
        // The thumb animator is shown until the first shot, which removes it.
        assertNotNull(GameHost.get(play, "thumbAnimator"));

        game.shoot(66, 362);
        assertNull(GameHost.get(play, "thumbAnimator"));
        // Steps one frame at a time, up to 30, until the hit scores.
        for (int i = 0; i < 30 && play.score == 0; i++)
            game.frames(1);
        assertEquals(50, play.score);
        assertEquals("+50", text(play, "scorePlusView"));
        // The container still holds 20 right after the hit; the count drops to 19 only later, once
        // the arrow is back on the bow.
        assertEquals(20, arrows.getItemLength());
        assertFalse(((List<?>) ((List<?>) GameHost.get(play, "dotsListList")).get(0)).isEmpty());

        game.frames(100);
        Board board = GameHost.get(play, "board");
        // By now the board has moved from its starting x of 580, the "+50" view is gone and the
        // score view shows the total.
        assertNotEquals(580f, board.position.x);
        assertEquals(Arrow.STATUS_ON_BOW, arrow.status);
        assertEquals(19, arrows.getItemLength());
        assertEquals("50", text(play, "scoreView"));
        assertNull(GameHost.get(play, "scorePlusView"));

        // A second shot brings the count to 18.
        game.shoot(150, 300);
        game.frames(80);
        assertEquals(18, arrows.getItemLength());
        assertEquals(Arrow.STATUS_ON_BOW, arrow.status);

        // Emptying the container makes the next shot the last arrow, so the round ends once that
        // arrow lands.
        while (arrows.getItemLength() > 0)
            arrows.removeItem();
        game.shoot(150, 300);
        game.frames(70);
        // A game-over message appears first, and the switch to the score screen comes within 40
        // more frames.
        assertNotNull(GameHost.get(play, "gameOverMessage"));
        game.frames(40);
        assertEquals("score", game.mainScreen());
        // The score screen carries over the round's 50 points.
        assertEquals("50", text(GameHost.get(game.renderer, "scoreScreen"), "scoreView"));
    }

    @Test
    public void pausedPopupResumesRestartsAndGoesHome() {
        GameHost game = new GameHost();
        game.tap(477, 311);
        PlayScreen play = GameHost.get(game.renderer, "playScreen");
        // This tap pauses the round and shows the paused popup.
        game.tap(917, 497);
        assertEquals("paused", game.popup());
        assertTrue(play.isGamePaused);

        // Closing the popup does not resume at once: a counter shows 3, 2, 1, and only then is the
        // game unpaused.
        game.tap(480, 310);
        assertEquals("nothing", game.popup());
        assertTrue(play.playingResumeCounter);
        List<String> shown = new ArrayList<String>();
        // Distinct texts are kept in the order first seen, so the list records the countdown's
        // sequence; 300 frames is the cap.
        for (int i = 0; i < 300 && play.playingResumeCounter; i++) {
            String count = text(play, "resumeCounterView");
            if (!shown.contains(count))
                shown.add(count);
            game.frames(1);
        }
        assertEquals(Arrays.asList("3", "2", "1"), shown);
        assertFalse(play.isGamePaused);

        game.shoot(66, 362);
        game.frames(12);
        game.back();
        assertEquals("paused", game.popup());
        // Restart from the paused popup resets the score to 0 and leaves the game running.
        game.tap(352, 323);
        assertEquals("nothing", game.popup());
        assertEquals(0, play.score);
        assertFalse(play.isGamePaused);

        game.back();
        // Back pauses again, and this tap leaves for the start screen with no popup left open.
        game.tap(609, 323);
        assertEquals("start", game.mainScreen());
        assertEquals("nothing", game.popup());
    }

    @Test
    public void pauseAsTheLastArrowEndsTheRoundThenRestartPlaysANewRound() {
        GameHost game = new GameHost();
        game.tap(477, 311);
        PlayScreen play = GameHost.get(game.renderer, "playScreen");
        ArrowInHandContainer arrows = GameHost.get(play, "arrowInHandContainer");
        Arrow arrow = GameHost.get(play, "arrow");
        while (arrows.getItemLength() > 0)
            arrows.removeItem();
        game.shoot(150, 300);
        // The pause button is held down while the last arrow flies, so the press spans the end of
        // the round.
        game.touch(MotionEvent.ACTION_DOWN, 917, 497);
        // Waits until the arrow is on the ground and fully faded, the point just before the round
        // would end.
        for (int i = 0; i < 200 && !(arrow.status == Arrow.STATUS_ON_GROUND && arrow.alpha <= 0f); i++)
            game.frames(1);
        // The pause button is let go just before the frame in which the round ends.
        game.activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 917 * 2, 497 * 2, 0));
        game.frames(2);
        // The paused popup wins, and the round does not go on to the score screen.
        assertEquals("paused", game.popup());

        // Restart from there gives a new round that scores normally and stays on the play screen.
        game.tap(352, 323);
        game.shoot(66, 362);
        for (int i = 0; i < 30 && play.score == 0; i++)
            game.frames(1);
        assertEquals(50, play.score);
        game.frames(40);
        assertEquals("play", game.mainScreen());
    }

    @Test
    public void scoreScreenPlaysAgainAndGoesHome() {
        GameHost game = new GameHost();
        game.playToScoreScreen();
        ScoreScreen score = GameHost.get(game.renderer, "scoreScreen");
        // With no arrow shot, the score screen shows 0.
        assertEquals("0", text(score, "scoreView"));
        // This tap plays again; after a second round, the tap further left goes to the start
        // screen.
        game.tap(178, 409);
        assertEquals("play", game.mainScreen());
        game.playToScoreScreen();
        game.tap(380, 409);
        assertEquals("start", game.mainScreen());
    }
}
