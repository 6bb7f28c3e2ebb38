// Stand-in for the vivo ad SDK's splash request (no registry serves the SDK).
package com.vivo.mobilead.splash;

import com.vivo.mobilead.model.BaseAdParams;

public class SplashAdParams extends BaseAdParams {

    int fetchTimeout;
    private String appTitle;
    private String appDesc;
    private int splashOrientation;

    @Override
    public String toString() {
        return super.toString() + " fetchTimeout=" + fetchTimeout + " appTitle=" + appTitle
                + " appDesc=" + appDesc + " splashOrientation=" + splashOrientation;
    }

    public static class Builder extends BaseAdParams.Builder<SplashAdParams> {

        public Builder(String positionId) {
            super(new SplashAdParams(), positionId);
        }

        /** In seconds. */
        public Builder setFetchTimeout(int fetchTimeout) {
            params.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setAppTitle(String appTitle) {
            params.appTitle = appTitle;
            return this;
        }

        public Builder setAppDesc(String appDesc) {
            params.appDesc = appDesc;
            return this;
        }

        /** 1 portrait, 2 landscape. */
        public Builder setSplashOrientation(int splashOrientation) {
            params.splashOrientation = splashOrientation;
            return this;
        }
    }
}
