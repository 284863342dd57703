/*
 * Hosts the Unity player as the whole content view and adds Xiaomi game-center login, Umeng
 * analytics and Xiaomi mediation ads around it: banner, full-screen interstitial, rewarded video
 * and template native. onCreate builds the player, schedules analytics setup and starts login.
 * Unless login is cancelled or still in progress, its callback runs DelayTODO, which spaces out
 * the first Unity message, the native load and the banner through the shared static MainHandler.
 * Each ad kind loads, shows the loaded result, and destroys the old ad before the next load; the
 * current ad sits in a MutableLiveData field and its view in a FrameLayout added with
 * addContentView. Timed boolean flags (isPreShowBanner, isCanShowChaPing, isShowedReward) stop
 * banner refreshes from stacking and space interstitials after interstitials and rewards, while
 * lifecycle, memory, focus and input events are forwarded to the UnityPlayer.
 */
package com.beltadex.zzpkxqc.mi.unity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.beltadex.zzpkxqc.mi.R;
import com.beltadex.zzpkxqc.mi.privacyview.PrivacyPolicyActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.Arrays;
import java.util.List;

public class UnityPlayerActivity extends Activity {
    /**
     * Assigned in onCreate and used by every lifecycle and input override below; it is the only
     * content view, and ad containers are layered over it.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "UnityPlayerActivity.onCreate() U3D游戏主界面进入....");
        // requestWindowFeature must run before any content is set; calling it after setContentView
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focus goes to the player view so key events reach it.
        mUnityPlayer.requestFocus();
        // act must be set here, because AdapteBanner and ShowNativeAd attach ad views through act
        // and only run after the login-triggered timers.
        act = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Umeng setup runs 3000 ms later (see InitUM) while login starts at once; neither waits
        // for the other.
        InitUM();
        XiaoMiLogin();
    }

    /**
     * For each permission that checkSelfPermission reports as not granted, requestPermissions is
     * called with the full array and request code 101, and the missing name is logged.
     */
    public void SetPermissions() {

        Log.d(TAG, "SetPermissions() 动态申请权限方法执行...");
        int REQUEST_CODE_CONTACT = 101;
        String[] permissions = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.MOUNT_UNMOUNT_FILESYSTEMS",
                "android.permission.WAKE_LOCK",
                "android.permission.REQUEST_INSTALL_PACKAGES",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_WIFI_STATE",
                "android.permission.SYSTEM_ALERT_WINDOW",
                "android.permission.INTERNET",
        };

