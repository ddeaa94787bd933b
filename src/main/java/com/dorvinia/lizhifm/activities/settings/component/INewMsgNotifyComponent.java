package com.dorvinia.lizhifm.activities.settings.component;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

/**
 * Contract between the new-message notification settings screen and its presenter.
 */
public interface INewMsgNotifyComponent {

    /**
     * The view emits ActivityEvent, so presenters can bind requests to its lifecycle.
     */
    interface IView extends ILifecycleListener<ActivityEvent> {
        void onSettingStateChange(int channelId);

        void onCheckFlagChange(int checkFlag);

        void onUpdateSettingSuccess();

        void onUpdateSettingFail(String errorMsg);
    }

    interface IPresenter {
        void getSettingState();

        void updateNewMsgSetting(int type, boolean isCheck);
    }
}
