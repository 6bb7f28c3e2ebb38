// Stand-in for the vivo ad SDK's splash listener (no registry serves the SDK).
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashAdListener {

    void onADClicked();

    void onADDismissed();

    void onADPresent();

    void onNoAD(AdError adError);
}
