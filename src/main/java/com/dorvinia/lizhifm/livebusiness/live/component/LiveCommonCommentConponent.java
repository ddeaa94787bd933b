/*
 * An MVP contract for loading common live comments. The presenter requests them, the model returns
 * an Observable of the protobuf response, and the view is told to update or reset its comment
 * display.
 */
package com.dorvinia.lizhifm.livebusiness.live.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;

public interface LiveCommonCommentConponent {

    interface IView {
        void updateLiveComment();

        void resetLiveComment();
    }

    interface IModel extends IBaseModel {
        Observable<LZLiveBusinessPtlbuf.ResponseCommonComment> fetchLiveCommonComment();
    }

    interface IPresenter {
        void requestLiveCommonComment();

        void reset();
    }
}
