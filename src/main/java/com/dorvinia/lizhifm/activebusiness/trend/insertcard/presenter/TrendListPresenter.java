/*
 * Requests the trend page's inserted live-card and voice-card lists and hands the live list to the
 * view. getTrendLiveCardList reads a cursor from ABTestUtils under the key "trendLiveCardList" and
 * raises negative values to 0. On success it converts the protobuf list into an InsertLiveCardList
 * and caches each report entry in the InsertLiveCardManager singleton by targetId before passing
 * the list on. getTrendVoiceCardList converts its list the same way but passes nothing to the
 * view. Both streams subscribe and observe on the main thread.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.presenter;

import com.dorvinia.lizhifm.activebusiness.trend.insertcard.component.TrendListComponent;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.managers.InsertLiveCardManager;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.data.repository.TrendListModel;
import com.dorvinia.lizhifm.common.base.models.bean.ReportRawData;
import com.dorvinia.lizhifm.common.base.models.bean.live.InsertLiveCardList;
import com.dorvinia.lizhifm.common.base.models.bean.voice.InsertVoiceCardList;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.util.db.abtest.ABTestUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class TrendListPresenter extends BaseMvpPresenter implements TrendListComponent.IPresenter {

    private TrendListComponent.IView view;

    private TrendListComponent.IModel model;

    public TrendListPresenter(TrendListComponent.IView view) {
        this.view = view;
        model = new TrendListModel();
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void getTrendLiveCardList() {

        // Example: a config value of -1 becomes cursor 0, while 3 is sent as 3.
        int cursor = ABTestUtils.getConfigValue("trendLiveCardList");

        if (cursor < 0) {
            cursor = 0;
        }

        // There is no onError override here, so failures get only BaseSubscriber's own handling
        // and the view is never told.
        model
                .getTrendLiveCardList(cursor)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseTrendLiveCardList>(this) {

                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseTrendLiveCardList response14) {

                        // Without an insert list in the response the view is not called at all.
                        if (response14.hasInsertLiveCardList()) {
                            InsertLiveCardList insertLiveCardList = InsertLiveCardList.from(response14.getInsertLiveCardList());

                            if (insertLiveCardList != null) {
                                if (insertLiveCardList.reportDatas != null) {
                                    for (ReportRawData reportRawData : insertLiveCardList.reportDatas) {
                                        InsertLiveCardManager.getInstance().cacheCard(reportRawData.targetId, reportRawData);
                                    }
                                }
                            }

                            // This runs whenever the field is present, so the view can receive
                            // null if from returned null. Report data is cached before the view
                            // sees the list.
                            view.onInsertLiveCardList(insertLiveCardList);
                        }
                    }
                });
    }

    @Override
    public void getTrendVoiceCardList() {

        model
                .getTrendVoiceCardList()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZPodcastBusinessPtlbuf.ResponseTrendVoiceCardList>(this) {

                    @Override
                    public void onSuccess(LZPodcastBusinessPtlbuf.ResponseTrendVoiceCardList response15) {

                        if (response15.hasInsertVoiceCardList()) {
                            InsertVoiceCardList.from(response15.getInsertVoiceCardList());
                        }
                    }
                });
    }
}
