/*
 * One step of a thumb animation: which texture to show, how long the step lasts, and the [x, y]
 * start and end points handed to a Tween.
 */
package com.ralvenia.superarchery.component.play;

public class ThumbAnimationData {
	private static final String TAG = "ThumbAnimationData";
	
	public static final int GRAPHIC_TYPE_UP = 0;
	public static final int GRAPHIC_TYPE_DOWN = 1;
	
	public int graphicType = GRAPHIC_TYPE_UP;
	public int duration = 0;
	public float[] start;
	public float[] end;
	
	public ThumbAnimationData(int graphicType, int duration, float[] start, float[] end) {
		this.graphicType = graphicType;
		this.duration = duration;
		this.start = start;
		this.end = end;
	}
}
