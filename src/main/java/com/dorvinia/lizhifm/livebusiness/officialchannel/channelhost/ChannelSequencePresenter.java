/*
 * Drives the official channel host queue screen. startPolling registers a repeating job with
 * LiveJobManager that calls requestHostsSequenceList. Each response may update performanceId,
 * which the next poll sends back, and the polling interval, which is pushed into the running job.
 * The response also supplies the queue list and the steward flag for the view. The other methods
 * are one-shot requests for queue operations, user relations, host search and follow, and each
 * reports its result back to the view.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.channelhost;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.holder.events.LiveSubscribeSuccessEvent;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveJobManager;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ChannelLiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ChannelSequenceComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.SequenceInfo;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.remote.ChannelHostModel;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.remote.ChannelSequenceModel;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChannelSequencePresenter extends BaseMvpPresenter implements ChannelSequenceComponent.IPresenter
{

    /**
     * 数据请求的唯一标识
     */
    private String performanceId = "";
    /**
     * 轮询请求时间间隔 默认是5
     */
    private int requestInterval = 5;
    /**
     * Fixed at construction; a value of 0 stops requestHostsSequenceList from sending anything.
     */
    private long liveId;
    /**
     * Created on the first startPolling call with the interval current at that moment, then reused
     * across stop and start.
     */
    private LiveJobManager.Job pollingJob;
    private ChannelSequenceComponent.IView view;
    private ChannelSequenceComponent.IModel sequenceModel;
    /**
     * A second model used only by subscribe for the follow request.
     */
    private ChannelLiveDataComponent.IModel liveDataModel;

    public ChannelSequencePresenter(ChannelSequenceComponent.IView view, long liveId)
    {
        this.view = view;
        this.liveId = liveId;
        sequenceModel = new ChannelSequenceModel();
        liveDataModel = new ChannelHostModel();
    }

    @Override
    public void startPolling()
    {
        if (pollingJob == null)
        {
            // Later interval changes from the server reach this job through setInterval rather
            // than by creating a new one.
            pollingJob = new SequencePollingTask(this, requestInterval);
        }
        // Clears every SequencePollingTask the manager holds, including ones from other
        // presenters, before this presenter's job is added.
        LiveJobManager.getInstance().removeTasks(new LiveJobManager.RemoveTask()
        {
            @Override
            public boolean canRemove(LiveJobManager.Job job)
            {
                return job instanceof SequencePollingTask;
            }
        });
        LiveJobManager.getInstance().addOrReplaceTask(pollingJob, true);
    }

    @Override
    public void stopPolling()
    {
        // Removes this presenter's job; a later startPolling adds the same job object again.
        LiveJobManager.getInstance().removeTask(pollingJob);
    }

    @Override
    public void requestHostsSequenceList()
    {
        BaseSubscriber<LZLiveBusinessPtlbuf.ResponseHostsSequenceList> baseSubscriber = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseHostsSequenceList>(this)
        {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseHostsSequenceList responseHostsSequenceList)
            {
                //获取开播主播队列返回
                if (responseHostsSequenceList.getRcode() == 0)
                {
                    if (responseHostsSequenceList.hasPerformanceId())
                    {
                        // Kept only when present and sent back as the second argument of the next
                        // list request.
                        performanceId = responseHostsSequenceList.getPerformanceId();
                    }
                    if (responseHostsSequenceList.hasRequestInterval())
                    {
                        // The value is stored even when it is 0, but only a non-zero value is
                        // applied. For example, a response carrying 0 leaves a 5-second job at 5.
                        requestInterval = responseHostsSequenceList.getRequestInterval();
                        if (requestInterval != 0)
                        {
                            pollingJob.setInterval(requestInterval);
                        }
                    }
                    if (responseHostsSequenceList.getHostSequencesCount() > 0)
                    {
                        if (view != null)
                        {
                            List<SequenceInfo> sequenceInfos = new ArrayList<>();
                            for (int i = 0; i < responseHostsSequenceList.getHostSequencesList().size(); i++)
                            {
                                SequenceInfo sequenceInfo = new SequenceInfo(
                                        responseHostsSequenceList.getHostSequencesList().get(i));
                                // When the user role is 7, every entry in the list is marked
                                // selected.
                                if (responseHostsSequenceList.hasUserRole() && responseHostsSequenceList
                                        .getUserRole() == 7)
                                {
                                    sequenceInfo.selected = true;
                                }
                                sequenceInfos.add(sequenceInfo);
                            }
                            view.onResponseHostsSequenceList(sequenceInfos);
                        }
                    }
                    else
                    {
                        // An empty queue still delivers an empty list so the view can clear what
                        // it shows.
                        ArrayList<SequenceInfo> sequenceInfos = new ArrayList<>();
                        view.onResponseHostsSequenceList(sequenceInfos);
                    }
                    // The steward flag is sent only when the response carries a role; otherwise
                    // the view keeps its previous state.
                    if (responseHostsSequenceList.hasUserRole())
                    {
                        if (responseHostsSequenceList.getUserRole() == 7)
                        {
                            if (view != null)
                            {
                                view.onIsToSteward(true);
                            }
                        }
                        else
                        {
                            if (view != null)
                            {
                                view.onIsToSteward(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e)
            {
                super.onError(e);
            }
        };
        // With liveId 0 no request is made and no callback reaches the view.
        if (liveId != 0)
        {
            sequenceModel.requestHostsSequenceList(liveId, performanceId, baseSubscriber);
        }
    }

    @Override
    public void requestManageSequence(long performanceId, String client_id, long liveId, int operation)
    {
        if (view != null)
        {
            view.showProgress();
        }
        BaseSubscriber<LZLiveBusinessPtlbuf.ResponseManageSequence> baseSubscriber = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseManageSequence>(this)
        {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseManageSequence responseManageSequence)
            {
                // The prompt is shown before the progress is dismissed, whatever rcode is.
                if (responseManageSequence.hasPrompt())
                {
                    PromptUtil.getInstance().showPrompt(responseManageSequence.getPrompt());
                }
                if (view != null)
                {
                    view.dissProgress();
                }
                if (responseManageSequence.getRcode() == 0)
                {
                    if (view != null)
                    {
                        // On success the view gets back the operation it asked for, so it can pick
                        // the matching tip.
                        view.onOperationTips(operation);
                    }
                }
                else
                {
                    // On a non-zero rcode the view is told only when the response carries tips.
                    if (view != null && responseManageSequence.hasTips())
                    {
                        view.onNotMatchTips(responseManageSequence.getTips());
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e)
            {
                super.onError(e);
                if (view != null)
                {
                    // On a transport error the view is told about the error first, then the
                    // progress is dismissed.
                    view.onRequestError();
                    view.dissProgress();
                }
            }
        };
        sequenceModel.requestManageSequence(performanceId, client_id, liveId, operation, baseSubscriber);
    }

    @Override
    public void requestUserRelations(long userId, List<Long> userIds, long liveId)
    {
        BaseSubscriber<LZCommonBusinessPtlbuf.ResponseUserRelations> baseSubscriber = new BaseSubscriber<LZCommonBusinessPtlbuf.ResponseUserRelations>(this)
        {
            @Override
            public void onSuccess(LZCommonBusinessPtlbuf.ResponseUserRelations responseUserRelations)
            {
                if (responseUserRelations.getRcode() == 0)
                {
                    // An rcode of 0 with no relations produces no callback.
                    if (responseUserRelations.getRelationsCount() > 0)
                    {
                        if (view != null)
                        {
                            view.onResponseUserRelations(responseUserRelations.getRelationsList());
                        }
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e)
            {
                super.onError(e);
            }
        };
        // The requester id sent is the session's logged-in uid.
        sequenceModel.requestUserRelations(SessionDbHolder.getSessionDb().getUid(), userIds, liveId, baseSubscriber);
    }

    @Override
    public void requestQueryHost(String keyword)
    {
        BaseSubscriber<LZLiveBusinessPtlbuf.ResponseQueryHost> baseSubscriber = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseQueryHost>(this)
        {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseQueryHost responseQueryHost)
            {
                if (responseQueryHost.getRcode() == 0)
                {
                    if (view != null && responseQueryHost.hasHostInfo())
                    {
                        SimpleUser host = new SimpleUser(responseQueryHost.getHostInfo());
                        view.onQueryHostResponse(host);
                    }
                }
                else
                {
                    // A non-zero rcode gives the view null; rcode 0 without hostInfo gives no
                    // callback at all.
                    if (view != null)
                    {
                        view.onQueryHostResponse(null);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e)
            {
                super.onError(e);
            }
        };
        sequenceModel.requestQueryHost(keyword, baseSubscriber);
    }

    @Override
    public void subscribe(long hostId)
    {
        // The live id comes from the player helper. The follow request always uses type 1, and the
        // event carries 1 as well.
        final long liveId = LivePlayerHelper.getInstance().getLiveId();
        BaseSubscriber<LZCommonBusinessPtlbuf.ResponseFollowUser> baseSubscriber = new BaseSubscriber<LZCommonBusinessPtlbuf.ResponseFollowUser>(this)
        {
            @Override
            public void onSuccess(LZCommonBusinessPtlbuf.ResponseFollowUser response)
            {
                PromptUtil.getInstance().showPrompt(response.getPrompt());
                if (response.getRcode() == 0 && response != null)
                {
                    EventBus.getDefault().post(
                            new LiveSubscribeSuccessEvent(hostId, 1));
                }
            }

            @Override
            public void onError(@NonNull Throwable e)
            {
                super.onError(e);
                LogUtils.error(e);
            }
        };
        liveDataModel.requestSubscribe(1, hostId, 1,
                                       FollowUserScene.buildLiveIdJson(liveId), baseSubscriber);
    }

    /**
     * Repeating job whose only work is to call requestHostsSequenceList on the presenter it was
     * built with.
     */
    private static class SequencePollingTask extends LiveJobManager.WeakTask<ChannelSequenceComponent.IPresenter>
    {
        SequencePollingTask(ChannelSequenceComponent.IPresenter value, long delayMills)
        {
            // delayMills is the interval passed by startPolling, which is 5 unless a response has
            // changed it.
            super(value, delayMills, false, true);
        }

        @Override
        public void execute(ChannelSequenceComponent.IPresenter presenter)
        {
            LogUtils.debug("ChannelSequenceComponent PollingRequestListTask==========run");
            presenter.requestHostsSequenceList();
        }
    }
}
