package com.ralvenia.superarchery.component.screen;

import android.graphics.PointF;

/**
 * A touch area over a drawn background. It draws nothing.
 */
public class InvisibleButton {
	private static final String TAG = "InvisibleButton";

	private PointF position;
	private PointF size;
	private boolean isTouched = false;

	public InvisibleButton(PointF position, PointF size) {
		this.position = new PointF(position.x, position.y);
		this.size = new PointF(size.x, size.y);
	}

	/**
	 * Marks the button touched when the point lies inside its box. The mark stays until update().
	 */
	public void onTouchEvent(PointF location) {
		if (location.x >= position.x && location.x <= position.x + size.x
				&& location.y >= position.y && location.y <= position.y + size.y) {
			isTouched = true;
		}
	}

	public boolean getIsTouched() {
		return isTouched;
	}

	public void update() {
		isTouched = false;
	}
}
