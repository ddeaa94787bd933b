/*
 * MVP contract for a room's gift activity: the model requests it by live id and reports the
 * protobuf reply to an RxJava Observer. The presenter starts the request, and the view shows or
 * dismisses an image by URL.
 */
package com.dorvinia.lizhifm.livebusiness.gift.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import io.reactivex.Observer;

public interface LiveGiftActivityComponent {

    interface IModel extends IBaseModel {
        void requestLiveGiftActivity(long liveId, Observer<LZLiveBusinessPtlbuf.ResponseLiveGiftActivity> iSceneObserver);
    }

    interface IPresenter extends IBasePresenter {
        void requestLiveGiftActivity(long liveId);
    }

    interface IView {
        void dissmissImage();
        void showImage(String imageUrl);
    }
}
