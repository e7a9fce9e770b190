/*
 * Stand-in for an ad library's full-screen (interstitial) ad; the ad library is not served by
 * the registries here. load() loads one at once; show() shows it and it closes at once, which
 * is reported to the listener on the main thread. A shown ad is used up until the next load.
 */
package standin.ads;

import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public interface Listener {
        void onAdClosed();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private volatile boolean loaded = false;

    public InterstitialAd(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        mainHandler.post(listener::onAdClosed);
    }
}
