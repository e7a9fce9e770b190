package com.ralvenia.superarchery.component.screen;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A textured box drawn as the play components draw theirs: alpha set first, translate by
 * -position, then rotate and scale about that point.
 */
public class Quad {
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	public Quad(float top, float left, float bottom, float right) {
		vertexBuffer = OpenGLUtils.createVertexBuffer(top, left, bottom, right);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void draw(GL2GameSurfaceRenderer renderer, int texture, float alpha, float x, float y,
			float angleDegree, float scale) {
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5*4, vertexBuffer.position(0));
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5*4, vertexBuffer.position(3));

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1);
		Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0, 0, 1);
		Matrix.scaleM(renderer.m_fIdentity, 0, scale, scale, 1);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
}
