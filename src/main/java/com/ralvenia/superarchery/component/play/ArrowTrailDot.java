/*
 * Draws one dot of an arrow's trail as a small quad at (x, y), textured with a large or a small
 * dot image. Position and size can be saved to a Bundle and restored; alpha is public so the owner
 * can fade the dot, but it is not saved, so a restored dot starts at full alpha.
 */
package com.ralvenia.superarchery.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.OpenGLUtils;
import com.ralvenia.superarchery.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * a dot of the arrow trail graphic, large or small
 */
public class ArrowTrailDot {
	private static final String TAG = "ArrowTrailDot";

	public float x, y;
	public float alpha = 1f;
	
	public boolean isLarge = true;
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	public ArrowTrailDot(GL2GameSurfaceRenderer renderer, float _x, float _y, boolean _isLarge) {
		this.x = _x;
		this.y = _y;
		this.isLarge = _isLarge;
		
		init(renderer);
	}

	/**
	 * Expects the keys written by getDataBundle; a missing key reads back as 0 or false from the
	 * Bundle.
	 */
	public ArrowTrailDot(GL2GameSurfaceRenderer renderer, Bundle initData) {
		this.x = initData.getFloat("x");
		this.y = initData.getFloat("y");
		this.isLarge = initData.getBoolean("isLarge");
		
		init(renderer);
	}

	/**
	 * Builds the vertex and index buffers for the quad; both constructors call it, and the
	 * geometry does not depend on isLarge.
	 */
	public void init(GL2GameSurfaceRenderer renderer) {
		vertexBuffer = OpenGLUtils.createVertexBuffer(
				-4f, -4f, 4f, 4f);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	public Bundle getDataBundle() {
		Bundle dataBundle = new Bundle();
		dataBundle.putFloat("x", this.x);
		dataBundle.putFloat("y", this.y);
		dataBundle.putBoolean("isLarge", this.isLarge);
		
		return dataBundle;
	}

    public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glUniform1f(renderer.iAlpha, alpha);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5*4, vertexBuffer.position(0)); 
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5*4, vertexBuffer.position(3)); 
        
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        
        // The size flag only chooses the texture; the quad is the same for both sizes.
        if (isLarge)
        	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.ARROW_TRAIL_DOT_LARGE]);
        else
        	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.ARROW_TRAIL_DOT_SMALL]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }

    /**
     * Drops the buffers, so draw must not be called afterwards or it fails on the null vertex
     * buffer.
     */
    public void destroy() {
		vertexBuffer = null;
		drawListBuffer = null;
    }
}
