package com.ralvenia.superarchery.component.screen;

import android.graphics.PointF;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.data.TextureSource;

/**
 * The progress circle, turned a step each update about its center.
 */
public class ProgressAnimation {
	private static final String TAG = "ProgressAnimation";
	private static final float HALF_SIZE = 64f;
	private static final float STEP_DEGREE = 6f;

	private Quad quad;
	private PointF center;
	private float angleDegree = 0;

	public ProgressAnimation(GL2GameSurfaceRenderer renderer, PointF center) {
		this.center = new PointF(center.x, center.y);
		quad = new Quad(-HALF_SIZE, -HALF_SIZE, HALF_SIZE, HALF_SIZE);
	}

	public void update() {
		angleDegree = (angleDegree + STEP_DEGREE) % 360;
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		quad.draw(renderer, renderer.textureSource.progressPopupTextures[TextureSource.PROGRESS_ANIMATION_CIRCLE],
				1f, center.x, center.y, angleDegree, 1);
	}

	public void destroy() {
	}
}
