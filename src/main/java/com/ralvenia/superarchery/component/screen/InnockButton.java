package com.ralvenia.superarchery.component.screen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;

/**
 * A drawn button at (x, y). graphicArea is the drawn box and touchArea the area that takes the
 * touch, both relative to (x, y). A press counts when it goes down and comes up inside touchArea.
 */
public class InnockButton {
	private static final String TAG = "InnockButton";

	private Quad quad;
	private float x, y;
	private int texture;
	private RectF touchArea;
	private boolean isPressed = false;
	private boolean isTouched = false;

	public InnockButton(GL2GameSurfaceRenderer renderer, float x, float y, int texture, RectF touchArea, RectF graphicArea) {
		this.x = x;
		this.y = y;
		this.texture = texture;
		this.touchArea = new RectF(touchArea);
		quad = new Quad(graphicArea.top, graphicArea.left, graphicArea.bottom, graphicArea.right);
	}

	public void onTouchEvent(int action, PointF location) {
		boolean inside = touchArea.contains(location.x - x, location.y - y);
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				isPressed = inside;
				break;
			case MotionEvent.ACTION_UP:
				if (isPressed && inside)
					isTouched = true;
				isPressed = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				isPressed = false;
				break;
		}
	}

	public boolean getIsTouched() {
		return isTouched;
	}

	public void update() {
		isTouched = false;
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		quad.draw(renderer, texture, 1f, x, y, 0, 1);
	}
}
