/*
 * Robolectric tests that drive UnityPlayerActivity and check what the game, the player and the ad
 * SDK see. Login and exit run through the MiCommplatform dialogs, which the tests answer by
 * clicking buttons. Ads appear as views in containers that the activity adds to the content root,
 * and the helper shown finds those containers by their gravity. Calls to the engine are checked
 * through the messages that UnityPlayer logs under its own tag. Timed steps are reached by
 * advancing the main looper's virtual clock with idle.
 */
package com.beltadex.zzpkxqc.mi.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beltadex.zzpkxqc.mi.R;
import com.beltadex.zzpkxqc.mi.privacyview.PrivacyPolicyActivity;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.template.MMAdTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * The one permission that the permissions test denies, so that exactly one declared permission
     * is not granted.
     */
    private static final String PHONE_STATE = "android.permission.READ_PHONE_STATE";
    /**
     * UnityPlayer logs this line when the activity passes a reward to the game; "coins" is the
     * message that the tests give to ADShowReward.
     */
    private static final String REWARD_SENT = "UnitySendMessage(ADEMPTY, ReceiveRewardFromAndroid, coins)";
    /**
     * The activity logs this under its TAG when it refuses an interstitial because the interval
     * has not passed. The tests also expect it when ADShowNative is refused.
     */
    private static final String CHAPING_REFUSED = "因为时间间隔，不播放插屏广告！";
    /**
     * Logged when the activity sends SetAdTagToTrue with an empty message. The tests treat it as
     * the sign that the game was entered after login.
     */
    private static final String ENTERED = "UnitySendMessage(ADEMPTY, SetAdTagToTrue, )";

    /**
     * setup() runs create, start and resume, which puts up the login dialog; the positive button
     * logs in and the negative one cancels.
     */
    private UnityPlayerActivity start(boolean login) {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        answer(login ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
        return activity;
    }

    /**
     * Clicking runs the dialog's listener synchronously. idle() then runs only the main-looper
     * tasks that are already due, so work posted with a delay stays queued until a later
     * idle(millis).
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call moves the virtual clock on from where the last one left it, so idle(1900) followed
     * by idle(100) reaches 2000 ms after the start point.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns only the message text, in the order it was logged. ShadowLog keeps every entry for
     * the whole test unless ShadowLog.clear() is called, which is why some tests clear it before a
     * contains check.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** The ad container shown over the game with this gravity, or null. */
    private static FrameLayout shown(UnityPlayerActivity activity, int gravity) {
        // Only direct children of the content root are checked, and the first child whose gravity
        // matches exactly is returned. The game view keeps the default unspecified gravity, so it
        // never matches. The cast assumes every child has FrameLayout.LayoutParams.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (((FrameLayout.LayoutParams) child.getLayoutParams()).gravity == gravity) {
                return (FrameLayout) child;
            }
        }
        return null;
    }

    /**
     * The banner's container is the child placed at the bottom centre, and the native ad's
     * container is the child placed in the centre.
     */
    private static FrameLayout banner(UnityPlayerActivity activity) {
        return shown(activity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private static FrameLayout nativeAd(UnityPlayerActivity activity) {
        return shown(activity, Gravity.CENTER);
    }

    @Test
    public void startShowsGameAndLoginThenEntersGame() {
        // Index 0 of the content root must be the full-screen game view, and the login dialog must
        // already be up once setup returns.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        View game = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(game instanceof UnityPlayer);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, game.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, game.getLayoutParams().height);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The game-entered message must not have arrived at 1900 ms after login but must be there
        // at 2000 ms. By then the native ad has been placed.
        answer(AlertDialog.BUTTON_POSITIVE);
        idle(1900);
        assertFalse(logs("UnityPlayer").contains(ENTERED));
        idle(100);
        assertTrue(logs("UnityPlayer").contains(ENTERED));
        assertEquals(1, nativeAd(activity).getChildCount());
        // isPreloadNative is true by 12000 ms. The banner shows by 47000 ms (2000 + 10000 + 35000)
        // without any call from the game.
        idle(10000);
        assertTrue(activity.isPreloadNative);
        idle(35000);
        assertEquals(1, banner(activity).getChildCount());
    }

    @Test
    public void cancelledLoginEntersNothing() {
        // After a cancelled login, a whole minute of virtual time passes with no entry message and
        // no ad container of either kind.
        UnityPlayerActivity activity = start(false);
        idle(60000);
        assertFalse(logs("UnityPlayer").contains(ENTERED));
        assertNull(nativeAd(activity));
        assertNull(banner(activity));
    }

    @Test
    public void lifecycleAndInputReachEngine() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        // Clearing the log keeps the calls that setup makes out of the expected list below.
        ShadowLog.clear();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Getting the same instance back means the change was delivered to the running activity
        // instead of recreating it.
        controller.configurationChange(landscape);
        assertEquals(activity, controller.get());
        controller.windowFocusChanged(false);
        // These three memory calls must add exactly two lowMemory entries to the expected list.
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // Each dispatch must return true and log one injectEvent; UnityPlayer.injectEvent always
        // returns true.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertTrue(activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 10, 10, 0)));
        // These six steps must log exactly pause, pause, resume, resume, pause, quit, in that
        // order, after the calls above.
        controller.pause().stop().start().resume().pause().destroy();

        // Cutting each message at its first '(' keeps only the method name. Every message that
        // UnityPlayer logs contains '(', so indexOf never returns -1 here.
        List<String> calls = logs("UnityPlayer").stream().map(call -> call.substring(0, call.indexOf('('))).collect(Collectors.toList());
        assertEquals(Arrays.asList("configurationChanged", "windowFocusChanged", "lowMemory", "lowMemory", "injectEvent", "injectEvent",
                "injectEvent", "pause", "pause", "resume", "resume", "pause", "quit"), calls);
    }

    @Test
    public void bannerShowsAtBottomCentreAndGoesAway() {
        UnityPlayerActivity activity = start(false);
        // idle(0) is needed because the ad loader posts its answer to the main looper after load
        // returns. DisableShowBanner, in contrast, must remove the container at once, with no
        // idle.
        activity.EnableShowBanner();
        idle(0);
        assertEquals(1, banner(activity).getChildCount());
        activity.DisableShowBanner();
        assertNull(banner(activity));
    }

    @Test
    public void closedBannerComesBack30sLater() {
        UnityPlayerActivity activity = start(false);
        activity.ADShowBanner();
        idle(0);
        // A tap on the placeholder closes the banner. It must come back exactly 30000 ms later: it
        // is still absent at 29999 ms and present 1 ms after that.
        banner(activity).getChildAt(0).performClick();
        assertNull(banner(activity));
        idle(29999);
        assertNull(banner(activity));
        idle(1);
        assertEquals(1, banner(activity).getChildCount());
    }

    @Test
    public void rewardVideoRewardsGameThenHoldsBackInterstitials() {
        UnityPlayerActivity activity = start(false);
        // The reward reaches the game as soon as the posted load answer runs. The success toast is
        // the latest toast by 2000 ms.
        activity.ADShowReward("coins");
        idle(0);
        assertTrue(logs("UnityPlayer").contains(REWARD_SENT));
        idle(2000);
        assertEquals("恭喜您,成功获取奖励", ShadowToast.getTextOfLatestToast());

        // Right after the reward, the interstitial is refused. By 30000 ms after the reward (2000
        // + 28000) it is no longer refused; the log is cleared first so the earlier refusal does
        // not count.
        activity.ADShowChaPing();
        assertTrue(logs(UnityPlayerActivity.TAG).contains(CHAPING_REFUSED));
        idle(28000);
        ShadowLog.clear();
        activity.ADShowChaPing();
        assertFalse(logs(UnityPlayerActivity.TAG).contains(CHAPING_REFUSED));
    }

    @Test
    public void rewardVideoThatCannotLoadToastsFailureAndSendsNothing() {
        UnityPlayerActivity activity = start(false);
        // With no active network, MMAdLoader answers every load with an MMAdError. The failure
        // toast is expected within 500 ms, and no reward is sent.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.ADShowReward("coins");
        idle(500);
        assertEquals("广告播放失败,很遗憾,您未获取奖励", ShadowToast.getTextOfLatestToast());
        assertFalse(logs("UnityPlayer").contains(REWARD_SENT));
    }

    @Test
    public void interstitialTakesBannerAwayAndRefusesAnotherFor30s() {
        UnityPlayerActivity activity = start(false);
        activity.ADShowBanner();
        idle(0);
        // The interstitial reports shown, complete and closed during showAd, and the banner must
        // be gone after it. Inside the 30 s window, ADShowNative is refused with the same message.
        // At 30000 ms the banner is back and a native request is no longer refused.
        activity.ADShowChaPing();
        idle(0);
        assertTrue(logs(UnityPlayerActivity.TAG).contains("onAdShown() 插屏广告展示中..."));
        assertNull(banner(activity));
        activity.ADShowNative();
        assertTrue(logs(UnityPlayerActivity.TAG).contains(CHAPING_REFUSED));
        idle(30000);
        assertEquals(1, banner(activity).getChildCount());
        ShadowLog.clear();
        activity.ADShowNative();
        assertFalse(logs(UnityPlayerActivity.TAG).contains(CHAPING_REFUSED));
    }

    /** An ad network with no ad to fill the slot answers a load with an empty list. */
    @Implements(MMAdBanner.class)
    public static class ShadowUnfilledBanner {
        /**
         * Replaces the banner load. The empty list is given synchronously inside load, with no
         * onCreate check, no network check and no posting to the looper.
         */
        @Implementation
        protected void load(MMAdConfig config, MMAdBanner.BannerAdListener listener) {
            listener.onBannerAdLoaded(Collections.emptyList());
        }
    }

    @Implements(MMAdTemplate.class)
    public static class ShadowUnfilledTemplate {
        /**
         * Does the same for the template (native) load: it answers with an empty list at once.
         */
        @Implementation
        protected void load(MMAdConfig config, MMAdTemplate.TemplateAdListener listener) {
            listener.onTemplateAdLoaded(Collections.emptyList());
        }
    }

    @Test
    @Config(shadows = {ShadowUnfilledBanner.class, ShadowUnfilledTemplate.class}, instrumentedPackages = "com.xiaomi.ad.mediation")
    public void adLoadsWithNoAdShowNothing() {
        // After login with empty ad lists for both native and banner, no container of either kind
        // may be left in the content root.
        UnityPlayerActivity activity = start(true);
        idle(2000);
        activity.ADShowBanner();
        assertNull(nativeAd(activity));
        assertNull(banner(activity));
    }

    @Test
    public void nativeAdShowsCentredInPaddedContainerUntilDestroyed() {
        // By 2000 ms after login, the native ad sits in a centred container that is 1280 wide with
        // top padding 100. DestroyNativeAd must remove the container itself, not just the ad.
        UnityPlayerActivity activity = start(true);
        idle(2000);
        FrameLayout container = nativeAd(activity);
        assertEquals(1, container.getChildCount());
        assertEquals(100, container.getPaddingTop());
        assertEquals(1280, container.getLayoutParams().width);
        activity.DestroyNativeAd();
        assertNull(nativeAd(activity));
    }

    @Test
    public void closedNativeAdPreloadsAnother() {
        UnityPlayerActivity activity = start(true);
        idle(13000);
        // A tap removes the ad's view but leaves the container in place, empty, and clears
        // isPreloadNative; the flag must be set again within 10000 ms.
        nativeAd(activity).getChildAt(0).performClick();
        assertEquals(0, nativeAd(activity).getChildCount());
        assertFalse(activity.isPreloadNative);
        idle(10000);
        assertTrue(activity.isPreloadNative);
    }

    @Test
    public void backKeyOpensExitDialogAndCancelGoesOn() {
        UnityPlayerActivity activity = start(true);
        // Back key down opens the exit dialog. Cancelling it must close the dialog without
        // finishing the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(exit).getTitle());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void privacyPolicyOpensWithPolicyText() {
        UnityPlayerActivity activity = start(true);
        // Robolectric only records the started intent, so the test builds PrivacyPolicyActivity
        // from it. The expected layout is a ScrollView whose first child is a TextView holding
        // R.string.privacy_policy.
        activity.YinSiZhengCe();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        ScrollView scroll = (ScrollView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(policy.getString(R.string.privacy_policy), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void permissionsAskedOnlyWhileSomeAreNotGranted() throws Exception {
        UnityPlayerActivity activity = start(false);
        // Once every permission declared in the manifest is granted, SetPermissions must make no
        // request at all. A null result from getLastRequestedPermission means no request was made.
        String[] declared = activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(activity.getApplication()).grantPermissions(declared);
        activity.SetPermissions();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Denying one permission must lead to a request with code 101 that includes that
        // permission.
        shadowOf(activity.getApplication()).denyPermissions(PHONE_STATE);
        activity.SetPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(PHONE_STATE));
    }
}
