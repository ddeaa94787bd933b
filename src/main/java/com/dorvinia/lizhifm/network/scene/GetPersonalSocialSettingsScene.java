/*
 * Fetches the current user's personal social settings and sends a timestamp that is stored
 * separately for each user id. The constructor reads that stored timestamp once and getSceneType
 * puts it into the request. On a clean reply with result code 0, onResponse saves the reply's
 * timestamp under the same per-user key and writes the play-with-friends switch into the session
 * store under entry 10005.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.storage.TimeStampStore;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.reqresp.PersonalSocialSettingsReqResp;
import com.dorvinia.lizhifm.network.request.PersonalSocialSettingsRequest;
import com.dorvinia.lizhifm.network.response.PersonalSocialSettingsResponse;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class GetPersonalSocialSettingsScene extends NetScene
        implements ResponseHandle
{
    /**
     * Holds the stored timestamp string for the logged-in user. It is empty when the uid is 0 or
     * less.
     */
    public String cacheKey;
    public PersonalSocialSettingsReqResp request;

    public GetPersonalSocialSettingsScene()
    {
        this.request = new PersonalSocialSettingsReqResp();
        long userId = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid();
        // The storage key is the constant followed by the uid; for example, uid 42 gives
        // PERSONAL_SOCIAL_SETTINGS_KEY + "42".
        if (userId > 0L)
            this.cacheKey = AppDbManager.getInstance().getDatabase().getNotificationStorage().getTimeStamp(TimeStampStore.PERSONAL_SOCIAL_SETTINGS_KEY + userId);
        else
            this.cacheKey = "";
    }

    @Override
    public int getSceneType()
    {
        ((PersonalSocialSettingsRequest)this.request.getRequest()).userId = this.cacheKey;
        return dispatch(this.request, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp)
    {
        // Both errType and errCode must be 0, which is stricter than the scenes that also accept
        // errType 4.
        if (errType == 0 && errCode == 0)
        {
            LZSNSBusinessPtlbuf.ResponseGetPersonalSocialSettings responseGetPersonalSocialSettings = ((PersonalSocialSettingsResponse)this.request.buildResponse()).responseGetPersonalSocialSettings;
            // A non-zero result code leaves both the stored timestamp and the switch unchanged.
            if (responseGetPersonalSocialSettings.getRcode() == 0)
            {
                // The uid is read again at response time, so the timestamp is saved under whoever
                // is logged in then. The save is skipped when nobody is logged in.
                long userId = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid();
                if (userId > 0L)
                    AppDbManager.getInstance().getDatabase().getNotificationStorage().saveTimeStamp(TimeStampStore.PERSONAL_SOCIAL_SETTINGS_KEY + userId, String.valueOf(responseGetPersonalSocialSettings.getTimestamp()));
                // The switch is stored even when the uid check above failed.
                AppDbManager.getInstance().getDatabase().getSessionDBHelper().setValue2(10005, Integer.valueOf(responseGetPersonalSocialSettings.getPlayWithFriendsSwitch()));
            }
        }
        // This is reached on every outcome, including errors and non-zero result codes.
        this.endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId()
    {
        return this.request.getOP();
    }
}
