// Stand-in for the vivo ad SDK's rewarded-video request (no registry serves the SDK).
package com.vivo.mobilead.video;

import com.vivo.mobilead.model.BaseAdParams;

public class VideoAdParams extends BaseAdParams {

    public static class Builder extends BaseAdParams.Builder<VideoAdParams> {

        public Builder(String positionId) {
            super(new VideoAdParams(), positionId);
        }
    }
}
