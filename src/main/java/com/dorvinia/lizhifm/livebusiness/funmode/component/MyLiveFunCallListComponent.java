/*
 * Contracts for the host's call list. The model polls a room's waiting users with a callbackBuffer
 * and user id, and sends a call operation whose outcome is an Observable Boolean. The presenter
 * takes the live id and view through setters, exposes the call index and state, runs polling and
 * pages with showMoreItems. The view gets the call state, the waiting user ids, the total size and
 * a signal to refresh the list.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.component;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import io.reactivex.Observable;
import java.util.List;

public interface MyLiveFunCallListComponent {

    interface IModel extends IBaseModel {
        Observable<LZLiveBusinessPtlbuf.ResponseLiveFunModeWaitingUsersPolling> getLiveFunModeWaitingUsersPolling(long roomId, String callbackBuffer, long userId);
        Observable<Boolean> requestCallOperation(int operationType);
    }

    interface IPresenter extends IBasePresenter {
        int getCallIndex();
        int getCallState();
        void requestCallOperation(int operation, BaseCallback<Boolean> callback);
        void requestLiveFunModeWaitingUsersPolling();
        void setLiveId(long liveId);
        void setView(MyLiveFunCallListComponent.IView view);
        void showMoreItems(int offset);
    }

    interface IView {
        void onCallStatusChanged(int state);
        void onUpdateCallList();
        void onUpdateTotailSize(int totalSize);
        void setAndUpdateData(List<Long> callUserIds);
    }
}
