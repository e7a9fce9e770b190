package com.ralvenia.superarchery.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.util.Log;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.OpenGLUtils;
import com.ralvenia.superarchery.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * An arrow, drawn as a textured box rotated to the arrow's angle.
 * A separate texture is used once it has landed on the board or the ground.
 */
public class Arrow {
	private static final String TAG = "Arrow";

	// states
	public static final int STATUS_ON_BOW = 0;
	public static final int STATUS_ON_AIR = 1;
	public static final int STATUS_ON_BOARD = 2;
	public static final int STATUS_ON_GROUND = 3;
	public static final int STATUS_FADED_OUT_ON_BOARD = 4;
	public static final int STATUS_FADED_OUT_ON_GROUND = 5;
	
	/** distance of the arrow from the bow thread center while on the bow */
	private static final float ARROW_LENGTH = 103f;
	
	/** load from bundle or initiate */
	public Arrow(GL2GameSurfaceRenderer renderer, Bundle initData) {
		// Buffers are built first. The keys read below must match those written in getDataBundle.
		// A missing key reads as 0 or false, so a missing status gives STATUS_ON_BOW.
		init(renderer);
		status = initData.getInt("status");
		prePosition.x = initData.getFloat("prePositionX");
		prePosition.y = initData.getFloat("prePositionY");
		position.x = initData.getFloat("positionX");
		position.y = initData.getFloat("positionY");
		alpha = initData.getFloat("alpha");
		preAngle = initData.getFloat("preAngle");
		angleRadian = initData.getFloat("angleRadian");
		angleDegree = initData.getFloat("angleDegree");
		fadedOut = initData.getBoolean("fadedOut");
		velocity.x = initData.getFloat("velocityX");
		velocity.y = initData.getFloat("velocityY");
	}
	public Arrow(GL2GameSurfaceRenderer renderer) {
		init(renderer);
	}

