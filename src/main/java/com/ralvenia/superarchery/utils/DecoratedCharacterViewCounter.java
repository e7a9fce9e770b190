package com.ralvenia.superarchery.utils;

/**
 * Counts a view down from a number, a step a second, and is complete after the step from 1.
 */
public class DecoratedCharacterViewCounter {
	private static final String TAG = "DecoratedCharacterViewCounter";
	/** the renderer updates 50 times a second */
	private static final int UPDATES_PER_STEP = 50;

	public boolean isComplete = false;

	private DecoratedCharacterView view;
	private int count;
	private int updates = 0;

	public DecoratedCharacterViewCounter(DecoratedCharacterView view, int from) {
		this.view = view;
		this.count = from;
	}

	public void update() {
		if (isComplete || ++updates < UPDATES_PER_STEP)
			return;
		updates = 0;
		count--;
		if (count > 0)
			view.setText(String.valueOf(count));
		else
			isComplete = true;
	}
}
