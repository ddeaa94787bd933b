/*
 * Declares the view and presenter contract for the home page screen, with only method signatures
 * and no behaviour. The presenter side covers loading view and data, listener registration, scene
 * requests, update and bind-phone checks, logout and exit. The view side is an ILifecycleListener
 * on RxLifecycle activity events that shows the bind-phone dialog and is told when exit finishes.
 */
package com.dorvinia.lizhifm.activities.fm.component;

import android.content.Intent;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

public interface IHomePageComponent {
    interface IView extends ILifecycleListener<ActivityEvent> {
        void showBindPhoneDialog();

        void onExitAppFinish();
    }

    interface IPresenter {
        void setCurNavBottomIndex(int tabIndex);

        void loadViewAndData();

        void initForceUpdateDialog(Intent data);

        void addListener();

        void postStartScene();

        void removeListener();

        void initLiveModules();

        void checkBindPhone();

        void sendAbTestScene();

        void postStartCobubEvent();

        void gotoAfterRecord();

        void sendRequestSystemMsgSwitchScene();

        void sendRequestNewMessageNotifyScene();

        void requestImageDialog();

        void checkAppVersionForceUpdate(int delaySeconds);

        void sendLogoutScene();

        void exitApp();
    }
}
