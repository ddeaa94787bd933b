/*
 * Presenter that lets a view load the bulletin stored on the device and submit an edited bulletin
 * for a live room. The view is passed in at construction and the model is created here. Results
 * reach the view through callbacks, and each callback checks that the view is not null first.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.presenter;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.mylive.component.EditBulletinComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.storage.BulletinStore;
import com.dorvinia.lizhifm.livebusiness.mylive.models.impl.EditBulletinModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class EditBulletinPresenter extends BaseMvpPresenter implements EditBulletinComponent.IPresenter {
    private EditBulletinComponent.IView  view;
    private EditBulletinComponent.IModel model;

    public EditBulletinPresenter(EditBulletinComponent.IView view) {
        this.view = view;
        model = new EditBulletinModel();
    }


    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void getLocalBulletin() {
        // The stored text comes from the model synchronously and goes straight to the view.
        if (view != null) {
            view.onBulletinStringResponse(model.getLocalBulletin());
        }
    }

    @Override
    public void requestEditBulletin(long liveId, String bulletin) {
        // The new text is written to the local store before the request is sent. It therefore
        // stays stored even when the server rejects it or the request fails.
        BulletinStore.setBulletin(bulletin);

        BaseSubscriber<LZLiveBusinessPtlbuf.ResponseEditBulletin> baseSubscriber
                = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseEditBulletin>(EditBulletinPresenter.this) {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseEditBulletin response) {
                // A response code of zero counts as success. Any other code is reported to the
                // view as a failure, the same way a thrown error is.
                if (response.getRcode() == 0) {
                    if (view != null) {
                        view.onEditSuccess();
                    }
                } else {

                    if (view != null) {
                        view.onEditFail();
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The base subscriber's own error handling runs before the view is told.
                super.onError(e);
                if (view != null) {
                    view.onEditFail();
                }
            }
        };
        model.requestEditBulletin(bulletin, liveId, baseSubscriber);
    }
}
