/*
 * Exercises the start screen's credits, more-games link and quit popup through taps, raw touches
 * and back presses. Each step is followed by an assertion on which main screen or popup is up, so
 * the order of taps is the path under test.
 */
package com.ralvenia.superarchery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.ralvenia.superarchery.component.screen.CreditDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 3, 4 and 5: credits, more games and quit, from the start screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Test
    public void creditsScrollDragAndGoBack() {
        GameHost game = new GameHost();
        game.tap(259, 357);
        assertEquals("credit", game.mainScreen());
        CreditDetails details = GameHost.get(GameHost.get(game.renderer, "creditScreen"), "creditDetails");
        float y = details.position.y;
        // Ten frames with no touch scroll the credits upward, so y must drop.
        game.frames(10);
        assertTrue(details.position.y < y);

        y = details.position.y;
        game.touch(MotionEvent.ACTION_DOWN, 480, 300);
        game.touch(MotionEvent.ACTION_MOVE, 480, 340);
        // Dragging from y 300 to 340 moves the credits by exactly 40, so the drag follows the
        // finger one to one.
        assertEquals(y + 40, details.position.y, 0.01f);
        game.touch(MotionEvent.ACTION_UP, 480, 340);

        game.tap(48, 492);
        assertEquals("start", game.mainScreen());
        game.tap(259, 357);
        // The back press leaves the credit screen for the start screen, just as the on-screen
        // button does.
        game.back();
        assertEquals("start", game.mainScreen());
    }

    @Test
    public void moreGamesOpensTheLink() {
        GameHost game = new GameHost();
        game.tap(695, 357);
        // The tap hands a view intent to the system while the game stays on the start screen.
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(""), intent.getData());
        assertEquals("start", game.mainScreen());

        // A device where nothing opens the link: the game goes on.
        shadowOf(game.activity.getApplication()).checkActivities(true);
        // With activity checking on, Robolectric refuses to start an activity that nothing
        // resolves, so this tap covers a start that fails.
        game.tap(695, 357);
        assertEquals("start", game.mainScreen());
    }

    @Test
    public void backAsksBeforeQuitting() {
        GameHost game = new GameHost();
        game.back();
        assertEquals("quit", game.popup());
        game.tap(598, 308);
        assertEquals("nothing", game.popup());
        // The first back press opens the quit popup and the second closes it again.
        game.back();
        game.back();
        assertEquals("nothing", game.popup());
        game.back();
        // With the popup open once more, this tap confirms the quit and the activity finishes.
        game.tap(363, 308);
        assertTrue(game.activity.isFinishing());
    }
}