	public void init(GL2GameSurfaceRenderer renderer) {
		vertexBuffer = OpenGLUtils.createVertexBuffer(
				-7f, -106f, 9f, 22f);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	/**
	 * Saves every field the bundle constructor reads, so a new field has to be added in both
	 * places.
	 */
	public Bundle getDataBundle() {
		Bundle dataBundle = new Bundle();
		dataBundle.putInt("status", status);
		dataBundle.putFloat("prePositionX", prePosition.x);
		dataBundle.putFloat("prePositionY", prePosition.y);
		dataBundle.putFloat("positionX", position.x);
		dataBundle.putFloat("positionY", position.y);
		dataBundle.putFloat("alpha", alpha);
		dataBundle.putFloat("preAngle", preAngle);
		dataBundle.putFloat("angleRadian", angleRadian);
		dataBundle.putFloat("angleDegree", angleDegree);
		dataBundle.putBoolean("fadedOut", fadedOut);
		dataBundle.putFloat("velocityX", velocity.x);
		dataBundle.putFloat("velocityY", velocity.y);
		
		return dataBundle;
	}
	
	public void flip() {
		// Mirrors the angle about the vertical axis. Since cos(-π - a) = -cos a and sin(-π - a) =
		// sin a, only the x direction flips, which matches the velocity.x negation below. An angle
		// of 0 becomes -π.
		preAngle = (float)-Math.PI - preAngle;
		angleRadian = (float)-Math.PI - angleRadian;
		// The same mirror in degrees: 30 becomes -210.
		angleDegree = (float)(-180f - angleDegree);

		velocity.x = -velocity.x;
	}

	/** current position of the arrow */
	public PointF position;
	public PointF getPosition() {
		return position;
	}
	
	/** previous position of the arrow */
	public PointF prePosition = new PointF();
	/** alpha - used in fading out */
	public float alpha = 1f;
	
	/** arrow angle */
	public float preAngle = 0;
	public float angleRadian = 0f;
	private float angleDegree = 0f;
	public boolean fadedOut = false;

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	/** velocity of the arrow */
	private PointF velocity = new PointF();
	
	/** current status of the arrow */
	public int status = STATUS_ON_BOW;

	{
		// This runs before any constructor body, so position is never null when the bundle
		// constructor writes into it.
		position = new PointF(10f,10f);
	}

	/**
	 * angle is in radians and force is the distance moved per update. Force 10 at angle 0 gives
	 * velocity (10, 0).
	 */
	public void shoot(float force, float angle) {
		velocity.x = (float)Math.cos(angle) * force;
		velocity.y = (float)Math.sin(angle) * force;
		float ad = (float)Math.toDegrees(angle);
		Log.d(TAG, "arrow angle:" + ad);
		status = STATUS_ON_AIR;
	}

	/** set arrow position/status according to its state */
	public void update(PointF bowThreadCenter, float angle) {
		switch (status) {
		// if on bow, then follow the angle of string
		case STATUS_ON_BOW:
			// Keeps the arrow ARROW_LENGTH from the bow thread center along the string angle. At
			// angle 0 it sits 103 to the right in x.
			position.y = bowThreadCenter.y + ((float)Math.sin(angle) * ARROW_LENGTH);
			position.x = bowThreadCenter.x + ((float)Math.cos(angle) * ARROW_LENGTH);
			angleDegree = (float)(180f / Math.PI) * angle;
			break;
			
		// if on air, then use parabolic motion
		case STATUS_ON_AIR:
			// The previous position and angle are kept before stepping, so last update's values
			// stay readable after the move.
			prePosition.x = position.x;
			prePosition.y = position.y;
			position.x += velocity.x;
			position.y += velocity.y;
			preAngle = angleRadian;
			// The arrow points along the velocity used for this step. Gravity is added after it,
			// so velocity.y grows by 1 per update; a shot starting at velocity.y -10 reaches 0
			// after 10 updates.
			angleRadian = (float)Math.atan2(velocity.y, velocity.x);
			angleDegree = (float)Math.toDegrees(angleRadian);
			
			// gravity
			velocity.y += 1f;
			break;
			
		// if on board or on ground, then fade out
		case STATUS_ON_BOARD:
			// Alpha drops by 0.02 per update, about 50 updates from 1. It may end slightly below
			// 0, and the faded-out status is set on the update after alpha reaches 0 or less.
			if (alpha > 0f)
				alpha -= 0.02;
			else
				status = STATUS_FADED_OUT_ON_BOARD;
			break;
		case STATUS_ON_GROUND:
			if (alpha > 0f)
				alpha -= 0.02;
			else
				status = STATUS_FADED_OUT_ON_GROUND;
			break;
		}
	}

	/** puts the arrow back on the bow, fully visible */
	public void reset() {
		// Only status and alpha are reset. The next update on the bow recomputes position and
		// angleDegree.
		status = STATUS_ON_BOW;
		
		alpha = 1f;
	}
	
    public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glUniform1f(renderer.iAlpha, alpha);
        // Each vertex is 5 floats (3 position, 2 texture) of 4 bytes, giving a 20-byte stride.
        // Texture coordinates start at float 3.
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5*4, vertexBuffer.position(0)); 
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5*4, vertexBuffer.position(3)); 
        
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // The rotation applies to the vertices before the translation, so the box turns about its
        // own origin and then moves to the negated position.
        Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y, 1);
        Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0.0f, 0.0f, 1.0f);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        
        // Landed arrows use the cut arrow. Arrows on the bow, in the air or faded out use the whole one.
        if (status == STATUS_ON_BOARD || status == STATUS_ON_GROUND)
        	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.ARROW_CUT]);
        else
        	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.ARROW]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        
        // Six indices draw the quad as two triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }

    /**
     * After this, draw throws NullPointerException.
     */
    public void destroy() {
		vertexBuffer = null;
		drawListBuffer = null;
    }
}
