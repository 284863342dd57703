/*
 * Stand-in for Xiaomi's ad mediation SDK: ads are not rebuilt here. The common part of banner and
 * template ads: shown, a placeholder view in the container that the config was given, a solid colour
 * with white words that name the ad; a tap on it closes the ad, and destroy() takes it away.
 */
package com.xiaomi.ad.mediation;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class MMViewAd {
    private final ViewGroup container;
    private final TextView placeholder;

    protected MMViewAd(MMAdConfig config, String text, int color, int width, int height) {
        container = config.container;
        placeholder = new TextView(container.getContext());
        placeholder.setText(text);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(color);
        placeholder.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    protected void place(Runnable dismissed) {
        placeholder.setOnClickListener(v -> {
            destroy();
            dismissed.run();
        });
        container.addView(placeholder);
    }

    public void destroy() {
        container.removeView(placeholder);
    }
}
