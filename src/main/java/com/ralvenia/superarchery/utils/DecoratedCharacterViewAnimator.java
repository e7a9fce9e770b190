package com.ralvenia.superarchery.utils;

import android.os.Bundle;

/**
 * Counts the number shown in a view towards its target value, one step an update.
 */
public class DecoratedCharacterViewAnimator {
	private static final String TAG = "DecoratedCharacterViewAnimator";

	private DecoratedCharacterView view;
	private int value;
	private int shownValue;

	public DecoratedCharacterViewAnimator(DecoratedCharacterView view, int value) {
		this.view = view;
		this.value = value;
		this.shownValue = value;
	}

	public DecoratedCharacterViewAnimator(DecoratedCharacterView view, Bundle bundle) {
		this.view = view;
		this.value = bundle.getInt("value");
		this.shownValue = bundle.getInt("shownValue");
	}

	public Bundle getDataBundle() {
		Bundle bundle = new Bundle();
		bundle.putInt("value", value);
		bundle.putInt("shownValue", shownValue);
		return bundle;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void update() {
		if (shownValue == value)
			return;
		shownValue += shownValue < value ? 1 : -1;
		view.setText(String.valueOf(shownValue));
	}
}
