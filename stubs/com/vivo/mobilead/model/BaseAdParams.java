// Stand-in for what every vivo ad request carries (no registry serves the SDK): its position id
// and back-link, shown in the request's log.
package com.vivo.mobilead.model;

import android.text.TextUtils;

public class BaseAdParams {

    protected String positionId;
    protected BackUrlInfo backUrlInfo;

    /** A request with no position id gets no ad. */
    public boolean hasPositionId() {
        return !TextUtils.isEmpty(positionId);
    }

    @Override
    public String toString() {
        return "positionId=" + positionId + " backUrlInfo=" + backUrlInfo;
    }

    public static class Builder<P extends BaseAdParams> {

        protected final P params;

        protected Builder(P params, String positionId) {
            this.params = params;
            params.positionId = positionId;
        }

        public Builder<P> setBackUrlInfo(BackUrlInfo backUrlInfo) {
            params.backUrlInfo = backUrlInfo;
            return this;
        }

        public P build() {
            return params;
        }
    }
}
