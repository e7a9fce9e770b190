/*
 * Checks that a round, its paused popup and other popups survive both a pause/resume cycle and a
 * full recreation of the activity, each followed by a new surface being created. The round helper
 * reduces the play screen to one string, so equality before and after shows that score, arrows
 * left, board position, first trail length and score text all came back together. The tests drive
 * the game only through GameHost's taps, shots, back presses and frame steps.
 */
package com.ralvenia.superarchery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvenia.superarchery.component.play.ArrowInHandContainer;
import com.ralvenia.superarchery.component.play.Board;
import com.ralvenia.superarchery.screen.PlayScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 12: the same screens come back after pause/resume and after recreation. */
@RunWith(RobolectricTestRunner.class)
public class KeepTest {
    /**
     * Joins score, arrows left, board position, the first trail's dot count and score text with
     * spaces; trails.get(0) assumes at least one trail exists, which the shot before each call
     * provides.
     */
    private static String round(GameHost game) {
        PlayScreen play = GameHost.get(game.renderer, "playScreen");
        Board board = GameHost.get(play, "board");
        List<?> trails = GameHost.get(play, "dotsListList");
        return play.score + " " + ((ArrowInHandContainer) GameHost.get(play, "arrowInHandContainer")).getItemLength()
                + " " + board.position + " " + ((List<?>) trails.get(0)).size()
                + " " + GameHost.get(GameHost.get(play, "scoreView"), "text");
    }

    @Test
    public void roundComesBackPausedAfterPauseAndRecreation() {
        GameHost game = new GameHost();
        game.tap(477, 311);
        game.shoot(66, 362);
        game.frames(150);
        String before = round(game);
        // One shot and 150 frames leave 50 points and 19 arrows, so the fingerprint starts with
        // "50 19 ".
        assertTrue(before.startsWith("50 19 "));

        game.controller.pause().resume();
        // The surface is created afresh after resume, and the restored play screen comes back
        // under the paused popup rather than running.
        game.createSurface();
        assertEquals("play", game.mainScreen());
        assertEquals("paused", game.popup());
        assertEquals(before, round(game));

        game.controller.recreate();
        game.createSurface();
        assertEquals("paused", game.popup());
        assertEquals(before, round(game));
        // This tap closes the paused popup; the 160 frames give the resume countdown time to
        // finish before the play screen is checked as enabled.
        game.tap(480, 310);
        game.frames(160);
        assertTrue(((PlayScreen) GameHost.get(game.renderer, "playScreen")).enabled);
    }

    @Test
    public void messagePopupKeepsItsText() {
        GameHost game = new GameHost();
        game.playToScoreScreen();
        // Submits the score so that the message popup holds text to carry over recreation.
        game.tap(580, 409);
        game.controller.recreate();
        game.createSurface();
        assertEquals("score", game.mainScreen());
        assertEquals("Score Submitted!", GameHost.get(GameHost.get(game.renderer, "messagePopup"), "message"));
        game.tap(178, 409);
        assertEquals("score", game.mainScreen());
    }

    @Test
    public void restoredQuitPopupKeepsTheStartScreenDisabled() {
        GameHost game = new GameHost();
        game.back();
        game.controller.pause().resume();
        game.createSurface();
        assertEquals("quit", game.popup());
        // While the restored quit popup is up, this tap is ignored and the start screen stays;
        // only after the popup is dismissed does the same tap start play.
        game.tap(477, 311);
        assertEquals("start", game.mainScreen());
        game.tap(598, 308);
        assertEquals("nothing", game.popup());
        game.tap(477, 311);
        assertEquals("play", game.mainScreen());
    }
}
