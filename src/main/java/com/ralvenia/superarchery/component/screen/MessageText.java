package com.ralvenia.superarchery.component.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.OpenGLUtils;

/**
 * A message, one line per '\n', drawn centred into its own texture and shown from (x, y).
 */
public class MessageText {
	private static final String TAG = "MessageText";
	private static final int WIDTH = 400;
	private static final int HEIGHT = 170;
	private static final float TEXT_SIZE = 30f;
	private static final float LINE_HEIGHT = 40f;

	private Quad quad;
	private float x, y;
	private int texture;

	public MessageText(GL2GameSurfaceRenderer renderer, float x, float y, String message) {
		this.x = x;
		this.y = y;
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(TEXT_SIZE);
		paint.setTextAlign(Paint.Align.CENTER);
		String[] lines = message.split("\n");
		// The lines are centred as a block in the box, which ends above the OK area.
		float baseline = (HEIGHT - lines.length * LINE_HEIGHT) / 2 + TEXT_SIZE;
		for (String line : lines) {
			canvas.drawText(line, WIDTH / 2f, baseline, paint);
			baseline += LINE_HEIGHT;
		}
		texture = OpenGLUtils.LoadTexture(bitmap, true);
		quad = new Quad(0, 0, HEIGHT, WIDTH);
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		quad.draw(renderer, texture, 1f, x, y, 0, 1);
	}

	public void destroy() {
		GLES20.glDeleteTextures(1, new int[]{texture}, 0);
	}
}
