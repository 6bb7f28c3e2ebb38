/*
 * Hosts the Unity player as the app's activity and connects the game to ad SDK calls, runtime
 * permission prompts, agreement dialogs and outbound links. onCreate builds the UnityPlayer and
 * stores the activity in the static _instance, which inner callbacks use as their Context. It also
 * schedules timers that open a splash activity after 3 s and attach a bottom banner after 10 s.
 * Calls from the game into UnitySendToAndroidWithItemInfo are routed by integer code to
 * interstitial requests, rewarded videos, exit or a signature-hash reply. Ad listener callbacks
 * then show loaded ads, toggle the banner and report rewards back through
 * UnityPlayer.UnitySendMessage, sharing flags such as shouldshowrewarded, rewardedIndex,
 * districtAdsIndex and AdsTypeCount with the request methods. Lifecycle, focus, memory and input
 * events are forwarded to the UnityPlayer.
 */
package com.unity3d.player;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements IUnityPlayerLifecycleEvents, so the UnityPlayer built with this as its second
 * constructor argument calls onUnityPlayerUnloaded and onUnityPlayerQuitted here.
 */
public class UnityPlayerActivity extends BaseActivity implements IUnityPlayerLifecycleEvents
{
    protected UnityPlayer mUnityPlayer; // don't change the name of this variable; referenced from native code
    /**
     * Set in onCreate and used as the Context by anonymous listeners, timer tasks and dialogs. Any
     * use before onCreate runs sees null.
     */
    public static UnityPlayerActivity _instance;
    private UnifiedVivoInterstitialAd vivoInterstitialAd;
    /**
     * Banner refresh period in seconds, passed to the banner builder in getBuilder.
     */
    private int refreshInterval = 15;
    /**
     * Running count of showContorlAds calls; it decides which calls actually show an interstitial.
     */
    private int adscount = 0;
    /**
     * Reset to "2" in onCreate and replaced by UnitySendToAndroidWithStringInfo. showContorlAdsa
     * only checks whether it contains the character "0".
     */
    private String AdsTypeCount;
    private boolean isFirstUse;
    /**
     * MD5 hex of the first APK signature, computed once in onCreate and sent to the game when code
     * 24 arrives.
     */
    private String codesignstr;
    private int districtAdsIndex;
    /**
     * Per-instance flag so code 0 opens the agreement dialog at most once while this activity
     * lives. It is not persisted, so a new activity starts at false again.
     */
    private boolean isShowedysxy ;
    /**
     * Compared with "0", "1" and "2" in showContorlAds. Any other value, including null, makes
     * that method only count calls.
     */
    private String strads;
    public String posId;

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // The title feature must be requested before super.onCreate and setContentView install the
        // window decor, or the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The possibly rewritten command line is stored back into the intent's "unity" extra
        // before the UnityPlayer is constructed, so any change made by an override is already in
        // place then.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // _instance must be assigned here because everything after it, and every later callback,
        // reads the activity through this static field.
        _instance = this;

        districtAdsIndex = 0; //0=非智能投放；1=智能投放

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Hashing the signature requires a package lookup, so it is done once here and cached
        // rather than on each code-24 request.
        codesignstr = getSignMd5Str(_instance);

        adscount = 0;
        AdsTypeCount = "2";

