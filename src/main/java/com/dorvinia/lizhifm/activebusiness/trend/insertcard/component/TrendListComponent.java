/*
 * Declares the model, view and presenter contract for the live and voice cards inserted into the
 * trend list. The model exposes two Observable protobuf requests, one taking an int types
 * argument. The presenter adds start and stop hooks around the two fetches, and the view receives
 * one combined InsertLiveCardList.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.component;

import com.dorvinia.lizhifm.common.base.models.bean.live.InsertLiveCardList;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import io.reactivex.Observable;

public interface TrendListComponent {

    interface IModel extends IBaseModel {

        Observable<LZLiveBusinessPtlbuf.ResponseTrendLiveCardList> getTrendLiveCardList(int types);

        Observable<LZPodcastBusinessPtlbuf.ResponseTrendVoiceCardList> getTrendVoiceCardList();

    }

    interface IView {
        void onInsertLiveCardList(InsertLiveCardList insertLiveCardList);
    }

    interface IPresenter extends IBasePresenter {

        void onStartLogic();

        void onStopLogic();

        void getTrendLiveCardList();

        void getTrendVoiceCardList();
    }
}
