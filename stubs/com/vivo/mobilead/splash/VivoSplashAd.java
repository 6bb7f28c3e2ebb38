// Stand-in for the vivo ad SDK's splash ad (ad services are not rebuilt): it logs the request,
// presents at once and is dismissed after the request's fetch timeout, on the main looper.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;

public class VivoSplashAd {

    private static final String TAG = "VivoSplashAd";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashAdListener listener;
    private final SplashAdParams params;
    private boolean showing;

    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            if (showing) {
                showing = false;
                Log.i(TAG, "splash dismissed");
                listener.onADDismissed();
            }
        }
    };

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        Log.i(TAG, "splash request: " + params);
        if (!params.hasPositionId()) {
            listener.onNoAD(new AdError("no position id"));
            return;
        }
        showing = true;
        listener.onADPresent();
        handler.postDelayed(dismiss, params.fetchTimeout * 1000L);
    }

    /** Dismisses the splash at once if it is still up. */
    public void close() {
        handler.removeCallbacks(dismiss);
        dismiss.run();
    }
}
