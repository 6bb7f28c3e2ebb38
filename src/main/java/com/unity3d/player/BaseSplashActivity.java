/*
 * Requests and shows a portrait splash ad, then closes the activity. doInit fills the shared
 * builder field, and loadAd creates the ad from that builder with the listener below. A click, a
 * dismissal or a no-ad result each end the activity through finish. Back and home key-down events
 * are consumed, and onStart counts starts to decide needStatistics.
 */
package com.unity3d.player;

import android.app.Activity;
import android.view.KeyEvent;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.util.VOpenLog;

/**
 * 开屏广告的基础功能。
 */
public class BaseSplashActivity extends BaseActivity {
    // 开屏广告对象
    protected VivoSplashAd vivoSplashAd;
    // 开屏广告请求参数
    protected SplashAdParams.Builder builder;
    // 日志TAG
    private static final String TAG = "SplashActivity";


    /**
     * fetchSplashAd must run first because loadAd calls builder.build(), and builder stays null
     * until fetchSplashAd assigns it. mSplashAdListener is already set, since field initializers
     * run at construction, before onCreate.
     */
    @Override
    protected void doInit() {
        // 准备请求广告的Fetch参数
        fetchSplashAd(BaseSplashActivity.this);
        // 请求并展示开屏广告
        loadAd(BaseSplashActivity.this, mSplashAdListener);
    }

    /**
     * Counts onStart calls; it is still 0 during onCreate and doInit because onStart follows
     * onCreate.
     */
    private int mStartedCount = 0;

    @Override
    protected void onStart() {
        super.onStart();
        mStartedCount++;
    }

    /**
     * 开屏广告请求参数设置
     */
    protected void fetchSplashAd(Activity activity) {
        /**
         * 构建开屏广告参数：
         * {@link SplashAdParams.Builder#Builder(java.lang.String)} ;设置开屏广告唯一请求标识
         * {@link SplashAdParams.Builder#setFetchTimeout(int)} ;设置开屏广告request超时时间
         * {@link SplashAdParams.Builder#setAppTitle(java.lang.String)} ;设置应用名称
         * {@link SplashAdParams.Builder#setAppDesc(java.lang.String)} ;设置应用描述
         * {@link SplashAdParams.Builder#setSplashOrientation(int)} ;设置开屏广告期望方向
         * {@link SplashAdParams.Builder#setBackUrlInfo(com.vivo.mobilead.model.BackUrlInfo)} ;设置点击广告后的返回信息
         */
        builder = new SplashAdParams.Builder(FileUtil.from().getSplashId());
        // Timeout, title and description come from stored settings, falling back to the literal
        // defaults (3 for the timeout) when a key is unset.
        builder.setFetchTimeout(SettingSp.getInstance().getInt("splash_ad_time", 3));
        builder.setAppTitle(SettingSp.getInstance().getStringValue("app_title", "绝地战场求生"));
        builder.setAppDesc(SettingSp.getInstance().getStringValue("app_desc", "娱乐休闲首选游戏"));
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com?i=12", "test"));
        builder.setSplashOrientation(1);// 竖屏
    }

    /**
     * 展示开屏广告
     */
    protected void loadAd(Activity activity, SplashAdListener splashAdListener) {
        /**
         * 构建开屏广告对象：
         * {@link VivoSplashAd#loadAd()} ;加载广告
         */
        vivoSplashAd = new VivoSplashAd(activity, splashAdListener, builder.build());
        vivoSplashAd.loadAd();
    }

    /**
     * 广告状态监听
     */
    private SplashAdListener mSplashAdListener = new SplashAdListener() {
        /**
         * 广告被点击的时候调用
         */
        @Override
        public void onADClicked() {
            VOpenLog.d(TAG, "onADClicked");
            // A click also ends the splash screen instead of waiting for dismissal.
            finishActivity();
        }

        /**
         * 广告消失时调用
         */
        @Override
        public void onADDismissed() {
            VOpenLog.d(TAG, "onADDismissed");

            finishActivity();
        }

        /**
         * 当有广告时回调
         */
        @Override
        public void onADPresent() {
            VOpenLog.d(TAG, "onADPresent");
        }

        /**
         * 没有广告时回调
         *
         * @param adError 错误信息
         */
        @Override
        public void onNoAD(AdError adError) {
            VOpenLog.d(TAG, "onNoAD:" + adError.getErrorMsg());

            // The ad is closed first, then the activity finishes the same way as on dismissal.
            if (vivoSplashAd != null) {
                vivoSplashAd.close();// 关闭广告
            }
            finishActivity();

        }
    };

    /**
     * 结束当前界面
     */
    private void finishActivity() {
        finish();
    }

    /**
     * 屏蔽返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these key-down events, so Activity's default handling is
        // skipped; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean needStatistics(boolean isSuccess) {
        // Success is reported only before the first onStart (count 0), and failure until the
        // second. For example, after one onStart, needStatistics(true) gives 1<1=false and
        // needStatistics(false) gives 1<2=true.
        if (isSuccess) {
            return mStartedCount < 1;
        } else {
            return mStartedCount < 2;
        }
    }
}
