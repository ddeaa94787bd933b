package com.dorvinia.lizhifm.mine.minorauth.presenter;

import com.dorvinia.lizhifm.common.base.mvp.BasePresenter2;
import com.dorvinia.lizhifm.common.base.router.provider.live.component.OpenLivePermissionComponent;
import com.dorvinia.lizhifm.mine.minorauth.models.OpenLivePermissionModel;

/**
 * Presenter for applying for live permission. Requesting currently only shows the progress
 * indicator.
 */
public class OpenLivePermissionPresenter extends BasePresenter2 implements OpenLivePermissionComponent.IPresenter {

    private OpenLivePermissionComponent.IView  view;
    private OpenLivePermissionComponent.IModel mModel;

    public OpenLivePermissionPresenter(OpenLivePermissionComponent.IView view) {
        this.view = view;
        mModel = new OpenLivePermissionModel();
    }

    @Override
    public void requestOpenLivePermission() {
        showProgress2();
    }

    /**
     * Does nothing when no view is attached.
     */
    private void showProgress2() {
        if (view != null) {
            view.showProgress();
        }
    }
}
