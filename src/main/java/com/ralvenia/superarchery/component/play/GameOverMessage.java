/*
 * Draws one textured game-over quad at (x, y) with a uniform scale; unlike the other pieces it
 * sets no alpha, so the shader keeps whichever alpha was last uploaded.
 */
package com.ralvenia.superarchery.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.OpenGLUtils;
import com.ralvenia.superarchery.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GameOverMessage {
private static final String TAG = "GameOverMessage";
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	
	public float x = 0;
	public float y = 0;
	public float scale = 1;
	
	public GameOverMessage(GL2GameSurfaceRenderer renderer, float x, float y) {
		this.x = x;
		this.y = y;
		
        vertexBuffer = OpenGLUtils.createVertexBuffer(-56, -400, 72, 624);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
    public void draw(GL2GameSurfaceRenderer renderer) {
        // Prepare the triangle data
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        
        
        
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// Position is negated in the translation, as in Board and Thumb.
		Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        
        // scaleM multiplies on the right, so vertices are scaled about the quad's own origin
        // before the translation and view are applied; z is scaled to 0, flattening depth.
        // Example: scale 0.5 halves the quad around its translated origin.
        Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0);
    	
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        
        // draw the game over message right now ~
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.GAME_OVER]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        
    }
    
    public void destroy() {
    }
}