        for (String str : permissions) {
            if (this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                this.requestPermissions(permissions, REQUEST_CODE_CONTACT);
                Log.d(TAG, "动态申请权限 : " + str);
            }

        }
    }

    /**
     * After delayTODO (2000 ms) on the main thread, it tells Unity to set its ad flag, schedules
     * the banner 45000 ms later and the native preload 10000 ms later, and loads a native ad right
     * away. From a login callback at time t: Unity message and native load at t+2 s, preload at
     * t+12 s, first banner at t+47 s.
     */
    private void DelayTODO() {
        Log.d(TAG, "DelayTODO() 进入游戏主界面需要做的事情....");
        MainHandler.postDelayed(() -> {
            SetAdTagToTrue();
            delayShowBannerAd();
            DelayPreloadNativeAd();
            // The runnable already runs on the main looper, so runOnUiThread calls LoadNativeAd at
            // once. DelayPreloadNativeAd has just reset isPreloadNative to false, so this first
            // pass takes the full load path.
            UnityPlayerActivity.this.runOnUiThread(() -> {
                UnityPlayerActivity.this.LoadNativeAd();

            });
        }, delayTODO);
    }

    private void SetAdTagToTrue() {
        Log.d(TAG, "设置游戏Tag标签=true!");
        // UnitySendMessage targets the GameObject named ADEMPTY and calls its SetAdTagToTrue
        // method with an empty argument.
        UnityPlayer.UnitySendMessage("ADEMPTY", "SetAdTagToTrue", "");
    }

    private void delayShowBannerAd() {
        Log.d(TAG, "delayShowBannerAd() 延迟展示横幅广告方法调用...");
        // The first banner appears delay_banner (45000 ms) after DelayTODO's own 2000 ms delay.
        MainHandler.postDelayed(this::ADShowBanner, delay_banner);
    }

    /**
     * Opens the game-center exit flow. Only callback code 10001 ends the app; any other code
     * leaves the game running.
     */
    public void ADShowQuit() {
        Log.e(TAG, "ADShowQuit() 退出游戏接口调用开始...");

        MiCommplatform.getInstance().miAppExit(this, code -> {
            if (code == 10001) {// 退出当前程序

                // Analytics are told about the kill before the process is terminated on the next
                // line.
                MobclickAgent.onKillProcess(getApplication()); //上传客户数据
                android.os.Process.killProcess(android.os.Process.myPid());
                finish();
                System.exit(0);
            }
        });
    }

    /**
     * Starts PrivacyPolicyActivity on top of the game; this activity stays in the back stack
     * beneath it.
     */
    public void YinSiZhengCe() {
        Log.d(TAG, "YinSiZhengCe() 展示隐私政策...");
        Intent intent = new Intent(UnityPlayerActivity.this, PrivacyPolicyActivity.class);
        startActivity(intent);
    }

    /**
     * Loads and shows a new banner immediately, with no cooldown check.
     */
    public void EnableShowBanner() {
        Log.d(TAG, "EnableShowBanner() 允许横幅广告展示!");
        ADShowBanner();
    }

    /**
     * Unlike DestroyBannerAdAndPreShowDelay, this schedules no refresh; a refresh already queued
     * by that method can still fire later.
     */
    public void DisableShowBanner() {
        Log.d(TAG, "DisableShowBanner() 销毁横幅广告展示!");
        DestroyBannerAd();
    }

    /**
     * Hops to the UI thread because LoadBannerAd inflates and attaches views; this is also the
     * target of the 45 s initial timer and the 30 s refresh timer.
     */
    public void ADShowBanner() {
        Log.d(TAG, "ADShowBanner() 播放横幅广告!");
        UnityPlayerActivity.this.runOnUiThread(() -> {
            LoadBannerAd();
        });
    }

    private void InitUM() {
        MainHandler.postDelayed(() -> {
            // Umkey is the Umeng app key and QuDao the channel; the device type is phone and no
            // push secret is given.
            UMConfigure.init(this, Umkey, QuDao, UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
            UMConfigure.setProcessEvent(true);
        }, 3000);
    }

    /**
     * Every result except -12 and -18006 goes on to DelayTODO, so a failed or unrecognised login
     * still starts the ad flow. Those two codes only log and leave all ads unscheduled.
     */
    private void XiaoMiLogin() {
        MiCommplatform.getInstance().miLogin(this, (code, miAccountInfo) -> {
            switch (code) {
                case -12: // 取消登录,不进入游戏
                    Log.d(TAG, "MI_XIAOMI_PAYMENT_ERROR_CANCEL = 小米账户取消登录!");
                    break;
                case -18006: // 登录操作正在进行中
                    Log.d(TAG, "MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED = 小米账户登录进行中...");
                    break;
                case -102://登录失败 ,直接进入游戏
                    Log.e(TAG, " MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL = 小米账户登录失败!不需要重新登陆,直接进入游戏!...");
                    DelayTODO();
                    break;
                case 0://登录成功
                    Log.d(TAG, "MI_XIAOMI_PAYMENT_SUCCESS = 小米账户登录成功!");
                    // 获取用户登录后的 UID（小米账号）
                    String uid = miAccountInfo.getUid();
                    Log.d(TAG, "uid = " + uid);
                    DelayTODO();
                    break;
                default:
                    Log.e(TAG, "default = 小米账户登录异常!但仍然进入游戏...");
                    DelayTODO();
            }
        });
    }

    /**
     * Destroys the current banner, then creates a new loader and inflates a new container for each
     * request. The request asks for a 640x320 image rendered in a 600x90 view.
     */
    private void LoadBannerAd() {
        Log.d(TAG, "LoadBannerAd 加载横幅 ");
        DestroyBannerAd();
        mAdLoader = new MMAdBanner(this, BANNER_ID);
        mBannerAdContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.ad_banner_layout, null);
        mAdLoader.onCreate();
        // Empties the freshly inflated layout so the SDK receives a container with no children.
        mBannerAdContainer.removeAllViews();
        // 2. 设置请求参数
        MMAdConfig adConfig = new MMAdConfig();
        //支持 deeplink
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        //注入View
        adConfig.setBannerContainer(mBannerAdContainer);
        adConfig.setBannerActivity(this);
        // 3. 加载广告
        mAdLoader.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                Log.d(TAG, "onBannerAdloaded() 横幅广告被成功加载....");
                // Only the first ad of a non-empty list is used. A null or empty list shows
                // nothing and schedules nothing.
                if (ads != null && ads.size() > 0) {
                    mBannerAd = ads.get(0);
                    ShowBannerAd();
                }
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                // Load errors are only logged. This callback queues no retry, so the next banner
                // comes from a later ADShowBanner call or an already pending refresh.
                Log.e(TAG, String.format("onBannerAdLoadError() 横幅广告加载异常!手动延迟刷新下一条横幅广告! error.Message = {%s}", error.errorMessage));
            }
        });
    }

    /**
     * Rebuilt on every AdapteBanner call; its gravity comes from isBannerBottom.
     */
    private FrameLayout.LayoutParams params_banner;

    /**
     * Anchors the container at the bottom centre (isBannerBottom is a final true, so the TOP
     * branch is not taken) and attaches it over the Unity view through act.
     */
    private void AdapteBanner() {
        params_banner = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        //设置约束：左右居中，底部居中，参照物是父view。
        if (isBannerBottom) {
            params_banner.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else {
            params_banner.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        //先移除之前，在添加
        if (mBannerAdContainer != null) {
            // The container is detached from any current parent first, because adding a View that
            // already has a parent throws IllegalStateException.
            ViewGroup vg = (ViewGroup) mBannerAdContainer.getParent();
            if (vg != null) {
                vg.removeView(mBannerAdContainer);
            }
        }
        act.addContentView(mBannerAdContainer, params_banner);
    }

    /**
     * Needs mBannerAd and mBannerAdContainer, which LoadBannerAd's success callback sets just
     * before calling here. The container is attached before mBannerAd.show is called.
     */
    private void ShowBannerAd() {
        Log.d(TAG, "ShowBannerAd() 正式展示横幅广告...");
        // 4. 设置交互和状态监听
        AdapteBanner();

        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "ShowBannerAd.onAdShow() 横幅广告显示中...");
                // Clearing isPreShowBanner on display lets the next interstitial or native display
                // schedule a new refresh.
                isPreShowBanner = false;
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "ShowBannerAd.onAdClicked() 横幅广告被点击...");
            }

            @Override
            public void onAdDismissed() {
                Log.d(TAG, "ShowBannerAd.onAdDismissed() 横幅广告被玩家手动关闭消失,因此需要我们手动延迟刷新下一条横幅广告...");
                // When the user dismisses the banner, it is torn down and a re-show is queued
                // after RefreshBanner (30000 ms).
                DestroyBannerAdAndPreShowDelay();
            }

            @Override
            public void onAdRenderFail(int errorCode, String errorMsg) {
                // Render failures are only logged; nothing is rescheduled here.
                Log.e(TAG, String.format("横幅广告渲染异常失败!不再手动延迟刷新下一条横幅广告! error= {%s} , code = {%d} .", errorMsg, errorCode));
            }

        });
    }

    /**
     * Does nothing when mBannerAd is null, and that includes the container cleanup. Otherwise it
     * destroys the ad, empties and detaches the container, and nulls both fields, so a second call
     * is a no-op.
     */
    public void DestroyBannerAd() {
        if (mBannerAd != null) {
            mBannerAd.destroy();
            if (mBannerAdContainer != null) {
                mBannerAdContainer.removeAllViews();
                ViewGroup vg = (ViewGroup) mBannerAdContainer.getParent();
                if (vg != null) {
                    vg.removeView(mBannerAdContainer);
                }
                mBannerAdContainer = null;
            }
            mBannerAd = null;
        }
    }

    /**
     * While a refresh is pending, later calls return at once. Example: an interstitial shows at
     * t=0 and a native ad at t=10 s. Only the first call destroys the banner and queues
     * ADShowBanner at t=30 s, and that runnable then clears the flag.
     */
    public void DestroyBannerAdAndPreShowDelay() {
        Log.d(TAG, "DestroyBannerAdAndShowDelay() 展示其他广告时需要立刻销毁当前横幅广告...");
        if (isPreShowBanner) {
            return;
        }
        isPreShowBanner = true;
        DestroyBannerAd();
        MainHandler.postDelayed(() -> {
            ADShowBanner();
            isPreShowBanner = false;
        }, RefreshBanner);
    }

    /**
     * Set to this in onCreate; the ad containers are added to the window through it.
     */
    public UnityPlayerActivity act;
    /**
     * templateIdList orders these 6,1,2,3,4,5, so a list index does not match the number in the
     * name.
     */
    private static final String NATIVE_ID_6 = "YOUR_NATIVE_AD_ID";
    private static final String NATIVE_ID_1 = "YOUR_NATIVE_AD_ID";
    private static final String NATIVE_ID_2 = "YOUR_NATIVE_AD_ID";
    private static final String NATIVE_ID_3 = "YOUR_NATIVE_AD_ID";
    private static final String NATIVE_ID_4 = "YOUR_NATIVE_AD_ID";
    private static final String NATIVE_ID_5 = "YOUR_NATIVE_AD_ID";
    public static String QuDao = "XIAOMI";
    public static String Umkey = "YOUR_UMENG_APP_KEY";
    public static String appId = "YOUR_MI_APP_ID";
    public static String appKey = "YOUR_MI_APP_KEY";
    public static String SPLASH_ID = "YOUR_SPLASH_AD_ID";
    /**
     * The HOR/VER pairs feed separate loaders; the orientation code below picks which loader is
     * asked for an ad.
     */
    private static String CHAPING_HOR_ID = "YOUR_INTERSTITIAL_AD_ID";
    private static String CHAPING_VER_ID = "YOUR_INTERSTITIAL_AD_ID";
    private static String REWARD_VER_Id = "YOUR_REWARD_AD_ID";
    private static String REWARD_HOR_Id = "YOUR_REWARD_AD_ID";
    private static final String BANNER_ID = "YOUR_BANNER_AD_ID";
    public static final boolean isDebug = false;
    /**
     * False, so rewards load through the vertical loader at 1080x1920. Interstitials use the
     * vertical loader whatever this flag is.
     */
    public static final boolean IsHorizontal = false;//横版
    public static final boolean isOpenGeXingHua = false;//控制个性化广告
    public static final String TAG = "logcatTag";
    /**
     * Bound to the main looper, so every delayed task in this class (timers, flag resets, toasts)
     * runs on the UI thread.
     */
    public static final Handler MainHandler = new Handler(Looper.getMainLooper());

    public static String platformName = "MI";
    //Banner
    private MMAdBanner mAdLoader;
    private FrameLayout mBannerAdContainer;
    private MMBannerAd mBannerAd;
    private final boolean isBannerBottom = true;
    /**
     * Delays in milliseconds for postDelayed: 2 s before the first ad work, 45 s before the first
     * banner, 30 s for a banner refresh.
     */
    private int delayTODO = 2000;
    private int delay_banner = 45000;
    private int banner_width = 1200;
    private int banner_height = 300;
    private int RefreshBanner = 30000;
    /**
     * True from the moment a banner refresh is queued until it runs or a banner reports onAdShow.
     */
    private boolean isPreShowBanner = false;

    //激励广告
    private MMAdRewardVideo mAdVerRewardVideoLoader;
    private MMAdRewardVideo mAdHorRewardVideoLoader;
    private boolean isShowedReward = false;//公用Tag
    private int ChangedRewardTimer = 30000;//激励广告显示完成后，切换正在播放广告的标志为false的时间间隔
    /**
     * Set by ADShowReward, sent as the request's rewardName, and passed back to Unity when the
     * reward is granted; empty until the first call.
     */
    private String rewardIndex = "";
    /**
     * Holds a loaded rewarded ad between load and show; the value is set to null once the ad is
     * shown.
     */
    private MutableLiveData<MMRewardVideoAd> mRewardAd;
    private MutableLiveData<MMAdError> mRewardAdError;
    /**
     * Shared by both reward loaders. A non-null ad is stored and shown at once, so nothing is
     * preloaded. A null ad is recorded as MMAdError(-100) and, like a load error, gives the
     * failure toast after 500 ms. Unity gets no "fail" message for load failures, only for
     * onAdError during display.
     */
    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {

            if (mmRewardVideoAd != null) {
                mRewardAd.setValue(mmRewardVideoAd);
                ShowRewardAd();
            } else {
                mRewardAdError.setValue(new MMAdError(-100));
                Log.d(TAG, "onRewardVideoAdLoadError() 激励广告请求失败!");
                DelayShowRewardText(false);
            }
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError error) {
            mRewardAdError.setValue(error);
            Log.d(TAG, String.format("onRewardVideoAdLoadError() 激励广告请求失败! error.Message = {%s}", error.errorMessage));
            DelayShowRewardText(false);
        }
    };
    //插屏广告
    private MMAdFullScreenInterstitial mHorFullScreenInterstitialAd;
    private MMAdFullScreenInterstitial mVerFullScreenInterstitialAd;
    private MutableLiveData<MMFullScreenInterstitialAd> mChapingAd;
    private MutableLiveData<MMAdError> mChapingAdError;
    /**
     * Cooldown in milliseconds, started when an interstitial is shown.
     */
    private int intervalTime_Chaping = 30000;
    private boolean isCanShowChaPing = true;
    /**
     * A loaded ad is stored and shown at once. A null ad is recorded as MMAdError(-100) without
     * logging or showing anything.
     */
    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            if (mmFullScreenInterstitialAd == null) {
                mChapingAdError.setValue(new MMAdError(-100));
            } else {
                mChapingAd.setValue(mmFullScreenInterstitialAd);
                ShowChapingAd();
            }
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError error) {
            mChapingAdError.setValue(error);
            Log.e(TAG, String.format("onFullScreenInterstitialAdLoadError() 插屏广告加载异常! error.Message = {%s} ", error.errorMessage));
        }
    };
    //原生广告
    private MMAdTemplate mAdTemplate;
    private FrameLayout mNativeAdContainer;
    private FrameLayout.LayoutParams params_native;
    MutableLiveData<MMTemplateAd> mNativeAd;
    MutableLiveData<MMAdError> mNativeAdError;
    /**
     * Native cooldown in milliseconds, started by CanShowNative on each native display.
     */
    private int intervalTime_Native = 50000;
    private boolean isCanShowNative = true;
    /**
     * templateIdList.get(4) selects NATIVE_ID_4 for every native load and preload.
     */
    private final int idIndex = 4;
    private int mSize;
    private final int AD_PADDING_SIZE_BIG = 0;
    private final int AD_PADDING_SIZE_MIDDLE = 50;
    private final int AD_PADDING_SIZE_SMALL = 100;
    /**
     * adSizeList.get(2) is AD_PADDING_SIZE_SMALL, so the native container gets 100 px padding on
     * each side.
     */
    private final int NATIVE_PADDING_INDEX = 2;
    /**
     * 1280x1080 is used both as the requested image size and as the container's layout size in
     * ShowNativeAd.
     */
    private final int native_width = 1280;
    private final int native_height = 1080;
    private final List<String> templateIdList = Arrays.asList(
            NATIVE_ID_6,
            NATIVE_ID_1,
            NATIVE_ID_2,
            NATIVE_ID_3,
            NATIVE_ID_4,
            NATIVE_ID_5);
    private final List<Integer> adSizeList = Arrays.asList(AD_PADDING_SIZE_BIG, AD_PADDING_SIZE_MIDDLE, AD_PADDING_SIZE_SMALL);


    /**
     * Marks a reward as just shown and clears the mark after ChangedRewardTimer (30000 ms); while
     * it is set, ADShowChaPing refuses interstitials. Each call posts its own reset, so for two
     * closes 10 s apart the flag clears 30 s after the first one.
     */
    private void ChangedShowRewardTag() {
        isShowedReward = true;
        MainHandler.postDelayed(() -> {
            UnityPlayerActivity.this.isShowedReward = false;
        }, ChangedRewardTimer);

    }

    /**
     * The success toast appears 2000 ms later and the failure toast 500 ms later; both use the
     * application context.
     */
    private void DelayShowRewardText(boolean isSuccessful) {
        if (isSuccessful) {
            MainHandler.postDelayed(() -> Toast.makeText(getApplicationContext(), "恭喜您,成功获取奖励", Toast.LENGTH_LONG).show(), 2000);
        } else {
            MainHandler.postDelayed(() -> Toast.makeText(getApplicationContext(), "广告播放失败,很遗憾,您未获取奖励", Toast.LENGTH_LONG).show(), 500);
        }
    }

    /**
     * Stores rd before hopping to the UI thread, so the request and the later Unity callback carry
     * this value.
     */
    public void ADShowReward(final String rd) {
        Log.d(TAG, "ADShowReward() 播放激励广告!");
        rewardIndex = rd;
        UnityPlayerActivity.this.runOnUiThread(() -> {
            UnityPlayerActivity.this.LoadRewardAd();
        });
    }

    /**
     * Destroys any loaded but unshown reward ad, recreates both LiveData holders and both loaders,
     * then requests in the orientation given by IsHorizontal.
     */
    private void LoadRewardAd() {
        Log.d(TAG, "LoadRewardAd()方法执行时的线程： " + Thread.currentThread().getId());
        DestroyRewardAd();
        mRewardAd = new MutableLiveData<>();
        mRewardAdError = new MutableLiveData<>();
        mAdVerRewardVideoLoader = new MMAdRewardVideo(this, REWARD_VER_Id);
        mAdHorRewardVideoLoader = new MMAdRewardVideo(this, REWARD_HOR_Id);
        mAdVerRewardVideoLoader.onCreate();
        mAdHorRewardVideoLoader.onCreate();
        RequestRewardAd(IsHorizontal);
    }

    /**
     * For isHorizontal false, both image and view are 1080 wide by 1920 tall; true swaps them to
     * 1920x1080.
     */
    private void RequestRewardAd(boolean isHorizontal) {
        //2. 设置请求参数
        MMAdConfig adConfig = new MMAdConfig();
        //是否支持 deeplink，值为 true 支持 deeplink 模式，否则不支持 deeplink 模式。
        adConfig.supportDeeplink = true;
        if (isHorizontal) {
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        //广告位请求奖励个数。
        adConfig.rewardCount = 1;
        //广告位奖励名称。
        adConfig.rewardName = rewardIndex;
        //用户标记。
        adConfig.userId = "userId-custom";
        //激励视频播放的 Activity
        adConfig.setRewardVideoActivity(this);
        //3. 广告请求回调
        if (isHorizontal) {
            // Only the loader matching the orientation issues a request; the other is created but
            // left idle.
            mAdHorRewardVideoLoader.load(adConfig, mRewardVideoAdListener);
        } else {
            mAdVerRewardVideoLoader.load(adConfig, mRewardVideoAdListener);
        }

    }

    /**
     * Needs a non-null value in mRewardAd, which the load listener sets just before calling here.
     * The interaction listener is attached before showAd is called.
     */
    private void ShowRewardAd() {
        //4. 设置展示监听器
        mRewardAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                // With the value cleared, DestroyRewardAd will not call destroy on this ad.
                mRewardAd.setValue(null);
                Log.d(TAG, "onAdShown() 激励广告展示中...");
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                Log.d(TAG, "onAdShown() 激励广告被点击...");
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError error) {
                Log.e(TAG, String.format("onAdShown() 激励广告展示异常!error.Message = {%s}", error.errorMessage));
                // Display errors send "fail" to Unity's ReceiveRewardFromAndroid; a granted reward
                // sends rewardIndex to the same method.
                UnityPlayer.UnitySendMessage("ADEMPTY", "ReceiveRewardFromAndroid", "fail");
                DelayShowRewardText(false);
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                Log.d(TAG, "onAdShown() 激励广告展示完成...");
            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                Log.d(TAG, "onAdShown() 激励广告关闭...");
                // Every close, rewarded or not, starts the 30 s interstitial block.
                ChangedShowRewardTag();
            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward item) {
                Log.d(TAG, "onAdShown() 激励广告成功获取奖励！");
                UnityPlayer.UnitySendMessage("ADEMPTY", "ReceiveRewardFromAndroid", rewardIndex);
                DelayShowRewardText(true);
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                Log.d(TAG, "onAdShown() 激励广告展示跳过...");
            }

        });
        //在当前 Activity 中展示广告
        mRewardAd.getValue().showAd(this);
    }

    /**
     * Destroys only an ad that loaded but was not shown, because a shown ad has already cleared
     * the value.
     */
    protected void DestroyRewardAd() {
        if (mRewardAd != null) {
            MMRewardVideoAd rewardVideoAd = mRewardAd.getValue();
            if (rewardVideoAd != null) {
                rewardVideoAd.destroy();
            }
            mRewardAd = null;
        }
    }

    /**
     * Example: an interstitial shows at t=0, so an ADShowChaPing call at t=20 s logs and skips,
     * and one at t=30 s or later loads again.
     */
    private void CanShowChaPing() {
        isCanShowChaPing = false;
        MainHandler.postDelayed(() -> {
            isCanShowChaPing = true;
        }, intervalTime_Chaping);
    }

    public void ADShowChaPing() {
        Log.d(TAG, "ADShowChaPing() 播放插屏广告！");
        // Two gates must both pass: the interstitial cooldown has ended, and no reward has closed
        // within the last 30 s.
        if (isCanShowChaPing && !isShowedReward) {
            UnityPlayerActivity.this.runOnUiThread(() -> {
                UnityPlayerActivity.this.LoadChapingAd();
            });
        } else {
            Log.d(TAG, "因为时间间隔，不播放插屏广告！");
        }
    }

    /**
     * Discards any unshown interstitial, then builds fresh LiveData holders and both loaders
     * before requesting.
     */
    private void LoadChapingAd() {
        Log.d(TAG, "LoadChapingAd()方法执行时的线程： " + Thread.currentThread().getId());
        DestroyChaping();
        mChapingAd = new MutableLiveData<>();
        mChapingAdError = new MutableLiveData<>();
        mHorFullScreenInterstitialAd = new MMAdFullScreenInterstitial(this, CHAPING_HOR_ID);
        mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(this, CHAPING_VER_ID);
        mHorFullScreenInterstitialAd.onCreate();
        mVerFullScreenInterstitialAd.onCreate();
        RequestChapingAd();

    }

    /**
     * Always requests through the vertical loader at 1080x1920; the horizontal loader created in
     * LoadChapingAd is not asked here.
     */
    private void RequestChapingAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(UnityPlayerActivity.this);
        mVerFullScreenInterstitialAd.load(adConfig, mFullScreenInterstitialAdListener);

    }

    private void ShowChapingAd() {
        Log.d(TAG, "ShowChapingAd() 展示插屏广告...");
        // Needs a non-null value in mChapingAd, which the load listener sets just before calling
        // here.
        mChapingAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                // Clearing the value stops DestroyChaping from calling onDestroy on an ad that has
                // been shown.
                mChapingAd.setValue(null);
                Log.d(TAG, "onAdShown() 插屏广告展示中...");
                // The banner is removed while the interstitial is up and comes back after the 30 s
                // refresh. The cooldown starts at display, not at request or close.
                DestroyBannerAdAndPreShowDelay();
                CanShowChaPing();
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.d(TAG, "onAdClicked() 插屏广告被点击...");
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.d(TAG, "onAdVideoComplete() 插屏广告视频展示完毕...");
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.d(TAG, "onAdClosed() 插屏广告已关闭...");
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.d(TAG, "onAdVideoSkipped() 插屏广告展示跳过...");
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMsg) {
                Log.e(TAG, String.format("onAdRenderFail() 插屏广告展示异常! error = {%s} , code = {%d}", errorMsg, errorCode));
            }

        });

        mChapingAd.getValue().showAd(UnityPlayerActivity.this);
    }

    /**
     * Calls onDestroy only on a loaded, unshown interstitial, then drops the holder.
     */
    private void DestroyChaping() {
        Log.d(TAG, "DestroyChaping() 插屏广告已销毁...");
        if (mChapingAd != null) {
            if (mChapingAd.getValue() != null) {
                mChapingAd.getValue().onDestroy();
            }
            mChapingAd = null;
        }
    }


    /**
     * Sets isCanShowNative to false for intervalTime_Native (50000 ms) after each native display.
     */
    private void CanShowNative() {
        isCanShowNative = false;
        MainHandler.postDelayed(() -> {
            isCanShowNative = true;
        }, intervalTime_Native);
    }

    /**
     * Native requests are served as interstitials, so they share the 30 s interstitial cooldown
     * and the reward block. Template native ads come only from DelayTODO and onAdDismissed.
     */
    public void ADShowNative() {
        ADShowChaPing();
    }

    boolean isPreloadNative = false;

    /**
     * Resets the flag at once. After 10000 ms it replaces the native LiveData, template loader and
     * container, then loads with the same 1280x1080 size and 100 px padding as RequestNativeAd.
     */
    private void DelayPreloadNativeAd() {
        Log.d(TAG, "DelayPreloadNativeAd() 延迟预加载原生广告...");
        isPreloadNative = false;
        MainHandler.postDelayed(() -> {
            mNativeAd = new MutableLiveData<>();
            mNativeAdError = new MutableLiveData<>();
            mAdTemplate = new MMAdTemplate(UnityPlayerActivity.this, templateIdList.get(idIndex));
            mNativeAdContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.ad_native_layout, null);
            mAdTemplate.onCreate();
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.imageHeight = native_height;
            adConfig.imageWidth = native_width;

            mSize = adSizeList.get(NATIVE_PADDING_INDEX);
            mNativeAdContainer.setPadding(mSize, mSize, mSize, mSize);
            adConfig.setTemplateContainer(mNativeAdContainer);
            mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
                @Override
                public void onTemplateAdLoaded(List<MMTemplateAd> templateAdList) {
                    // Success only sets isPreloadNative; the returned list is not stored. A
                    // non-null empty list counts as success here, whereas RequestNativeAd needs at
                    // least one ad.
                    if (templateAdList != null) {
                        isPreloadNative = true;
                    } else {
                        isPreloadNative = false;
                    }
                }

                @Override
                public void onTemplateAdLoadError(MMAdError mmAdError) {
                    isPreloadNative = false;
                }
            });
        }, 10000);
    }

    /**
     * After a successful preload it goes straight to ShowNativeAd with the preload's container.
     * Otherwise it tears down the previous native ad and builds a fresh loader and container
     * before RequestNativeAd.
     */
    private void LoadNativeAd() {
        Log.d(TAG, "LoadNativeAd()方法执行时的线程： " + Thread.currentThread().getId());
        //已经预加载，直接展示原生
        if (isPreloadNative) {
            Log.d(TAG, "因为已经提前预加载，所以直接展示原生广告!");
            ShowNativeAd();
            return;
        }
        Log.d(TAG, "因为不存在原生广告对象，所以需要加载原生广告!");
        DestroyNativeAd();
        mNativeAd = new MutableLiveData<>();
        mNativeAdError = new MutableLiveData<>();
        mAdTemplate = new MMAdTemplate(UnityPlayerActivity.this, templateIdList.get(idIndex));
        mNativeAdContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.ad_native_layout, null);
        mAdTemplate.onCreate();
        RequestNativeAd();
    }

    private void RequestNativeAd() {
        MMAdConfig adConfig = new MMAdConfig();
        //原生图片比例 1280/1080
        adConfig.imageHeight = native_height;
        adConfig.imageWidth = native_width;
        //设置原生View边距
        mSize = adSizeList.get(NATIVE_PADDING_INDEX);
        mNativeAdContainer.setPadding(mSize, mSize, mSize, mSize);
        adConfig.setTemplateContainer(mNativeAdContainer);
        mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> templateAdList) {
                // Only the first ad is shown. A null or empty list is recorded as MMAdError(-100)
                // and logged, and nothing is shown.
                if (templateAdList != null && templateAdList.size() > 0) {
                    mNativeAd.setValue(templateAdList.get(0));
                    ShowNativeAd();
                } else {
                    mNativeAdError.setValue(new MMAdError(-100));
                    Log.e(TAG, "onTemplateAdLoaded() 原生广告加载异常!没有广告");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                mNativeAdError.setValue(mmAdError);
                Log.e(TAG, String.format("onTemplateAdLoadError() 原生广告加载异常! error.Message = {%s}_{%d}", mmAdError.errorMessage, mmAdError.errorCode));
            }
        });

    }

    /**
     * The layout params are created once and reused: 1280x1080 px, centred over the Unity view.
     * The container is attached before mNativeAd is checked, and any exception thrown while
     * showing is caught and logged here.
     */
    private void ShowNativeAd() {
        Log.d(TAG, "ShowNativeAd() 展示原生广告....");
        try {
            if (params_native == null) {
                params_native = new FrameLayout.LayoutParams(native_width, native_height);
                params_native.gravity = Gravity.CENTER;
            }
            if (mNativeAdContainer == null) {
                Log.e(TAG, " mNativeAdContainer==NULL");
                return;
            }
            act.addContentView(mNativeAdContainer, params_native);
            if (mNativeAd == null) {
                Log.e(TAG, " mNativeAd==NULL");
                return;
            }
            mNativeAd.getValue().showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "onAdLoaded() 原生广告加载完毕...");
                }

                @Override
                public void onAdRenderFailed() {
                    Log.e(TAG, "onAdRenderFailed() 原生广告展示失败!");
                }

                @Override
                public void onError(MMAdError mmAdError) {
                    Log.e(TAG, String.format("onError() 原生广告展示异常! error.Message = {%s}_{%d}", mmAdError.errorMessage, mmAdError.errorCode));
                }

                @Override
                public void onAdShow() {

                    // Clearing the value means DestroyNativeAd will not call destroy on the
                    // displayed ad.
                    mNativeAd.setValue(null);
                    Log.d(TAG, "onAdShow() 原生广告展示...");
                    // A native display removes the banner until the 30 s refresh and starts the 50
                    // s native cooldown.
                    DestroyBannerAdAndPreShowDelay();
                    CanShowNative();
                }

                @Override
                public void onAdClicked() {
                    Log.d(TAG, "onAdClicked() 原生广告被点击...");
                }

                @Override
                public void onAdDismissed() {
                    Log.d(TAG, "onAdDismissed() 原生广告被点击关闭按钮解除...");
                    // Dismissal queues the next preload 10000 ms later.
                    DelayPreloadNativeAd();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "展示原生广告错误：" + e.getMessage());
        }

    }

    /**
     * Does nothing when mNativeAd is null, and that includes the container cleanup. Otherwise it
     * destroys any unshown ad, then empties, detaches and drops the container.
     */
    public void DestroyNativeAd() {
        if (mNativeAd != null) {
            if (mNativeAd.getValue() != null) {
                mNativeAd.getValue().destroy();
            }
            mNativeAd = null;
            if (mNativeAdContainer != null) {
                mNativeAdContainer.removeAllViews();
                ViewGroup vg = (ViewGroup) mNativeAdContainer.getParent();
                if (vg != null) {
                    vg.removeView(mNativeAdContainer);
                }
                mNativeAdContainer = null;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls return it instead of the launching one.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Unity is shut down before the activity's own teardown.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Umeng session is paused before the Unity player.
        MobclickAgent.onPause(this);
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        mUnityPlayer.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start/stop also resume/pause the player, so it is paused whenever the activity is not
        // visible.
        mUnityPlayer.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.pause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL is passed on as a low-memory signal; other trim levels
        // are ignored here.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to Unity; all other key events take the normal
        // dispatch path, which reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up is forwarded, including the Back release that follows the exit dialog.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键弹出退出游戏接口
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ADShowQuit();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events that reach the activity are forwarded to the player.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
}
