/*
 * Tests Tween's easing, finishing and restoring, and the placement of DecoratedCharacterView's
 * characters, which is read back from the renderer's model matrix after a draw. Each Tween is
 * stepped by elapsed time, and its positions are compared with values worked out by hand.
 */
package com.ralvenia.superarchery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvenia.superarchery.utils.DecoratedCharacterView;
import com.ralvenia.superarchery.utils.Tween;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules of Tween and of DecoratedCharacterView's placement. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void tweenEasesToItsEndAndLeavesStartAlone() {
        float[] start = {0, 10};
        float[] end = {100, 20};
        // Runs for 400 units with easing type 0, which moves in even steps.
        Tween linear = new Tween(start, end, 400, 0);
        linear.update(100);
        // A quarter of the way gives 0 + 0.25 × 100 = 25 and 10 + 0.25 × 10 = 12.5.
        assertArrayEquals(new float[]{25, 12.5f}, linear.positions, 0.001f);
        assertFalse(linear.isMotionFinished);
        // Stepping past the end clamps the positions to end and sets the finished flag, while the
        // caller's start array stays as it was.
        linear.update(500);
        assertTrue(linear.isMotionFinished);
        assertArrayEquals(end, linear.positions, 0f);
        assertArrayEquals(new float[]{0, 10}, start, 0f);

        Tween easeOut = new Tween(new float[]{0}, new float[]{1}, 100, 2);
        easeOut.update(50);
        // Half-way gives 0.75, which matches 1 - (1 - 0.5)² for this easing type.
        assertEquals(0.75f, easeOut.positions[0], 0.001f);

        // Type 5 overshoots: over ten steps the peak lies between 1.05 and 1.15, and the last step
        // settles on exactly 1.
        Tween overshoot = new Tween(new float[]{0}, new float[]{1}, 1000, 5);
        float highest = 0;
        for (int i = 0; i < 10; i++) {
            overshoot.update(100);
            highest = Math.max(highest, overshoot.positions[0]);
        }
        assertTrue(highest > 1.05f && highest < 1.15f);
        assertEquals(1f, overshoot.positions[0], 0f);
    }

    @Test
    public void tweenGoesOnFromItsBundle() {
        Tween tween = new Tween(new float[]{0}, new float[]{100}, 500, 0);
        tween.update(200);
        // Stopping at 200 of 500 gives 40; because 300 more units finish the restored tween, it
        // carries the elapsed time as well as the position.
        Tween restored = new Tween(tween.getDataBundle());
        assertEquals(40f, restored.positions[0], 0.001f);
        restored.update(300);
        assertTrue(restored.isMotionFinished);
        assertEquals(100f, restored.positions[0], 0f);
    }

    /** The top-left of the last character drawn, read back from the model matrix. */
    private static float[] lastCharacter(GL2GameSurfaceRenderer renderer, DecoratedCharacterView view) {
        view.draw(renderer);
        // The translation sits at indices 12 and 13 of the column-major matrix and is negated
        // because game points are drawn negated; index 0 is the x scale.
        return new float[]{-renderer.m_fIdentity[12], -renderer.m_fIdentity[13], renderer.m_fIdentity[0]};
    }

    @Test
    public void characterViewPlacesTextAroundItsAnchor() {
        GL2GameSurfaceRenderer renderer = Robolectric.buildActivity(GameActivity.class).create().get().renderer;
        int[] textures = new int[11];
        DecoratedCharacterView centred = new DecoratedCharacterView(renderer, 480, 255, "50", "0123456789", textures, 128, 128, 68, 78, 5, 5);
        // Two 68-wide characters centred on 480 span 412 to 548, so the last one starts at 480;
        // its top is 255 - 78 / 2 = 216.
        assertArrayEquals(new float[]{480, 216, 1}, lastCharacter(renderer, centred), 0.001f);

        DecoratedCharacterView score = new DecoratedCharacterView(renderer, 945, 15, "123", "0123456789", textures, 64, 64, 40, 46, 2, 3);
        // Here the text ends at the anchor, so the last 40-wide character starts at 945 - 40 =
        // 905, with its top at 15.
        assertArrayEquals(new float[]{905, 15, 1}, lastCharacter(renderer, score), 0.001f);

        DecoratedCharacterView plus = new DecoratedCharacterView(renderer, 600, 300, "+50", "0123456789+", textures, 64, 64, 34, 43, 5, 4);
        plus.setScale(0.5f);
        // At scale 0.5 each character is 17 wide, so three of them centred on 600 start at 574.5
        // and the last begins at 574.5 + 34 = 608.5.
        assertArrayEquals(new float[]{608.5f, 278.5f, 0.5f}, lastCharacter(renderer, plus), 0.001f);
        // The restored view keeps the same anchor, text and scale, so it draws in the same place.
        DecoratedCharacterView restored = new DecoratedCharacterView(renderer, plus.getDataBundle(), "0123456789+", textures, 64, 64, 34, 43, 5, 4);
        assertArrayEquals(new float[]{608.5f, 278.5f, 0.5f}, lastCharacter(renderer, restored), 0.001f);
    }
}
