/*
 * Models a bow fixed at a position whose aim angle and draw force follow touch input, and draws
 * its wood plus two thread segments. onTouchEvent only records the touch and raises an action
 * flag; update later consumes one flag per call and recomputes angle and force, then the rotated
 * thread points, then the thread quad and angles, in that order since each step reads the previous
 * one's fields. A started pull that is let go sets isReleased, which reset clears along with the
 * force.
 */
package com.ralvenia.superarchery.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.OpenGLUtils;
import com.ralvenia.superarchery.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Bow {
	private static final String TAG = "Bow";
	private GL2GameSurfaceRenderer renderer;
	
	private FloatBuffer woodVertexBuffer;
	private FloatBuffer threadVertexBuffer;
	private ShortBuffer drawListBuffer;
	
	private PointF position;
	private PointF touchPosition;
	private float alpha = 1f;
	
	public float angleRadian = 0;
	private float angleDegree = -15;
	private PointF threadCenterPoint = new PointF();
	private PointF threadTopPoint = new PointF();
	private PointF threadBottomPoint = new PointF();
	private float upperThreadAngle = 0;
	private float lowerThreadAngle = 0;
	
	/**
	 * Tips in the bow's unrotated frame; they mirror about y = 0, so both thread halves always
	 * have the same length.
	 */
	private PointF bowUpperTip = new PointF(-34, -50);
	private PointF bowLowerTip = new PointF(-34, 50);
	
	public float force = 0;
	
	// state of the bow
	public boolean stretchable = false;
	public boolean isReleased = false;
	
	public boolean enabled = true;
	
	// action
	private boolean isActionDown = false;
	private boolean isActionUp = false;
	private boolean isActionMove = false;
	
	public Bow(GL2GameSurfaceRenderer renderer, PointF position) {		
		init(renderer, position);
		
		// The default aim of -15 degrees is converted so both angle fields agree before the thread
		// is computed.
		angleRadian = (float) (angleDegree * Math.PI / 180);
		calculateThreadPoints();
		createThreadVertexAndAngle();
	}
	
	public Bow(GL2GameSurfaceRenderer renderer, PointF position, Bundle bundle) {
		init(renderer, position);
		
		// Keys match getDataBundle; the thread geometry is not stored and is rebuilt from the
		// restored angle and force.
		angleRadian = bundle.getFloat("angleRadian");
		angleDegree = bundle.getFloat("angleDegree");
		force = bundle.getFloat("force");
		stretchable = bundle.getBoolean("stretchable");
		isReleased = bundle.getBoolean("isReleased");
		
		calculateThreadPoints();
		createThreadVertexAndAngle();
	}
	
	public void init(GL2GameSurfaceRenderer renderer, PointF position) {
		this.renderer = renderer;
		this.position = new PointF(position.x, position.y);
		
		woodVertexBuffer = OpenGLUtils.createVertexBuffer(-57, -40, 71, 24);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	public Bundle getDataBundle() {
		Bundle bundle = new Bundle();
		bundle.putFloat("angleRadian", angleRadian);
		bundle.putFloat("angleDegree", angleDegree);
		bundle.putFloat("force", force);
		bundle.putBoolean("stretchable", stretchable);
		bundle.putBoolean("isReleased", isReleased);
		
		return bundle;
	}
	
	public void flip() {
		// Mirrors the aim across the vertical axis; for example -15 degrees becomes -165 degrees.
		// Radian and degree fields change together, then the thread is rebuilt.
		angleRadian = (float) (-Math.PI - angleRadian);
		angleDegree = -180 - angleDegree;
		calculateThreadPoints();
		createThreadVertexAndAngle();
	}
	
	public PointF getThreadCenterOnWorld() {
		return new PointF(position.x + threadCenterPoint.x, position.y + threadCenterPoint.y);
	}
	
	private void calculateBowAngleAndForce(PointF touchLocation) {
		// Adding pi turns the bow-to-touch direction into the touch-to-bow direction, in 0 to 2
		// pi. Angles strictly between 40 degrees (2 pi / 9) and 180 snap to 40, and those strictly
		// between 180 and 270 snap to 270. Example: a touch offset of (-10, -10) gives atan2 -135
		// degrees, plus 180 is 45, so the aim clamps to 40.
		float newAngle = (float) Math.atan2(touchLocation.y - position.y, touchLocation.x - position.x) + (float) Math.PI;
		if (newAngle > (Math.PI * 2) / 9 && newAngle < Math.PI) {
			angleRadian = (float) ((Math.PI * 2) / 9);
		} else if (newAngle < (3 * Math.PI) / 2 && newAngle > Math.PI) {
			angleRadian = (float) ((3 * Math.PI) / 2);
		} else {
			angleRadian = newAngle;
		}
		angleDegree = (float) (angleRadian * 180 / Math.PI);

		// Force is the touch distance minus 34 (adding bowUpperTip.x), clamped to 0..45. Example:
		// a touch 50 away gives 16, one 30 away gives 0, and one 100 away gives 45.
		float newForce = (float) Math.sqrt(Math.pow(touchLocation.x - position.x, 2) + Math.pow(touchLocation.y - position.y, 2)) + bowUpperTip.x;
		if (newForce > 45) {
			newForce = 45;
		} else if (newForce < 0) {
			newForce = 0;
		}
		
		force = newForce;
	}
	
	private void calculateThreadPoints() {
		// calculate the two corners' position after rotation
		threadTopPoint.x = (float) Math.cos(angleRadian) * bowUpperTip.x - (float) Math.sin(angleRadian) * bowUpperTip.y;
		threadTopPoint.y = (float) Math.cos(angleRadian) * bowUpperTip.y + (float) Math.sin(angleRadian) * bowUpperTip.x;
		
		threadBottomPoint.x = (float) Math.cos(angleRadian) * bowLowerTip.x - (float) Math.sin(angleRadian) * bowLowerTip.y;
		threadBottomPoint.y = (float) Math.cos(angleRadian) * bowLowerTip.y + (float) Math.sin(angleRadian) * bowLowerTip.x;
		
		// the center is the middle point of the thread
		threadCenterPoint.x = (float) Math.cos(angleRadian) * (-force + bowUpperTip.x) - (float) Math.sin(angleRadian) * (0);
		threadCenterPoint.y = (float) Math.cos(angleRadian) * (0) + (float) Math.sin(angleRadian) * (-force + bowUpperTip.x);
	}
	
	private void createThreadVertexAndAngle() {
		// Only the upper half is measured; it serves for both halves because the tips mirror about
		// the axis the centre lies on. At force 0 it is 50.
		float threadLength = (float) Math.sqrt(Math.pow(threadTopPoint.x - threadCenterPoint.x, 2) + Math.pow(threadTopPoint.y - threadCenterPoint.y, 2));
		
		threadVertexBuffer = OpenGLUtils.createVertexBuffer(-1, 0, 1, threadLength);
		
		// Degrees, as Matrix.rotateM expects. At force 0 and angle 0, the centre (-34, 0) to the
		// top tip (-34, -50) gives -90 and to the bottom tip gives 90.
		upperThreadAngle = (float) (Math.atan2(threadTopPoint.y - threadCenterPoint.y, threadTopPoint.x - threadCenterPoint.x) * 180 / Math.PI);
		lowerThreadAngle = (float) (Math.atan2(threadBottomPoint.y - threadCenterPoint.y, threadBottomPoint.x - threadCenterPoint.x) * 180 / Math.PI);
	}
	
	public void update() {
		if (isActionDown) {
			isActionDown = false;
			// A new touch starts a pull only within 120 units of the bow position.
			float distanceFromBow = (float) Math.sqrt(Math.pow(touchPosition.x - position.x, 2) + Math.pow(touchPosition.y - position.y, 2));
			if (distanceFromBow < 120) {
				stretchable = true;
				
				calculateBowAngleAndForce(touchPosition);
				calculateThreadPoints();
				createThreadVertexAndAngle();
			}
		} else if (isActionUp) {
			isActionUp = false;
			// Only a pull that was started counts as a release, so a touch far from the bow never
			// sets isReleased.
			if (stretchable) {
				stretchable = false;
				isReleased = true;
			}
		} else if (isActionMove) {
			isActionMove = false;
			if (stretchable) {
				calculateBowAngleAndForce(touchPosition);
				calculateThreadPoints();
				createThreadVertexAndAngle();
			}
		}
	}
	
	public void onTouchEvent(int action, PointF touchLocation) {
		this.touchPosition = touchLocation;
		
		// only a new touch is blocked while disabled; up and move are still tracked
		if (enabled && action == MotionEvent.ACTION_DOWN) {
			isActionDown = true;
		} else if (action == MotionEvent.ACTION_UP) {
			isActionUp = true;
		} else if (action == MotionEvent.ACTION_MOVE) {
			isActionMove = true;
		}
	}
	
	public void reset() {
		// The angle is kept; only the pull returns to zero, and the thread is rebuilt straight.
		isReleased = false;
		force = 0;
		
		calculateThreadPoints();
		createThreadVertexAndAngle();
	}
	
    public void draw(GL2GameSurfaceRenderer renderer) {
    	GLES20.glUniform1f(renderer.iAlpha, alpha);
    	
/*****************************************************/
        // ===== draw the wood ===== // 
    	
        // Prepare the triangle data
        woodVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, woodVertexBuffer);
        
        woodVertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, woodVertexBuffer);
        
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y, 1);
		
		// the code must be after translate
		Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0, 0, 1); // rotate anti-clockwise
		
		// multiply
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        
        // draw the wood right now ~
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.BOW]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        
/*****************************************************/
        // ===== draw upper and lower threads ===== //
        
        // two times to draw upper and lower
        for (int i = 0; i < 2; i++) {
        	// Prepare the triangle data
	        threadVertexBuffer.position(0);
	        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, threadVertexBuffer);
	        
	        threadVertexBuffer.position(3);
	        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, threadVertexBuffer);
	        
	        Matrix.setIdentityM(renderer.m_fIdentity, 0);
			// Each thread quad is placed at the pulled centre in world space and turned by the
			// angle toward its tip; both halves share one vertex buffer and differ only in
			// rotation.
			Matrix.translateM(renderer.m_fIdentity, 0, -(position.x + threadCenterPoint.x), -(position.y + threadCenterPoint.y), 1);
			
			// the code must be after translate
			if (i == 0) {
				Matrix.rotateM(renderer.m_fIdentity, 0, upperThreadAngle, 0, 0, 1);
			} else {
				Matrix.rotateM(renderer.m_fIdentity, 0, lowerThreadAngle, 0, 0, 1);
			}
			
			// multiply
	        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
	        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
	        
	        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
	        
	        // draw the thread right now ~
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.ROPE]);
	        GLES20.glUniform1i(renderer.iTexLoc, 0);
	        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        }
    }
    
}
