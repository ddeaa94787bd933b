// Stand-in for the Tencent QQ sign-in and share SDK (com.tencent.tauth), which no registry serves; this device has no QQ, so nothing is signed in or shared.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
