package com.ralvenia.superarchery;

import android.app.Activity;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import standin.ads.BannerAdView;
import standin.ads.InterstitialAd;

/**
 * Starts the game: a GLSurfaceView for OpenGL ES 2.0 drawn by GL2GameSurfaceRenderer, with the
 * ad banner laid over it. Touches, back, pause, resume and saved state go to the renderer.
 */
public class GameActivity extends Activity
{
    private static final String TAG = "GameActivity";

    public AssetManager assetManager;
    GL2GameSurfaceRenderer renderer;
    private GLSurfaceView glSurfaceView;
    private BannerAdView adView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        assetManager = getAssets();
        renderer = new GL2GameSurfaceRenderer(this);
        renderer.bundle = savedInstanceState;
        glSurfaceView = new GLSurfaceView(this);
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(renderer);
        adView = new BannerAdView(this);
        adView.setVisibility(View.GONE);
        interstitialAd = new InterstitialAd(() -> renderer.onInterstitialAdClosed());
        FrameLayout layout = new FrameLayout(this);
        layout.addView(glSurfaceView);
        layout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM));
        setContentView(layout);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        glSurfaceView.onPause();
        renderer.onSurfacePaused();
        // The surface is created anew on resume, and restores the screens from this bundle.
        renderer.bundle = renderer.fillBundle(new Bundle());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        glSurfaceView.onResume();
        renderer.onSurfaceResumed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        renderer.fillBundle(outState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        renderer.onTouchEvent(event);
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // The quit popup decides about leaving.
        renderer.onBackPressed();
    }

    public boolean isScreenOn()
    {
        return ((PowerManager) getSystemService(POWER_SERVICE)).isInteractive();
    }

    public void showHideAdView(final boolean show)
    {
        runOnUiThread(() -> adView.setVisibility(show ? View.VISIBLE : View.GONE));
    }

    public void changeAdPosition(final int gravity)
    {
        runOnUiThread(() -> {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
            params.gravity = gravity;
            adView.setLayoutParams(params);
        });
    }

    public boolean isInterstitialAdLoaded()
    {
        return interstitialAd.isLoaded();
    }

    public void triggerInterstitialAdLoad()
    {
        runOnUiThread(interstitialAd::load);
    }

    public void showInterstitial()
    {
        runOnUiThread(interstitialAd::show);
    }
}
