/*
 * Tests single pieces outside a full round: the vertex and index buffers for a textured quad and
 * the camera they are drawn through, the touch rules of the two button kinds, the stored sound
 * setting, the scoreboard manager's flags, and restoring the renderer's screens from a saved
 * bundle. Most tests build a bare activity and use its renderer directly. The scoreboard test runs
 * the main looper by hand, because the manager's answers arrive only once queued work runs.
 */
package com.ralvenia.superarchery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;

import com.ralvenia.superarchery.component.screen.InnockButton;
import com.ralvenia.superarchery.component.screen.OnOffButton;
import com.ralvenia.superarchery.data.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/** The quad, the buttons' touch rules, stored settings, the scoreboard's flags and restoring. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    @Test
    public void quadIsTheBoxSeenUprightOnScreen() {
        FloatBuffer quad = OpenGLUtils.createVertexBuffer(10, 20, 30, 60);
        float[] vertices = new float[20];
        // Each vertex takes five floats (x, y, z and two texture coordinates), so four corners
        // fill 20 floats.
        quad.get(vertices);
        // The corners hold negated game coordinates, with x running -20 to -60 and y -10 to -30,
        // and the texture coordinates go (0,0), (0,1), (1,1), (1,0) around the quad.
        assertArrayEquals(new float[]{-20, -10, 0, 0, 0, -20, -30, 0, 0, 1, -60, -30, 0, 1, 1, -60, -10, 0, 1, 0}, vertices, 0f);
        ShortBuffer drawList = OpenGLUtils.createDrawListBuffer();
        short[] indices = new short[6];
        drawList.get(indices);
        // Two triangles, 0-1-2 and 0-2-3, share the diagonal from corner 0 to corner 2 and
        // together cover the quad.
        assertArrayEquals(new short[]{0, 1, 2, 0, 2, 3}, indices);

        // Through the renderer's camera, with the translate every draw makes, game (0, 0) is the
        // top-left of the screen and (960, 540) its bottom-right.
        GL2GameSurfaceRenderer renderer = new GameHost().renderer;
        float[] model = new float[16];
        float[] mvp = new float[16];
        Matrix.setIdentityM(model, 0);
        // Matches the z translate of 1 that each draw applies before the view and projection
        // matrices.
        Matrix.translateM(model, 0, 0, 0, 1);
        Matrix.multiplyMM(mvp, 0, renderer.m_fViewMatrix, 0, model, 0);
        // Builds projection × view × model, the order that column-major OpenGL matrices need when
        // the vertex is multiplied on the right.
        Matrix.multiplyMM(mvp, 0, renderer.m_fProjMatrix, 0, mvp, 0);
        float[] corner = new float[4];
        Matrix.multiplyMV(corner, 0, mvp, 0, new float[]{0, 0, 0, 1}, 0);
        assertArrayEquals(new float[]{-1, 1}, new float[]{corner[0], corner[1]}, 0.0001f);
        // Because game points are stored negated, the bottom-right (960, 540) is fed in as (-960,
        // -540) and lands on clip (1, -1).
        Matrix.multiplyMV(corner, 0, mvp, 0, new float[]{-960, -540, 0, 1}, 0);
        assertArrayEquals(new float[]{1, -1}, new float[]{corner[0], corner[1]}, 0.0001f);
    }

    @Test
    public void buttonsTakeOnlyTouchesInside() {
        GL2GameSurfaceRenderer renderer = Robolectric.buildActivity(GameActivity.class).create().get().renderer;
        OnOffButton sound = new OnOffButton(renderer, 1, new PointF(885, 10), true, 1, 2);
        // With the button placed at x 885, a touch at x 880 is ignored and one at x 900 is taken.
        sound.onTouchEvent(new PointF(880, 40));
        assertFalse(sound.getIsStateChanged());
        sound.onTouchEvent(new PointF(900, 40));
        assertTrue(sound.getIsStateChanged());
        assertTrue(sound.getIsOn());
        // A touch only marks the state as changed; update then flips it off and clears the mark,
        // so getIsOn lags one update behind the touch.
        sound.update();
        assertFalse(sound.getIsOn());
        assertFalse(sound.getIsStateChanged());

        // The touch box reaches 10 px beyond the 64 px drawn box, so (880, 460), five px up and
        // left of the position (885, 465), still counts.
        InnockButton pause = new InnockButton(renderer, 885, 465, 1, new RectF(-10, -10, 74, 74), new RectF(0, 0, 64, 64));
        pause.onTouchEvent(MotionEvent.ACTION_DOWN, new PointF(880, 460));
        pause.onTouchEvent(MotionEvent.ACTION_UP, new PointF(880, 460));
        assertTrue(pause.getIsTouched());
        pause.update();
        assertFalse(pause.getIsTouched());
        // Both down and up must fall inside, so leaving before release, or arriving only for the
        // release, leaves the button untouched.
        pause.onTouchEvent(MotionEvent.ACTION_DOWN, new PointF(900, 480));
        pause.onTouchEvent(MotionEvent.ACTION_UP, new PointF(700, 480));
        assertFalse(pause.getIsTouched());
        pause.onTouchEvent(MotionEvent.ACTION_DOWN, new PointF(700, 480));
        pause.onTouchEvent(MotionEvent.ACTION_UP, new PointF(900, 480));
        assertFalse(pause.getIsTouched());
    }

    @Test
    public void soundSettingIsStored() {
        Context context = Robolectric.buildActivity(GameActivity.class).create().get();
        // Fresh DataSource objects read the setting, which starts on, so the later false must come
        // from storage shared through the context and not from fields of one instance.
        assertTrue(new DataSource(context).getIsObjectSoundOn());
        new DataSource(context).setIsObjectSoundOn(false);
        assertFalse(new DataSource(context).getIsObjectSoundOn());
    }

    @Test
    public void scoreBoardFlagsFollowTheAnswers() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).create().get();
        ScoreBoardManager manager = new ScoreBoardManager(activity, activity.renderer);
        // Runs the queued main-looper work that delivers the sign-in answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isSignedIn && manager.isJustSignedIn);

        manager.submitScore(70);
        // Submitting marks the start at once; the result flag is set only after the looper runs.
        assertTrue(manager.isStartedSubmittingScore);
        assertFalse(manager.isScoreSubmitted);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isScoreSubmitted);
        assertFalse(manager.isErrorInScoreSubmitting);

        // Cleared by hand so that the next check shows the second submit's own result.
        manager.isScoreSubmitted = false;
        // With no active network, the second submit sets the error flag instead.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        manager.submitScore(80);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isScoreSubmitted);
        assertTrue(manager.isErrorInScoreSubmitting);
    }

    @Test
    public void rendererRestoresScreensFromItsBundle() {
        GameHost game = new GameHost();
        Bundle saved = new Bundle();
        saved.putInt("mainScreenIndex", 4);
        saved.putInt("popupScreenIndex", 4);
        saved.putInt("score", 120);
        Bundle message = new Bundle();
        message.putString("message", "Kept");
        saved.putBundle("messagePopup", message);
        // Set before the surface is created, because createSurface is where the screens are
        // restored from it; afterwards the bundle is null, so it is applied once.
        game.renderer.bundle = saved;
        game.createSurface();
        assertEquals("score", game.mainScreen());
        assertEquals("120", GameHost.get(GameHost.get(GameHost.get(game.renderer, "scoreScreen"), "scoreView"), "text"));
        assertEquals("Kept", GameHost.get(GameHost.get(game.renderer, "messagePopup"), "message"));
        assertEquals(null, game.renderer.bundle);
    }
}
