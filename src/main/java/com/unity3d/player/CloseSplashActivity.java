/*
 * Shows a portrait splash ad with a blue close button over the window and reports each ad event as
 * a toast. The activity finishes only when the ad is dismissed while the activity is resumed.
 * canJump is cleared in onPause and set in onResume, and next() reads it, so a dismissal that
 * arrives while paused waits until the next onResume. Starts are counted for needStatistics in the
 * same way as in BaseSplashActivity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.util.VOpenLog;

/**
 * 在开屏广告未被关闭时，通过按钮手动关闭开屏广告。
 */
public class CloseSplashActivity extends BaseActivity{
    // 开屏广告对象
    protected VivoSplashAd vivoSplashAd;
    // 开屏广告请求参数
    protected SplashAdParams.Builder builder;
    // 日志TAG
    private static final String TAG = "CloseSplashActivity";

    // 用来判断是否可以跳转至下一个界面
    public boolean canJump = false;

    @Override
    protected void doInit() {
        // 准备请求广告的Fetch参数
        fetchSplashAd();
        // 请求并展示开屏广告
        loadAd(CloseSplashActivity.this, mSplashAdListener);
        // The button is added after loadAd, so vivoSplashAd is already set by the time the button
        // can be clicked.
        addView();
    }

    private int mStartedCount = 0;

    @Override
    protected void onStart() {
        super.onStart();
        mStartedCount++;
    }


    private void addView() {
        // 添加一个按钮，来尝试手动关闭广告
        Button button = new Button(this);
        // Size and top margin are raw pixels: a 200x200 button placed 300 pixels from the top of
        // the decor view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 200);
        params.topMargin = 300;
        button.setText("关闭");
        button.setBackgroundColor(Color.BLUE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击之后，如果广告对象存在，就手动关掉
                if(vivoSplashAd != null){
                    // The button only closes the ad; it does not call next() or finish the
                    // activity itself.
                    vivoSplashAd.close();
                }
            }
        });
        ViewGroup container = (ViewGroup) getWindow().getDecorView();
        container.addView(button, params);

    }
    /**
     * 从设置中获取开屏广告位ID和获取广告的超时时间等参数
     */
    protected void fetchSplashAd() {
        /**
         * 构建开屏广告参数：
         * {@link SplashAdParams.Builder#Builder(java.lang.String)} ;设置开屏广告唯一请求标识
         * {@link SplashAdParams.Builder#setFetchTimeout(int)} ;设置开屏广告request超时时间
         * {@link SplashAdParams.Builder#setAppTitle(java.lang.String)} ;设置应用名称
         * {@link SplashAdParams.Builder#setAppDesc(java.lang.String)} ;设置应用描述
         * {@link SplashAdParams.Builder#setSplashOrientation(int)} ;设置开屏广告期望方向
         * {@link SplashAdParams.Builder#setBackUrlInfo(com.vivo.mobilead.model.BackUrlInfo)} ;设置点击广告后的返回信息
         */
        String splashPositionID = SettingSp.getInstance().getStringValue("splash_position_id", "YOUR_SPLASH_POSITION_ID");
        // The position ID comes from settings under splash_position_id, while BaseSplashActivity
        // reads it from FileUtil.
        builder = new SplashAdParams.Builder(splashPositionID);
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
            showTip("广告被点击");
        }

        /**
         * 广告消失时调用
         */
        @Override
        public void onADDismissed() {
            VOpenLog.d(TAG, "onADDismissed");
            showTip("广告消失");

            // Dismissal alone does not finish the activity: next() finishes only if the activity
            // is resumed.
            next();
        }

        /**
         * 当有广告时回调
         */
        @Override
        public void onADPresent() {
            VOpenLog.d(TAG, "onADPresent");
            showTip("广告展示成功");
        }

        /**
         * 没有广告时回调
         *
         * @param adError 错误信息
         */
        @Override
        public void onNoAD(AdError adError) {
            VOpenLog.d(TAG, "onNoAD:" + adError.getErrorMsg());
            // With no ad, the activity stays open, because nothing on this path calls next().
            showTip("没有广告：" + adError.getErrorMsg());
        }
    };

    /**
     * 跳转下一个页面
     */
    private void next(){
        // If canJump is true the activity is resumed, so it finishes now; otherwise the flag is
        // set so that the next onResume finishes it.
        if(canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    /**
     * 结束当前界面
     */
    private void toNextActivity() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clearing the flag here means a dismissal while paused waits instead of finishing.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 在onResume的时候，尝试触发next()，如果能触发，就代表不是首次Resume了，如果不能触发下次next()时能触发
        if (canJump) {
            // A dismissal recorded by next() while paused finishes the activity now. On the first
            // resume canJump is still false, so this step is skipped.
            next();
        }
        // Marks the activity as resumed, so a later dismissal finishes it at once.
        canJump = true;
    }

    @Override
    public boolean needStatistics(boolean isSuccess) {
        // Same rule as BaseSplashActivity: true for success only before the first onStart, and for
        // failure before the second.
        if (isSuccess) {
            return mStartedCount < 1;
        } else {
            return mStartedCount < 2;
        }
    }
}
