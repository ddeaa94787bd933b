/*
 * Presenter that fetches the cover status of the user's own live. It forwards each present field
 * to the view through its own callback: the cover image, a dialog with content and a time message
 * when the server asks for tips, and the status. A field the response lacks produces no callback,
 * so the view keeps whatever it showed before for that field.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.presenter;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.mylive.component.MyLiveCoverStatusComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.impl.MyLiveCoverStatusModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MyLiveCoverStatusPresenter extends BaseMvpPresenter implements MyLiveCoverStatusComponent.IPresenter {
    private MyLiveCoverStatusComponent.IModel model = new MyLiveCoverStatusModel();
    private MyLiveCoverStatusComponent.IView view;


    public MyLiveCoverStatusPresenter(MyLiveCoverStatusComponent.IView view) {
        this.view = view;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }

    @Override
    public void requestMyLiveCoverStatus() {
        // Subscription and observation both run on the Android main thread, so the callbacks may
        // touch the view. Errors are left to the base subscriber.
        model.fetchMyLiveCoverStatus()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseMyLiveCoverStatus>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseMyLiveCoverStatus myLiveCoverStatus) {
                        if (view != null) {
                            // The cover image is forwarded first, before any dialog or status
                            // callback.
                            if (myLiveCoverStatus.hasCoverImage()) {
                                LogUtils.debug("ResponseMyLiveCoverStatus, CoverImage = %s", myLiveCoverStatus.getCoverImage());
                                view.onUpdateCoverImage(myLiveCoverStatus.getCoverImage());
                            }

                            // The dialog needs both the presence flag and a true value. The
                            // content and time message are read without their own presence checks,
                            // so absent ones come through as protobuf defaults.
                            if (myLiveCoverStatus.hasNeedTips()) {
                                if (myLiveCoverStatus.getNeedTips()) {
                                    LogUtils.debug("ResponseMyLiveCoverStatus, Content = %s, TimeMsg = %s", myLiveCoverStatus.getContent(), myLiveCoverStatus.getTimeMsg());
                                    view.onShowDialog(myLiveCoverStatus.getContent(), myLiveCoverStatus.getTimeMsg());
                                }
                            }

                            // The status is reported last, after any cover image and dialog calls.
                            if (myLiveCoverStatus.hasStatus()) {
                                LogUtils.debug("ResponseMyLiveCoverStatus, Status = %s", myLiveCoverStatus.getStatus());
                                view.onUpdateStatus(myLiveCoverStatus.getStatus());
                            }
                        }
                    }
                });
    }

}
