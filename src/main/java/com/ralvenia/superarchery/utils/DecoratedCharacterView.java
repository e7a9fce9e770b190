package com.ralvenia.superarchery.utils;

import android.os.Bundle;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.component.screen.Quad;

/**
 * Text drawn from sprite textures, one per character of charSet, side by side. Each texture is
 * textureWidth x textureHeight with its glyph in the top-left charWidth x charHeight. The text is
 * placed around (x, y) by its horizontal and vertical alignment, and scaled about that point.
 */
public class DecoratedCharacterView {
	private static final String TAG = "DecoratedCharacterView";

	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_RIGHT = 2;
	public static final int ALIGN_TOP = 3;
	public static final int ALIGN_BOTTOM = 4;
	public static final int ALIGN_CENTER = 5;

	public float alpha = 1f;

	private Quad quad;
	private float x, y;
	private float scale = 1f;
	private String text;
	private String charSet;
	private int[] textures;
	private int charWidth, charHeight;
	private int horizontalAlign, verticalAlign;

	public DecoratedCharacterView(GL2GameSurfaceRenderer renderer, float x, float y, String text, String charSet,
			int[] textures, int textureWidth, int textureHeight, int charWidth, int charHeight,
			int horizontalAlign, int verticalAlign) {
		this.x = x;
		this.y = y;
		this.text = text;
		this.charSet = charSet;
		this.textures = textures;
		this.charWidth = charWidth;
		this.charHeight = charHeight;
		this.horizontalAlign = horizontalAlign;
		this.verticalAlign = verticalAlign;
		quad = new Quad(0, 0, textureHeight, textureWidth);
	}

	public DecoratedCharacterView(GL2GameSurfaceRenderer renderer, Bundle bundle, String charSet,
			int[] textures, int textureWidth, int textureHeight, int charWidth, int charHeight,
			int horizontalAlign, int verticalAlign) {
		this(renderer, bundle.getFloat("x"), bundle.getFloat("y"), bundle.getString("text"), charSet,
				textures, textureWidth, textureHeight, charWidth, charHeight, horizontalAlign, verticalAlign);
		scale = bundle.getFloat("scale");
		alpha = bundle.getFloat("alpha");
	}

	public Bundle getDataBundle() {
		Bundle bundle = new Bundle();
		bundle.putFloat("x", x);
		bundle.putFloat("y", y);
		bundle.putString("text", text);
		bundle.putFloat("scale", scale);
		bundle.putFloat("alpha", alpha);
		return bundle;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		float width = text.length() * charWidth;
		float left = 0;
		if (horizontalAlign == ALIGN_RIGHT)
			left = -width;
		else if (horizontalAlign == ALIGN_CENTER)
			left = -width / 2;
		float top = 0;
		if (verticalAlign == ALIGN_BOTTOM)
			top = -charHeight;
		else if (verticalAlign == ALIGN_CENTER)
			top = -charHeight / 2f;
		for (int i = 0; i < text.length(); i++) {
			int texture = textures[charSet.indexOf(text.charAt(i))];
			quad.draw(renderer, texture, alpha, x + scale * (left + i * charWidth), y + scale * top, 0, scale);
		}
	}

	/**
	 * The textures belong to TextureSource, which unloads them with the screen.
	 */
	public void destroy() {
	}
}
