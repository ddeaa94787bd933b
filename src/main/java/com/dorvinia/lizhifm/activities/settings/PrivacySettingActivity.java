/*
 * Shows the privacy settings screen with rows for the user page settings, the blacklist and a
 * switch for the live-room name setting. The presenter requests the current state on creation and
 * returns it through onStateEnterRoom, which sets the switch. Tapping the switch sends one
 * operation code to the presenter and flips the switch right away, without waiting for a reply.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.commonbusiness.my.presenter.PrivacyPresenter;
import com.dorvinia.lizhifm.commonbusiness.my.component.PrivacyComponent;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

@RouteNode(path = "/PrivacySettingActivity")
public class PrivacySettingActivity extends BaseActivity implements PrivacyComponent.IView {
    SettingsButton liveNotShowNameButton;

    PrivacyComponent.IPresenter presenter;

    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, PrivacySettingActivity.class).getIntent();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_privacy_setting_activity, false);
        // The switch is looked up before bind so it exists when the bound click handler first
        // runs.
        liveNotShowNameButton = SettingsButton.fromActivityById(this, R.id.btn_live_not_show_name, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        // Attaches the @OnClick methods below to their views.
        ButterKnife.bind(this);
        liveNotShowNameButton.setButtonTitle(R.string.setting_live_show_name_tips);
        liveNotShowNameButton.setButtonTitleTextSize(16);

        presenter = new PrivacyPresenter(this);
        // The answer arrives later through onStateEnterRoom.
        presenter.requestLivePersonalSettingState();
    }

    @OnClick(R.id.bv_user_page_setting)
    public void onUserPageSettingClicked() {
        startActivity(UserPageShowSettingActivity.intentFor(PrivacySettingActivity.this));
    }

    @OnClick(R.id.bv_black_list)
    public void onBlackListClicked() {
        startActivity(BlackListActivity.intentFor(PrivacySettingActivity.this));
    }

    @OnClick(R.id.btn_live_not_show_name)
    public void onLiveNotShowNameClick(){
        // If the switch is currently on, code 3 is sent and the switch is turned off. If it is
        // off, code 2 is sent and the switch is turned on.
        if (!liveNotShowNameButton.isSwitchOff()){
            presenter.operationLivePersonalSetting(3);
            liveNotShowNameButton.setSwitchStyles(false);
        }else{
            presenter.operationLivePersonalSetting(2);
            liveNotShowNameButton.setSwitchStyles(true);
        }
    }

    @Override
    public void onStateEnterRoom(boolean isEnterRoom) {
        // Replaces whatever the switch showed with the state the presenter reports.
        liveNotShowNameButton.setSwitchStyles(isEnterRoom);
    }
}
