/*
 * MVP contract for polling gift effects. The model sends one polling request with a target id, the
 * live id as a string and the last gift modify time. The presenter starts, resumes, stops and
 * issues polls. The view supplies the live id and receives the list of effects.
 */
package com.dorvinia.lizhifm.livebusiness.gift.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveGiftPolling;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import java.util.List;

public interface LiveGiftPollingComponent {

    interface IModel extends IBaseModel {
        /**
         * liveId is a String here, while the view's getLiveId returns a long, so a caller passing
         * the view's id must convert it.
         */
        void requestLiveGiftPolling(long targetId, String liveId, long giftModifyTime, BaseObserver<ResponseLiveGiftPolling> iSceneObserver);
    }

    interface IPresenter extends IBasePresenter {
        void onResume();
        void onStop();
        void requestPollingGift();
        void startPolling();
    }

    interface IView {
        long getLiveId();
        void onLiveGiftPollingEffects(List<LZModelsPtlbuf.liveGiftEffect> effects);
    }
}
