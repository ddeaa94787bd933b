/*
 * Declares the share manager's operations: looking up loaded platforms by id, name or ability,
 * opening a share through a ShareViewAndDataProvider, and registering listeners for platform
 * clicks, short-video checks and share results. ShareManager.getInstance returns an object of this
 * type. The nested callback interfaces and AuthorizeError carry results back to callers.
 */
package com.dorvinia.lizhifm.share.base.platforms.interfs;

import android.app.Activity;

import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.share.base.views.ThirdPlatformLogoListLayout;

/**
 * The share manager's face: the loaded platforms, sharing through them and the callbacks of
 * sharing and authorizing.
 */
public interface IThirdPlatformManager {

    /**
     * The share overloads differ only in which trailing options they take; what a left-out option
     * defaults to is up to the implementation.
     */
    void share(Activity activity, ShareViewAndDataProvider provider);

    void share(Activity activity, ShareViewAndDataProvider provider, boolean directShare);

    void share(Activity activity, ThirdPlatform[] platforms, ShareViewAndDataProvider provider);

    void share(Activity activity, ThirdPlatform[] platforms, ShareViewAndDataProvider provider, boolean directShare);

    void share(Activity activity, ThirdPlatform[] platforms, ShareViewAndDataProvider provider, boolean directShare, boolean canCopyUrl);

    void share(Activity activity, ThirdPlatform[] platforms, ShareViewAndDataProvider provider, boolean directShare, boolean canCopyUrl, boolean shouldSaveHistory);

    void setOnShortVideoNeedCheck(boolean shortVideoNeedCheck);

    void setOnShareCallback(OnShareCallback callback);

    void setOnSharePlatformClickListener(OnSharePlatformClickListener listener);

    void setOnShortVideoNeedCheckListener(OnShortVideoNeedCheckListener listener);

    void setOnShortVideoShareDownLoadkListener(OnShortVideoShareDownLoadkListener listener);

    OnShareCallback getOnShareCallback();

    ThirdPlatform getPlatform(int platformId);

    ThirdPlatform getPlatform(String name);

    ThirdPlatform[] getAllPlatforms();

    ThirdPlatform[] getPlatforms();

    /**
     * Varargs: a call with no ids passes an empty array.
     */
    ThirdPlatform[] getPlatforms(int... platformIds);

    ThirdPlatform[] getPlatforms(boolean isNeedToClient);

    ThirdPlatform[] getAuthorizablePlatforms();

    ThirdPlatform[] getAuthorizableLoginablePlatfroms();

    ThirdPlatform[] getAuthorizableUnloginablePlatfroms();

    ThirdPlatformLogoListLayout getNotUseClientPlatformsItemVew(Activity activity);

    void update(ShareViewAndDataProvider provider);

    /**
     * The three outcomes of an authorization, each reported with the platform's id.
     */
    interface OnAuthorizeCallback {
        void onAuthorizeSucceeded(int platformId);

        void onAuthorizeFailed(int platformId, AuthorizeError error);

        void onAuthorizeCanceled(int platformId);
    }

    /**
     * Share outcomes carry the provider that was shared and a message, so a caller can tell which
     * content a result belongs to.
     */
    interface OnShareCallback {
        void onShareSucceeded(int platformId, ShareViewAndDataProvider provider, String msg);

        void onShareFailed(int platformId, ShareViewAndDataProvider provider, String msg);

        void onShareCanceled(int platformId, ShareViewAndDataProvider provider, String msg);
    }

    interface OnSharePlatformClickListener {
        void onPlatformClick(int platformId);
    }

    interface OnShortVideoNeedCheckListener {
        void onShortVideoNeedCheckListener(int platformId);
    }

    interface OnShortVideoShareDownLoadkListener {
        void OnShortVideoShareDownLoadkListener(ThirdPlatform platform, ShareViewAndDataProvider provider);
    }

    /**
     * Why an authorization failed: the cause (may be null), a message and the platform's code.
     */
    class AuthorizeError {
        public Exception exception;
        public String errMsg;
        public String errCode;

        public AuthorizeError(Exception exception, String msg, String code) {
            this.exception = exception;
            this.errMsg = msg;
            this.errCode = code;
        }

        @Override
        public String toString() {
            // All three fields go into the text, and a null one prints as "null".
            return "AuthorizeError{code=" + errCode + ", msg=" + errMsg + ", exception=" + exception + "}";
        }
    }
}
