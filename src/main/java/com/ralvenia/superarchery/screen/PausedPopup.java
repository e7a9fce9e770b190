/*
 * Shows the pause menu over the game: a screen cover, a panel, three invisible buttons for resume,
 * restart and home, and an on/off toggle for object sound. The toggle starts from the stored
 * setting in dataSource, and update writes each change back there. onTouchEvent passes every
 * ACTION_UP location to all four controls. update then handles at most one control per call, in
 * the order resume, restart, home, sound. A navigation button sets its click flag for that frame
 * and turns input off, while the sound toggle leaves the popup active.
 */
package com.ralvenia.superarchery.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.component.screen.Background;
import com.ralvenia.superarchery.component.screen.InvisibleButton;
import com.ralvenia.superarchery.component.screen.OnOffButton;
import com.ralvenia.superarchery.data.TextureSource;

public class PausedPopup extends Screen {
    private static final String TAG = "PausedPopup";

    /**
     * These flags are cleared at the start of every update. The caller should read them right
     * after update and act on the one that is true.
     */
    public boolean isResumeButtonClicked = false;
    public boolean isRestartButtonClicked = false;
    public boolean isHomeButtonClicked = false;
    /**
     * Controls whether onTouchEvent forwards touches. It is set in the constructor and cleared
     * once a navigation button is handled.
     */
    public boolean enabled = false;


    private Background trBackground, background;
    private InvisibleButton resumeButton, restartButton, homeButton;
    private InvisibleButton changeWorldButton, changeSideButton;
    private OnOffButton objectSoundButton;


    private GL2GameSurfaceRenderer renderer;


    public PausedPopup(GL2GameSurfaceRenderer renderer) {
        super();

        this.renderer = renderer;

        trBackground = new Background(renderer, new PointF(0,0), new PointF(1024, 1024), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
        background = new Background(renderer, new PointF(231,148), new PointF(512, 256), renderer.textureSource.pausedPopupTextures[TextureSource.PAUSED_POPUP_BG]);

        resumeButton = new InvisibleButton(new PointF(430, 260), new PointF(100, 100));
        restartButton = new InvisibleButton(new PointF(312, 283), new PointF(80, 80));
        homeButton = new InvisibleButton(new PointF(569, 283), new PointF(80, 80));
        objectSoundButton = new OnOffButton(renderer, 1, new PointF(666, 163), renderer.dataSource.getIsObjectSoundOn(), renderer.textureSource.commonTextures[TextureSource.SOUND_BUTTON_ON], renderer.textureSource.commonTextures[TextureSource.SOUND_BUTTON_OFF]);


        enabled=true;
    }

    public void update() {
        isResumeButtonClicked = false;
        isRestartButtonClicked = false;
        isHomeButtonClicked = false;

        // Because this is an else-if chain, only the first touched control in this order is
        // handled on a given call.
        if (resumeButton.getIsTouched()) {
            isResumeButtonClicked = true;
            // Unlike restart and home, resume plays no button sound here.
            enabled = false;

            resumeButton.update();
        } else if (restartButton.getIsTouched()) {
            renderer.playButtonSound();
            isRestartButtonClicked = true;
            enabled = false;

            restartButton.update();

        } else if (homeButton.getIsTouched()) {
            renderer.playButtonSound();
            isHomeButtonClicked = true;
            enabled = false;

            homeButton.update();

        } else if (objectSoundButton.getIsStateChanged()) {
            renderer.playButtonSound();
            objectSoundButton.update();

            // The new state is saved to dataSource, so the next PausedPopup starts the toggle from
            // it.
            renderer.dataSource.setIsObjectSoundOn(objectSoundButton.getIsOn());
        }
    }


    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1f);
        trBackground.draw(renderer);

        background.draw(renderer);

        // The toggle is the only control drawn separately; the invisible buttons have no drawing
        // of their own.
        objectSoundButton.draw(renderer);

        GLES20.glDisable(GLES20.GL_BLEND);
    }


    public void onTouchEvent(MotionEvent e) {

        if (enabled) {
            // The action is compared unmasked, so only a plain ACTION_UP reaches the controls.
            if (e.getAction() == MotionEvent.ACTION_UP) {
                final PointF location = renderer.getScaledTouchLocation(e.getX(), e.getY());
                // Every control gets the same location, and each control's own bounds decide
                // whether it was hit.
                resumeButton.onTouchEvent(location);
                restartButton.onTouchEvent(location);
                homeButton.onTouchEvent(location);

                objectSoundButton.onTouchEvent(location);
            }
        }
    }

    @Override
    public void destroy() {

    }
}
