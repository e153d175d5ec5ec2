/*
 * Stands in for the app's ad network, which is not rebuilt here: the ad slot gets one plain
 * placeholder banner.
 */
package com.belrelia.kimialengkapsma;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AdLoader {
    private AdLoader() {
    }

    /** Fills the layout with one banner, replacing what it held. */
    static void load(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        if (layout == null) {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("Ad: " + placement);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        layout.removeAllViews();
        layout.addView(banner);
    }
}
