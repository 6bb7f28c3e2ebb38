/*
 * Keeps the application context in a static field set in onCreate, for code that has no Context;
 * getContext returns null before that.
 */
package com.unity3d.player;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口，保存应用的Context，供SettingSp和FileUtil在没有Context的地方使用。
 */
public class GameApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
