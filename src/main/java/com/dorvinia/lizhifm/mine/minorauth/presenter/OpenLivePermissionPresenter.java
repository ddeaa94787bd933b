/*
 * Opens the live info screen once the server grants live permission. The request goes through the
 * model, and the observer hides the progress in both its result and error callbacks.
 */
package com.dorvinia.lizhifm.mine.minorauth.presenter;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.live.component.OpenLivePermissionComponent;
import com.dorvinia.lizhifm.mine.minorauth.models.OpenLivePermissionModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Presenter for applying for live permission: shows the progress, asks the model (op 4630) and
 * dismisses the progress on the answer or an error. An rcode of 0 opens the live info screen; the
 * scene itself shows the server's prompt.
 */
public class OpenLivePermissionPresenter extends BaseMvpPresenter implements OpenLivePermissionComponent.IPresenter {

    private OpenLivePermissionComponent.IView  view;
    private OpenLivePermissionComponent.IModel mModel;

    public OpenLivePermissionPresenter(OpenLivePermissionComponent.IView view) {
        this.view = view;
        // The model is created here and not injected, so every presenter uses its own
        // OpenLivePermissionModel.
        mModel = new OpenLivePermissionModel();
    }

    @Override
    public void requestOpenLivePermission() {
        showProgress2();
        mModel.requestOpenLivePermission(new BaseObserver<LZLiveBusinessPtlbuf.ResponseOpenLivePermission>() {
            @Override
            public void onResult(LZLiveBusinessPtlbuf.ResponseOpenLivePermission response) {
                dissmissProgress2();
                // Needs all four conditions: rcode 0, an attached view, a host activity and a
                // registered live module. If any of them fails, the call just ends with the
                // progress hidden.
                if (response.getRcode() == 0 && view != null && view.getBaseActivity() != null
                        && ServiceLocator.LiveServices.myLiveModule != null) {
                    ServiceLocator.LiveServices.myLiveModule.startReadOrWriteLiveInfoActivity(view.getBaseActivity());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The base error handling runs first, then the progress that
                // requestOpenLivePermission showed is hidden.
                super.onError(throwable);
                dissmissProgress2();
            }
        });
    }

    /**
     * Does nothing when no view is attached, as does dissmissProgress2.
     */
    private void showProgress2() {
        if (view != null) {
            view.showProgress();
        }
    }

    private void dissmissProgress2() {
        if (view != null) {
            view.dissmissProgress();
        }
    }
}
