/*
 * Declares the MVP contract for uploading a cropped cover image. The presenter forwards the image
 * bytes to the model, and the model's Observable yields the submit response.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;

public interface MyLiveSubmitCoverComponent {
    interface IView {
        /**
         * MyLiveSubmitCoverPresenter passes true only when the response has an rcode equal to 0,
         * and false otherwise.
         */
        void onSuccess(boolean b);
    }

    interface IModel extends IBaseModel {
        Observable<LZLiveBusinessPtlbuf.ResponseMyLiveSubmitCover> fetchMyLiveSubmitCover(byte[] mCropImage);
    }

    interface IPresenter {
        void requestMyLiveSubmitCover(byte[] mCropImage);
    }
}
