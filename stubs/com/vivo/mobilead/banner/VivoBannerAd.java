// Stand-in for the vivo ad SDK's banner ad (ad services are not rebuilt): it logs the request and
// shows a plain placeholder.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAd {

    private static final String TAG = "VivoBannerAd";

    private final Activity activity;
    private final BannerAdParams params;
    private final IAdListener listener;

    public VivoBannerAd(Activity activity, BannerAdParams params, IAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public View getAdView() {
        Log.i(TAG, "banner request: " + params);
        if (!params.hasPositionId()) {
            listener.onAdFailed(new VivoAdError(-1, "no position id"));
            return null;
        }
        TextView placeholder = new TextView(activity);
        placeholder.setText("广告");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(21, 101, 192));
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setPadding(240, 24, 240, 24);
        listener.onAdReady();
        listener.onAdShow();
        return placeholder;
    }

    public void destroy() {
        Log.i(TAG, "banner destroyed");
    }
}
