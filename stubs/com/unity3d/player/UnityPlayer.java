/*
 * Stand-in for the Unity engine's UnityPlayer: the engine is not rebuilt here.
 * A plain FrameLayout with only the members that UnityPlayerActivity calls; each call is logged,
 * so that what the engine and the game's scripts would receive shows in logcat.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Activity activity) {
        super(activity);
        setFocusable(true);
    }

    /**
     * Only logs; unlike Unity, the message reaches no method of a game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d(TAG, "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }

    public void quit() {
        Log.d(TAG, "quit()");
    }

    public void pause() {
        Log.d(TAG, "pause()");
    }

    public void resume() {
        Log.d(TAG, "resume()");
    }

    public void lowMemory() {
        Log.d(TAG, "lowMemory()");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d(TAG, "configurationChanged(" + newConfig + ")");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged(" + hasFocus + ")");
    }

    public boolean injectEvent(InputEvent event) {
        Log.d(TAG, "injectEvent(" + event + ")");
        return true;
    }
}
