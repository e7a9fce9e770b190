package com.ralvenia.superarchery;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralvenia.superarchery.component.play.ArrowInHandContainer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * GameActivity as Android starts it under Robolectric, with the two parts Robolectric leaves out
 * done here: the GL thread (surface created, changed at 1920x1080, then frames) and the sound
 * loader's report. At 1920x1080 a game point is two device pixels.
 */
public class GameHost {
    public static final String[] MAIN_SCREENS = {"nothing", "start", "credit", "play", "score"};
    public static final String[] POPUPS = {"nothing", "paused", "quit", "progress", "message"};

    public final ActivityController<GameActivity> controller;
    public GameActivity activity;
    public GL2GameSurfaceRenderer renderer;

    public GameHost() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        createSurface();
    }

    /** What the GL thread and the sound loader do when the surface is (re)created. */
    public void createSurface() {
        activity = controller.get();
        renderer = activity.renderer;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1920, 1080);
        SoundPool soundPool = get(renderer.soundManager, "soundPool");
        for (int sound : new int[] {R.raw.button_sound, R.raw.arrow_shoot, R.raw.target_hit, R.raw.game_over})
            shadowOf(soundPool).notifyResourceLoaded(sound, true);
        frames(2);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            renderer.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public String mainScreen() {
        return MAIN_SCREENS[(Integer) get(renderer, "mainScreenIndex")];
    }

    public String popup() {
        return POPUPS[(Integer) get(renderer, "popupScreenIndex")];
    }

    /** A touch at a point in game coordinates, then one frame. */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x * 2, y * 2, 0);
        activity.onTouchEvent(event);
        event.recycle();
        frames(1);
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    /** Pulls the bow string to a point and lets go. */
    public void shoot(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** From the start screen: a round whose last arrow goes into the ground, up to the score screen. */
    public void playToScoreScreen() {
        tap(477, 311);
        Object arrows = get(get(renderer, "playScreen"), "arrowInHandContainer");
        while (((ArrowInHandContainer) arrows).getItemLength() > 0)
            ((ArrowInHandContainer) arrows).removeItem();
        shoot(150, 300);
        for (int i = 0; i < 300 && !mainScreen().equals("score"); i++)
            frames(1);
    }

    public void back() {
        activity.onBackPressed();
        frames(2);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
