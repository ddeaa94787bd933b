/*
 * Runs the message settings screen: the system notification entry, voice notification, the jockey
 * live notification switch, the do-not-disturb switch and hours, and a summary of who may send
 * messages. Two presenters supply state asynchronously, the live switch through
 * onStateLiveNotifyChange and the messaging choice through refreshWhoCanSendMsgToMe, while
 * do-not-disturb is read from the settings storage for the session user. Do-not-disturb edits
 * change the shared noDisturbSetting, queue it as an oplog and send a SyncScene tagged with
 * startTime; end, registered for command id 128 from onCreate to onDestroy, matches the reply by
 * that tag and reloads the stored setting on failure.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.base.tracking.StatisticsHelper;
import com.dorvinia.lizhifm.activities.settings.component.IMsgReceiveManagerComponent;
import com.dorvinia.lizhifm.activities.settings.presenter.MsgReceiveManagerPresenter;
import com.dorvinia.lizhifm.activities.settings.prefs.SettingsPrefs;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.analytics.AnalyticsReporter;
import com.dorvinia.lizhifm.common.base.listeners.Oplog;
import com.dorvinia.lizhifm.common.base.models.model.NotifySettings;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.SettingBarView;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.common.managers.notification.NotificationHelper;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.commonbusiness.my.presenter.LiveNotifySettingPresenter;
import com.dorvinia.lizhifm.commonbusiness.my.component.LiveNotifySettingComponent;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.util.LoginChecker;
import com.dorvinia.lizhifm.util.db.NewMessageSwitchStorage;
import com.dorvinia.lizhifm.views.DoublePickerView;

import java.util.ArrayList;

@RouteNode(path = "/MsgSettingActivity")
@NBSInstrumented
public class MsgSettingActivity extends BaseActivity implements IMsgReceiveManagerComponent.IView,
                                                                LiveNotifySettingComponent.IView, ITNetSceneEnd {

  public NBSTraceUnit _nbs_trace;

  @BindView(R.id.bv_who_can_send_msg_to_me)
  SettingBarView bvWhoCanSendMsg;

  @BindView(R.id.ll_system_notify)
  LinearLayout llSystemNotify;
  /**
   * Shows the do-not-disturb hours built by formatTimeRange; its text is also sent as analytics
   * data when do-not-disturb is turned on.
   */
  @BindView(R.id.tv_no_disrupt_tip)
  TextView     mNoDisturbTxv;

  /**
   * Built in initButtons from the layout rather than by ButterKnife, so they exist before binding.
   */
  SettingsButton voiceNotifyButton;
  SettingsButton jockeyLiveNotifyButton;
  SettingsButton dontDisturbButton;

  /**
   * updateScene is non-null once a save has been sent; end uses that to tell a save reply from
   * other sync replies.
   */
  private SyncScene                       updateScene;
  private SyncScene                       querySettingScene;
  /**
   * Shared do-not-disturb state: noDisturb is set to 1 or 0 here, and beginTime and endTime are in
   * seconds, with endTime counted from the same midnight as beginTime so it can pass 24 hours.
   */
  private NewMessageSwitchStorage.MessageSwitchSettings noDisturbSetting;
  private LiveNotifySettingComponent.IPresenter liveNotifyPresenter;
  private IMsgReceiveManagerComponent.IPresenter msgReceivePresenter;

  public static Intent intentFor(Context context) {
    return new IntentBuilder(context, MsgSettingActivity.class).getIntent();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(this.getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.setting_msg_setting_activity, false);

    // initButtons and ButterKnife.bind both need the layout set above, and refreshNoDisturbState
    // below needs the bound text view, so this order must hold.
    initButtons();

    ButterKnife.bind(this);
    liveNotifyPresenter = new LiveNotifySettingPresenter(this);
    liveNotifyPresenter.requestLiveNotifySettingState();
    msgReceivePresenter = new MsgReceiveManagerPresenter(this);
    msgReceivePresenter.getWhoCanSendMsgToMe();

    SessionDBHelper session = SessionDbHolder.getSessionDb();
    // The stored setting for the current session's user becomes the working copy that the switch
    // and picker handlers edit.
    noDisturbSetting = AppDbManager.getInstance().getDatabase().getSettingStorage().getMessageSwitch(session.getUid());

    refreshNoDisturbState(noDisturbSetting);

    // Registers for command id 128 replies; onDestroy removes the same registration, and end acts
    // only on scenes with that id.
    NetworkState.getNetCore().addNetSceneEndListener(128, this);
    NBSTraceEngine.exitMethod();
  }

  @Override
  protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
    super.onResume();

    // Refreshed on each resume, so values changed while another screen was in front are picked up
    // on return.
    refreshSystemNotifyVisibility();
    refreshVoiceNotifySwitch();
    final int value = SettingsPrefs.getWhoCanSendMsgToMe();
    updateWhoCanSendMsgText(value);
  }

  /**
   * 0 shows the everyone text; any other value shows the followed-users text, matching the two
   * choices on the message receive screen.
   */
  private void updateWhoCanSendMsgText(int value) {
    if (value == 0) {
      bvWhoCanSendMsg.setRightText(getString(R.string.setting_everyone));
    } else {
      bvWhoCanSendMsg.setRightText(getString(R.string.setting_those_i_follow));
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    NetworkState.getNetCore().removeNetSceneEndListener(128, this);
  }

  private void initButtons() {
    voiceNotifyButton = SettingsButton.fromActivityById(this, R.id.btn_voice_notify, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
    jockeyLiveNotifyButton =
    SettingsButton.fromActivityById(this, R.id.btn_jockey_live_notify, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
    dontDisturbButton = SettingsButton.fromActivityById(this, R.id.btn_dont_disrupt, SettingsButton.SettingsBtnType.NORMAL_SWITCH);

    voiceNotifyButton.setButtonTitleTextSize(16);
    jockeyLiveNotifyButton.setButtonTitleTextSize(16);
    dontDisturbButton.setButtonTitleTextSize(16);

    voiceNotifyButton.setButtonTitle(R.string.message_notification_voice);
    jockeyLiveNotifyButton.setButtonTitle(R.string.setting_follow_jockey_living);
    dontDisturbButton.setButtonTitle(R.string.setting_don_not_disrupt);

    // getText1 may be null, so the tap handler is attached only when that text exists; tapping it
    // opens the hour picker.
    if (dontDisturbButton.getText1() != null) {
      dontDisturbButton.getText1().setOnClickListener(v -> onNoDisturbTextClicked(v));
    }

    dontDisturbButton.setOnClickListener(v -> onDontDisturbSwitchClicked(v));
  }

  final void onNoDisturbTextClicked(View v) {
    showTimePicker();
  }

  /**
   * When the switch reads off it is styled with false and noDisturb becomes 1, otherwise styled
   * with true and noDisturb becomes 0, the same pairing refreshNoDisturbState uses; either way the
   * change is saved at once.
   */
  final void onDontDisturbSwitchClicked(View v) {
    if (dontDisturbButton.isSwitchOff()) {
      dontDisturbButton.setSwitchStyles(false);
      noDisturbSetting.noDisturb = 1;
      AnalyticsReporter.reportEventWithData("EVENT_PUSH_PREVENT_DISTURB_BEGIN",
                                            AnalyticsReporter.buildTimeJson(mNoDisturbTxv.getText()
                                                                                         .toString()));
    } else {
      dontDisturbButton.setSwitchStyles(true);
      noDisturbSetting.noDisturb = 0;
      AnalyticsReporter.reportEvent("EVENT_PUSH_PREVENT_DISTURB_CLOSE");
    }
    saveNoDisturbSetting();
  }

  private void refreshSystemNotifyVisibility() {
    // The extra under key 3013 counts only if it is an Integer; anything else, including null,
    // leaves the switch at 0 so the entry stays visible.
    Object conf = AppConfig.getInstance().getExtra(3013);
    int huaweiNoticeSwitch = 0;
    if (conf instanceof Integer) {
      huaweiNoticeSwitch = (Integer) conf;
    }

    boolean enabled = NotificationHelper.areNotificationsEnabled3(this);
    // The entry is hidden only when notifications are enabled and the switch is 1; in all other
    // cases it is shown.
    if (enabled && huaweiNoticeSwitch == 1) {
      llSystemNotify.setVisibility(View.GONE);
    } else {
      llSystemNotify.setVisibility(View.VISIBLE);
    }
  }

  private void refreshVoiceNotifySwitch() {
    boolean enabled = NotifySettings.isVoiceNotifyEnabled();
    if (enabled) {
      voiceNotifyButton.setSwitchStyles(true);
    } else {
      voiceNotifyButton.setSwitchStyles(false);
    }
  }

  /**
   * Callers assign the field before passing it, so the parameter and this.noDisturbSetting are the
   * same object here.
   */
  private void refreshNoDisturbState(NewMessageSwitchStorage.MessageSwitchSettings noDisturbSetting) {
    if (noDisturbSetting.noDisturb == 1) {
      dontDisturbButton.setSwitchStyles(false);
    } else {
      dontDisturbButton.setSwitchStyles(true);
    }
    // beginTime becomes whole hours capped at 23 and endTime a length in hours from that start
    // capped at 22; begin 79200 and end 93600 seconds give 22 and 4, shown as 22 to 2 by
    // formatTimeRange.
    int beginTime = clampEndHour(this.noDisturbSetting.beginTime, 0, 23);
    int endTime = clampEndHour(this.noDisturbSetting.endTime, beginTime, 22);
    mNoDisturbTxv.setText(formatTimeRange(beginTime, endTime));
  }

  @OnClick(R.id.ll_system_notify)
  public void onSystemNotifyClicked() {
    boolean enable = NotificationHelper.areNotificationsEnabled3(this);
    // Reports state 0 when notifications are already enabled and 1 when they are not, then opens
    // the system notification settings.
    StatisticsHelper.reportEventWithValue("EVENT_OPENMESSAGE_CLICK", StatisticsHelper.stateJson(enable ? 0 : 1));
    NotificationHelper.openNotificationSettings(this);
  }

  @OnClick(R.id.btn_draw_tip)
  public void onNewMsgNotifyClicked() {
    // checkLoginOrRedirect gates the screen; when it returns false nothing is started here.
    if (LoginChecker.checkLoginOrRedirect(this)) {
      startActivity(NewMsgNotifyActivity.intentFor(this));
    }
  }

  @OnClick(R.id.bv_who_can_send_msg_to_me)
  public void onWhoCanSendMsgToMeClicked() {
    if (LoginChecker.checkLoginOrRedirect(this)) {
      startActivity(MsgReceiveManagerActivity.intentFor(this));
    }
  }

  @OnClick(R.id.btn_voice_notify)
  public void onVoiceNotifyClicked() {
    // The stored flag is toggled and the switch redrawn from the stored value, not from the old
    // switch state.
    NotifySettings.setVoiceNotifyEnabled(!NotifySettings.isVoiceNotifyEnabled());
    refreshVoiceNotifySwitch();
  }

  @OnClick(R.id.btn_jockey_live_notify)
  public void onJockeyLiveNotifyClicked() {
    // The same boolean goes to the switch style and to the presenter; the presenter's result later
    // arrives in onStateLiveNotifyChange.
    if (jockeyLiveNotifyButton.isSwitchOff()) {
      jockeyLiveNotifyButton.setSwitchStyles(false);
      liveNotifyPresenter.operateLiveNotifySetting(false);
    } else {
      jockeyLiveNotifyButton.setSwitchStyles(true);
      liveNotifyPresenter.operateLiveNotifySetting(true);
    }
  }

  /**
   * start is an hour of day and end a length in hours; when their sum passes 24 the two-day string
   * gets the end hour minus 24, so 22 with length 4 prints 22 and 2, while 12 with 12 stays on the
   * one-day string with 12 and 24.
   */
  private String formatTimeRange(int start, int end) {
    final String title;
    if (start + end > 24) {
      title = String.format(getResources().getString(R.string.message_notification_time_picker_title_tow_day),
                            start,
                            start + end - 24);
    } else {
      title = String.format(getResources().getString(R.string.message_notification_time_picker_title_one_day),
                            start,
                            start + end);
    }
    return title;
  }

  private long hoursToSeconds(int value) {
    // Computed in int before widening; the largest argument here, 23 + 22 + 1 = 46, gives 165600.
    return value * 60 * 60;
  }

  /**
   * Turns a stored time in seconds into hours after beginTime, with the third argument acting as
   * an upper bound: 0 stays 0; 93600 with begin 22 and bound 22 is 14400 past begin, not above
   * 79200, so it yields 26 - 22 = 4; a value more than bound hours past begin returns the bound.
   */
  private int clampEndHour(long currentEndTime, int beginTime, int minimum) {
    int value;
    if (currentEndTime == 0) {
      value = 0;
    } else if ((currentEndTime - beginTime * 3600) > minimum * 3600) {
      value = minimum;
    } else {
      value = (int) (currentEndTime / 3600) - beginTime;
    }
    return value;
  }

  private void showTimePicker() {
    final Dialog dialog = new Dialog(this, R.style.CommonDialogNoTitle);

    final ArrayList<String> leftList = new ArrayList<>();
    final ArrayList<String> rightList = new ArrayList<>();
    // Left entries are the 24 start hours 00:00 to 23:00; right entries are lengths of 1 to 23
    // hours, so right index r means r + 1 hours.
    for (int i = 0; i < 24; i++) {
      leftList.add(String.format("%02d:00", i));
      if (i != 0) {
        rightList.add(i + getResources().getString(R.string.hour));
      }
    }
    final View view = LayoutInflater.from(this).inflate(R.layout.dialog_push_time_picker, null);
    dialog.setContentView(view);
    DoublePickerView picker = (DoublePickerView) view.findViewById(R.id.picker);

    int beginTime = clampEndHour(noDisturbSetting.beginTime, 0, 23);
    int endTime = clampEndHour(noDisturbSetting.endTime, beginTime, 22);
    // The stored length becomes a right index by subtracting 1, the inverse of the + 1 used when
    // reading the picker.
    picker.setData(leftList, rightList, beginTime, endTime - 1);

    final TextView title = (TextView) view.findViewById(R.id.title);
    picker.setOnPickedListener(new DoublePickerView.OnPickedListener() {
      @Override
      public void onTimePicked(int left, int right) {
        // Keeps the dialog title showing the range being picked, using the same + 1 length
        // mapping.
        title.setText(formatTimeRange(left, right + 1));
      }
    });

    view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Confirming sets noDisturb to 0 with switch style true, the pairing used elsewhere; begin
        // is the picked hour in seconds and end is begin plus length, so left 22 and right 3 give
        // 79200 and 93600.
        noDisturbSetting.noDisturb = 0;
        noDisturbSetting.beginTime = hoursToSeconds(picker.getLeftSelectIndex());
        noDisturbSetting.endTime = hoursToSeconds(picker.getLeftSelectIndex() + picker.getRightSelectIndex() + 1);

        dontDisturbButton.setSwitchStyles(true);
        dialog.dismiss();
        mNoDisturbTxv.setText(formatTimeRange(picker.getLeftSelectIndex(), picker.getRightSelectIndex() + 1));
        saveNoDisturbSetting();
        AnalyticsReporter.reportEventWithData("EVENT_PUSH_PREVENT_DISTURB_BEGIN",
                                              AnalyticsReporter.buildTimeJson(mNoDisturbTxv.getText()
                                                                                           .toString()));
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    dialog.show();
  }

  /**
   * Fixed once per activity instance and used as the selector of every update SyncScene, which is
   * how end recognises replies to this screen's saves.
   */
  private long startTime = System.currentTimeMillis();

  private void saveNoDisturbSetting() {
    LogUtils.debug("MessageNotificationActivity showProgressDialog");
    // The Runnable passed with the progress dialog reloads the stored setting for the session user
    // and redraws from it, dropping any unsaved edits to noDisturbSetting.
    showProgressDialog("", true, new Runnable() {
      @Override
      public void run() {

        SessionDBHelper session = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        noDisturbSetting = AppDbManager.getInstance().getDatabase().getSettingStorage().getMessageSwitch(session.getUid());

        refreshNoDisturbState(noDisturbSetting);
      }
    });

    // getData reads noDisturbSetting when it is called, not when the oplog is added, and encodes
    // the current noDisturb, beginTime and endTime into the update request bytes.
    AppDbManager.getInstance().getDatabase().getStorage().addOplog(new Oplog() {

      @Override
      public byte[] getData() {
        LZUserSyncPtlbuf.RequestUpdateMyPushSwitches.Builder updateMyPushSwitches =
            LZUserSyncPtlbuf.RequestUpdateMyPushSwitches.newBuilder();

        updateMyPushSwitches.setNoDisturbSetting(LZModelsPtlbuf.pushNoDisturbSetting.newBuilder()
                                                   .setNoDisturb(noDisturbSetting.noDisturb)
                                                   .setBeginTime(noDisturbSetting.beginTime)
                                                   .setEndTime(noDisturbSetting.endTime)
                                                   .build());

        return updateMyPushSwitches.build().toByteArray();
      }

      @Override
      public int getCmd() {
        return 61460;
      }
    });

    // Sent after the oplog is queued; its reply reaches end carrying the startTime selector.
    updateScene = new SyncScene(2, startTime);
    NetworkManager.getInstance().getNetworkClient().send(updateScene);
  }

  @Override
  public void end(int errType, int errCode, String errMsg, NetScene scene) {
    LogUtils.debug("MessageNotificationActivity end errType=%s,errCode=%s,scene=%s", errType, errCode, scene);
    // Only command id 128 is handled, matching the listener registration in onCreate.
    if (scene.getCmdId() == 128) {
      if (updateScene != null && scene instanceof SyncScene && ((SyncScene) scene).initialSelector == startTime) {

        dismissProgressDialog();

        // A fresh settings sync is requested after each save reply, whether the save succeeded or
        // not.
        queryNoDisturbSetting();

        // Groups as (errType not 0 and not 4) or errCode at least 246: errType 4 with errCode 0
        // counts as success, while errType 0 with errCode 246 counts as failure and reloads the
        // stored setting over local edits.
        if (errType != 0 && errType != 4 || errCode >= 246) {
          defaultEnd(errType, errCode, errMsg, scene);
          SessionDBHelper session = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
          noDisturbSetting = AppDbManager.getInstance().getDatabase().getSettingStorage().getMessageSwitch(session.getUid());
          refreshNoDisturbState(noDisturbSetting);
        }
      } else {
        // Any other command-128 scene, including one whose selector differs, still closes the
        // progress dialog.
        dismissProgressDialog();

      }
    }
  }

  private void queryNoDisturbSetting() {
    // The follow-up sync is sent only for a logged-in session; otherwise querySettingScene keeps
    // its previous value.
    boolean isLogin = AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn();
    if (isLogin) {
      querySettingScene = new SyncScene(2);
      NetworkManager.getInstance().getNetworkClient().send(querySettingScene);
    }
  }

  @Override
  public void onStateLiveNotifyChange(boolean result) {
    jockeyLiveNotifyButton.setSwitchStyles(result);
  }

  @Override
  public void refreshWhoCanSendMsgToMe(int value) {
    updateWhoCanSendMsgText(value);
  }

  @Override
  public void onSaveFail(String errorMsg) {

  }

  @Override
  protected void onPostCreate(Bundle bundle) {
    // Each lifecycle override reports to the NBS instrumentation before the superclass call.
    NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
    super.onPostCreate(bundle);
  }

  @Override
  protected void onPostResume() {
    NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
    super.onPostResume();
  }

  @Override
  protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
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
