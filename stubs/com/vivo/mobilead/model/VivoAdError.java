// Stand-in for the vivo ad SDK's banner and interstitial error (no registry serves the SDK).
package com.vivo.mobilead.model;

public class VivoAdError extends com.vivo.mobilead.unified.base.VivoAdError {

    public VivoAdError(int code, String msg) {
        super(code, msg);
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + getCode() + ", msg=" + getMsg() + "}";
    }
}
