/*
 * Contracts for clearing a live's charm values: the presenter takes the live id, the model returns
 * the response as an Observable, and the view has only onClearCharmSuccess, so no failure reaches
 * it.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import io.reactivex.Observable;

public interface LiveFunModeClearCharmComponent {

    interface IModel extends IBaseModel {
        Observable<LZLiveBusinessPtlbuf.ResponseLiveFunModeClearCharm> requestLiveFunModeClearCharm(long liveId);
    }

    interface IPresenter extends IBasePresenter {
        void requestLiveFunModeClearCharm(long liveId);
    }

    interface IView {
        void onClearCharmSuccess();
    }
}
