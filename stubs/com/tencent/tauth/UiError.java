// Stand-in for the Tencent QQ sign-in and share SDK (com.tencent.tauth), which no registry serves; this device has no QQ, so nothing is signed in or shared.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
