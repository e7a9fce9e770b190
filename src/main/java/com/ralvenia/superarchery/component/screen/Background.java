package com.ralvenia.superarchery.component.screen;

import android.graphics.PointF;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;

/**
 * The whole texture over the box from position with the given size.
 */
public class Background {
	private static final String TAG = "Background";

	private Quad quad;
	private PointF position;
	private int texture;

	public Background(GL2GameSurfaceRenderer renderer, PointF position, PointF size, int texture) {
		this.position = new PointF(position.x, position.y);
		this.texture = texture;
		quad = new Quad(0, 0, size.y, size.x);
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		quad.draw(renderer, texture, 1f, position.x, position.y, 0, 1);
	}

	/**
	 * The texture belongs to TextureSource, which unloads it with its screen.
	 */
	public void destroy() {
	}
}
