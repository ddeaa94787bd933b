// Stand-in for the Weibo share and sign-in SDK (com.sina.weibo.sdk), which no registry serves; this device has no Weibo, so nothing is signed in or shared.
package com.sina.weibo.sdk.auth;

public class WbAppInfo {
    private final String packageName;
    private final int supportVersion;

    public WbAppInfo(String packageName, int supportVersion) {
        this.packageName = packageName;
        this.supportVersion = supportVersion;
    }

    public boolean isLegal() {
        return packageName != null && supportVersion > 0;
    }

    public int getSupportVersion() {
        return supportVersion;
    }
}
