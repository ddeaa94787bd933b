/*
 * Share target that posts content into the app's own trend feed by opening ShareToTrendActivity
 * instead of a third-party client. doShare checks login, maps the keysharetype parameter to a
 * numeric content type, parses the target id, then starts the activity and reports a stats event.
 * The authorization hooks return false or do nothing, and the client checks always return true.
 */
package com.dorvinia.lizhifm.activebusiness.trend.share;

import android.app.Activity;
import android.content.Intent;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.activebusiness.trend.views.activitys.ShareToTrendActivity;
import com.dorvinia.lizhifm.commonbusiness.login.router.LoginRouter;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.share.base.platforms.BasePlatform;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;

import java.util.HashMap;

public class ShareTrendPlatform extends BasePlatform
{
    /**
     * Share state is kept in fields across doShare calls. It starts at -1, and an unrecognised
     * share type leaves the values from the previous call in place.
     */
    private long targetId = -1;
    private String shareTitle;
    private String shareSubTitle;
    private String coverUrl;
    private String shareActivityTitle;

    /**
     * Stays 0 until a known share type sets it.
     */
    private int shareContentType;

    @Override
    public void setConfig(PlatformConfig info, int theme)
    {
        // The theme argument is ignored; only the platform info is stored.
        platformInfo = info;
    }

    @Override
    protected void doShare(Activity activity, HashMap<String, String> params)
    {
        // Without a keysharetype parameter or an activity, the call does nothing.
        if (params.containsKey("keysharetype") && activity != null)
        {
            if (activity instanceof BaseActivity)
            {
                // The login check applies only to BaseActivity hosts. A logged-out user is sent to
                // login with request code 4098, and this share is dropped, not resumed.
                if (!SessionDbHolder.getSessionDb().isLoggedIn())
                {
                    LoginRouter.loginForResult(activity, 4098);
                    return;
                }
            }

            // content types: 5 program, 6 playlist, 8 voice gift
            String shareType = params.get("keysharetype");
            if ("keyshareprogram".equals(shareType))
            {
                shareContentType = 5;
                // Long.parseLong throws NumberFormatException when the id parameter is missing or
                // not numeric.
                targetId = Long.parseLong(params.get("id"));
            }
            else if ("keyshareplaylist".equals(shareType))
            {
                shareContentType = 6;
                targetId = Long.parseLong(params.get("id"));
            }
            else if ("key_share_voice_gift".equals(shareType))
            {
                shareContentType = 8;
                targetId = Long.parseLong(params.get("id"));
                // Only voice gifts fill in the cover and titles. Programs and playlists pass
                // whatever these fields already hold, which is null on first use.
                coverUrl = params.get("key_cover_url");
                shareTitle = params.get("key_title");
                shareSubTitle = params.get("key_sub_title");
            }
            // The same intent factory is used for every content type, despite its voice-gift name.
            activity.startActivity(ShareToTrendActivity.intentForShareVoiceGift(activity, shareContentType,
                    targetId, coverUrl, shareTitle, shareSubTitle));
            // The stats value is 1 for programs and 2 for every other content type.
            StatsReporter.reportType(activity, "EVENT_SHARE_MOMENT", shareContentType == 5 ? 1 : 2);
        }
    }

    @Override
    public boolean isUseClientToShare()
    {
        // Returning true here, together with the two client checks below, presents this platform
        // as always available.
        return true;
    }

    @Override
    public boolean canAuthorize()
    {
        return false;
    }

    @Override
    public boolean authorize(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback)
    {
        return false;
    }

    @Override
    public boolean canCallAuthorizeCallback()
    {
        return false;
    }

    @Override
    public void setCanCallAuthorizeCallback(boolean verifyClient)
    {
    }

    @Override
    public void authorizeCallback(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback, int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    protected void persistAuthData()
    {
    }

    @Override
    public String getShowText()
    {
        return AppContext.getContext().getString(R.string.share_lizhi_trend);
    }

    @Override
    public boolean isClientInstalled(Activity activity)
    {
        return true;
    }

    @Override
    public boolean isClientSupported()
    {
        return true;
    }

    @Override
    public String getClientName()
    {
        return AppContext.getContext().getString(R.string.app_name);
    }

    @Override
    public void setShareActivityTitle(String shareActivityTitle)
    {
        this.shareActivityTitle = shareActivityTitle;
    }

    @Override
    public int iconfontResId()
    {
        return R.string.ic_lizhi_trend;
    }

    @Override
    public int drawableResId()
    {
        return R.drawable.shape_80000000_stroke_circle;
    }

    @Override
    public int icColorResId()
    {
        return R.color.color_80000000;
    }
}
