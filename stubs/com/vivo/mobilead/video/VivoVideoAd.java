// Stand-in for the vivo ad SDK's rewarded video (ad services are not rebuilt): it logs the
// request, and a loaded video plays to its end at once.
package com.vivo.mobilead.video;

import android.app.Activity;
import android.util.Log;

import com.vivo.ad.video.VideoAdListener;

public class VivoVideoAd {

    private static final String TAG = "VivoVideoAd";

    private final VideoAdParams params;
    private final VideoAdListener listener;
    private boolean loaded;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "video request: " + params);
        if (!params.hasPositionId()) {
            listener.onAdFailed("no position id");
            return;
        }
        loaded = true;
        listener.onAdLoad();
    }

    public void showAd(Activity activity) {
        if (!loaded) {
            listener.onVideoError("no video loaded");
            return;
        }
        Log.i(TAG, "video played");
        listener.onVideoStart();
        listener.onVideoCompletion();
        listener.onVideoCloseAfterComplete();
    }
}
