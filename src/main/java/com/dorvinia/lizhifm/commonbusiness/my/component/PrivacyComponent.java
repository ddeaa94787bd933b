package com.dorvinia.lizhifm.commonbusiness.my.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Privacy settings: whether the user's name is shown on entering a live room.
 */
public interface PrivacyComponent {

    interface IView {
        void onStateEnterRoom(boolean isEnterRoom);
    }

    interface IPresenter extends IBasePresenter {
        void requestLivePersonalSettingState();

        void operationLivePersonalSetting(int operation);
    }

    interface IModel extends IBaseModel {
        void requestLivePersonalSetting(int operation,
                                        BaseObserver<LZLiveBusinessPtlbuf.ResponseLivePersonalSetting> observer);

        boolean getLastLivePersonalSettingState();

        void setLastLivePersonalSettingState(boolean isOn);
    }
}
