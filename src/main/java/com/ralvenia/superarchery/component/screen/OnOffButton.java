package com.ralvenia.superarchery.component.screen;

import android.graphics.PointF;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;

/**
 * A 64x64 toggle. A tap marks the state changed; update() then flips it, so getIsOn() read after
 * update() is the new state.
 */
public class OnOffButton {
	private static final String TAG = "OnOffButton";
	private static final float SIZE = 64f;

	private Quad quad;
	private PointF position;
	private InvisibleButton touchArea;
	private boolean isOn;
	private int onTexture, offTexture;

	/**
	 * @param type both callers pass 1; it is not used
	 */
	public OnOffButton(GL2GameSurfaceRenderer renderer, int type, PointF position, boolean isOn, int onTexture, int offTexture) {
		this.position = new PointF(position.x, position.y);
		this.isOn = isOn;
		this.onTexture = onTexture;
		this.offTexture = offTexture;
		touchArea = new InvisibleButton(position, new PointF(SIZE, SIZE));
		quad = new Quad(0, 0, SIZE, SIZE);
	}

	public void onTouchEvent(PointF location) {
		touchArea.onTouchEvent(location);
	}

	public boolean getIsStateChanged() {
		return touchArea.getIsTouched();
	}

	public boolean getIsOn() {
		return isOn;
	}

	public void update() {
		if (touchArea.getIsTouched()) {
			isOn = !isOn;
			touchArea.update();
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		quad.draw(renderer, isOn ? onTexture : offTexture, 1f, position.x, position.y, 0, 1);
	}
}
