/*
 * Shows a full-screen translucent cover with a progress animation centered at (480, 270). update
 * only advances the animation, draw renders the cover and then the animation with blending, and
 * destroy releases both. It handles no touch input.
 */
package com.ralvenia.superarchery.screen;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.component.screen.Background;
import com.ralvenia.superarchery.component.screen.ProgressAnimation;
import com.ralvenia.superarchery.data.TextureSource;

/**
 * @classname : ProgressPopup
 * @description : translucent overlay with a progress animation
 */
public class ProgressPopup extends Screen {
    private static final String TAG = "ProgressPopupScreen";
    public boolean enabled = false;
    // components on the screen
    private Background trBackground;
    private ProgressAnimation prAni;

    /**
     * The 1024x1024 cover starting at the origin spans the whole play area behind the animation.
     */
    public ProgressPopup(GL2GameSurfaceRenderer renderer) {
        // init the components on the screen
        this.trBackground = new Background(renderer, new PointF(0.0f, 0.0f), new PointF(1024.0f, 1024.0f), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
        this.prAni = new ProgressAnimation(renderer, new PointF(480.0f, 270.0f));
        this.enabled = true;
    }

    public void update() {
        this.prAni.update();
    }

    /**
     * The cover is drawn first so the animation sits on top of it.
     */
    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);
        this.trBackground.draw(renderer);
        this.prAni.draw(renderer);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void destroy() {
        // Both components are released; the popup is not drawn after this.
        this.trBackground.destroy();
        this.prAni.destroy();
    }

}
