/*
 * Declares the MVP contracts for using a parcel item in a live room, from presenter request to
 * view result.
 */
package com.dorvinia.lizhifm.livebusiness.gift.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;

public interface LiveUseParcelComponent {

    interface IPresenter extends IBasePresenter {

        void requestUseLiveParcelItem(long giftProductId, long liveId);
    }

    /**
     * Unlike the gift component's view, this one does not extend IBaseView.
     */
    interface IView {

        void onDismissPop();

        void onResponseResult(LZLiveBusinessPtlbuf.ResponseUseLiveParcelItem responseUseLiveParcelItem);
    }


    interface IModel extends IBaseModel {

        /**
         * Adds a receiveId that the presenter's request does not take.
         */
        Observable<LZLiveBusinessPtlbuf.ResponseUseLiveParcelItem> requestUseLiveParcelItem(long giftProductId, long liveId, long receiveId);

    }
}
