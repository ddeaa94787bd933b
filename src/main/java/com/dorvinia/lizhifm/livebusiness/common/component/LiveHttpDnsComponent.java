/*
 * Declares model, presenter and view contracts for the live HTTP DNS lookup: the model returns the
 * response as an Observable, the presenter has start and stop hooks, and the view gets a retry
 * flag with each update.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import io.reactivex.Observable;

public interface LiveHttpDnsComponent {

    interface IModel extends IBaseModel {
        Observable<LZLiveBusinessPtlbuf.ResponseLiveHttpDns> requestLiveHttpDns();
    }

    interface IPresenter extends IBasePresenter {
        void onStartLogic();

        void onStopLogic();
    }

    interface IView {
        void onUpdateData(boolean needRetry);
    }
}
