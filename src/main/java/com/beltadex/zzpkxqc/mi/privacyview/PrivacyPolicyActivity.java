/*
 * Shows the privacy policy screen from a layout resource and logs its creation under the game
 * activity's tag; UnityPlayerActivity.YinSiZhengCe starts it.
 */
package com.beltadex.zzpkxqc.mi.privacyview;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.beltadex.zzpkxqc.mi.R;
import com.beltadex.zzpkxqc.mi.unity.UnityPlayerActivity;

public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(UnityPlayerActivity.TAG, "PrivacyPolicyActivity.onCreate() 隐私政策界面展示...");
        setContentView(R.layout.activity_privacy_policy);
    }
}
