/*
 * Stand-in for Xiaomi's ad mediation SDK: ads are not rebuilt here. The common part of its ad loaders:
 * a loader loads only after onCreate(); a load answers on the main looper, after the call has returned,
 * with an MMAdError when the device has no active network connection, else with one ad.
 */
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.Consumer;

public abstract class MMAdLoader {
    private static final int ERROR_NO_NETWORK = -1;
    private final Context context;
    private final String adId;
    private boolean created;

    protected MMAdLoader(Context context, String adId) {
        this.context = context;
        this.adId = adId;
    }

    public void onCreate() {
        created = true;
    }

    protected void answer(Runnable loaded, Consumer<MMAdError> failed) {
        if (!created) {
            throw new IllegalStateException(getClass().getSimpleName() + " 未调用 onCreate()");
        }
        Log.d("MMAdLoader", getClass().getSimpleName() + " 请求广告位 " + adId);
        new Handler(Looper.getMainLooper()).post(() -> {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                loaded.run();
            } else {
                MMAdError error = new MMAdError(ERROR_NO_NETWORK);
                error.errorMessage = "无可用网络";
                failed.accept(error);
            }
        });
    }
}
