/*
 * Contract for the fan medal detail screen. Unlike Observable-based models, IModel takes a
 * BaseObserver that receives the detail response for a live id. IPresenter handles the detail and
 * rank clicks and starts the request, and IView gets the response through
 * onResponseMyFanMedalDetail.
 */
package com.dorvinia.lizhifm.livebusiness.live.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseMyFanMedalDetail;

public interface MyFansMedalDetailComponent {

    interface IModel extends IBaseModel {
        void requestMyFanMedalDetail(long liveId, BaseObserver<ResponseMyFanMedalDetail> observer);
    }

    interface IPresenter extends IBasePresenter {
        void onDetailClick();
        void onIWantRankClick();
        void requestMyFanMedalDetail(long medalId);
    }

    interface IView {
        void onResponseMyFanMedalDetail(ResponseMyFanMedalDetail response);
    }
}
