package com.dorvinia.lizhifm.commonbusiness.my.component;

import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;

/**
 * Live notify setting: whether the user is told when followed hosts go live.
 */
public interface LiveNotifySettingComponent {

    interface IView {
        void onStateLiveNotifyChange(boolean result);
    }

    interface IPresenter extends IBasePresenter {
        void requestLiveNotifySettingState();

        void operateLiveNotifySetting(boolean isOn);
    }

    interface IModel extends PrivacyComponent.IModel {
        boolean getLastLiveNotifySettingState();

        void setLiveNotifySettingState(boolean isOn);
    }
}
