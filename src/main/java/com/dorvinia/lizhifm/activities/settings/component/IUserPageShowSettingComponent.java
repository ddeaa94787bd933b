package com.dorvinia.lizhifm.activities.settings.component;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

/**
 * Contract between the settings screen for what my user page shows and its presenter.
 */
public interface IUserPageShowSettingComponent {

    /**
     * The view emits ActivityEvent, so presenters can bind requests to its lifecycle.
     */
    interface IView extends ILifecycleListener<ActivityEvent> {
        void onSettingStateChange(int value);

        void onUpdateSettingSuccess();

        void onUpdateSettingFail(String msg);
    }

    interface IPresenter {
        void getSettingState();

        void updateUserPageShowSetting(int type, boolean enable);
    }
}
