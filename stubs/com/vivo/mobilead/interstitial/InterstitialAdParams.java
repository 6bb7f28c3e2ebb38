// Stand-in for the vivo ad SDK's interstitial request (no registry serves the SDK).
package com.vivo.mobilead.interstitial;

import com.vivo.mobilead.model.BaseAdParams;

public class InterstitialAdParams extends BaseAdParams {

    public static class Builder extends BaseAdParams.Builder<InterstitialAdParams> {

        public Builder(String positionId) {
            super(new InterstitialAdParams(), positionId);
        }
    }
}
