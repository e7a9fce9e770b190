/*
 * Keeps a board's position, saves and restores it through a Bundle, maps a y offset within the
 * board to a belt number, and draws one textured quad. Both constructors run init, which builds
 * the vertex and index buffers that draw needs. draw writes into the renderer's shared scratch
 * matrices and shader handles, so each draw uploads its matrix before another object reuses them.
 */
package com.ralvenia.superarchery.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.OpenGLUtils;
import com.ralvenia.superarchery.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Board {
	private static final String TAG = "Board";
	public static final float HEIGHT = 120;
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	
	public PointF position = new PointF(10, 10);
	private float angleDegree = 0;
	private float alpha = 1f;
	
	public boolean isPositionChanged = false;
	
	public Board(GL2GameSurfaceRenderer renderer, PointF position) {
		this.position = new PointF(position.x, position.y);
		
		init(renderer);
	}
	
	public Board(GL2GameSurfaceRenderer renderer, Bundle bundle) {
		// Keys must match those written by getDataBundle; the default position (10, 10) is
		// replaced here.
		this.position.x = bundle.getFloat("positionX");
		this.position.y = bundle.getFloat("positionY");
		this.isPositionChanged = bundle.getBoolean("isPositionChanged");
		
		init(renderer);
	}
	
	public void init(GL2GameSurfaceRenderer renderer) {
		vertexBuffer = OpenGLUtils.createVertexBuffer(-1, -12, 127, 52);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	public Bundle getDataBundle() {
		Bundle bundle = new Bundle();
		bundle.putFloat("positionX", position.x);
		bundle.putFloat("positionY", position.y);
		bundle.putBoolean("isPositionChanged", isPositionChanged);
		
		return bundle;
	}
	
	public void update(float x, float y) {
		position.x = x;
		position.y = y;
	}
	
	/**
	 * Folds y about the middle so bands mirror from both edges, then counts 12-unit bands from 1.
	 * Example: y = 100 becomes 20, and 20 / 12 truncates to 1, so belt 2; y = 60 is not folded and
	 * gives belt 6; y = 0 or 120 gives belt 1.
	 */
	public int getTheBeltNo(float y) {
		if (y > HEIGHT / 2) {
			y = HEIGHT - y;
		}
		
		return (int) (y / (HEIGHT / 10)) + 1;
	}
	
    public void draw(GL2GameSurfaceRenderer renderer) {
    	GLES20.glUniform1f(renderer.iAlpha, alpha);
    	
        // Prepare the triangle data
        vertexBuffer.position(0);
        // Each vertex is 5 floats (20 bytes): 3 position values, then 2 texture coordinates;
        // moving the buffer to index 3 points the second attribute at the texture coordinates.
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y, 1);
		
		// the code must be after translate
		Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0, 0, 1); // rotate anti-clockwise
		
		// multiply
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        // The final matrix is projection × view × model; this second multiply reads and writes
        // m_fVPMatrix in place.
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        
        /////////////////////////////////////////////////////////////
        // draw the board right now ~
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.BOARD]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        
    }
}