        //加载开屏广告
        shouldshowrewarded = false;
        isShowedysxy = false;
        // Until the game sends code 16, 17 or 18, a completed rewarded video is treated as the
        // code-16 case in videoCompleteSuccess.
        rewardedIndex = 16;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread 3000 ms after onCreate;
                // startActivity(Class) comes from the base class.
                startActivity(LandSplashActivity.class);
            }
        };
        Timer timer = new Timer(); // 设置定时器
        timer.schedule(task, 3000); // 3000为设置定时的时间。

        //底部banner广告
        TimerTask adtask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread after 10 s. Before then mRlBannerBottom is null, which
                // is why showBannerAds and hideBannerAds check for null.
                initBannerAds();
            }
        };
        Timer adstimer = new Timer(); // 设置定时器
        adstimer.schedule(adtask, 10000);

        // preferences is only assigned here, so showyszcDialog must not be called before onCreate
        // finishes.
        preferences = getSharedPreferences("isFirstUse", MODE_PRIVATE);
    }

    /**
     * Starts the permission chain at READ_PHONE_STATE. Each later step is reached either directly
     * when the permission is already held or through onRequestPermissionsResult.
     */
    @Override
    protected void doInit() {
        requestPermission0();
    }

    //申请权限
    private void requestPermission() {
        //判断当前系统是不是Android6.0
        if (Build.VERSION.SDK_INT >= 23) {
            // Only WRITE_EXTERNAL_STORAGE decides whether anything is requested. If it is already
            // granted, the location and network permissions are not asked for either.
            boolean havePermission = (PackageManager.PERMISSION_GRANTED ==  checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            //验证是否许可权限
                if (havePermission==false)
                {
                    // All three requests share request code 1, so any result they produce is
                    // handled by the code-1 branch of onRequestPermissionsResult, which moves on
                    // to requestPermission2.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},1);
                    requestPermissions(new String[]{Manifest.permission.ACCESS_NETWORK_STATE},1);
                }
        }
    }

    /**
     * First link of the chain (request code 0). Below API 23 permissions are granted at install
     * time, so nothing happens and the chain stops here.
     */
    private void requestPermission0() {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean havePermission = (PackageManager.PERMISSION_GRANTED ==  checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
            if (havePermission==false) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            } else  {
                requestPermission1();
            }
        }
    }

    /**
     * Second link (request code 1). It is entered either from requestPermission0 when phone state
     * is already held or from the code-0 result.
     */
    private void requestPermission1() {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean havePermission = (PackageManager.PERMISSION_GRANTED ==  checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION));
            if (havePermission==false) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            } else {
                requestPermission2();
            }
        }
    }


    /**
     * Last link (request code 2). If storage is already granted, the chain ends without a
     * callback.
     */
    private void requestPermission2() {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean havePermission = (PackageManager.PERMISSION_GRANTED ==  checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            if (havePermission==false) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
    }


    /**
     * Advances the chain by request code: 0 leads to requestPermission1 and 1 leads to
     * requestPermission2. Any denial, or any unknown code, falls through to the else branch, which
     * toasts, opens this app's system settings page and finishes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode ==0 && hasAllPermissionsGranted(grantResults)) {
            requestPermission1();
        } else if (requestCode ==1 && hasAllPermissionsGranted(grantResults)) {
            requestPermission2();
        } else if (requestCode ==2 && hasAllPermissionsGranted(grantResults)) {
            // all permissions granted
        } else {
            // The toast is posted through runOnUiThread in showTip, and finish() then closes the
            // activity behind the settings screen.
            showTip("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。");
            Intent intent = new  Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }


    /**
     * An empty array returns true, so a request the system cancelled with no results counts as
     * granted and the chain moves on.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    //加载Bannder广告
    private RelativeLayout mRlBannerBottom;
    private VivoBannerAd mBottomVivoBannerAd;

    /**
     * Calendar.MONTH is zero-based, hence the +1. The banner is built on every day except the two
     * fixed calendar days tested in the condition.
     */
    private void initBannerAds() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(calendar.DAY_OF_MONTH);

        if (month != 3 || ( (day!=8) && (day !=9) )){
        //加载Banner广告
            try {
                // The banner is created from the Timer thread, and views may only be added on the
                // UI thread, so the work is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlBannerBottom = new RelativeLayout(UnityPlayerActivity._instance);
                        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        // Gravity BOTTOM|CENTER inside the content FrameLayout pins the banner
                        // container to the bottom edge, drawn above the Unity view that was set as
                        // content earlier.
                        param.bottomMargin = 0;
                        param.gravity = Gravity.BOTTOM|Gravity.CENTER ;
                        addContentView(mRlBannerBottom, param);

                        // closeBottomAd runs first so that calling this more than once would not
                        // leave an older banner attached or undestroyed. It needs mRlBannerBottom
                        // to be non-null, which the line above guarantees.
                        closeBottomAd();
                        displayBottomAd();

                        // displayBottomAd leaves the container GONE, so it is made visible only
                        // after the ad view has been added.
                        mRlBannerBottom.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                Log.e("djjd", "error", e);
            }
        }
    }

    /**
     * A fresh builder is made for each banner, with the placement id from FileUtil and the refresh
     * period from refreshInterval.
     */
    private BannerAdParams.Builder getBuilder() {
        BannerAdParams.Builder builder = new BannerAdParams.Builder(FileUtil.from().getBannerId());
        builder.setRefreshIntervalSeconds(refreshInterval);
        builder.setBackUrlInfo(new BackUrlInfo("", "我是Banner的 btn_Name"));
        return builder;
    }

    /**
     * getAdView may return null, in which case the container stays empty and GONE until
     * initBannerAds makes it visible.
     */
    private void displayBottomAd() {
        mRlBannerBottom.setVisibility(View.GONE);

        mBottomVivoBannerAd = new VivoBannerAd(this, getBuilder().build(), mBottomIAdListener);

        View bottomAdView = mBottomVivoBannerAd.getAdView();
        if (bottomAdView != null) {
            mRlBannerBottom.addView(bottomAdView);
        }
    }

    /**
     * Hides and empties the container, then releases the previous banner. On the first call
     * mBottomVivoBannerAd is still null and is skipped.
     */
    private void closeBottomAd() {
        mRlBannerBottom.setVisibility(View.INVISIBLE);
        mRlBannerBottom.removeAllViews();

        if (mBottomVivoBannerAd != null) {
            mBottomVivoBannerAd.destroy();
        }
    }

    /**
     * Called from interstitial listener callbacks, which may arrive off the UI thread. The null
     * check covers interstitials that end before the 10 s banner timer has fired.
     */
    private void showBannerAds() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRlBannerBottom != null) {
                        mRlBannerBottom.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            Log.e("djjd", "error", e);
        }
    }

    /**
     * Hides the banner with INVISIBLE rather than GONE, so the container keeps its layout space
     * while an interstitial is on screen.
     */
    private void hideBannerAds() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRlBannerBottom != null) {
                        mRlBannerBottom.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            Log.e("djjd", "error", e);
        }
    }

    //接口调用
    public void UnitySendToAndroidWithItemInfo (int code) {
        // Dispatch table for game requests. Codes 1, 6, 7, 8 and 12 always request an
        // interstitial; codes 0, 2–5, 9 and 11 go through showContorlAdsa. Codes 16–18 play a
        // rewarded video, 23 exits, 24 returns the signature hash and 25 sets the ad-control flag.
        // Any other code is ignored.
        if (code == 0) {
            // For code 0 the agreement dialog is considered once per activity instance before the
            // controlled interstitial. showyszcDialog still decides from preferences and the date
            // whether to actually show it.
            if (!isShowedysxy)
            {
                showyszcDialog();
                isShowedysxy =true;
            }
            showContorlAdsa();
        } else if (code == 1) {
            showAds();
        } else if (code == 2) {
            showContorlAdsa();
        } else if (code == 3) {
            showContorlAdsa();
        } else if (code == 4) {
            showContorlAdsa();
        } else if (code ==5) {
            showContorlAdsa();
        } else if (code ==6) {
            showAds();
        } else if (code ==7) {
            showAds();
        } else if (code ==8) {
            showAds();
        } else if (code ==9) {
            showContorlAdsa();
        } else if (code ==11) {
            showContorlAdsa();
        } else if (code ==12) {
            showAds();
        }
        else if (code ==16) {  //复活
            // rewardedIndex is set before the video starts because videoCompleteSuccess reads it
            // later, from the SDK callback, to pick the game message.
            rewardedIndex =16;
            playVideoAd(_instance.getCurrentFocus());
        }
        else if (code ==17) { //免费试用
            rewardedIndex =17;
            playVideoAd(_instance.getCurrentFocus());
        }
        else if (code ==18) {  //双倍奖励
            rewardedIndex =18;
            playVideoAd(_instance.getCurrentFocus());
        }
        else if (code ==23) {  //退出游戏
            onBackPressed();
        }
        else if (code ==24) {  //  返回key; 用于打包时确认身份
            // Sends the hash cached in onCreate, which is an empty string if the package lookup
            // failed.
            UnityPlayer.UnitySendMessage("ConfirmTool", "OnReceiveConfirmMSG", codesignstr);
        }
        else if (code ==25) {
            districAds();
        }
    }

    //是否是智能投放
    public void districAds()
    {
        // Once set, it stays 1 for the life of the activity and stops showContorlAdsa from
        // requesting interstitials outside the fixed days.
        districtAdsIndex = 1;
    }


    //首次启动弹窗选择
    public SharedPreferences preferences;
    /**
     * Reads isFirstUse with a default of true, so a missing key counts as a first launch. The
     * dialog also shows on the two fixed calendar days regardless of the stored value. The click
     * listener routes the two view ids to the full-text dialogs.
     */
    public void showyszcDialog() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(calendar.DAY_OF_MONTH);
        isFirstUse = preferences.getBoolean("isFirstUse", true);
        if (isFirstUse || ( month == 3 && ( (day==8) || (day ==9) ) ) ){
            String greeting = "感谢您信任并使用:";
            String gameName = "天线宝宝躲猫猫";
            String agreements = "《用户协议》和《隐私政策》";
            AgreementDialog dialog = new AgreementDialog(_instance, generateSp(greeting + gameName + agreements), null, "温馨提示");
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.tv_xieyi) {
                        clickyhxy();
                    } else if (v.getId() == R.id.tv_yinsi) {
                        clickyszc();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Scans for every occurrence of each bracketed title, moving the search start past each match
     * so the loop terminates. For the text built in showyszcDialog, the 9-character greeting plus
     * the 7-character name put the first title at 16..22 and the second at 23..29, each spanning 6
     * characters.
     */
    private SpannableString generateSp(String text) {
        SpannableString sp = new SpannableString(text);
        String key1 = "《用户协议》";
        int start1 = 0;
        while (true) {
            int startIndex1 = text.indexOf(key1, start1);
            if (startIndex1 > -1) {
                int endIndex1 = startIndex1 + key1.length();
                start1 = endIndex1;
                // The span only supplies the green text and white pressed colors; its onSpanClick
                // body is empty.
                sp.setSpan(new QMUITouchableSpan(getResources().getColor(R.color.green), getResources().getColor(R.color.green),
                        getResources().getColor(R.color.white), getResources().getColor(R.color.white)) {
                    @Override
                    public void onSpanClick(View widget) {
            }
                }, startIndex1, endIndex1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }
        String key2 = "《隐私政策》";
        int start2 = 0;
        while (true) {
            int startIndex2 = text.indexOf(key2, start2);
            if (startIndex2 > -1) {
                int endIndex2 = startIndex2 + key2.length();
                start2 = endIndex2;
                sp.setSpan(new QMUITouchableSpan(getResources().getColor(R.color.green), getResources().getColor(R.color.green),
                        getResources().getColor(R.color.white), getResources().getColor(R.color.white)) {
                    @Override
                    public void onSpanClick(View widget) {
                    }
                }, startIndex2, endIndex2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }
        return sp;
    }

   /**
    * Shows the assets file yhxy.txt in the shared layout. If the asset cannot be read, initAssets
    * returns null and TextView.setText(null) shows empty text.
    */
   public void clickyhxy(){
        String s = initAssets("yhxy.txt");
        LayoutInflater inflaterDl = LayoutInflater.from(_instance);
        View view = inflaterDl.inflate(R.layout.dialog_xieyi_yinsi_style, null);
        //获取dialog的布局
        TextView xieyicontent = view.findViewById(R.id.tv_content);
        TextView xieyititle = view.findViewById(R.id.tv_title);
        //设置disclaimer的内容
        xieyititle.setText("用户许可协议");
        xieyicontent.setText(s);
        //设置对话框的宽和高
        Dialog dialog = new AlertDialog.Builder(_instance).setView(view).show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = 1200;
        params.height = 800;
        dialog.getWindow().setAttributes(params);
        // A transparent window background lets the inflated layout's own background and shape show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Same flow as clickyhxy but for yszc.txt and a different title. Both dialogs share the same
     * fixed pixel size.
     */
    public void clickyszc()
     {
         String s = initAssets("yszc.txt");
         LayoutInflater inflaterDl = LayoutInflater.from(_instance);
         View view = inflaterDl.inflate(R.layout.dialog_xieyi_yinsi_style, null);
         //获取dialog的布局
         TextView yszccontent = view.findViewById(R.id.tv_content);
         TextView yszctitle = view.findViewById(R.id.tv_title);
         //设置disclaimer的内容
         yszctitle.setText("隐私政策");
         yszccontent.setText(s);
         //设置对话框的宽和高
         Dialog dialog = new AlertDialog.Builder(_instance).setView(view).show();
         WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
         params.width = 1200;
         params.height = 800;
         dialog.getWindow().setAttributes(params);
         dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
     }

    /**
     * Returns null when the asset is missing or fails to open; in that case the stream is never
     * assigned and nothing is closed.
     */
    public String initAssets(String fileName) {
        String result = null;
        try {
            InputStream is = getAssets().open(fileName);
            result = getString(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes as UTF-8 and reads line by line, appending "\n" after every line, so line endings
     * are normalised and the result ends with a newline. For example, "a\r\nb" becomes "a\nb\n". A
     * read error returns whatever was read up to that point.
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below cannot
            // trigger in practice.
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    //激励视频的播放时机
    public boolean shouldshowrewarded;
    /**
     * Sets the flag, shows a previously loaded video if one exists, then always requests a fresh
     * one. If that load finishes while the flag is still set, onAdLoad calls back here through
     * showRewardedVideoAds. onVideoStart clears the flag, which stops this loop.
     */
    public void playVideoAd(View view) {
        shouldshowrewarded =true;
        if (mVivoVideoAd != null) {
            mVivoVideoAd.showAd(this);
        }
        requestVideoAd(_instance.getCurrentFocus());
    }
    /**
     * Holds 16, 17 or 18 and selects which game object and method videoCompleteSuccess messages.
     */
    private int rewardedIndex ;


    /**
     * Stores the string the game sends. showContorlAdsa later checks only whether it contains "0".
     */
    public void UnitySendToAndroidWithStringInfo (String adsTypeCount) {
        AdsTypeCount = adsTypeCount;
    }

    /**
     * When the package checked below is installed, the goods id is cut out of the URL and opened
     * through that app's own URI scheme. Otherwise the original URL is opened with a generic VIEW
     * intent.
     */
    public void OpenPinDuoDuo(String clickurl)
    {
        boolean ispin = checkHasInstalledApp(_instance,"com.xunmeng.pinduoduo");
        if (ispin)
        {
            String id_begin = "goods_id=";
            int n = clickurl.indexOf(id_begin);
            // Takes the 11 characters after "goods_id=". For example,
            // "...goods_id=12345678901&x" gives "12345678901". This throws
            // StringIndexOutOfBoundsException if fewer than 11 characters follow the key, or if
            // the key is missing and the string is shorter than 19.
            String goodsid = clickurl.substring(n+id_begin.length(), n+id_begin.length()+11);
            String buyurl = "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id="+goodsid;
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(buyurl));
            startActivity(i);
        } else {
            final Uri uri = Uri.parse(clickurl);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        }
    }

    public void OpenTaobao(String clickurl)
    {
        boolean istb = checkHasInstalledApp(_instance,"com.taobao.taobao");
        if (istb)
        {
            // The launch intent is reused, but its action, target class and data are overwritten
            // so that this specific activity in that package opens the URL.
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.taobao.taobao"); //得到这个包的意图Action
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.taobao.taobao","com.taobao.tao.detail.activity.DetailActivity"); //包名，类名
            intent.setData(Uri.parse(clickurl));
            startActivity(intent);
        } else {
            // Without the app, any installed handler of the URL, typically a browser, receives it.
            final Uri uri = Uri.parse(clickurl);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        }
    }

    //打开一个url
    public void OpenWebLink(String clickurl)
    {
        // If no installed app handles the URI, startActivity throws ActivityNotFoundException.
        final Uri uri = Uri.parse(clickurl);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);

    }

    //显示全屏模式广告
    public void showNewAds() {
        // Loads a unified full-screen video interstitial. Each listener callback below only
        // reports progress through a toast or log line. Each call replaces vivoInterstitialAd.
        AdParams.Builder builder = new AdParams.Builder(FileUtil.from().getNewIntersVideoId());
        BackUrlInfo backUrlInfo = new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst");
        builder.setBackUrlInfo(backUrlInfo);
        AdParams adParams = builder.build();
        UnifiedVivoInterstitialAdListener unifiedVivoInterstitialAdListener = new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                showTip("广告加载成功");
            }

            @Override
            public void onAdFailed(com.vivo.mobilead.unified.base.VivoAdError vivoAdError) {
                showTip("广告加载失败:" + vivoAdError.getCode()+ "" + "  " + vivoAdError.getMsg());
            }

            @Override
            public void onAdClick() {
                showTip("广告被点击");
            }

            @Override
            public void onAdShow() {
                showTip("广告展示成功");
            }

            @Override
            public void onAdClose() {
                showTip("广告被关闭");
            }
        };
        vivoInterstitialAd = new UnifiedVivoInterstitialAd(this, unifiedVivoInterstitialAdListener, adParams);
        vivoInterstitialAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                showTip("开始播放视频广告");
            }

            @Override
            public void onVideoPause() {
                Log.i(TAG, "onVideoPause....");

            }

            @Override
            public void onVideoPlay() {
                Log.i(TAG, "onVideoPlay....");
            }

            @Override
            public void onVideoError(com.vivo.mobilead.unified.base.VivoAdError vivoAdError) {
                showTip("视频播放错误");
            }

            @Override
            public void onVideoCompletion() {
                showTip("视频播放完成");
            }

        });
        vivoInterstitialAd.loadVideoAd();
    }

    /**
     * Replaced on every showAds call. mIAdListener.onAdReady shows whichever instance the field
     * holds when loading completes.
     */
    private VivoInterstitialAd mVivoInterstitialAd;

    //显示全屏广告
    public void showAds() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs 500 ms later on a Timer thread, which ends after it.
                    // mIAdListener.onAdReady shows the ad once it has loaded.
                    final Timer adstimer = new Timer(); // 设置定时器
                    TimerTask adtask = new TimerTask() {
                        @Override
                        public void run() {
                            // The timer cancels itself first so its background thread stops after
                            // this single run.
                            adstimer.cancel();
                            InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(FileUtil.from().getInterstitialId());
                            BackUrlInfo backUrlInfo = new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst");
                            builder.setBackUrlInfo(backUrlInfo);
                            mVivoInterstitialAd = new VivoInterstitialAd(UnityPlayerActivity._instance, builder.build(), mIAdListener);
                            mVivoInterstitialAd.load();
                        }
                    };
                    adstimer.schedule(adtask, 500);

                }
            });
        } catch (Exception e) {
            Log.e("djjd", "error", e);
        }
    }

    /**
     * Posts playVideoAd to the UI thread because it is called from the video SDK's onAdLoad
     * callback.
     */
    private void showRewardedVideoAds() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playVideoAd(null);
                }
            });
        } catch (Exception e) {
            Log.e("djjd", "error", e);
        }
    }


    //控制广告播放
    public void showContorlAdsa()
    {
        // On the two fixed calendar days an interstitial is shown only if AdsTypeCount contains
        // "0", and with the default "2" it is not. On all other days one is shown unless code 25
        // has set districtAdsIndex to 1.
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if ( month == 3 && ( (day==8) || (day ==9) ) ){
            boolean isShowAds = AdsTypeCount.contains("0");
            if (isShowAds) {
                showAds();
            }
        } else {
            if (districtAdsIndex !=1) {
                showAds();
            }
        }
    }
    /**
     * The counter is incremented before the test. With strads "1", calls 2, 4, 6… show an ad; with
     * "2", calls 4, 8, 12… do; with "0", every call does.
     */
    public void showContorlAds() {
        adscount += 1;
        if ( "0".equals(strads)) {
            showAds();
        } else if ("1".equals(strads)) {
            if (adscount % 2 == 0) {
                showAds();
            }
        } else if ("2".equals(strads)) {
            if (adscount % 4 == 0) {
                showAds();
            }
        }
    }

    //视频广告回调
    public void videoCompleteSuccess()
    {
        // Called only from onVideoCloseAfterComplete. Code 18 sends GameOverDouble with "20", code
        // 17 sends TrialBtnSuccess with "20", and anything else, including 16, sends MenuAddGoods
        // with "1".
        if (rewardedIndex ==18 )//双倍奖励
        {
            UnityPlayer.UnitySendMessage("GameEndWnd", "GameOverDouble","20" );
        }
        else if (rewardedIndex ==17) //试用回调
        {
            UnityPlayer.UnitySendMessage("SkinTrialWnd", "TrialBtnSuccess","20" );
        }
        else
        {
            UnityPlayer.UnitySendMessage("RechargeWnd", "MenuAddGoods", "1");
        }
    }
    //播放激励视频
    private VivoVideoAd mVivoVideoAd;

    public void requestVideoAd(View view) {
        VideoAdParams.Builder builder;
        // The placement id comes from SettingSp, with the literal second argument returned when
        // the key is absent. Each call builds a new VivoVideoAd and drops the reference to the
        // previous one.
        final String key = SettingSp.getInstance().getStringValue("video_position_id", "YOUR_VIDEO_POSITION_ID");
        builder = new VideoAdParams.Builder(key);
        mVivoVideoAd = new VivoVideoAd(_instance, builder.build(), mVideoAdListener);
        mVivoVideoAd.loadAd();
    }

    /**
     * Shared by every VivoVideoAd created in requestVideoAd. Its callbacks read and clear
     * shouldshowrewarded to decide whether a finished load should be shown.
     */
    private VideoAdListener mVideoAdListener = new VideoAdListener() {
        @Override
        public void onAdLoad() {
            Log.v(TAG, "onAdLoad");

            // Only loads triggered while the player is waiting for a video are shown. Background
            // reloads made after a video has started leave the ad loaded for the next playVideoAd
            // call.
            if (shouldshowrewarded ==true)
            {
                showRewardedVideoAds();
            }
        }

        @Override
        public void onAdFailed(String s) {
            Log.v(TAG, "onAdFailed");

            if (shouldshowrewarded ==true)
            {
                // The failure toast appears only when the player actually asked for a video.
                showTip2("暂时没有视频资源，请稍后再试！");
            }
        }

        @Override
        public void onVideoStart() {
            Log.v(TAG, "onVideoStart");
            // Clearing the flag here keeps the reload issued by playVideoAd from showing a second
            // video automatically.
            shouldshowrewarded =false;

        }

        @Override
        public void onVideoCompletion() {
            Log.v(TAG, "onVideoCompletion");
        }

        @Override
        public void onVideoClose(int i) {
            Log.v(TAG, "onVideoClose");
        }

        @Override
        public void onVideoCloseAfterComplete() {
            Log.v(TAG, "onVideoCloseAfterComplete");
            // The reward is granted only when the video closes after completion; onVideoClose
            // grants nothing.
            videoCompleteSuccess();
        }

        @Override
        public void onVideoError(String s) {
            Log.v(TAG, "onVideoError");
        }

        @Override
        public void onFrequency() {
            Log.v(TAG, "onFrequency");
        }

        @Override
        public void onNetError(String s) {
            Log.v(TAG, "onNetError");
        }

        @Override
        public void onRequestLimit() {
            Log.v(TAG, "onRequestLimit");
        }
    };

    /**
     * 开屏相关方法区
     */
    protected SplashAdParams.Builder builder;
    /**
     * Built by loadAd from the builder prepared in fetchSplashAd. The onNoAD callback closes it if
     * present.
     */
    protected VivoSplashAd vivoSplashAd;

    /**
     * Prepares only the splash parameters: the placement id, a fetch timeout from SettingSp
     * defaulting to 3, and a title and description with fallbacks. loadAd reads the resulting
     * builder field.
     */
    protected void fetchSplashAd(Activity activity) {
        builder = new SplashAdParams.Builder(FileUtil.from().getSplashId());
        builder.setFetchTimeout(SettingSp.getInstance().getInt("splash_ad_time", 3));

        String title = SettingSp.getInstance().getStringValue("app_title", "绝地战场求生");
        String desc = SettingSp.getInstance().getStringValue("app_desc", "娱乐休闲首选游戏");
        builder.setAppTitle(title);
        builder.setAppDesc(desc);
        BackUrlInfo backUrlInfo = new BackUrlInfo("vivobrowser://browser.vivo.com?i=12", "test");
        builder.setBackUrlInfo(backUrlInfo);

        builder.setSplashOrientation(2);
    }

    /**
     * fetchSplashAd must have run first; otherwise builder is null and build() throws.
     */
    protected void loadAd(Activity activity, SplashAdListener splashAdListener) {
        vivoSplashAd = new VivoSplashAd(activity, splashAdListener, builder.build());
        vivoSplashAd.loadAd();
    }


    /**
     * Identical to showTip but not an override. The toast is posted to the UI thread so it can be
     * called from SDK or timer threads.
     */
    public void showTip2(final String tip) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(_instance, tip, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Log.e("djjd", "error", e);
        }
    }
    /**
     * Overrides the base class's showTip and always shows the toast from the UI thread, whichever
     * thread calls it.
     */
    @Override
    public void showTip(final String tip) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(_instance, tip, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Log.e("djjd", "error", e);
        }
    }
    private void finishActivity() {
        finish();
    }
    /**
     * Dismissal, a failed fetch and a click all end with finishActivity, which finishes this
     * activity. Only onADPresent leaves it running.
     */
    private SplashAdListener mSplashAdListener = new SplashAdListener() {
        @Override
        public void onADDismissed() {
            VOpenLog.d(TAG,"onADDismissed");
            finishActivity();
        }

        @Override
        public void onNoAD(AdError adError) {
            VOpenLog.d(TAG,"onNoAD:" + adError.getErrorMsg());
            if (vivoSplashAd != null) {
                vivoSplashAd.close();
            }
            finishActivity();
        }

        @Override
        public void onADPresent() {
            VOpenLog.d(TAG,"onADPresent");
        }

        @Override
        public void onADClicked() {
            VOpenLog.d(TAG,"onADClicked");
            finishActivity();
        }
    };

    //加密方式 - MD值
    public static String encryptionMD5(byte[] source) {
        // Returns the lowercase hex MD5 digest, two characters per byte, 32 characters in all. For
        // example, byte 0x0A gives "a", padded to "0a", and byte -1 masks to 255 and gives "ff".
        // If MD5 is unavailable the result is an empty string.
        StringBuffer sb = new StringBuffer();
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(source);
            //获得加密后的二进制数组
            byte[] bytes = md.digest();

            for (int i=0; i<bytes.length; i++) {
                // 之所以 &上 0xff 是为了二进制补码， 负数转正整数
                if(Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                    // 为了每个都是两位锁位
                    sb.append("0").append(Integer.toHexString(0xFF & bytes[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & bytes[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
    /**
     * Hashes only the first signature entry of this app's own package. If the package lookup
     * fails, the result is an empty string.
     */
    public String getSignMd5Str(Context context) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            byte[] signatureBytes = signatures[0].toByteArray();  // 签名值
            return encryptionMD5(signatureBytes);   //MD5
        } catch ( PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Walks every installed package to find this app and returns its first signature as hex
     * characters, or null if no entry matches.
     */
    private String getSign(Context context) {
        PackageManager pm = context.getPackageManager();
        for (PackageInfo packageInfo : pm.getInstalledPackages(PackageManager.GET_SIGNATURES)) {
            if (packageInfo.packageName.equals(_instance.getPackageName())) {
                return packageInfo.signatures[0].toCharsString();
            }
        }
        return null;
    }

    /**
     * Hashes the UTF-8 bytes of the string into lowercase hex, padding bytes below 0x10 with a
     * leading zero. It returns null instead of an empty string when a digest or encoding error
     * occurs.
     */
    public static String stringToMD5(String str) {
        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    //判断应用是否已经安装
    public static boolean checkHasInstalledApp(@NonNull Context context,String packageName){
        // Presence is judged by whether getPackageInfo succeeds. NameNotFoundException and any
        // other runtime failure both count as not installed.
        PackageManager manager = context.getPackageManager();
        try {
            manager.getPackageInfo(packageName, PackageManager.GET_GIDS);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }catch (RuntimeException e){
            return false;
        }
    }

    /**
     * The app exits only through the SDK's confirmation dialog: finish runs on confirm, and cancel
     * keeps the activity. Game code 23 also comes through here.
     */
    @Override
    public void onBackPressed() {
        VivoUnionSDK.exit(this, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                finish();
            }
            @Override
            public void onExitCancel() {
            }
        });
    }

    /**
     * When Unity unloads, the task goes to the background instead of finishing, so the activity
     * stays alive.
     */
    @Override
    public void onUnityPlayerUnloaded() {
            moveTaskToBack(true);
    }
    /**
     * When Unity quits, the whole process is killed rather than only finishing the activity.
     */
    @Override
    public void onUnityPlayerQuitted() {
            android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override protected void onNewIntent(Intent intent)
    {
        // To support deep linking, we need to make sure that the client can get access to
        // the last sent intent. The clients access this through a JNI api that allows them
        // to get the intent set on launch. To update that after launch we have to manually
        // replace the intent with the one caught here.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // The Unity player is torn down before the activity's own destruction runs.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    // Pause Unity
    @Override protected void onPause()
    {
        // Analytics session timing is paused alongside the Unity player and resumed in onResume.
        super.onPause();
        mUnityPlayer.pause();
        MobclickAgent.onPause(this);
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        MobclickAgent.onResume(this);
    }

    // Low Memory Unity
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override public void onTrimMemory(int level)
    {
        // Only the critical running level is forwarded. Other trim levels reach only the base
        // class.
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    // Capture configuration changes. Doesn't trigger activity restart.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // For some reason, Unity is logging `MotionEvent.ACTION_MOVE` events in the `dispatchKeyEvent`,
    // so we need to add extra `KeyEvent.ACTION_MULTIPLE` handling
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
        {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    /**
     * Key and touch events not consumed by a view are handed to Unity, and its return value tells
     * Android whether they were handled.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
    /*API12*/ @Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

    /**
     * Returns the argument unchanged; onCreate stores whatever this returns in the "unity" extra,
     * so overriding it changes the arguments Unity starts with.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    /**
     * Bottom banner callbacks only log; a failed banner leaves the container empty.
     */
    private IAdListener mBottomIAdListener = new IAdListener() {
        @Override
        public void onAdShow() {
            VOpenLog.d(TAG, "onAdShow: Bottom");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            VOpenLog.d(TAG, "reason: Bottom" + vivoAdError);
        }

        @Override
        public void onAdReady() {
            VOpenLog.d(TAG, "onAdReady: Bottom");
        }

        @Override
        public void onAdClick() {
            VOpenLog.d(TAG, "onAdClick: Bottom");
        }

        @Override
        public void onAdClosed() {
            VOpenLog.d(TAG, "onAdClosed: Bottom");
        }
    };

    /**
     * Drives the interstitial flow: onAdReady shows the loaded ad, onAdShow hides the banner, and
     * onAdClick or onAdClosed makes it visible again. A failure only logs, so the banner keeps its
     * current state.
     */
    private IAdListener mIAdListener = new IAdListener() {
        @Override
        public void onAdShow() {
            VOpenLog.i(TAG, "onAdShow");
            hideBannerAds();
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            VOpenLog.i(TAG, "reason: " + vivoAdError);
        }

        @Override
        public void onAdReady() {
            VOpenLog.i(TAG, "onAdReady");
            if (mVivoInterstitialAd != null) {
                // The null check covers a ready callback arriving when the field holds no
                // instance; otherwise the latest instance created by showAds is shown.
                mVivoInterstitialAd.showAd();
            }
        }

        @Override
        public void onAdClick() {
            VOpenLog.i(TAG, "onAdClick");
            showBannerAds();
        }

        @Override
        public void onAdClosed() {
            VOpenLog.i(TAG, "onAdClosed");
            showBannerAds();
        }
    };

}
