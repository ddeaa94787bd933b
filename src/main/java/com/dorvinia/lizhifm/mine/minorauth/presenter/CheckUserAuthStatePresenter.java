/*
 * Asks the model for the user's auth state and passes the auth state, minor auth state and minor
 * flag to the view. The presenter builds a subscriber bound to itself and hands it to the model,
 * which calls it back with the reply or an error. Errors get the base handling and are then
 * logged.
 */
package com.dorvinia.lizhifm.mine.minorauth.presenter;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.mine.minorauth.component.CheckUserAuthStateComponent;
import com.dorvinia.lizhifm.mine.minorauth.models.CheckUserAuthStateModel;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class CheckUserAuthStatePresenter extends BaseMvpPresenter implements CheckUserAuthStateComponent.IPresenter {

    private CheckUserAuthStateComponent.IView   view;
    private CheckUserAuthStateComponent.IModel mModel;

    public CheckUserAuthStatePresenter(CheckUserAuthStateComponent.IView view) {
        this.view = view;
        // The model is created here and not injected, so every presenter uses its own
        // CheckUserAuthStateModel.
        mModel = new CheckUserAuthStateModel();
    }

    @Override
    public void requestCheckUserAuthState() {
        BaseSubscriber mBaseSubscribe = new BaseSubscriber<LZCommonBusinessPtlbuf.ResponseUserAuthState>(this) {

            @Override
            public void onSuccess(LZCommonBusinessPtlbuf.ResponseUserAuthState data) {
                // A nonzero rcode is dropped without any callback, so the view hears nothing in
                // that case.
                if (data.getRcode() == 0) {
                    // Skipped when there is no view; the reply is then discarded.
                    if (view != null) {
                        view.onCheckUserAuthStateResponse(data.getAuthState(), data.getMinorAuthState(),
                                data.getIsMinor());
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                super.onError(throwable);
                LogUtils.error(throwable);
            }
        };
        mModel.requestCheckUserAuthState(mBaseSubscribe);
    }
}
