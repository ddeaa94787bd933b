/*
 * Handles the cover upload for the view. It owns a MyLiveSubmitCoverModel created in the
 * constructor, forwards the cropped image bytes to it, and tells the view whether the server
 * accepted the cover. onDestroy tears down the base presenter first and then the model.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.presenter;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.mylive.component.MyLiveSubmitCoverComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.impl.MyLiveSubmitCoverModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class MyLiveSubmitCoverPresenter extends BaseMvpPresenter implements MyLiveSubmitCoverComponent.IPresenter {
    private MyLiveSubmitCoverComponent.IView mIView;
    private MyLiveSubmitCoverComponent.IModel mIModel;


    public MyLiveSubmitCoverPresenter(MyLiveSubmitCoverComponent.IView view) {
        this.mIModel = new MyLiveSubmitCoverModel();
        this.mIView = view;
    }

    /**
     * Nothing needs setting up here, because the constructor already fixes the model and the view.
     */
    @Override
    public void init(Context pContext) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mIModel != null) {
            this.mIModel.onDestroy();
        }
    }

    @Override
    public void requestMyLiveSubmitCover(byte[] pCropImage) {
        // Both subscription and delivery use the Android main thread, so the view callback runs on
        // it.
        this.mIModel.fetchMyLiveSubmitCover(pCropImage)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseMyLiveSubmitCover>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseMyLiveSubmitCover pValue) {
                        // When the view is null, the result is dropped. Otherwise rcode 0 gives
                        // onSuccess(true), and rcode 2 or a missing rcode gives onSuccess(false).
                        if (mIView != null) {
                            if (pValue.hasRcode() && pValue.getRcode() == 0) {
                                mIView.onSuccess(true);
                            } else {
                                mIView.onSuccess(false);
                            }
                        }
                    }
                });
    }
}
