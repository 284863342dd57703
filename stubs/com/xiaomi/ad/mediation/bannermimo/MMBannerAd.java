/*
 * Stand-in for Xiaomi's ad mediation SDK: ads are not rebuilt here. A banner ad: a blue placeholder
 * of the config's view size in its container, closed by a tap.
 */
package com.xiaomi.ad.mediation.bannermimo;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMViewAd;

public class MMBannerAd extends MMViewAd {

    MMBannerAd(MMAdConfig config) {
        super(config, "横幅广告（替身）点击关闭", 0xFF1565C0, config.viewWidth, config.viewHeight);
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
