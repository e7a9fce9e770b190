/*
 * Shows a modal message: a cover over the whole screen, a panel with the text, and an invisible OK
 * area. The text is either given directly or, when an empty string is passed, read from a Bundle
 * under "message". getDataBundle writes that same key, so the popup can be rebuilt from its own
 * output. onTouchEvent passes only ACTION_UP touches to the OK area. update then sets
 * isOkButtonClicked for one frame, plays the button sound and switches touch off.
 */
package com.ralvenia.superarchery.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.os.Bundle;
import android.view.MotionEvent;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.component.screen.Background;
import com.ralvenia.superarchery.component.screen.InvisibleButton;
import com.ralvenia.superarchery.component.screen.MessageText;
import com.ralvenia.superarchery.data.TextureSource;

public class MessagePopup {
    private static final String TAG = "MessagePopupScreen";
    public boolean isOkButtonClicked = false;
    public boolean touchEnabled = false;


    private Background trBackground, background;
    private MessageText msText;
    private InvisibleButton okButton;

    private String message;


    private GL2GameSurfaceRenderer renderer;


    public MessagePopup(GL2GameSurfaceRenderer renderer, String message, Bundle bundle) {
        super();

        this.renderer = renderer;

        // Only an empty message makes the bundle be read, and in that case the bundle must not be
        // null. The message itself must not be null either, because equals is called on it.
        if (message.equals("")) {
            this.message = bundle.getString("message");
        } else {
            this.message = message;
        }

        trBackground = new Background(renderer, new PointF(0,0), new PointF(1024, 1024), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
        background = new Background(renderer, new PointF(228,145), new PointF(512, 256), renderer.textureSource.messagePopupTextures[TextureSource.MESSAGE_POPUP_BG]);
        msText = new MessageText(renderer, 280, 130, this.message);
        okButton = new InvisibleButton(new PointF(446, 303), new PointF(70, 70));

        touchEnabled=true;
    }

    /**
     * Uses the same "message" key the constructor reads, which pairs the two for saving and
     * restoring.
     */
    public Bundle getDataBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);

        return bundle;
    }

    public void update() {
        // Cleared on every call, so the caller sees true only on the frame the OK touch was
        // handled.
        isOkButtonClicked = false;


        if (okButton.getIsTouched()) {
            isOkButtonClicked = true;
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1f);
            // Turning off touchEnabled makes onTouchEvent drop later touches, so a second tap
            // cannot set the flag again.
            touchEnabled = false;
            okButton.update();
        }

    }


    /**
     * The OK area is not drawn; only the cover, the panel and the text are rendered.
     */
    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1f);
        trBackground.draw(renderer);

        background.draw(renderer);
        msText.draw(renderer);

        GLES20.glDisable(GLES20.GL_BLEND);
    }


    public void onTouchEvent(MotionEvent e) {

        if (touchEnabled) {
            // The action is compared unmasked, so only a plain ACTION_UP is handed to the OK area.
            if (e.getAction() == MotionEvent.ACTION_UP) {
                final PointF location = renderer.getScaledTouchLocation(e.getX(), e.getY());
                okButton.onTouchEvent(location);
            }
        }
    }

    public void destroy() {
        trBackground.destroy();
        background.destroy();
        msText.destroy();
    }
}
