/*
 * Decodes PNG images from the app assets and uploads them as OpenGL ES textures, grouped by screen
 * or popup, keeping the resulting texture names in public int arrays that callers index with the
 * matching constants. Each group has a load method that fills its array and an unload method that
 * hands the whole array to glDeleteTextures, so the two are meant to be called as a pair around
 * the use of that screen or popup. Digit and number sheets are cut into one texture per cell by
 * createTextureSprite. Every load and unload issues GL calls, so they must run on a thread with a
 * current GL context.
 */
package com.ralvenia.superarchery.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.ralvenia.superarchery.GameActivity;
import com.ralvenia.superarchery.OpenGLUtils;

import java.io.IOException;

public class TextureSource
{
	private static final String TAG = "TextureSource";
	private Context context = null;
	private AssetManager assetManager = null;

	public TextureSource(Context ct)
	{
		this.context = ct;
		// The Context passed in must be a GameActivity, because the cast reads its assetManager
		// field; any other Context fails here with a ClassCastException.
		assetManager = ((GameActivity) context).assetManager;
	}

	// Common Textures
	public int[] commonTextures = new int[5];
	/**
	 * Slot indices into commonTextures; the array length of 5 has to equal the number of these
	 * constants, since loads write by index and unloads delete the full array length.
	 */
	public static final int BACK_BTN = 0;
	public static final int PAUSE_BTN = 1;
	public static final int SOUND_BUTTON_ON = 2;
	public static final int SOUND_BUTTON_OFF = 3;
	public static final int TRANSPARENT_COVER = 4;

	// Start Screen Textures
	public int[] startScreenTextures = new int[2];
	/**
	 * Indices into startScreenTextures; each background is its own texture.
	 */
	public static final int START_SCREEN_BG_1 = 0;
	public static final int START_SCREEN_BG_2 = 1;

	// Credit Screen Textures
	public int[] creditScreenTextures = new int[4];
	/**
	 * Indices into creditScreenTextures, whose length of 4 covers slots 0 to 3.
	 */
	public static final int CREDIT_SCREEN_BG = 0;
	public static final int CREDIT_LOGO = 1;
	public static final int CREDIT_NAME1 = 2;
	public static final int CREDIT_NAME2 = 3;

	// Play Screen Textures
	public int[] playScreenTextures = new int[15];
	/**
	 * Indices 0 to 14 into playScreenTextures, whose length of 15 must grow with any new constant
	 * added here.
	 */
	public static final int PLAY_SCREEN_BG = 0;
	public static final int BOW = 1;
	public static final int ARROW = 2;
	public static final int ARROW_CUT = 3;
	public static final int ROPE = 4;
	public static final int BOARD = 5;
	public static final int ARROW_TRAIL_DOT_LARGE = 6;
	public static final int ARROW_TRAIL_DOT_SMALL = 7;
	public static final int ARROW_HAVE = 8;
	public static final int ARROW_BASE_CENTER = 9;
	public static final int ARROW_BASE_LEFT = 10;
	public static final int ARROW_BASE_RIGHT = 11;
	public static final int GAME_OVER = 12;
	public static final int THUMB_UP = 13;
	public static final int THUMB_DOWN = 14;

	// Play Screen Score Num Textures
	public int[] playScreenScoreNumTextures = new int[10];

	// Play Screen Score Plus Num Textures
	public int[] playScreenScorePlusNumTextures = new int[11];

	// Play Screen Start Num Textures
	public int [] playScreenStartNumTextures = new int[4];

	// Score Screen Textures
	public int[] scoreScreenTextures = new int[2];
	/**
	 * Indices into scoreScreenTextures; the digit textures for this screen live separately in
	 * scoreScreenNumTextures.
	 */
	public static final int SCORE_SCREEN_BG_1 = 0;
	public static final int SCORE_SCREEN_BG_2 = 1;

	//=== Score Screen Number Sprite Textures ===//
	public int[] scoreScreenNumTextures = new int[10];

