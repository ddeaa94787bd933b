/*
 * Contracts for switching like moment of a live on or off: the presenter takes a live id and a
 * state, the model returns the server response as an Observable, and the view gets the outcome as
 * a boolean.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import io.reactivex.Observable;

public interface FunLikeMomentSwitchComponent {

    interface IModel extends IBaseModel {
        Observable<LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSwitch> requestLiveFunData(long background_Id, int status);
    }

    interface IPresenter extends IBasePresenter {
        void requestFunLikeMomentSwitch(long liveId, int state);
    }

    interface IView {
        void onUpdateData(boolean isOn);
    }
}
