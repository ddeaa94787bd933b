/*
 * An MVP contract for the recommended live list. The presenter requests the list or a refresh of
 * live states. The model takes a list of live ids and returns an Observable of the protobuf
 * response, and the view gets one callback with no arguments for the results.
 */
package com.dorvinia.lizhifm.livebusiness.live.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;

import java.util.List;

/**
 * 直播推荐
 */
public interface RecommendLiveListComponent {

    interface IPresenter extends IBasePresenter {

        /**
         * 请求推荐列表
         */
        void getRecommendLiveList();

        /**
         * 请求刷新列表
         */
        void syncLivesStates();

    }

    interface IModel extends IBaseModel {

        /**
         * 请求推荐列表
         */
        Observable<LZLiveBusinessPtlbuf.ResponseRecommendLiveList> getRecommendLiveList(List<Long> livesId);
    }

    interface IView {

        /**
         * 返回结果
         */
        void onUpdateResponse();

    }
}
