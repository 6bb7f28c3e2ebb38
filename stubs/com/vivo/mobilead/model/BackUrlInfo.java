// Stand-in for the vivo ad SDK's back-link of an ad request (no registry serves the SDK).
package com.vivo.mobilead.model;

public class BackUrlInfo {

    private final String backUrl;
    private final String btnName;

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }

    @Override
    public String toString() {
        return backUrl + " (" + btnName + ")";
    }
}
