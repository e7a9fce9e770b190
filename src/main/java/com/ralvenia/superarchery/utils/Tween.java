package com.ralvenia.superarchery.utils;

import android.os.Bundle;

/**
 * Moves positions from start to end over a duration with an easing. start and end are held by
 * reference and never changed; positions equals end once the motion is finished.
 */
public class Tween {
	private static final String TAG = "Tween";

	public static final int EASING_LINEAR = 0;
	public static final int EASING_OUT = 2;
	public static final int EASING_OUT_BACK = 5;
	/** how far EASING_OUT_BACK swings past the end */
	private static final float OVERSHOOT = 1.70158f;

	public float[] positions;
	public boolean isMotionFinished = false;

	private float[] start;
	private float[] end;
	private int duration;
	private int easing;
	private int elapsed = 0;

	public Tween(float[] start, float[] end, int durationMs, int easing) {
		this.start = start;
		this.end = end;
		this.duration = durationMs;
		this.easing = easing;
		positions = start.clone();
	}

	/**
	 * Rebuilds a tween saved by getDataBundle, going on from where it was.
	 */
	public Tween(Bundle bundle) {
		this(bundle.getFloatArray("start"), bundle.getFloatArray("end"), bundle.getInt("duration"), bundle.getInt("easing"));
		update(bundle.getInt("elapsed"));
	}

	public Bundle getDataBundle() {
		Bundle bundle = new Bundle();
		bundle.putFloatArray("start", start);
		bundle.putFloatArray("end", end);
		bundle.putInt("duration", duration);
		bundle.putInt("easing", easing);
		bundle.putInt("elapsed", elapsed);
		return bundle;
	}

	public void update(int elapsedMs) {
		elapsed += elapsedMs;
		if (elapsed >= duration) {
			elapsed = duration;
			isMotionFinished = true;
			System.arraycopy(end, 0, positions, 0, end.length);
			return;
		}
		float progress = ease((float) elapsed / duration);
		for (int i = 0; i < positions.length; i++) {
			positions[i] = start[i] + (end[i] - start[i]) * progress;
		}
	}

	private float ease(float t) {
		switch (easing) {
			case EASING_OUT:
				return 1 - (1 - t) * (1 - t);
			case EASING_OUT_BACK:
				float u = t - 1;
				return 1 + (OVERSHOOT + 1) * u * u * u + OVERSHOOT * u * u;
			default:
				return t;
		}
	}
}
