/*
 * Loads the detail of one fan medal and passes it to the view. The presenter creates its own
 * MyFansMedalDetailModel, hands it a BaseSubscriber built here, and destroys the model in
 * onDestroy after the base cleanup. requestMyFanMedalDetail sends the medal ID it receives as its
 * argument.
 */
package com.dorvinia.lizhifm.livebusiness.live.presenters;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.live.component.MyFansMedalDetailComponent;
import com.dorvinia.lizhifm.livebusiness.live.models.impl.MyFansMedalDetailModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class MyFansMedalDetailPresenter extends BaseMvpPresenter implements MyFansMedalDetailComponent.IPresenter {
    private MyFansMedalDetailComponent.IModel model;
    private MyFansMedalDetailComponent.IView view;
    private long medalId = 0;

    public MyFansMedalDetailPresenter(long medalId, MyFansMedalDetailComponent.IView view) {
        this.medalId = medalId;
        this.view = view;
        this.model = new MyFansMedalDetailModel();
    }

    @Override
    public void onIWantRankClick() {

    }

    @Override
    public void onDetailClick() {

    }

    @Override
    public void requestMyFanMedalDetail(long medalId) {
        BaseSubscriber<LZLiveBusinessPtlbuf.ResponseMyFanMedalDetail> baseSubscriber = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseMyFanMedalDetail>(this) {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseMyFanMedalDetail t) {
                // Only rcode 0 reaches the view; any other code is dropped with no callback. The
                // view is checked for null first.
                if (t.getRcode() == 0 && view != null) {
                    view.onResponseMyFanMedalDetail(t);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Errors get only BaseSubscriber's default handling, and the view is not told.
                super.onError(e);
            }
        };
        // The subscriber is built before this check, so with no model nothing is requested and no
        // callback ever fires.
        if (model != null) {
            model.requestMyFanMedalDetail(medalId, baseSubscriber);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }
}
