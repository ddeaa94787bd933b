/*
 * Loads the official channel live cards and passes them to the view. A manual refresh is throttled
 * to one every 300000 ms, five minutes, while an automatic call always goes through. Each new list
 * request cancels the previous one through its Disposable, so a stale response cannot overwrite a
 * newer one. requestSyncLivesScene is an independent request whose response is passed straight to
 * the view.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.livelist;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.OfficialChannelLiveListComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.remote.LiveListModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * ClassName: OfficialChannelLivePresenter
 * 官方频道的列表数据展示
 */
public class OfficialChannelLivePresenter extends BaseMvpPresenter implements OfficialChannelLiveListComponent.IPresenter
{

    private OfficialChannelLiveListComponent.IModel model;
    private OfficialChannelLiveListComponent.IView view;

    /**
     * Starts at 0, so the first manual request is always due.
     */
    private long lastRefreshTime = 0;
    /**
     * Handle to the most recent list request, captured in onSubscribe so the next request can
     * cancel it.
     */
    private Disposable disposable;

    public OfficialChannelLivePresenter(OfficialChannelLiveListComponent.IView view)
    {
        this.view = view;
        model = new LiveListModel();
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
    public void requestOffcialChannelLiveList(boolean auto)
    {
        // For example, with the last request sent at 1,000,000 ms, a manual call at 1,200,000 ms
        // is 200,000 ms later, under the limit, and is dropped.
        if (!auto && !isRefreshDue())
        {
            LogUtils.debug("not is time to refresh");
            return;
        }

        if (disposable != null)
        {
            // Cancels the previous request so its late response cannot reach the view after this
            // newer one.
            disposable.dispose();
        }
        BaseSubscriber<LZLiveBusinessPtlbuf.ResponseOffcialChannelLiveList> baseSubscriber = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseOffcialChannelLiveList>(this)
        {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseOffcialChannelLiveList response)
            {
                if (response.getRcode() == 0)
                {
                    // With rcode 0, an empty card list produces the empty callback; a non-zero
                    // rcode produces no callback at all.
                    if (response.getOfficialChannalLiveCardsCount() > 0)
                    {
                        if (view != null)
                        {
                            view.onOfficialChannelLiveList(response.getOfficialChannalLiveCardsList());
                        }
                    }
                    else
                    {
                        if (view != null)
                        {
                            view.onOfficialChannelLiveListEmpty();
                        }
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e)
            {
                super.onError(e);
                LogUtils.error(e);
            }

            @Override
            public void onSubscribe(@NonNull Disposable d)
            {
                super.onSubscribe(d);
                disposable = d;
            }
        };
        // The time is stamped when the request is sent, so a failed request also starts the
        // throttle window.
        lastRefreshTime = System.currentTimeMillis();
        model.requestOffcialChannelLiveList(baseSubscriber);
    }

    @Override
    public void requestSyncLivesScene(List<Long> liveIds)
    {
        BaseSubscriber<LZLivePtlbuf.ResponseSyncLives> baseSubscriber = new BaseSubscriber<LZLivePtlbuf.ResponseSyncLives>(this)
        {
            @Override
            public void onSuccess(LZLivePtlbuf.ResponseSyncLives response)
            {
                if (response.getRcode() == 0 && view != null)
                {
                    view.onResponseSyncLivesScene(response);
                }
            }

            @Override
            public void onError(@NonNull Throwable e)
            {
                super.onError(e);
                LogUtils.error(e);
            }
        };
        model.requestSyncLivesScene(liveIds, 1, baseSubscriber);
    }

    /**
     * 是否到了刷新时间
     */
    private boolean isRefreshDue()
    {
        // True once at least 300000 ms, five minutes, have passed since the last list request was
        // sent.
        return System.currentTimeMillis() - lastRefreshTime >= 300000;
    }
}
