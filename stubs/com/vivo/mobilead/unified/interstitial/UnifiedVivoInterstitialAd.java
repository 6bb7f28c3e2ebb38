// Stand-in for the vivo ad SDK's unified interstitial video ad (ad services are not rebuilt): it
// logs the request and reports it ready.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.util.Log;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {

    private static final String TAG = "UnifiedInterstitialAd";

    private final UnifiedVivoInterstitialAdListener listener;
    private final AdParams params;

    public UnifiedVivoInterstitialAd(Activity activity, UnifiedVivoInterstitialAdListener listener, AdParams params) {
        this.listener = listener;
        this.params = params;
    }

    /** The stand-in plays no video, so no media event comes. */
    public void setMediaListener(MediaListener mediaListener) {
    }

    public void loadVideoAd() {
        Log.i(TAG, "unified interstitial video request: " + params);
        if (!params.hasPositionId()) {
            listener.onAdFailed(new VivoAdError(-1, "no position id"));
            return;
        }
        listener.onAdReady();
    }
}
