/*
 * Asks whether to quit. A translucent cover and a dialog image are drawn, and two undrawn 70x70
 * hit areas over the dialog act as yes and no buttons. onTouchEvent passes touch-up points to both
 * areas while enabled. update then turns a registered touch into isYesButtonClicked or
 * isNoButtonClicked and disables further input.
 */
package com.ralvenia.superarchery.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.component.screen.Background;
import com.ralvenia.superarchery.component.screen.InvisibleButton;
import com.ralvenia.superarchery.data.TextureSource;

/**
 * @classname : QuitPopup
 * @description : popup asking whether to quit, with yes and no buttons
 */
public class QuitPopup extends Screen {
    private static final String TAG = "QuitPopup";
    private GL2GameSurfaceRenderer renderer;

    // components on the screen
    private Background trBackground;
    private Background background;
    private InvisibleButton yesButton;
    private InvisibleButton noButton;

    // member variables
    public boolean isYesButtonClicked = false;
    public boolean isNoButtonClicked = false;
    /**
     * Cleared as soon as either button is clicked, so only the first choice is taken.
     */
    public boolean enabled = false;

    public QuitPopup(GL2GameSurfaceRenderer renderer) {
        this.renderer = renderer;
        // init the components on the screen
        this.trBackground = new Background(renderer, new PointF(0.0f, 0.0f), new PointF(1024.0f, 1024.0f), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
        this.background = new Background(renderer, new PointF(230.0f, 177.0f), new PointF(512.0f, 256.0f), renderer.textureSource.quitPopupTextures[TextureSource.QUIT_POPUP_BG]);
        // The hit areas lie over the dialog placed at (230, 177) with size 512x256. They are never
        // drawn, so the dialog image shows where they are.
        this.yesButton = new InvisibleButton(new PointF(328.0f, 273.0f), new PointF(70.0f, 70.0f));
        this.noButton = new InvisibleButton(new PointF(563.0f, 273.0f), new PointF(70.0f, 70.0f));
        this.enabled = true;
    }

    public void update() {
        // Clearing first turns each flag into a one-frame event.
        this.isYesButtonClicked = false;
        this.isNoButtonClicked = false;
        if (this.yesButton.getIsTouched()) {
            this.isYesButtonClicked = true;
            // Turning input off here stops onTouchEvent from feeding more touches after a choice.
            this.enabled = false;
            this.yesButton.update();
        }
        if (this.noButton.getIsTouched()) {
            this.isNoButtonClicked = true;
            this.enabled = false;
            this.noButton.update();
        }
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);
        this.trBackground.draw(renderer);
        this.background.draw(renderer);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * passes touch-up events to the yes and no buttons.
     */
    public void onTouchEvent(MotionEvent event) {
        if (this.enabled == true) {
            // Only ACTION_UP reaches the buttons, so a choice is registered when the finger lifts.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                PointF touchPoint = this.renderer.getScaledTouchLocation(event.getX(), event.getY());
                this.yesButton.onTouchEvent(touchPoint);
                this.noButton.onTouchEvent(touchPoint);
            }
        }
    }

    @Override
    public void destroy() {
        // Only the two textured backgrounds are released; the invisible buttons hold no texture.
        this.trBackground.destroy();
        this.background.destroy();
    }

}
