/*
 * Draws one icon for an arrow still in hand: a fixed quad textured with the ARROW_HAVE image,
 * placed at (x, y) at full alpha, through the renderer's shared shader handles and matrices.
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
 * icon of one arrow left in hand
 */
public class ArrowInHand {
	private static final String TAG = "ArrowInHand";

	/**
	 * Set by the constructor; ArrowInHandContainer computes them from its own anchor and the
	 * icon's index.
	 */
	public float x, y;
	
	private float alpha = 1f;

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	public ArrowInHand(GL2GameSurfaceRenderer renderer, float _x, float _y) {
		this.x = _x;
		this.y = _y;
		
		vertexBuffer = OpenGLUtils.createVertexBuffer(
				-16f, -16f, 16f, 16f);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
    public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glUniform1f(renderer.iAlpha, alpha);
        // Each vertex holds five floats, three for position and then two for texture coordinates,
        // so the stride is 20 bytes and texture coordinates start at float 3.
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5*4, vertexBuffer.position(0)); 
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5*4, vertexBuffer.position(3)); 
        
        // The model matrix is only a translation by the negated position; it is then multiplied by
        // the view and projection matrices into the renderer's shared m_fVPMatrix, which each draw
        // overwrites.
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.ARROW_HAVE]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }

    public void destroy() {
    }

}
