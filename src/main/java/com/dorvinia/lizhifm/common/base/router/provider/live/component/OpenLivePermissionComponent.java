/*
 * Defines the three MVP roles for requesting permission to open a live broadcast. The view
 * supplies its activity and shows or hides a progress indicator, and the presenter starts the
 * request. The model delivers the protobuf response to a BaseObserver.
 */
package com.dorvinia.lizhifm.common.base.router.provider.live.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public interface OpenLivePermissionComponent {
    interface IView {
        BaseActivity getBaseActivity();
        void showProgress();
        void dissmissProgress();
    }

    interface IPresenter extends IBasePresenter {
        void requestOpenLivePermission();
    }

    interface IModel extends IBaseModel {
        void requestOpenLivePermission(BaseObserver<LZLiveBusinessPtlbuf.ResponseOpenLivePermission> observer);
    }
}
