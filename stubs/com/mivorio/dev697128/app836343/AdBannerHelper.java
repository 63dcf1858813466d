/*
 * Stand-in for the ad service's banner (see README): no ads are fetched or shown; each call puts
 * one plain placeholder banner into the screen's ad layout.
 */
package com.mivorio.dev697128.app836343;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdBannerHelper {

    private AdBannerHelper() {
    }

    public static void showBanner(Activity activity, LinearLayout adLayout) {
        loadAd(activity, adLayout, AdSettings.AdPosition.CONTENT);
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdSettings.AdPosition position) {
        if (adLayout == null) {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                activity.getResources().getDisplayMetrics());
        adLayout.removeAllViews();
        adLayout.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }
}
