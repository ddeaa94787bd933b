/*
 * Shows a settings screen with three switches, for being commented on, being liked and gaining new
 * fans, and lets a presenter drive it. onCreate wraps the three layout buttons as switches, binds
 * click handlers with ButterKnife, creates the presenter and asks it for the current state. The
 * presenter answers through the IView callbacks, which decode bit masks where 1 is commented, 2 is
 * liked and 4 is new fans. A click shows a progress dialog, sets the switch style and sends the
 * switch index and flag to the presenter, and the success or failure callback dismisses the
 * dialog. Lifecycle overrides report to the NBS agent as in the other settings screens.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.settings.presenter.NewMsgNotifyPresenter;
import com.dorvinia.lizhifm.activities.settings.component.INewMsgNotifyComponent;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

@NBSInstrumented
public class NewMsgNotifyActivity extends BaseActivity implements INewMsgNotifyComponent.IView {

  public NBSTraceUnit _nbs_trace;

  /**
   * The bound fields are package-private because the ViewBinding class assigns them directly.
   */
  @BindView(R.id.btn_be_commented)
  SettingsButton   btnBeCommented; // 被评论

  @BindView(R.id.btn_be_liked)
  SettingsButton   btnBeLiked; // 被赞

  @BindView(R.id.btn_new_fans)
  SettingsButton   btnNewFans; // 新增粉丝提醒

  /**
   * The presenter is created in onCreate, and every click handler calls it without a null check.
   */
  INewMsgNotifyComponent.IPresenter presenter;

  public static Intent intentFor(Context context) {
    return new IntentBuilder(context, NewMsgNotifyActivity.class).getIntent();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(this.getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.setting_new_msg_notify_activity,false);
    initViews();
    // bind assigns the three fields again from the layout ids, replacing the ones initViews set,
    // and attaches the debounced click handlers.
    ButterKnife.bind(this);
    presenter = new NewMsgNotifyPresenter(this);
    // The screen learns the stored state only through onSettingStateChange and onCheckFlagChange.
    presenter.getSettingState();
    NBSTraceEngine.exitMethod();
  }


  /**
   * Wraps each button as a normal switch and then gives it a 16-size title and its string
   * resource.
   */
  private void initViews() {
    btnBeCommented = SettingsButton.fromActivityById(this, R.id.btn_be_commented, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
    btnBeLiked = SettingsButton.fromActivityById(this, R.id.btn_be_liked, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
    btnNewFans = SettingsButton.fromActivityById(this, R.id.btn_new_fans, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
    btnBeCommented.setButtonTitleTextSize(16);
    btnBeLiked.setButtonTitleTextSize(16);
    btnNewFans.setButtonTitleTextSize(16);
    btnBeCommented.setButtonTitle(R.string.setting_new_msg_be_commented);
    btnBeLiked.setButtonTitle(R.string.setting_new_msg_be_liked);
    btnNewFans.setButtonTitle(R.string.setting_new_msg_new_fans);
  }

  @OnClick(R.id.btn_be_commented)
  public void onBtnBeCommentedClicked() {
    // The dialog stays up until onUpdateSettingSuccess or onUpdateSettingFail dismisses it.
    showProgressDialog("", true, null);
    if (btnBeCommented.isSwitchOff()) {
      btnBeCommented.setSwitchStyles(false);
      // This setting is addressed by index 0, and the other handlers use 1 and 2, while the
      // callbacks read the same settings as bits 1, 2 and 4.
      presenter.updateNewMsgSetting(0, false);
    } else {
      btnBeCommented.setSwitchStyles(true);
      presenter.updateNewMsgSetting(0, true);
    }
  }

  @OnClick(R.id.btn_be_liked)
  public void onBtnBeLikedClicked() {
    showProgressDialog("", true, null);
    if (btnBeLiked.isSwitchOff()) {
      btnBeLiked.setSwitchStyles(false);
      presenter.updateNewMsgSetting(1, false);
    } else {
      btnBeLiked.setSwitchStyles(true);
      presenter.updateNewMsgSetting(1, true);
    }
  }

  @OnClick(R.id.btn_new_fans)
  public void onBtnNewFansClicked() {
    showProgressDialog("", true, null);
    if (btnNewFans.isSwitchOff()) {
      btnNewFans.setSwitchStyles(false);
      presenter.updateNewMsgSetting(2, false);
    } else {
      btnNewFans.setSwitchStyles(true);
      presenter.updateNewMsgSetting(2, true);
    }
  }

  /**
   * Returns true only when every bit of opreator is also set in top; for example, top 5 (binary
   * 101) with opreator 4 gives 5&4=4, which is true, and with opreator 2 gives 0, which is false.
   * An opreator of 0 always returns true.
   */
  public boolean isBinaryBitOne(int top, int opreator) {// 判断某个标志位是不是1
    return (top & opreator) == opreator;
  }

  @Override
  public void onSettingStateChange(int channelId) {
    // For example, channelId 3 (binary 011) turns commented and liked on and new fans off.
    btnBeCommented.setSwitchStyles(isBinaryBitOne(channelId, 1) ? true : false);
    btnBeLiked.setSwitchStyles(isBinaryBitOne(channelId, 2) ? true : false);
    btnNewFans.setSwitchStyles(isBinaryBitOne(channelId, 4) ? true : false);
  }

  @Override
  public void onCheckFlagChange(int checkFlag) {
    // A button whose bit is clear is hidden, and no code here makes it visible again; for example,
    // checkFlag 6 (binary 110) hides only the commented button.
    if (!isBinaryBitOne(checkFlag, 1)) {
      btnBeCommented.setVisibility(View.GONE);
    }

    if (!isBinaryBitOne(checkFlag, 2)) {
      btnBeLiked.setVisibility(View.GONE);
    }

    if (!isBinaryBitOne(checkFlag, 4)) {
      btnNewFans.setVisibility(View.GONE);
    }

  }

  @Override
  public void onUpdateSettingSuccess() {
    dismissProgressDialog();
  }

  @Override
  public void onUpdateSettingFail(String errorMsg) {
    // The error text is shown before the dialog goes, and the switch keeps the style that the
    // click handler gave it.
    ToastUtils.showLongToast(this, errorMsg);
    dismissProgressDialog();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
    super.onPostCreate(savedInstanceState);
  }

  @Override
  protected void onPostResume() {
    NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
    super.onPostResume();
  }

  @Override
  protected void onRestart() {
    // The begin and end calls bracket super.onRestart so the agent measures the restart.
    NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override
  protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
    super.onResume();
  }

  @Override
  protected void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
  }

  @Override
  protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }

}
