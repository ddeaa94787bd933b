/*
 * Contracts for locking a seat: the model sends roomid with rbit and wLockOpt and returns the
 * response as an Observable, and the presenter's onLockSeat takes a live id, seat index and rcode
 * and answers through a Boolean callback.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.component;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import io.reactivex.Observable;

public interface LiveFunModeLockSeatComponent {

    interface IModel extends IBaseModel {
        Observable<LZLiveBusinessPtlbuf.ResponseLiveFunModeLockSeat> requestLockSeat(long roomid, int rbit, int wLockOpt);
    }

    interface IPresenter extends IBasePresenter {
        void onLockSeat(long liveId, int seatIndex, int rcode, BaseCallback<Boolean> callback);
    }
}
