/*
 * Stand-in for Xiaomi's ad mediation SDK: ads are not rebuilt here. A native template ad: a green
 * placeholder filling its container, closed by a tap.
 */
package com.xiaomi.ad.mediation.template;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMViewAd;

public class MMTemplateAd extends MMViewAd {

    MMTemplateAd(MMAdConfig config) {
        super(config, "原生广告（替身）点击关闭", 0xFF2E7D32, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showAd(TemplateAdInteractionListener listener) {
        place(listener::onAdDismissed);
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
