/*
 * Provides an in-app share target that needs no authorization. doShare opens the share route
 * titled with the localized share string and passes the data's "lizhi_link_card" entry, which is
 * null if the key is absent. Every authorization method returns false or does nothing, and the
 * client always counts as installed and supported. The name, icon, background and color all come
 * from app resources.
 */
package com.dorvinia.lizhifm.common.managers.share.platform;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.app.Activity;
import android.content.Intent;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.share.base.platforms.BasePlatform;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;

import java.util.HashMap;

public class LizhiFriendsPlatform extends BasePlatform {

    private String shareActivityTitle;

    @Override
    protected void persistAuthData() {
    }

    @Override
    protected void doShare(Activity activity, HashMap<String, String> data) {
        RouteLauncher.openShare(activity, activity.getString(R.string.share), data.get("lizhi_link_card"));
    }

    @Override
    public void setConfig(PlatformConfig platformInfo, int authSaveType) {
        this.platformInfo = platformInfo;
    }

    @Override
    public boolean isUseClientToShare() {
        //不走网页授权，直接分享
        return true;
    }

    @Override
    public boolean canAuthorize() {
        return false;
    }

    @Override
    public boolean authorize(Activity activity, IThirdPlatformManager.OnAuthorizeCallback shareOnAuthorizeCompleteListener) {
        return false;
    }

    @Override
    public boolean canCallAuthorizeCallback() {
        return false;
    }

    @Override
    public void setCanCallAuthorizeCallback(boolean canCallAuthorizeCallback) {
    }

    @Override
    public void authorizeCallback(Activity activity, IThirdPlatformManager.OnAuthorizeCallback shareOnAuthorizeCompleteListener, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public String getShowText() {
        return AppContext.getContext().getString(R.string.share_lizhi_friends);
    }

    @Override
    public boolean isClientInstalled(Activity activity) {
        return true;
    }

    @Override
    public boolean isClientSupported() {
        return true;
    }

    @Override
    public String getClientName() {
        return AppContext.getContext().getString(R.string.app_name);
    }

    @Override
    public void setShareActivityTitle(String title) {
        shareActivityTitle = title;
    }

    @Override
    public int iconfontResId() {
        return R.string.ic_lizhi;
    }

    @Override
    public int drawableResId() {
        return R.drawable.shape_80000000_stroke_circle;
    }

    @Override
    public int icColorResId() {
        return R.color.color_80000000;
    }
}
