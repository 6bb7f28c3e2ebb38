// Stand-in for the vivo ad SDK's interstitial ad (ad services are not rebuilt): it logs the
// request; a shown ad closes itself 3 s later, on the main looper.
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstitialAd {

    private static final String TAG = "VivoInterstitialAd";

    private final InterstitialAdParams params;
    private final IAdListener listener;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        Log.i(TAG, "interstitial request: " + params);
        if (!params.hasPositionId()) {
            listener.onAdFailed(new VivoAdError(-1, "no position id"));
            return;
        }
        listener.onAdReady();
    }

    public void showAd() {
        Log.i(TAG, "interstitial shown");
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "interstitial closed");
                listener.onAdClosed();
            }
        }, 3000);
    }
}
