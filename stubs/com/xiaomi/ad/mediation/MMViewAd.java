/*
 * Stand-in for Xiaomi's ad mediation SDK: ads are not rebuilt here. The common part of banner and
 * template ads: shown, a placeholder view in the container that the config was given, a solid colour
 * with white words that name the ad; a tap on it closes the ad, and destroy() takes it away.
 */
package com.xiaomi.ad.mediation;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class MMViewAd {
    private final ViewGroup container;
    private final View placeholder;

    protected MMViewAd(MMAdConfig config, String text, int color, int width, int height) {
        container = config.container;
        TextView view = new TextView(container.getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        placeholder = view;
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
