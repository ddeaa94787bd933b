/*
 * Contract for notifying fans of a live: the model fetches the notify state and sends the notice
 * for a live id, and each result reaches a BaseObserver. The view shows either a countdown dialog,
 * optionally with tips, or a send dialog built from that state. onResume and onStop let the host
 * pass its lifecycle to the presenter.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseFansNotifyState;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseSendFansNotify;

public interface FansNotifyComponent {

    interface IModel extends IBaseModel {
        void requestFansNotifyState(BaseObserver<ResponseFansNotifyState> observer);
        void requestSendFansNotify(long liveId, BaseObserver<ResponseSendFansNotify> observer);
    }

    interface IPresenter extends IBasePresenter {
        void onResume();
        void onStop();
        void requestFansNotifyState();
        void requestSendFansNotify(long liveId);
    }

    interface IView {
        void showCountDownDialog(boolean tips, LZLiveBusinessPtlbuf.ResponseFansNotifyState responseFansNotifyState);
        void showSendNotifyDialog(LZLiveBusinessPtlbuf.ResponseFansNotifyState responseFansNotifyState);
    }
}
