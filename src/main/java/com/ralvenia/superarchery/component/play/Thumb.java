/*
 * Draws one thumb quad at (x, y) with a given alpha, choosing between the up and down textures by
 * isUp. Position and direction round-trip through a Bundle, while alpha is not saved and returns
 * to 1 on restore. destroy drops both buffers, so draw must not be called afterwards.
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

public class Thumb {
	private static final String TAG = "Thumb";
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	
	/**
	 * Written directly each frame by ThumbAnimator while it plays.
	 */
	public float x, y;
	public float alpha = 1;
	
	private boolean isUp = true;
	
	public Thumb(GL2GameSurfaceRenderer renderer, float x, float y, boolean isUp) {
		this.x = x;
		this.y = y;
		this.isUp = isUp;
		
		init(renderer);
	}
	
	public Thumb(GL2GameSurfaceRenderer renderer, Bundle bundle) {
		// Keys match getDataBundle.
		this.x = bundle.getFloat("x");
		this.y = bundle.getFloat("y");
		this.isUp = bundle.getBoolean("isUp");
		
		init(renderer);
	}
	
	public void init(GL2GameSurfaceRenderer renderer) {
		vertexBuffer = OpenGLUtils.createVertexBuffer(-28, -170, 228, 86);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	public Bundle getDataBundle() {
		Bundle bundle = new Bundle();
		bundle.putFloat("x", x);
		bundle.putFloat("y", y);
		bundle.putBoolean("isUp", isUp);
		
		return bundle;
	}
	
	public void setIsUp(boolean isUp) {
		this.isUp = isUp;
	}
	
    public void draw(GL2GameSurfaceRenderer renderer) {
    	GLES20.glUniform1f(renderer.iAlpha, alpha);
    	
        // Prepare the triangle data
        vertexBuffer.position(0);
        // 20-byte stride: 3 position floats, then 2 texture coordinates, so position(3) points the
        // second attribute at the texture coordinates.
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
    	
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        
        // draw the thumb right now ~
        if (isUp) {
        	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.THUMB_UP]);
        } else {
        	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.THUMB_DOWN]);
        }
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        
    }
    
    public void destroy() {
    	vertexBuffer = null;
    	drawListBuffer = null;
    }
}
