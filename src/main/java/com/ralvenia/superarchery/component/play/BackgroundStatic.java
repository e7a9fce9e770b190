/*
 * Draws the play screen's background image as one large quad at (x, y), which stay at 0 unless a
 * caller changes them.
 */
package com.ralvenia.superarchery.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.OpenGLUtils;
import com.ralvenia.superarchery.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * static background.
 */
public class BackgroundStatic {
	private static final String TAG = "BackgroundStatic";

	public float x=0f,y=0f;
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	public BackgroundStatic(GL2GameSurfaceRenderer renderer) {

		vertexBuffer = OpenGLUtils.createVertexBuffer(
				0f, 0f, 1024f, 1024f);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

    public void draw(GL2GameSurfaceRenderer renderer) {
        // Unlike the other components, no alpha uniform is set here, so the value left by the
        // preceding draw stays in effect.
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5*4, vertexBuffer.position(0)); 
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5*4, vertexBuffer.position(3)); 
        
        // With x and y at 0 the translation only adds the z of 1 that every component here uses,
        // so placement comes from the view and projection matrices.
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.PLAY_SCREEN_BG]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }

    /**
     * Does nothing; the buffers are only released when the object itself is dropped.
     */
    public void destroy() {
    }


}
