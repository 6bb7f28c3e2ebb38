/*
 * Runs the base splash flow but asks for a landscape ad by overriding orientation after the base
 * parameters are set.
 */
package com.unity3d.player;

import android.app.Activity;

/**
 * 横屏开屏广告
 */
public class LandSplashActivity extends BaseSplashActivity {
    @Override
    protected void fetchSplashAd(Activity activity) {
        super.fetchSplashAd(activity);
        builder.setSplashOrientation(2);// 设置开屏广告期望方向为横屏

    }
}
