/*
 * Declares model and view contracts for tarot lottery horns: the model delivers its response
 * through a caller-supplied BaseObserver, and the view has only a success callback, with no
 * failure counterpart.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseTarotLotteryHorns;

public interface LiveTarotLotteryHornsComponent {

    interface IModel extends IBaseModel {
        void requestTarotLotteryHorns(BaseObserver<ResponseTarotLotteryHorns> observer);
    }

    interface IView {
        void onTarotLotteryHorns(LZLiveBusinessPtlbuf.ResponseTarotLotteryHorns horns);
    }
}