	// Paused Popup Textures
	public int[] pausedPopupTextures = new int[1];
	/**
	 * Each popup keeps a one-element array so its load and unload follow the same array pattern as
	 * the screens.
	 */
	public static final int PAUSED_POPUP_BG = 0;

	// Message Popup Textures
	public int[] messagePopupTextures = new int[1];
	public static final int MESSAGE_POPUP_BG = 0;

	// Quit Popup Textures
	public int[] quitPopupTextures = new int[1];
	public static final int QUIT_POPUP_BG = 0;

	// Progress Popup Textures
	public int[] progressPopupTextures = new int[1];
	public static final int PROGRESS_ANIMATION_CIRCLE = 0;

	// Rewarded Popup Textures
	public int[] rewardedPopupTextures = new int[1];
	public static final int REWARDED_POPUP_BG = 0;


	/**
	 * Cuts one sprite sheet into textureCount separate textures stored in textureArr[0] to
	 * textureArr[textureCount - 1]. Cell i comes from row i / columnCount and column i %
	 * columnCount, each cell being graphicSize pixels, and is copied to the top-left corner of a
	 * textureSize bitmap that is uploaded on its own. textureArr must hold at least textureCount
	 * entries, and graphicSize must fit inside textureSize or the copy is clipped.
	 */
	private void createTextureSprite(
			String imgUrl,
			int rowCount,
			int columnCount,
			int textureCount,
			int[] textureArr,
			Point textureSize,
			Point graphicSize)
	{
		Bitmap numSprite = null;
		try
		{
			numSprite = BitmapFactory.decodeStream(assetManager.open(imgUrl));
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage());
		}

		// One bitmap serves every cell, keeping a single allocation for the loop; ARGB_8888 keeps
		// the alpha channel of the cells.
		Bitmap textureBitmap = Bitmap.createBitmap(
				textureSize.x, textureSize.y, Bitmap.Config.ARGB_8888);

		Canvas bmpCanvas = new Canvas(textureBitmap);
		for (int i = 0; i < textureCount; i ++)
		{
			// Clears every pixel to fully transparent before each copy, so pixels from the
			// previous cell cannot show through the transparent parts of the next one.
			textureBitmap.eraseColor(0);

			int rIndex = i / columnCount;
			int cIndex = i % columnCount;

			// Example: for the play-screen score sheet (10 columns, 40x46 cells), i = 3 gives row
			// 0, column 3 and the source rectangle (120, 0, 160, 46).
			Rect src = new Rect(
					graphicSize.x * cIndex,
					graphicSize.y * rIndex,
					graphicSize.x * cIndex + graphicSize.x,
					graphicSize.y * rIndex + graphicSize.y);

			// The cell always lands at the origin, leaving the rest of the texture transparent; a
			// 40x46 cell in a 64x64 texture leaves 24 columns on the right and 18 rows at the
			// bottom empty.
			Rect dest = new Rect(0, 0, graphicSize.x, graphicSize.y);

			bmpCanvas.drawBitmap(numSprite, src, dest, null);

			// Uploads the bitmap as it is now, before the next iteration erases and redraws it;
			// this call passes false, where the single-image loads pass true.
			textureArr[i] = OpenGLUtils.LoadTexture(textureBitmap, false);
		}

