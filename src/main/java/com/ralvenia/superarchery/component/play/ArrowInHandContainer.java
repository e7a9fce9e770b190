/*
 * Keeps a row of ArrowInHand icons, one per arrow left, plus an ArrowInHandBack panel behind them,
 * anchored at (x, y) and growing right or left according to align. Adding or removing icons
 * recomputes the panel width and, for right alignment, its x. Only the count goes into the Bundle;
 * restoring rebuilds the row from that count at the given position and alignment.
 */
package com.ralvenia.superarchery.component.play;

import android.os.Bundle;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;

import java.util.ArrayList;

/**
 * holds description of arrowsInHand, number of arrows and so on
 * @see ArrowInHand 
 */
public class ArrowInHandContainer {
	private static final String TAG = "ArrowInHandContainer";
	
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_RIGHT = 1;
	private int align = ALIGN_LEFT;
	
	private static final float POSITION_GAP = 25f;
	
	public float x=0f,y=1f;
	
	private GL2GameSurfaceRenderer renderer;

	private ArrayList<ArrowInHand> arrowsInHand = new ArrayList<ArrowInHand>();
	private ArrowInHandBack back;

	public ArrowInHandContainer(GL2GameSurfaceRenderer renderer, float _x, float _y, int _align, int newArrowCount) {
		init(renderer, _x, _y, _align, newArrowCount);
	}
	
	public ArrowInHandContainer(GL2GameSurfaceRenderer renderer, float _x, float _y, int _align, Bundle dataBundle) {
		int newArrowCount = dataBundle.getInt("arrowCount");
		init(renderer, _x, _y, _align, newArrowCount);
	}
	
	public void init(GL2GameSurfaceRenderer renderer, float _x, float _y, int _align, int newArrowCount) {
		this.x = _x;
		this.y = _y;
		this.align = _align;

		// Panel width is 25 per arrow plus 30, e.g. 3 arrows give 105; with 0 arrows it is 30,
		// below the panel minimum, so the panel stays 52 wide.
		float width = (float)newArrowCount * POSITION_GAP + 30f;

		if (_align == ALIGN_LEFT)
			back = new ArrowInHandBack(renderer, _x, _y, width);
		else
			back = new ArrowInHandBack(renderer, _x - width, _y, width);
		
		for (int i = 0; i < newArrowCount; i++) {
			// Icon i sits 22 + 25*i from the anchor, to the right for ALIGN_LEFT and to the left
			// otherwise, at y + 3.
			if (_align == ALIGN_LEFT)
				arrowsInHand.add(new ArrowInHand(renderer, _x + (float)i * POSITION_GAP + 22f, _y + 3f));
			else
				arrowsInHand.add(new ArrowInHand(renderer, _x - ((float)i * POSITION_GAP + 22f), _y + 3f));
		}
	}
	
	public Bundle getDataBundle() {
		Bundle dataBundle = new Bundle();
		dataBundle.putInt("arrowCount", arrowsInHand.size());
		
		return dataBundle;
	}
	
	public int getItemLength() {
		return arrowsInHand.size();
	}
	
	public void addItems(int amountToAdd) {
		int maxLoop = arrowsInHand.size() + amountToAdd;
		// Indices continue from the current size, so new icons extend the row past the last one.
		for (int i = arrowsInHand.size(); i < maxLoop; i++) {
			if (align == ALIGN_LEFT)
				arrowsInHand.add(new ArrowInHand(renderer, x + ((float)i * POSITION_GAP + 22f), y + 3f));
			else
				arrowsInHand.add(new ArrowInHand(renderer, x - ((float)i * POSITION_GAP + 22f), y + 3f));
			updateBackWidthAndPosition();
		}
	}
	
	public void removeItem() {
		if (arrowsInHand.size() > 0) {
			arrowsInHand.remove(arrowsInHand.size() - 1);
			updateBackWidthAndPosition();
		}
	}
	
	private void updateBackWidthAndPosition() {
		float width = (float)arrowsInHand.size() * POSITION_GAP + 30f;
		back.setWidth(width);
		
		if (align == ALIGN_RIGHT) {
			// Uses getWidth() rather than the computed width, so when a small width is ignored the
			// panel still ends exactly at x.
			back.x = x - back.getWidth();
		}
	}

	public void update() {
	}

    public void draw(GL2GameSurfaceRenderer renderer) {
    	// With no arrows the panel is skipped, so its width left over from the last removal never
    	// shows.
    	if (arrowsInHand.size() > 0)
    		back.draw(renderer);

    	for (int i = 0; i < arrowsInHand.size(); i++)
    		arrowsInHand.get(i).draw(renderer);
    }

    public void destroy() {
    	back.destroy();
    	
    	while (arrowsInHand.size() > 0) {
    		arrowsInHand.get(0).destroy();
    		arrowsInHand.remove(0);
    	}
    }


}
