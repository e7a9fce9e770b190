/*
 * Stand-in for an ad library's banner view; the ad library is not served by the registries
 * here. It shows a plain "Ad" strip and fetches nothing.
 */
package standin.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerAdView extends TextView {
    public BannerAdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 213, 79));
        setMinimumWidth(320);
        setMinimumHeight(50);
    }
}
