/*
 * Declares model and view contracts for a tarot lottery result keyed by order id: the model
 * delivers it through a BaseObserver, and the view has one success callback and one callback for
 * both timeout and failure.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseTarotLotteryResult;

public interface LiveTarotLotteryResultComponent {

    interface IModel extends IBaseModel {
        void requestTarotLotteryResult(long orderId, BaseObserver<ResponseTarotLotteryResult> observer);
    }

    interface IView {
        void onRequestTarotLotteryResultTimeOutOrFailed();
        void onTarotLotteryResult(LZLiveBusinessPtlbuf.ResponseTarotLotteryResult tarotLotteryResult);
    }
}
