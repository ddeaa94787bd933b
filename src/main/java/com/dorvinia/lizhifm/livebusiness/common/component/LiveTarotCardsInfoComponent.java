/*
 * Contract for tarot card info: the presenter requests it, the model fetches the response for a
 * trace id into a BaseObserver, and the view receives a LiveTarotCard list.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveTarotCard;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import java.util.List;

public interface LiveTarotCardsInfoComponent {
    interface IView {
        void onTarotCardsInfo(List<LiveTarotCard> tarotCards);
    }

    interface IPresenter extends IBasePresenter {
        void requestTarotCardsInfo();
    }

    interface IModel extends IBaseModel {
        /**
         * The result goes to the observer rather than being returned.
         */
        void requestTarotCardsInfo(String traceId, BaseObserver<LZLiveBusinessPtlbuf.ResponseTarotCardsInfo> cardsInfoBaseObserver);
    }
}
