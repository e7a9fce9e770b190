package com.ralvenia.superarchery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** Job 11: the banner follows the renderer; an interstitial sits between a round and its score. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static View banner(GameHost game) {
        return GameHost.get(game.activity, "adView");
    }

    private static int gravity(GameHost game) {
        return ((FrameLayout.LayoutParams) banner(game).getLayoutParams()).gravity;
    }

    @Test
    public void bannerShowsAndMovesAsTheRendererAsks() {
        GameHost game = new GameHost();
        assertEquals(View.GONE, banner(game).getVisibility());
        game.tap(259, 357);
        assertEquals(View.VISIBLE, banner(game).getVisibility());
        assertEquals(Gravity.LEFT | Gravity.TOP, gravity(game));
        game.back();
        assertEquals(View.GONE, banner(game).getVisibility());
        game.back();
        assertEquals(View.VISIBLE, banner(game).getVisibility());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, gravity(game));
        game.back();
        assertEquals(View.GONE, banner(game).getVisibility());
        assertEquals(Gravity.LEFT | Gravity.BOTTOM, gravity(game));
    }

    @Test
    public void interstitialShowsWhenLoadedAndDue() throws Exception {
        GameHost game = new GameHost();
        game.playToScoreScreen();
        assertEquals("score", game.mainScreen());
        assertTrue(game.activity.isInterstitialAdLoaded());

        game.tap(178, 409);
        java.lang.reflect.Field last = GL2GameSurfaceRenderer.class.getDeclaredField("lastTimeOfFullScreenAd");
        last.setAccessible(true);
        last.set(game.renderer, new Date().getTime() - 41000);
        game.playToScoreScreen();
        assertEquals("score", game.mainScreen());
        assertFalse(game.activity.isInterstitialAdLoaded());
        assertTrue((Long) last.get(game.renderer) > new Date().getTime() - 10000);
    }
}
