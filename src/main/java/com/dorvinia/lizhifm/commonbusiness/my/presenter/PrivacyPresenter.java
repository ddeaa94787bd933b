package com.dorvinia.lizhifm.commonbusiness.my.presenter;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.commonbusiness.my.component.PrivacyComponent;
import com.dorvinia.lizhifm.commonbusiness.my.setting.model.PrivacySettingModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Privacy settings: shows the saved live personal setting and sends changes of it. Operation 2
 * turns it on, 3 turns it off; the new state is kept once the server accepts it.
 */
public class PrivacyPresenter extends BaseMvpPresenter implements PrivacyComponent.IPresenter {

    private PrivacyComponent.IView view;
    private PrivacyComponent.IModel model;

    public PrivacyPresenter(PrivacyComponent.IView view) {
        this.view = view;
        model = new PrivacySettingModel();
    }

    @Override
    public void requestLivePersonalSettingState() {
        if (view != null) {
            view.onStateEnterRoom(model.getLastLivePersonalSettingState());
        }
    }

    @Override
    public void operationLivePersonalSetting(final int operation) {
        model.requestLivePersonalSetting(operation, new BaseObserver<LZLiveBusinessPtlbuf.ResponseLivePersonalSetting>() {
            @Override
            public void onResult(LZLiveBusinessPtlbuf.ResponseLivePersonalSetting response) {
                if (response.getRcode() == 0) {
                    model.setLastLivePersonalSettingState(operation == 2);
                }
                if (view != null) {
                    view.onStateEnterRoom(model.getLastLivePersonalSettingState());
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
