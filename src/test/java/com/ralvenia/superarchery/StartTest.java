/*
 * Starts the game activity through GameHost and checks that the start screen is up with the window
 * set up as required: landscape, full screen, no action bar, and textures already loaded. The
 * second test changes the surface size to show that touches are mapped through the same fit that
 * the drawing uses.
 */
package com.ralvenia.superarchery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.ralvenia.superarchery.data.TextureSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1, and the README's start: GameActivity starts and shows the start screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsTheStartScreen() throws Exception {
        GameHost game = new GameHost();
        // Printed so that the screen and popup names appear in the test output.
        System.out.println("Screen up: " + game.mainScreen() + ", popup: " + game.popup());
        assertEquals("start", game.mainScreen());
        // The orientation is read from the manifest entry for this activity.
        ActivityInfo info = game.activity.getPackageManager().getActivityInfo(game.activity.getComponentName(), 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, info.screenOrientation);
        assertNotEquals(0, game.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(null, game.activity.getActionBar());
        TextureSource textures = game.renderer.textureSource;
        // OpenGL never hands out 0 as a texture name, so nonzero entries show that these textures
        // were created.
        assertNotEquals(0, textures.startScreenTextures[TextureSource.START_SCREEN_BG_1]);
        assertNotEquals(0, textures.commonTextures[TextureSource.TRANSPARENT_COVER]);
    }

    /** On 1024x768 the game is fitted by width with 96 px bars above and below. */
    @Test
    public void narrowScreenTakesTapsWhereTheButtonsAreDrawn() {
        GameHost game = new GameHost();
        // Scale is 1024 / 960, so 540 game rows become 576 px, and the remaining 768 - 576 = 192
        // px split into two 96 px bars.
        game.renderer.onSurfaceChanged(null, 1024, 768);
        // The raw tap at (509, 491) has to pass through that scale and offset to land on the
        // button that starts play.
        game.activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 509, 491, 0));
        game.activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 509, 491, 0));
        game.frames(2);
        assertEquals("play", game.mainScreen());
    }
}
