/*
 * Keeps the host-side state of an official channel room and turns server data and user actions
 * into view calls. Pushed ChannelLiveData goes through setChannelLiveData and is accepted only if
 * its liveId matches the one given to setLiveId and its timestamp is not older than the last
 * accepted data. Accepted data triggers the next-host prompt, the current-host update and the
 * disabled-function list. Going on-line uses an in-flight flag and up to three automatic retries.
 * Going off-line and following a host are one-shot requests. cleanDatas resets the room fields so
 * the presenter can serve another room.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.channelhost;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.holder.events.LiveSubscribeSuccessEvent;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ChannelLiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLiveData;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.remote.ChannelHostModel;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.greenrobot.eventbus.EventBus;

public class ChannelLiveDataPresenter extends BaseMvpPresenter implements ChannelLiveDataComponent.IPresenter
{

    private ChannelLiveDataComponent.IModel model;
    private ChannelLiveDataComponent.IView view;
    /**
     * Last accepted data. It is the baseline for the timestamp check and the source for
     * getCurrentJockeyId.
     */
    private ChannelLiveData channelData;
    /**
     * Set by any non-null setChannelLiveData call, even when the data itself is then rejected as
     * illegal.
     */
    private boolean channelLive = false;
    /**
     * Stays 0 until setLiveId is called, and incoming data must carry this same id to be accepted.
     */
    private long liveId = 0;
    /**
     * True while an on-line request is outstanding; requestManageHost drops new calls while it is
     * set.
     */
    private boolean onLineRequesting = false;
    /**
     * Consecutive on-line failures. It goes back to 0 on any success or after the last retry.
     */
    private int retryCount = 0;
    /**
     * True until the first on-line request is sent; cleanDatas sets it back to true.
     */
    private boolean firstRequest = true;

    public ChannelLiveDataPresenter(ChannelLiveDataComponent.IView view)
    {
        this.view = view;
        model = new ChannelHostModel();
    }

    @Override
    public void onStartLogic()
    {
    }

    @Override
    public void onStopLogic()
    {
    }

    @Override
    public boolean isChannelLive()
    {
        return this.channelLive;
    }

    @Override
    public void setChannelLiveData(ChannelLiveData channelLiveData)
    {
        // Non-null data always marks the channel live, but only legal data is stored and passed on
        // to the view.
        if (channelLiveData != null)
        {
            this.channelLive = true;
            if (isLegalChannelLiveData(channelLiveData))
            {
                // The notifications read the incoming object, and channelData is replaced only
                // afterwards, so isLegalChannelLiveData compared it against the previous data.
                notifyNextHostTip(channelLiveData);
                notifyCurrentHost(channelLiveData);
                //禁用开放功能
                disableFunctions(channelLiveData);
                this.channelData = channelLiveData;
            }
        }
        else
        {
            this.channelLive = false;
        }
        if (view != null)
        {
            // The view gets the live flag on every call, including when the data was rejected.
            view.isChannelLive(this.channelLive);
        }
    }

    /**
     * 禁用开放功能
     */
    private void disableFunctions(ChannelLiveData channelData)
    {
        if (view != null)
        {
            view.dissableFuntionType(channelData.disableFunctionItemTypes);
        }
    }

    /**
     * 通知当前主播
     */
    private void notifyCurrentHost(ChannelLiveData channelLiveData)
    {
        if (channelLiveData == null || channelLiveData.currentHost == null
                || channelLiveData.currentHost.user == null)
        {
            return;
        }
        if (view != null)
        {
            // The second argument tells the view whether the current host is the logged-in user.
            view.onCurrentHost(channelLiveData.currentHost, isCurrentUser(channelLiveData.currentHost.user.userId));
        }
    }

    /**
     * 即将成为下一个主播提示弹框
     */
    private void notifyNextHostTip(ChannelLiveData channelLiveData)
    {
        if (channelLiveData.nextHost == null || channelLiveData.nextHost.user == null)
        {
            return;
        }
        long currentUid = getCurrentUserId();
        // A uid of 0 means nobody is logged in, so that case never opens the next-host dialog.
        if (currentUid != 0 && currentUid == channelLiveData.nextHost.user.userId)
        {
            if (view != null)
            {
                view.showNextHostTipDialog(channelLiveData.nextHost.user.userId);
            }
        }
    }

    public long getCurrentUserId()
    {
        // Returns 0 when the session is not logged in, otherwise the session uid.
        SessionDBHelper sessionDbHelper = SessionDbHolder.getSessionDb();
        long myUserId = 0;
        if (sessionDbHelper.isLoggedIn())
        {
            myUserId = sessionDbHelper.getUid();
        }
        return myUserId;
    }

    @Override
    public void setLiveId(long liveId)
    {
        this.liveId = liveId;
    }

    @Override
    public void subscribe(long hostId)
    {
        // Type is 2 when the host is already followed and 1 otherwise; the same type goes into the
        // success event.
        int type = UserUtils.isFollowed(hostId) ? 2 : 1;
        // The live id comes from the player helper, not from this presenter's liveId field.
        final long liveId = LivePlayerHelper.getInstance().getLiveId();
        BaseSubscriber<LZCommonBusinessPtlbuf.ResponseFollowUser> baseSubscriber = new BaseSubscriber<LZCommonBusinessPtlbuf.ResponseFollowUser>(this)
        {
            @Override
            public void onSuccess(LZCommonBusinessPtlbuf.ResponseFollowUser response)
            {
                // The server prompt is shown before rcode is checked, so it also appears on
                // failure.
                PromptUtil.getInstance().showPrompt(response.getPrompt());
                if (response.getRcode() == 0 && response != null)
                {
                    EventBus.getDefault().post(new LiveSubscribeSuccessEvent(hostId, type));
                }
            }

            @Override
            public void onError(@NonNull Throwable e)
            {
                super.onError(e);
                LogUtils.error(e);
            }
        };
        model.requestSubscribe(type, hostId, 1, FollowUserScene.buildLiveIdJson(liveId),
                               baseSubscriber);
    }

    @Override
    public void requestManageHost(long liveId, int operation)
    {
        // A second call while a request is outstanding returns without touching the view.
        if (onLineRequesting)
        {
            return;
        }

        if (view != null)
        {
            view.showOnLineProgress();
        }

        BaseSubscriber<LZLiveBusinessPtlbuf.ResponseManageHosts> baseSubscriber = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseManageHosts>(this)
        {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseManageHosts response)
            {
                onLineRequesting = false;
                // Any success clears the retry count. The view gets a MyLive only when rcode is 0
                // and the response has channelLive, and the progress is dismissed either way.
                retryCount = 0;
                if (response.getRcode() == 0)
                {
                    if (view != null && response.hasChannelLive())
                    {
                        view.onOnLineSuccess(new MyLive(response.getChannelLive()));
                    }
                }
                if (view != null)
                {
                    view.dissOnLineProgress();
                }
            }

            @Override
            public void onError(@NonNull Throwable e)
            {
                super.onError(e);
                LogUtils.error(e);
                // The flag is cleared before retrying so the recursive call passes the in-flight
                // guard. With retryCount at 0, failures one to three raise it to 1, 2 and 3 and
                // each resend. The fourth failure sees 3, resets it and dismisses the progress,
                // for four attempts in all.
                onLineRequesting = false;
                if (retryCount >= 3)
                {
                    retryCount = 0;
                    if (view != null)
                    {
                        view.dissOnLineProgress();
                    }
                }
                else
                {
                    retryCount++;
                    requestManageHost(liveId, operation);
                }
            }
        };
        // Set just before sending; it is cleared when the response or an error arrives.
        onLineRequesting = true;
        // The first-request flag is cleared when the request is sent, not when it succeeds.
        firstRequest = false;
        model.requestManageHost(liveId, operation, baseSubscriber);
    }

    @Override
    public boolean isRequestOntheLine()
    {
        return onLineRequesting;
    }

    @Override
    public long getCurrentJockeyId()
    {
        // Returns 0 when no data has been accepted or the current host or user is missing.
        return channelData == null || channelData.currentHost == null
                || channelData.currentHost.user == null ? 0 : channelData.currentHost.user.userId;
    }

    @Override
    public void cleanDatas()
    {
        // Resets the room-specific fields so that new data is rejected until setLiveId is called
        // again.
        this.channelData = null;
        this.channelLive = false;
        this.liveId = 0;
        this.onLineRequesting = false;
        this.firstRequest = true;
    }

    @Override
    public void requestOutLine()
    {
        if (view != null)
        {
            view.showOnLineProgress();
        }

        BaseSubscriber<LZLiveBusinessPtlbuf.ResponseManageHosts> baseSubscriber = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseManageHosts>(this)
        {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseManageHosts response)
            {
                if (view != null)
                {
                    view.dissOnLineProgress();
                }
                if (response.getRcode() == 0)
                {
                    if (view != null)
                    {
                        view.onOutLineSuccess();
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e)
            {
                super.onError(e);
                if (view != null)
                {
                    view.dissOnLineProgress();
                }
                LogUtils.error(e);
            }
        };
        // Off-line uses the stored liveId with operation 2. It has no in-flight guard and no
        // retry, and the progress is dismissed on success and on error.
        model.requestManageHost(liveId, 2, baseSubscriber);
    }

    @Override
    public boolean isFristRequestOnLive()
    {
        return firstRequest;
    }

    public boolean isCurrentUser(long userId)
    {
        // When nobody is logged in, myUserId is 0, so a userId of 0 counts as the current user.
        long myUserId = getCurrentUserId();
        return userId == myUserId;
    }

    /**
     * 是否合法数据
     */
    public boolean isLegalChannelLiveData(ChannelLiveData channelLiveData)
    {
        // Data for any other room is rejected. Before setLiveId is called only liveId 0 matches.
        if (channelLiveData.liveId != liveId)
        {
            LogUtils.debug("onChannelLiveData isLegalChannelLiveData liveId not equal");
            //非当前直播间数据
            return false;
        }
        if (channelData != null)
        {
            // Equal timestamps pass. With a stored timestamp of 100, incoming 100 is accepted and
            // 99 is rejected.
            if (channelLiveData.timestamp < channelData.timestamp)
            {
                LogUtils.debug("onChannelLiveData isLegalChannelLiveData channelLiveData.timestamp < mChannelLiveData.timestamp");
                //数据过期了
                return false;
            }
        }
        //合法数据
        return true;
    }
}
