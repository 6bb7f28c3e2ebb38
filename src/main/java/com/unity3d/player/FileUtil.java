/*
 * Loads the ad position IDs from a properties file in the app's assets, once per instance, and
 * returns each one as a string. A missing file or key gives an empty string.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取assets中的广告位ID配置。
 */
public class FileUtil {

    private static final String TAG = "FileUtil";
    private static final String AD_IDS_FILE = "ad_ids.properties";

    private final Properties properties = new Properties();

    private FileUtil(Context context) {
        // A read failure is only logged, so the properties stay empty and every getter returns its
        // empty default.
        try (InputStream is = context.getAssets().open(AD_IDS_FILE)) {
            properties.load(is);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + AD_IDS_FILE, e);
        }
    }

    public static FileUtil from() {
        return new FileUtil(GameApplication.getContext());
    }

    public String getSplashId() {
        return properties.getProperty("splash_id", "");
    }

    public String getBannerId() {
        return properties.getProperty("banner_id", "");
    }

    public String getInterstitialId() {
        return properties.getProperty("interstitial_id", "");
    }

    public String getNewIntersVideoId() {
        return properties.getProperty("new_inters_video_id", "");
    }
}
