// Stand-in for the vivo ad SDK's banner request (no registry serves the SDK).
package com.vivo.mobilead.banner;

import com.vivo.mobilead.model.BaseAdParams;

public class BannerAdParams extends BaseAdParams {

    private int refreshIntervalSeconds;

    @Override
    public String toString() {
        return super.toString() + " refreshIntervalSeconds=" + refreshIntervalSeconds;
    }

    public static class Builder extends BaseAdParams.Builder<BannerAdParams> {

        public Builder(String positionId) {
            super(new BannerAdParams(), positionId);
        }

        public Builder setRefreshIntervalSeconds(int refreshIntervalSeconds) {
            params.refreshIntervalSeconds = refreshIntervalSeconds;
            return this;
        }
    }
}
