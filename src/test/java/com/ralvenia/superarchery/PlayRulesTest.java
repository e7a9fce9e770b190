/*
 * Checks the rules a round is built on, each on a fresh part built against the renderer of a newly
 * created activity: which belt a board hit lands in, how the bow turns a touch into an angle and a
 * force, how an arrow moves and fades, and how the arrow container counts. The pull helper is the
 * shared path for the bow tests: one touch-down and one update, after which the angle, force and
 * stretchable flag are read.
 */
package com.ralvenia.superarchery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralvenia.superarchery.component.play.Arrow;
import com.ralvenia.superarchery.component.play.ArrowInHandContainer;
import com.ralvenia.superarchery.component.play.Board;
import com.ralvenia.superarchery.component.play.Bow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules a round rests on: belts, the bow's aim and pull, the arrow's flight, the arrows left. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {
    /**
     * Set anew before each test so that no part shares state with another test.
     */
    private GL2GameSurfaceRenderer renderer;

    @Before
    public void setUp() {
        renderer = Robolectric.buildActivity(GameActivity.class).create().get().renderer;
    }

    @Test
    public void beltsCountFromBothEdgesInwards() {
        Board board = new Board(renderer, new PointF(580, 210));
        // Belts count inwards from both ends: 5 and 119 both give 1, 12 and 100 both give 2, and
        // 59, near the middle, gives 5.
        assertEquals(1, board.getTheBeltNo(5));
        assertEquals(2, board.getTheBeltNo(12));
        assertEquals(5, board.getTheBeltNo(59));
        assertEquals(2, board.getTheBeltNo(100));
        assertEquals(1, board.getTheBeltNo(119));
    }

    /**
     * The bow sits at (150, 340); the single update after the touch-down is what turns the touch
     * into an angle and a force.
     */
    private Bow pull(float x, float y) {
        Bow bow = new Bow(renderer, new PointF(150, 340));
        bow.onTouchEvent(MotionEvent.ACTION_DOWN, new PointF(x, y));
        bow.update();
        return bow;
    }

    @Test
    public void bowSnapsItsAngleAndClampsItsForce() {
        // A touch up and to the right of the bow snaps to 2π/9, and one down and to the right
        // snaps to 3π/2, instead of following the touch.
        Bow upward = pull(200, 290);
        assertEquals(Math.PI * 2 / 9, upward.angleRadian, 0.0001);
        Bow downward = pull(200, 390);
        assertEquals(Math.PI * 3 / 2, downward.angleRadian, 0.0001);
        Bow free = pull(90, 360);
        // Pulling to (90, 360) is 60 left of and 20 below the bow, so the angle points the
        // opposite way, atan2(20, -60) + π, and the force is hypot(60, 20) - 34, about 29.25.
        assertEquals(Math.atan2(20, -60) + Math.PI, free.angleRadian, 0.0001);
        assertEquals(Math.hypot(60, 20) - 34, free.force, 0.001);
        // At (60, 370) the distance is about 94.87, so the force would be about 60.87 and is
        // capped at 45; at (140, 335) the distance is about 11.18, below 34, and the force is 0.
        assertEquals(45f, pull(60, 370).force, 0f);
        assertEquals(0f, pull(140, 335).force, 0f);
        Bow tooFar = pull(300, 340);
        // A touch 150 px to the right of the bow is too far away to start a pull.
        assertFalse(tooFar.stretchable);

        // A release needs the touch-up followed by an update.
        free.onTouchEvent(MotionEvent.ACTION_UP, new PointF(90, 360));
        free.update();
        assertTrue(free.isReleased);
    }

    @Test
    public void arrowFliesWithGravityAndFadesAfterLanding() {
        Arrow arrow = new Arrow(renderer);
        arrow.update(new PointF(100, 300), 0);
        arrow.shoot(10, 0);
        arrow.update(null, 0);
        // After the first flying frame x is 213; between the next two frames x gains 10 and y
        // gains 1, and the angle follows that step, atan2(1, 10).
        assertEquals(213f, arrow.position.x, 0.001f);
        assertEquals(300f, arrow.position.y, 0.001f);
        arrow.update(null, 0);
        assertEquals(223f, arrow.position.x, 0.001f);
        assertEquals(301f, arrow.position.y, 0.001f);
        assertEquals(Math.atan2(1, 10), arrow.angleRadian, 0.0001);

        // The status is set by hand to skip the flight; 50 updates on the ground keep it there,
        // and two more fade it out.
        arrow.status = Arrow.STATUS_ON_GROUND;
        for (int i = 0; i < 50; i++)
            arrow.update(null, 0);
        assertEquals(Arrow.STATUS_ON_GROUND, arrow.status);
        arrow.update(null, 0);
        arrow.update(null, 0);
        assertEquals(Arrow.STATUS_FADED_OUT_ON_GROUND, arrow.status);
        // Reset brings the same arrow back to the bow at full alpha, ready for reuse.
        arrow.reset();
        assertEquals(1f, arrow.alpha, 0f);
        assertEquals(Arrow.STATUS_ON_BOW, arrow.status);
    }

    @Test
    public void containerAddsAndRemovesArrows() {
        ArrowInHandContainer arrows = new ArrowInHandContainer(renderer, 20, 20, 0, 2);
        arrows.addItems(1);
        assertEquals(3, arrows.getItemLength());
        for (int i = 0; i < 4; i++)
            arrows.removeItem();
        assertEquals(0, arrows.getItemLength());
        arrows.addItems(2);
        // A container built from another's bundle starts with the same count.
        ArrowInHandContainer restored = new ArrowInHandContainer(renderer, 20, 20, 0, arrows.getDataBundle());
        assertEquals(2, restored.getItemLength());
    }
}
