package com.dorvinia.lizhifm.commonbusiness.my.presenter;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.commonbusiness.my.component.LiveNotifySettingComponent;
import com.dorvinia.lizhifm.commonbusiness.my.setting.model.LiveNotifySettingModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Live notify setting: shows the saved state and sends changes through the live personal setting
 * request (operation 1 turns notifying on, 0 off); the new state is kept once the server accepts it.
 */
public class LiveNotifySettingPresenter extends BaseMvpPresenter implements LiveNotifySettingComponent.IPresenter {

    private LiveNotifySettingComponent.IView view;
    private LiveNotifySettingComponent.IModel model;

    public LiveNotifySettingPresenter(LiveNotifySettingComponent.IView view) {
        this.view = view;
        model = new LiveNotifySettingModel();
    }

    @Override
    public void requestLiveNotifySettingState() {
        if (view != null) {
            view.onStateLiveNotifyChange(model.getLastLiveNotifySettingState());
        }
    }

    @Override
    public void operateLiveNotifySetting(final boolean isOn) {
        model.requestLivePersonalSetting(isOn ? 1 : 0, new BaseObserver<LZLiveBusinessPtlbuf.ResponseLivePersonalSetting>() {
            @Override
            public void onResult(LZLiveBusinessPtlbuf.ResponseLivePersonalSetting response) {
                if (response.getRcode() == 0) {
                    model.setLiveNotifySettingState(isOn);
                }
                if (view != null) {
                    view.onStateLiveNotifyChange(model.getLastLiveNotifySettingState());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
        view = null;
    }
}
