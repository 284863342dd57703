/*
 * Stand-in for Xiaomi's game-centre SDK (account login and the exit dialog): sign-in is not rebuilt here.
 * Plain AlertDialogs stand in for Xiaomi's screens and answer with the codes that UnityPlayerActivity handles.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class MiCommplatform {
    private static final MiCommplatform instance = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void miLogin(Activity activity, OnLoginListener listener) {
        Log.d("MiCommplatform", "miLogin() 小米账号登录对话框");
        new AlertDialog.Builder(activity)
                .setTitle("小米账号登录（替身）")
                .setCancelable(false)
                .setPositiveButton("登录", (dialog, which) -> listener.finishLogin(0, new MiAccountInfo("stand-in-uid")))
                .setNegativeButton("取消", (dialog, which) -> listener.finishLogin(-12, null))
                .show();
    }

    public void miAppExit(Activity activity, OnExitListener listener) {
        Log.d("MiCommplatform", "miAppExit() 退出游戏对话框");
        new AlertDialog.Builder(activity)
                .setTitle("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> listener.onExit(10001))
                .setNegativeButton("取消", (dialog, which) -> listener.onExit(10000))
                .show();
    }

    public interface OnLoginListener {
        void finishLogin(int code, MiAccountInfo miAccountInfo);
    }

    public interface OnExitListener {
        void onExit(int code);
    }

    /**
     * In this stub the account info carries only a fixed uid, unlike the real SDK's MiAccountInfo,
     * which also gives a session id and a nickname.
     */
    public static class MiAccountInfo {
        private final String uid;

        MiAccountInfo(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }
    }
}
