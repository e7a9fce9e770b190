/*
 * Plays a fixed eight-step thumb animation: each step is a linear Tween from its start to its end
 * point over its duration, and update copies the tweened x and y into the Thumb. When a step ends,
 * the next one is loaded and applied at once; after the last step play returns to index 2, so the
 * first two steps run only once. Nothing is saved in the Bundle, so a restored animator starts
 * over.
 */
package com.ralvenia.superarchery.component.play;

import android.os.Bundle;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.utils.Tween;

import java.util.ArrayList;

public class ThumbAnimator {
	private static final String TAG = "Thumb";
	
	private Thumb thumb;
	
	private Tween tween;
	private int animationIndex = 0;

	private ArrayList<ThumbAnimationData> animationList = new ArrayList<ThumbAnimationData>();
	
	public ThumbAnimator(GL2GameSurfaceRenderer renderer) {
		init(renderer);
	}
	
	public ThumbAnimator(GL2GameSurfaceRenderer renderer, Bundle bundle) {
		init(renderer);
	}
	
	public void init(GL2GameSurfaceRenderer renderer) {		
		// Steps with equal start and end are holds; the starts (118, 347) and (73, 364) differ
		// from the previous end, so those texture switches also move the thumb slightly.
		animationList.add(new ThumbAnimationData(ThumbAnimationData.GRAPHIC_TYPE_UP, 100, new float[]{27, 392}, new float[]{27, 392}));
		animationList.add(new ThumbAnimationData(ThumbAnimationData.GRAPHIC_TYPE_UP, 500, new float[]{27, 392}, new float[]{110, 343}));
		animationList.add(new ThumbAnimationData(ThumbAnimationData.GRAPHIC_TYPE_UP, 100, new float[]{110, 343}, new float[]{110, 343}));
		animationList.add(new ThumbAnimationData(ThumbAnimationData.GRAPHIC_TYPE_DOWN, 100, new float[]{118, 347}, new float[]{118, 347}));
		animationList.add(new ThumbAnimationData(ThumbAnimationData.GRAPHIC_TYPE_DOWN, 1000, new float[]{118, 347}, new float[]{81, 368}));
		animationList.add(new ThumbAnimationData(ThumbAnimationData.GRAPHIC_TYPE_DOWN, 100, new float[]{81, 368}, new float[]{81, 368}));
		animationList.add(new ThumbAnimationData(ThumbAnimationData.GRAPHIC_TYPE_UP, 1000, new float[]{73, 364}, new float[]{73, 364}));
		animationList.add(new ThumbAnimationData(ThumbAnimationData.GRAPHIC_TYPE_UP, 400, new float[]{73, 364}, new float[]{110, 343}));
		
		// The first update overwrites this position with the first step's tweened point.
		thumb = new Thumb(renderer, 31, 395, true);
		
		// set tween
		start();
	}
	
	public Bundle getDataBundle() {
		Bundle bundle = new Bundle();
		
		return bundle;
	}
	
	private void start() {
		ThumbAnimationData tab = animationList.get(animationIndex);
		
		tween = new Tween(tab.start, tab.end, tab.duration, Tween.EASING_LINEAR);
	}
	
	public void update(int timeStep) {
		tween.update(timeStep);
		
		thumb.x = tween.positions[0];
		thumb.y = tween.positions[1];
		
		if (tween.isMotionFinished) {
			// Index 7 wraps to 2, whose hold at (110, 343) equals step 7's end point, so the loop
			// joins without a jump.
			if (animationIndex < animationList.size() - 1) {
				animationIndex++;
			} else {
				animationIndex = 2;
			}
			
			ThumbAnimationData tab = animationList.get(animationIndex);
			
			if (tab.graphicType == ThumbAnimationData.GRAPHIC_TYPE_UP) {
				thumb.setIsUp(true);
			} else {
				thumb.setIsUp(false);
			}
			
			// The new step's start replaces the finished tween's end within the same update.
			thumb.x = tab.start[0];
			thumb.y = tab.start[1];
			
			tween = new Tween(tab.start, tab.end, tab.duration, Tween.EASING_LINEAR);
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		thumb.draw(renderer);
	}
}
