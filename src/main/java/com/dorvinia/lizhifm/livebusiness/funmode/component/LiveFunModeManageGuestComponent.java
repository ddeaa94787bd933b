/*
 * Contracts for managing a fun-mode room: the model has one request for host permission and one
 * carrying an operation type and guest id, each an Observable. The presenter mirrors both,
 * answering through Boolean callbacks; its changeHostPermission takes a user id where the model's
 * takes a room id.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.component;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import io.reactivex.Observable;

public interface LiveFunModeManageGuestComponent {

    interface IModel extends IBaseModel {
        Observable<LZLiveBusinessPtlbuf.ResponseLiveFunHandleRoomHost> changeHostPermission(long roomId, boolean isAllow);
        Observable<LZLiveBusinessPtlbuf.ResponseLiveFunModeManageGuest> requestLiveFunModeManageGuest(long roomId, int operType, long guestId);
    }

    interface IPresenter extends IBasePresenter {
        void changeHostPermission(long userId, boolean isCancel, BaseCallback<Boolean> callback);
        void requestLiveFunModeManageGuest(long liveId, int nTypeHandle, long guestId, BaseCallback<Boolean> callback);
    }
}
