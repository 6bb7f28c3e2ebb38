// Stand-in for an Umeng analytics internal that the served 6.1.4 jar does not hold: an online
// config, which takes the listener that its results go to.
package com.umeng.analytics.onlineconfig;

import android.util.Log;

public class a_2 {

    private c listener;

    public void a(c listener) {
        Log.i("OnlineConfig", "listener set: " + listener);
        this.listener = listener;
    }
}