		// Both bitmaps are recycled only after the loop, because every iteration draws from the
		// sheet into the shared bitmap.
		textureBitmap.recycle();
		numSprite.recycle();
	}

	// Common Textures
	public void loadCommonTextures()
	{
		// All five decodes share one try block, so an IOException from any asset skips the
		// remaining ones in this group and leaves their slots holding whatever value they had,
		// after logging the message.
		try
		{
			commonTextures[BACK_BTN] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/common/back_button.png")), true);

			commonTextures[PAUSE_BTN] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/common/pause_button.png")), true);

			commonTextures[SOUND_BUTTON_ON] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/common/sound_button_on.png")), true);

			commonTextures[SOUND_BUTTON_OFF] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/common/sound_button_off.png")), true);

			commonTextures[TRANSPARENT_COVER] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/common/transparent_bg.png")), true);
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadCommonTextures()
	{
		// glDeleteTextures ignores zero and names that are not textures, so slots that were never
		// filled pass through without error. The array still holds the deleted names afterwards,
		// so the group must be loaded again before its textures are drawn.
		GLES20.glDeleteTextures(commonTextures.length, commonTextures, 0);
	}

	// Start Screen Textures
	public void loadStartScreenTextures()
	{
		try
		{
			startScreenTextures[START_SCREEN_BG_1] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/start_screen/start_screen_bg_1.png")), true);

			startScreenTextures[START_SCREEN_BG_2] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/start_screen/start_screen_bg_2.png")), true);
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadStartScreenTextures()
	{
		// Deletes both start-screen backgrounds in one call, using the array length as the count.
		GLES20.glDeleteTextures(startScreenTextures.length, startScreenTextures, 0);
	}

	// Credit Screen Textures
	public void loadCreditScreenTextures()
	{
		try
		{
			creditScreenTextures[CREDIT_SCREEN_BG] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/credit_screen/credit_screen_bg.png")), true);

			creditScreenTextures[CREDIT_LOGO] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/credit_screen/credit_logo.png")), true);

			creditScreenTextures[CREDIT_NAME1] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/credit_screen/credit_name1.png")), true);

			creditScreenTextures[CREDIT_NAME2] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/credit_screen/credit_name2.png")), true);
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadCreditScreenTextures()
	{
		GLES20.glDeleteTextures(creditScreenTextures.length, creditScreenTextures, 0);
	}

	// Play Screen Textures
	public void loadPlayScreenTextures()
	{
		// An IOException here skips the rest of the single images, but the sprite sheets below sit
		// outside the try block and still load.
		try
		{
			playScreenTextures[PLAY_SCREEN_BG] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/play_screen/play_screen_bg.png")), true);

			playScreenTextures[BOW] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/play_screen/bow.png")), true);

			playScreenTextures[ARROW] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/play_screen/arrow.png")), true);

			playScreenTextures[ARROW_CUT] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/play_screen/arrow_cut.png")), true);

			playScreenTextures[ROPE] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/play_screen/rope.png")), true);

			playScreenTextures[BOARD] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/play_screen/board.png")), true);

			playScreenTextures[ARROW_TRAIL_DOT_LARGE] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/play_screen/dot_large.png")), true);

			playScreenTextures[ARROW_TRAIL_DOT_SMALL] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/play_screen/dot_small.png")), true);

			playScreenTextures[ARROW_HAVE] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/play_screen/arrow_have.png")), true);

			playScreenTextures[ARROW_BASE_CENTER] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/play_screen/arrow_base_center.png")), true);

			playScreenTextures[ARROW_BASE_LEFT] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/play_screen/arrow_base_left.png")), true);

			playScreenTextures[ARROW_BASE_RIGHT] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/play_screen/arrow_base_right.png")), true);

			playScreenTextures[GAME_OVER] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/play_screen/game_over.png")), true);

			playScreenTextures[THUMB_UP] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/play_screen/thumb_up.png")), true);

			playScreenTextures[THUMB_DOWN] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/play_screen/thumb_down.png")), true);

		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage());
		}

		// Splits a one-row sheet into ten 40x46 cells, each on a 64x64 texture, filling
		// playScreenScoreNumTextures in left-to-right sheet order from index 0.
		createTextureSprite(
                "img/play_screen/play_screen_num_sprite.png",
                1, 10, 10,
                playScreenScoreNumTextures,
                new Point(64, 64), new Point(40, 46));

		// Eleven 34x43 cells in one row, so the sheet has to be at least 11 x 34 = 374 pixels
		// wide; each cell goes onto its own 64x64 texture.
		createTextureSprite(
				"img/play_screen/play_screen_num_plus_sprite.png",
				1, 11, 11,
				playScreenScorePlusNumTextures,
				new Point(64, 64), new Point(34, 43));

		// Four 150x160 cells, each larger than 128 on both axes, so they are placed on 256x256
		// textures.
		createTextureSprite(
				"img/play_screen/play_screen_start_nums.png",
				1, 4, 4,
				playScreenStartNumTextures,
				new Point(256, 256), new Point(150, 160));
	}

	public void unloadPlayScreenTextures()
	{
		// Deletes all four play-screen arrays, the single images and the three sprite sets,
		// matching everything loadPlayScreenTextures creates.
		GLES20.glDeleteTextures(playScreenTextures.length, playScreenTextures, 0);
		GLES20.glDeleteTextures(playScreenScoreNumTextures.length, playScreenScoreNumTextures, 0);
		GLES20.glDeleteTextures(playScreenScorePlusNumTextures.length, playScreenScorePlusNumTextures, 0);
		GLES20.glDeleteTextures(playScreenStartNumTextures.length, playScreenStartNumTextures, 0);
	}

	// Score Screen Textures
	public void loadScoreScreenTextures()
	{
		try
		{
			scoreScreenTextures[SCORE_SCREEN_BG_1] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/score_screen/score_screen_bg_1.png")), true);

			scoreScreenTextures[SCORE_SCREEN_BG_2] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/score_screen/score_screen_bg_2.png")), true);
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage());
		}

		// Ten 68x78 cells from a one-row sheet; 78 is more than 64, so each cell is placed on a
		// 128x128 texture.
		createTextureSprite(
				"img/score_screen/score_screen_num_sprite.png",
				1, 10, 10, scoreScreenNumTextures,
				new Point(128, 128), new Point(68, 78));
	}

	public void unloadScoreScreenTextures()
	{
		GLES20.glDeleteTextures(scoreScreenTextures.length, scoreScreenTextures, 0);
		// The digit textures are deleted along with the backgrounds, mirroring the two parts of
		// loadScoreScreenTextures.
		GLES20.glDeleteTextures(scoreScreenNumTextures.length, scoreScreenNumTextures, 0);
	}

	// Paused Popup Textures
	public void loadPausedPopupTextures()
	{
		try
		{
			// The popup loaders each decode a single background into slot 0; a failed decode only
			// logs, leaving the slot with its previous value.
			pausedPopupTextures[PAUSED_POPUP_BG] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/paused_popup/paused_popup_bg.png")), true);
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadPausedPopupTextures()
	{
		GLES20.glDeleteTextures(pausedPopupTextures.length, pausedPopupTextures, 0);
	}

	// Progress Popup Textures
	public void loadProgressPopupTextures()
	{
		try
		{
			progressPopupTextures[PROGRESS_ANIMATION_CIRCLE] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/progress_popup/progress_animation_circle.png")), true);
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadProgressPopupTextures()
	{
		// Like the other unload methods, deletes the whole array, here its single slot.
		GLES20.glDeleteTextures(progressPopupTextures.length, progressPopupTextures, 0);
	}

	// Message Popup Textures
	public void loadMessagePopupTextures()
	{
		try
		{
			messagePopupTextures[MESSAGE_POPUP_BG] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/message_popup/message_popup_bg.png")), true);
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadMessagePopupTextures()
	{
		GLES20.glDeleteTextures(messagePopupTextures.length, messagePopupTextures, 0);
	}

	// Quit Popup Textures
	public void loadQuitPopupTextures()
	{
		try
		{
			quitPopupTextures[QUIT_POPUP_BG] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/quit_popup/quit_popup_bg.png")), true);
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadQuitPopupTextures()
	{
		GLES20.glDeleteTextures(quitPopupTextures.length, quitPopupTextures, 0);
	}

	// Rewarded Popup Textures
	public void loadRewardedVideoPopupTextures()
	{
		try
		{
			// Filled by loadRewardedVideoPopupTextures and released by
			// unloadRewardedVideoPopupTextures, which deletes the same one-element array.
			rewardedPopupTextures[REWARDED_POPUP_BG] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager.open(
							"img/rewarded_popup/rewarded_popup_bg.png")), true);
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadRewardedVideoPopupTextures()
	{
		// After this call, rewardedPopupTextures[REWARDED_POPUP_BG] still holds the deleted name
		// until the load method runs again.
		GLES20.glDeleteTextures(rewardedPopupTextures.length, rewardedPopupTextures, 0);
	}
}
