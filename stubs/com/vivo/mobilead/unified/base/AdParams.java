// Stand-in for the vivo ad SDK's unified ad request (no registry serves the SDK).
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BaseAdParams;

public class AdParams extends BaseAdParams {

    public static class Builder extends BaseAdParams.Builder<AdParams> {

        public Builder(String positionId) {
            super(new AdParams(), positionId);
        }
    }
}
