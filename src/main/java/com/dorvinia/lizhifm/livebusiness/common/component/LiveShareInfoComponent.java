/*
 * Declares contracts for a live's share info: the model returns the protocol response as an
 * Observable and can cancel its last request, the presenter asks by live id, and the view receives
 * a LiveShareInfoBean, not the protocol message.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveShareInfoBean;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveShareInfo;
import io.reactivex.Observable;

public interface LiveShareInfoComponent {

    interface IModel extends IBaseModel {
        void cancelLastRequest();
        Observable<ResponseLiveShareInfo> getLiveShareInfo(long liveId);
    }

    interface IPresenter extends IBasePresenter {
        void requestShareInfo(long liveId);
    }

    interface IView {
        void callBackLiveShareInfo(LiveShareInfoBean shareInfo);
    }
}
