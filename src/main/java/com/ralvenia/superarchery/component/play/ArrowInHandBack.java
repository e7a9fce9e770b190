/*
 * Draws the panel behind the arrow icons as three quads: a middle quad sized from the panel width,
 * and fixed left and right end pieces. The width is kept above a minimum of 52, and changing it
 * rebuilds only the middle vertex buffer. ArrowInHandContainer sets the width and, for right
 * alignment, moves x so the panel ends at its anchor. Each piece is drawn with its own translation
 * and texture through the renderer's shared matrices.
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
 * backing panel behind the arrows in hand,
 * drawn from a left part, a stretched middle part and a right part
 */
public class ArrowInHandBack {
	private static final String TAG = "ArrowInHandBack";

	public float x=0f, y=0f;
	
	private float alpha = 1f;
	/**
	 * Starts at MIN_WIDTH, so a requested width of 52 or less leaves the panel 52 wide.
	 */
	private float width = MIN_WIDTH;
	private static final float MIN_WIDTH = 52f;
	/**
	 * Offset of the middle piece from x, and the inset of the right piece from the right edge x +
	 * width.
	 */
	private static final float SIDE_GRAPHIC_WIDTH = 15f;

	private FloatBuffer leftVertexBuffer;
	private FloatBuffer middleVertexBuffer;
	private FloatBuffer rightVertexBuffer;
	private ShortBuffer drawListBuffer;

	public ArrowInHandBack(GL2GameSurfaceRenderer renderer, float _x, float _y,
			float _width) {
		this.x = _x;
		this.y = _y;
		
		if (_width > MIN_WIDTH)
			this.width = _width;

		// Must run after width is settled, because the middle quad is sized from it.
		createMiddleVertices();
		leftVertexBuffer = OpenGLUtils.createVertexBuffer(
				-1f, -1f, 31f, SIDE_GRAPHIC_WIDTH);
		rightVertexBuffer = OpenGLUtils.createVertexBuffer(
				-1f, 0f, 31f, 16f);

		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	public void setWidth(float _width) {
		// Widths of 52 or less are ignored without a rebuild, so width keeps its last accepted
		// value; callers that need the real width read getWidth().
		if (_width > MIN_WIDTH) {
			this.width = _width;
			createMiddleVertices();
		}
	}
	
	public float getWidth() {
		return width;
	}

	private void createMiddleVertices() {
		// The middle quad is 30 less than the panel width, e.g. a width of 105 gives 75.
		float w = width - 30f;
		// A new buffer is allocated on each accepted width change; the left and right buffers are
		// built once and never change.
		middleVertexBuffer = OpenGLUtils.createVertexBuffer(
				-1f, 0f, 31f, w);
	}

    public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glUniform1f(renderer.iAlpha, alpha);

		// middle part
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5*4, middleVertexBuffer.position(0)); 
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5*4, middleVertexBuffer.position(3)); 
        
        // The middle piece is placed SIDE_GRAPHIC_WIDTH past x, e.g. at x + 15.
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, -(x + SIDE_GRAPHIC_WIDTH), -y, 1);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.ARROW_BASE_CENTER]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        
        // left part
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5*4, leftVertexBuffer.position(0)); 
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5*4, leftVertexBuffer.position(3)); 
        
        // The left piece is drawn after the middle one, so where the two overlap it appears on
        // top.
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.ARROW_BASE_LEFT]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

        // right part
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5*4, rightVertexBuffer.position(0)); 
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5*4, rightVertexBuffer.position(3)); 
        
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // The right piece sits SIDE_GRAPHIC_WIDTH in from the right edge: with x at 0 and width
        // 105 it is placed at 90.
        Matrix.translateM(renderer.m_fIdentity, 0, -(x + width - SIDE_GRAPHIC_WIDTH), -y, 1);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.ARROW_BASE_RIGHT]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }
    
    /**
     * Does nothing; the vertex buffers stay referenced until the object itself is dropped.
     */
    public void destroy() {
    }

}
