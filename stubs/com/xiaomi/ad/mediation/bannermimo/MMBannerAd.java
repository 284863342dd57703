/*
 * Stand-in for Xiaomi's ad mediation SDK: ads are not rebuilt here. A banner ad: a blank placeholder
 * in its container, closed by a tap.
 */
package com.xiaomi.ad.mediation.bannermimo;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMViewAd;

public class MMBannerAd extends MMViewAd {

    MMBannerAd(MMAdConfig config) {
        super(config);
    }

    public void show(AdBannerActionListener listener) {
        place(listener::onAdDismissed);
        listener.onAdShow();
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }
}
