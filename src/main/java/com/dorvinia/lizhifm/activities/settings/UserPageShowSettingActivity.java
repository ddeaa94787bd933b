/*
 * Lets the user choose which profile details appear on their user page, using seven switch rows.
 * On create it builds and titles the rows, binds their click handlers through ButterKnife, then
 * creates the presenter and asks it for the stored state. That state comes back as one bitmask in
 * onSettingStateChange, which sets every switch from it. A click sends a setting code from 0 to 6
 * through updateUserPageShowSetting. The update callbacks close the progress dialog that
 * toggleSetting opened.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.settings.presenter.UserPageShowSettingPresenter;
import com.dorvinia.lizhifm.activities.settings.component.IUserPageShowSettingComponent;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

@NBSInstrumented
public class UserPageShowSettingActivity extends BaseActivity implements IUserPageShowSettingComponent.IView {
  public NBSTraceUnit _nbs_trace;
  /**
   * The switch rows are created by initButtons from the layout, not injected by the binding class,
   * which only attaches click handlers to the same ids.
   */
  SettingsButton genderButton;
  SettingsButton ageButton;
  SettingsButton constellationButton;
  SettingsButton regionButton;
  SettingsButton listeningVoiceButton;
  SettingsButton listeningLiveButton;
  SettingsButton lizhiPieButton;

  /**
   * Created in onCreate after binding; every click handler uses it, so it must be set before the
   * first click is handled.
   */
  private IUserPageShowSettingComponent.IPresenter presenter;

  public static Intent intentFor(Context context) {
    return new IntentBuilder(context, UserPageShowSettingActivity.class)
        .getIntent();
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    // Tracing started here is closed by exitMethod at the end of this method, so the two calls
    // must stay paired around the setup.
    NBSTraceEngine.startTracing(this.getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.setting_user_page_setting_activity, false);
    // Rows are built before binding and before the presenter exists, so the fields are set by the
    // time the stored state is requested last.
    initButtons();
    ButterKnife.bind(this);
    presenter = new UserPageShowSettingPresenter(this);
    presenter.getSettingState();
    NBSTraceEngine.exitMethod();
  }

  @Override
  protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
    super.onResume();
    // Reports the screen exposure on every resume, not only the first one.
    EventTracker.reportSimpleEvent(this, "EVENT_MY_USERHOME_PROFILEMANAGER_HOME_EXPOSURE");
  }

  /**
   * Each row is found by its layout id as a plain on/off switch, then given a title size of 16 and
   * its label text.
   */
  private void initButtons() {
    genderButton = SettingsButton.fromActivityById
        (this, R.id.btn_show_gender, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
    ageButton = SettingsButton.fromActivityById
        (this, R.id.btn_show_age, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
    constellationButton = SettingsButton.fromActivityById
        (this, R.id.btn_show_constellation, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
    regionButton = SettingsButton.fromActivityById
        (this, R.id.btn_show_region, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
    listeningVoiceButton = SettingsButton.fromActivityById
        (this, R.id.btn_show_listening_voice, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
    listeningLiveButton = SettingsButton.fromActivityById
        (this, R.id.btn_show_listening_live, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
    lizhiPieButton = SettingsButton.fromActivityById
        (this, R.id.btn_show_in_lizhi_pie, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
    genderButton.setButtonTitleTextSize(16);
    ageButton.setButtonTitleTextSize(16);
    constellationButton.setButtonTitleTextSize(16);
    regionButton.setButtonTitleTextSize(16);
    listeningVoiceButton.setButtonTitleTextSize(16);
    listeningLiveButton.setButtonTitleTextSize(16);
    lizhiPieButton.setButtonTitleTextSize(16);
    genderButton.setButtonTitle(R.string.setting_show_gender);
    ageButton.setButtonTitle(R.string.setting_show_age);
    constellationButton.setButtonTitle(R.string.setting_show_constellation);
    regionButton.setButtonTitle(R.string.setting_show_region);
    listeningVoiceButton.setButtonTitle(R.string.setting_show_listening_voice);
    listeningLiveButton.setButtonTitle(R.string.setting_show_listening_live);
    lizhiPieButton.setButtonTitle(R.string.setting_show_in_lizhi_pie);
  }

  @OnClick(R.id.btn_show_gender)
  public void onBtnShowGenderClicked() {
    // Setting codes run from 0 to 6 and match the mask bits read in onSettingStateChange: code n
    // is bit 1 << n, so gender 0 is bit 1 and region 3 is bit 8.
    toggleSetting(genderButton, 0, "EVENT_MY_USERHOME_PROFILEMANAGER_GENDER_CLICK");
  }

  @OnClick(R.id.btn_show_age)
  public void onBtnShowAgeClicked() {
    toggleSetting(ageButton, 1, "EVENT_MY_USERHOME_PROFILEMANAGER_AGE_CLICK");
  }

  @OnClick(R.id.btn_show_constellation)
  public void onBtnShowConstellationClicked() {
    toggleSetting(constellationButton, 2, "EVENT_MY_USERHOME_PROFILEMANAGER_CONSTELLATION_CLICK");
  }

  @OnClick(R.id.btn_show_region)
  public void onBtnShowRegionClicked() {
    toggleSetting(regionButton, 3, "EVENT_MY_USERHOME_PROFILEMANAGER_REGION_CLICK");
  }

  @OnClick(R.id.btn_show_listening_voice)
  public void onBtnShowListeningVoiceClicked() {
    toggleSetting(listeningVoiceButton, 4, "EVENT_MY_USERHOME_PROFILEMANAGER_VOICE_CLICK");
  }

  @OnClick(R.id.btn_show_listening_live)
  public void onBtnShowListeningLiveClicked() {
    toggleSetting(listeningLiveButton, 5, "EVENT_MY_USERHOME_PROFILEMANAGER_LIVE_CLICK");
  }

  @OnClick(R.id.btn_show_in_lizhi_pie)
  public void onBtnShowInLizhiPieClicked() {
    // Unlike the other rows, this one opens no progress dialog and reports no event; it sets the
    // style to the negation of the current off state, then sends the off state as read after that
    // call.
    lizhiPieButton.setSwitchStyles(!lizhiPieButton.isSwitchOff());
    presenter.updateUserPageShowSetting(6, lizhiPieButton.isSwitchOff());
  }

  private void toggleSetting(SettingsButton settingsButton, final int settingCode, String event) {
    // The dialog stays open until onUpdateSettingSuccess or onUpdateSettingFail runs, the only
    // places here that dismiss it.
    showProgressDialog("", true, null);
    // The off reading taken before any change decides all three steps: an off switch is tagged 关闭,
    // styled with false and sent as false, and any other state is tagged 开启, styled with true and
    // sent as true.
    if (settingsButton.isSwitchOff()) {//关闭设置项
      EventTracker.reportObjectEvent(this,event,"clickType","关闭");
      settingsButton.setSwitchStyles(false);
      presenter.updateUserPageShowSetting(settingCode, false);
    } else {//打开设置项
      EventTracker.reportObjectEvent(this,event,"clickType","开启");
      settingsButton.setSwitchStyles(true);
      presenter.updateUserPageShowSetting(settingCode, true);
    }
  }

  /**
   * True only when every bit of the mask is set in value, so the single-bit masks used here test
   * one flag; e.g. value 5 with bit 4 gives 5 & 4 = 4, which is true. A mask of 0 is always true.
   */
  public boolean isBinaryBitOne(int value, int bit) {
    return (value & bit) == bit;
  }

  /**
   * The whole state arrives as one mask; e.g. 5 (binary 101) turns gender and constellation on and
   * the other five rows off, since bits 1 and 4 are set while 2, 8, 16, 32 and 64 are not.
   */
  @Override public void onSettingStateChange(int value) {
    ageButton.setSwitchStyles(isBinaryBitOne(value, 2));
    genderButton.setSwitchStyles(isBinaryBitOne(value, 1));
    constellationButton.setSwitchStyles(isBinaryBitOne(value, 4));
    regionButton.setSwitchStyles(isBinaryBitOne(value, 8));
    listeningVoiceButton.setSwitchStyles(isBinaryBitOne(value, 16));
    listeningLiveButton.setSwitchStyles(isBinaryBitOne(value, 32));
    lizhiPieButton.setSwitchStyles(isBinaryBitOne(value, 64));
  }

  @Override public void onUpdateSettingSuccess() {
    dismissProgressDialog();
  }

  @Override public void onUpdateSettingFail(String msg) {
    // Shows the presenter's message as a long toast, then closes the dialog so a failed update
    // does not leave it open.
    ToastUtils.showLongToast(this, msg);
    dismissProgressDialog();
  }

  /**
   * Each lifecycle override below notifies the NetworkBench agent by class name; onPostCreate,
   * onPostResume and onStart report before calling super.
   */
  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    /** Activity onPostCreate引入代码，请不要删除  start**/
    NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
    /** Activity onPostCreate引入代码，请不要删除  end **/
    super.onPostCreate(savedInstanceState);
  }

  @Override
  protected void onPostResume() {
    /** Activity onPostResume引入代码，请不要删除  start**/
    NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
    /** Activity onPostResume引入代码，请不要删除  end **/
    super.onPostResume();
  }

  /**
   * The restart hooks bracket super, so the begin and end calls must stay on either side of it.
   */
  @Override
  protected void onRestart() {
    /** Activity onRestart引入代码，请不要删除  start**/
    NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
    /** Activity onRestart引入代码，请不要删除  end **/
    super.onRestart();
    /** Activity onRestart引入代码，请不要删除  start**/
    NBSAppInstrumentation.activityRestartEndIns();
    /** Activity onRestart引入代码，请不要删除  end **/
  }

  @Override
  protected void onStart() {
    /** Activity onStart引入代码，请不要删除  start**/
    NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
    /** Activity onStart引入代码，请不要删除  end **/
    super.onStart();
  }

  /**
   * The stop is reported to the state monitor before super, matching the started report in
   * onStart.
   */
  @Override
  protected void onStop() {
    /** Activity onStop引入代码，请不要删除  start**/
    NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
    /** Activity onStop引入代码，请不要删除  end **/
    super.onStop();
  }
}
