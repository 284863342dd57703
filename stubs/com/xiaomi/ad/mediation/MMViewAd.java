/*
 * Stand-in for Xiaomi's ad mediation SDK: ads are not rebuilt here. The common part of banner and
 * template ads: shown, a blank placeholder view in the container that the config was given;
 * a tap on it closes the ad, and destroy() takes it away.
 */
package com.xiaomi.ad.mediation;

import android.view.View;
import android.view.ViewGroup;

public abstract class MMViewAd {
    private final ViewGroup container;
    private final View placeholder;

    protected MMViewAd(MMAdConfig config) {
        container = config.container;
        placeholder = new View(container.getContext());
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
