package com.dorvinia.lizhifm.share.base.platforms.interfs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorvinia.lizhifm.share.base.platforms.BindPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * One share and sign-in target (QQ, WeChat, Weibo, this app's friends ...): what it shows in the
 * share panel, how it authorizes, and how it shares a map of share data.
 */
public interface ThirdPlatform {

    int getId();

    String getName();

    String getAppId();

    String getUsername();

    String getUserId();

    String getToken();

    String getUserIcon();

    Boolean getUserGender();

    boolean isValid();

    boolean isBinded();

    boolean isUseClientToShare();

    void share(Activity activity, HashMap<String, String> data);

    void setOnSharingListener(OnSharingListener listener);

    void setOnSharedListener(OnSharedListener listener);

    OnSharedListener getOnSharedListener();

    boolean canAuthorize();

    boolean canLogin();

    boolean authorize(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback);

    boolean canCallAuthorizeCallback();

    void setCanCallAuthorizeCallback(boolean canCallAuthorizeCallback);

    void authorizeCallback(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback, int requestCode, int resultCode, Intent data);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean canRefreshToken();

    boolean refreshToken(Context context);

    /**
     * Drops the account; shouldRemoveData also drops the stored data, doCallback asks the server
     * to unbind first (PlatformWrapper).
     */
    void removeAccount(Activity activity, boolean shouldRemoveData, boolean doCallback);

    String exportData();

    void importData(String data);

    BindPlatform getBindPlatform();

    void putBindPlatform(BindPlatform bindPlatform);

    boolean isClientInstalled(Activity activity);

    boolean isClientSupported();

    String getClientName();

    String getShowText();

    View getShareItemView();

    void setShareActivityTitle(String title);

    int iconfontResId();

    int drawableResId();

    int icColorResId();

    interface OnSharingListener {
        void onSharing(ThirdPlatform platform, Map<String, String> data);
    }

    interface OnSharedListener {
        void onSharedSuccess(int platformId, String msg);

        void onSharedFailed(int platformId, String msg);

        void onSharedCancel(int platformId, String msg);
    }
}
