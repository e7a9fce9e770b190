package com.ralvenia.superarchery.component.screen;

import android.graphics.PointF;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.data.TextureSource;

/**
 * The credit logo and two names, one under another from position. height is that stack's height.
 */
public class CreditDetails {
	private static final String TAG = "CreditDetails";
	private static final float WIDTH = 512f;
	private static final float LOGO_HEIGHT = 256f;
	private static final float NAME_HEIGHT = 128f;

	public PointF position;
	public float height = LOGO_HEIGHT + 2 * NAME_HEIGHT;

	private Quad logo;
	private Quad name;

	public CreditDetails(GL2GameSurfaceRenderer renderer, PointF position) {
		this.position = new PointF(position.x, position.y);
		logo = new Quad(0, 0, LOGO_HEIGHT, WIDTH);
		name = new Quad(0, 0, NAME_HEIGHT, WIDTH);
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		int[] textures = renderer.textureSource.creditScreenTextures;
		logo.draw(renderer, textures[TextureSource.CREDIT_LOGO], 1f, position.x, position.y, 0, 1);
		name.draw(renderer, textures[TextureSource.CREDIT_NAME1], 1f, position.x, position.y + LOGO_HEIGHT, 0, 1);
		name.draw(renderer, textures[TextureSource.CREDIT_NAME2], 1f, position.x, position.y + LOGO_HEIGHT + NAME_HEIGHT, 0, 1);
	}
}
