/*
 * Shows the settings screen and connects each settings row to its action. onCreate builds the
 * three switch rows from stored preferences and binds the other views with ButterKnife. It then
 * registers as a timer listener, as a net-scene listener for command id 9 and as an observer of
 * the login and logout notifications; onDestroy removes each of these. onResume recomputes the
 * cache size on a background thread, restarts the timer display and shows the logout row only when
 * logged in. Logging out sends a DelayedNotifyScene behind a cancellable progress dialog, and
 * end() completes the logout when a scene with command id 9 finishes.
 */
package com.dorvinia.lizhifm.activities.settings;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.utils.UpdateVersionUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.SettingBarView;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.scenes.DelayedNotifyScene;
import com.dorvinia.lizhifm.commonbusiness.process.SessionDbManager;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.checker.PromptDiagnosisActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.util.CommonSystemUtils;
import com.dorvinia.lizhifm.util.LoginChecker;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 手机设置界面
 */
@RouteNode(path = "/SettingActivity")
@NBSInstrumented
public class SettingActivity extends BaseActivity
    implements TimerUtil.AlarmDialogListener, NotificationObserver, ITNetSceneEnd {
  public NBSTraceUnit _nbs_trace;
  /**
   * Preference key for the lock-screen switch; every read in this class treats a missing key as
   * true (switch on).
   */
  public static final String LOCKSCREEN_SWITCH = "lockscreen_switch";
  /**
   * Preference key for the mobile-data alert switch, also read with a default of true.
   */
  public static final String NETWORK_SWITCH = "network_switch";
  /**
   * Created in onCreate after binding; a background task in updateCacheSize posts the formatted
   * size to it.
   */
  private CacheSizeHandler cacheSizeHandler;

  @BindView(R.id.bv_clear_cache) SettingBarView bvClearCache;
  @BindView(R.id.bv_timing_stop_music) SettingBarView bvTimingStop;
  @BindView(R.id.bv_check_update) SettingBarView bvCheckUpdate;
  @BindView(R.id.bv_download_path) SettingBarView bvDownloadPath;
  @BindView(R.id.tv_logout) TextView tvLogOut;

  /**
   * These three switch rows are built by initSettingButtons, not by the binding class, but their
   * clicks still arrive through the binding's listeners on the same view ids.
   */
  SettingsButton screenLockButton;
  SettingsButton wireControlButton;
  SettingsButton networkSwitchButton;

  /**
   * Created on the first update-check click and reused after that, so its scene-end listener is
   * registered at most once.
   */
  private UpdateVersionUtil versionUpdater;

  /**
   * Builds an Intent through IntentBuilder that opens this activity from the given context.
   */
  public static Intent intentFor(Context context) {
    IntentBuilder builder = new IntentBuilder(context, SettingActivity.class);
    return builder.getIntent();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.user_center_setting_activity, false);

    // The switch rows are set up before binding; each one's initial state comes from the shared
    // preferences read there.
    initSettingButtons();
    // Binding must come before the CacheSizeHandler is built, because the handler captures
    // bvClearCache and would otherwise hold null.
    ButterKnife.bind(this);

    TimerUtil.getInstance().addListener(this);
    cacheSizeHandler = new CacheSizeHandler(bvClearCache);
    // Registers for scenes with command id 9; end() filters on the same id, so both values must
    // change together.
    NetworkState.getNetCore().addNetSceneEndListener(9, this);
    // 登录状态变化通知
    NotificationCenter.getInstance().addObserver("notifiLoginOk", this);
    // 退出登录状态变化通知
    NotificationCenter.getInstance().addObserver("notifiLogOutOk", this);
    NBSTraceEngine.exitMethod();
  }

  private void initSettingButtons() {
    networkSwitchButton = SettingsButton.fromActivityById(this, R.id.settings_network_switch, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
    wireControlButton = SettingsButton.fromActivityById(this, R.id.settings_wire_control, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
    screenLockButton = SettingsButton.fromActivityById(this, R.id.settings_show_screen_lock, SettingsButton.SettingsBtnType.NORMAL_SWITCH);

    networkSwitchButton.setButtonTitleTextSize(16);
    wireControlButton.setButtonTitleTextSize(16);
    screenLockButton.setButtonTitleTextSize(16);

    networkSwitchButton.setButtonTitle(R.string.settings_network_flow_alert_switch);
    wireControlButton.setButtonTitle(R.string.settings_headset_wire);
    screenLockButton.setButtonTitle(R.string.settings_locksreen);

    // All three switches use the same preference file and mode 0; a missing key counts as on.
    SharedPreferences sp = AppPrefs.prefs(AppContext.getPreferencesName(), 0);
    screenLockButton.setSwitchStyles(sp.getBoolean(LOCKSCREEN_SWITCH, true));
    networkSwitchButton.setSwitchStyles(sp.getBoolean(NETWORK_SWITCH, true));
    wireControlButton.setSwitchStyles(sp.getBoolean("headset_wire_switch", true));
  }

  @Override protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
    super.onResume();
    // Runs on every resume, so returning from pages opened here, such as clear cache or download
    // path, shows the current values.
    refreshSettings();

    updateDownloadPathText();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    TimerUtil.getInstance().removeListener(this);
    NetworkState.getNetCore().removeNetSceneEndListener(9, this);
    // 登录状态变化通知
    NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);
    // 退出登录状态变化通知
    NotificationCenter.getInstance().removeObserver("notifiLogOutOk", this);
    // The update listener exists only if the user tapped check update, so removal is skipped when
    // it was never created.
    if (versionUpdater != null) {
      NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(10, versionUpdater);
    }
  }

  private void refreshSettings() {
    updateCacheSize();
    // Passes this activity as the listener whose renderTimerView shows the remaining time.
    TimerUtil.getInstance().startCountdown(this);
    updateLogoutVisibility();
  }

  /**
   * 刷新是否显示退出登录操作
   */
  private void updateLogoutVisibility() {
    if (LoginChecker.isLoggedIn()) {
      tvLogOut.setVisibility(View.VISIBLE);
    } else {
      tvLogOut.setVisibility(View.GONE);
    }
  }

  /**
   * 更新下载路径文本
   */
  private void updateDownloadPathText() {
    // Null check guards against the bound view being cleared before this runs.
    if (bvDownloadPath != null) {
      bvDownloadPath.setRightText(AppDbManager.getInstance().getDatabase().getDownloadPath());
    }
  }

  /**
   * 更新缓存大小文本
   */
  private void updateCacheSize() {
    // Cache sizes are read off the main thread; the result goes back through cacheSizeHandler,
    // which was created on the main thread and so updates the view there.
    ThreadExecutor.COMPUTATION.execute(() -> {
      long videoCache = ServiceLocator.HostServices.hostModule.getProgramCacheSize();
      long imageCache = ServiceLocator.HostServices.hostModule.getImageCacheSize();
      Message msg = Message.obtain();
      // The handler never checks what, so this value has no effect on how the message is handled.
      msg.what = 20;
      // The program and image cache sizes are added together and formatted as one string.
      msg.obj = StringUtils2.formatFileSize(videoCache + imageCache);
      if (cacheSizeHandler != null) {
        cacheSizeHandler.sendMessage(msg);
      }
    });
  }

  /**
   * 定时器文本更新
   */
  @Override public void renderTimerView(long millisecondsUntilFinished) {
    // Zero or negative time means no timer is running, so the closed-timer text is shown instead
    // of a countdown.
    if (millisecondsUntilFinished <= 0) {
      bvTimingStop.setRightText(getResources().getString(R.string.settings_radio_timer_close));
    } else {
      // Minutes are not wrapped at 60: 125000 ms gives 2 and 125 % 60 = 5, so "02:05"; 3700000 ms
      // gives "61:40".
      String time =
          String.format(Locale.CHINA, "%02d:%02d", millisecondsUntilFinished / (1000 * 60),
              millisecondsUntilFinished / 1000 % 60);
      bvTimingStop.setRightText(time);
    }
  }

  // ************************************************************** Below are Item actions *********************************************************************

  /**
   * 账号安全
   */
  @OnClick(R.id.bv_account_safe)
  public void onBvAccountSafeClicked() {
    // Each click handler below does nothing when isFrequentCall() returns true, on top of the
    // binding's debouncing listener.
    if (!CommonSystemUtils.isFrequentCall()) {
      // Opens the page only when already logged in; otherwise checkLoginOrRedirect handles the
      // redirect.
      if (LoginChecker.checkLoginOrRedirect(this)) {
        RouteLauncher.openPageByTwoInts(this, 5, 0);
      }
    }
  }

  /**
   * 消息设置
   */
  @OnClick(R.id.bv_msg_setting)
  public void onBvMsgSettingClicked() {
    if (!CommonSystemUtils.isFrequentCall()) {
      if (LoginChecker.checkLoginOrRedirect(this)) {
        RouteLauncher.openMsgSetting(this);
      }
    }
  }

  /**
   * 隐私设置
   */
  @OnClick(R.id.bv_privacy_setting)
  public void onBvPrivacySettingClicked() {
    if (!CommonSystemUtils.isFrequentCall()) {
      if (LoginChecker.checkLoginOrRedirect(this)) {
        RouteLauncher.openPrivacySetting(this);
      }
    }
  }

  /**
   * 声音质量选择
   */
  @OnClick(R.id.bv_voice_quality_choice)
  public void onBvVoiceQualityChoiceClicked() {
    if (!CommonSystemUtils.isFrequentCall()) {
      RouteLauncher.openHome(this);
    }
  }

  /**
   * 定时暂停播放
   */
  @OnClick(R.id.bv_timing_stop_music)
  public void onBvTimingStopMusicClicked() {
    if (!CommonSystemUtils.isFrequentCall()) {
      // Calls UmsAgent.b with this screen and an event name before showing the dialog.
      com.wbtech.ums.UmsAgent.b(this, "EVENT_SETTING_TIMING_STOP_PLAY");

      // The second argument is true when the timer is running, so the dialog reflects the current
      // timer state.
      TimerUtil.getInstance().showTimerDialog(this, !TimerUtil.getInstance().isStopped());
    }
  }

  /**
   * 运行流量提示开关
   */
  @OnClick(R.id.settings_network_switch)
  public void onBvMobileNetworkNotifyClicked() {
    if (!CommonSystemUtils.isFrequentCall()) {
      SharedPreferences sp = AppPrefs.prefs(AppContext.getPreferencesName(), 0);

      // Flips the stored value and sets the switch to match, so the switch and the preference stay
      // in step; this toggle saves with apply(), the others with commit().
      if (sp.getBoolean(NETWORK_SWITCH, true)) {
        sp.edit().putBoolean(NETWORK_SWITCH, false).apply();
        networkSwitchButton.setSwitchStyles(false);
      } else {
        sp.edit().putBoolean(NETWORK_SWITCH, true).apply();
        networkSwitchButton.setSwitchStyles(true);
      }
    }
  }

  /**
   * 清除缓存
   */
  @OnClick(R.id.bv_clear_cache)
  public void onBvClearCacheClicked() {
    if (!CommonSystemUtils.isFrequentCall()) {
      RouteLauncher.openClearCache(this);
    }
  }

  /**
   * 关于
   */
  @OnClick(R.id.bv_about)
  public void onBvAboutClicked() {
    if (!CommonSystemUtils.isFrequentCall()) {
      RouteLauncher.openAbout(this);
    }
  }

  /**
   * 退出登录
   */
  @OnClick(R.id.tv_logout)
  public void onTvLogoutClicked() {
    if (!CommonSystemUtils.isFrequentCall()) {
      // Logout runs only after the user confirms the dialog.
      showPosiNaviDialog(getString(R.string.app_name), getString(R.string.settings_logout_alert_msg),
          new Runnable() {
            @Override public void run() {
              logout();
            }
          });
    }
  }

  /**
   * 设置下载路径
   */
  @OnClick(R.id.bv_download_path)
  public void onBvDownloadPathClicked() {
    if (!CommonSystemUtils.isFrequentCall()) {
      // Below API level 19 a file explorer picks the folder; from 19 on, a separate download-path
      // settings page opens.
      if (Build.VERSION.SDK_INT < 19) {
        startActivity(FileExplorerActivity.intentFor(this));
      } else {
        startActivity(DownloadPathSettingsActivity.intentFor(this));
      }
    }
  }

  /**
   * 耳机线控开关
   */
  @OnClick(R.id.settings_wire_control)
  public void onSettingsWireControlClicked() {
    if (!CommonSystemUtils.isFrequentCall()) {
      // Without a voice module there is no receiver name to register, so the click leaves both the
      // preference and the switch unchanged.
      if (ServiceLocator.VoiceServices.voiceModule == null) return;

      AudioManager am = (AudioManager) AppContext.getContext().getSystemService(AUDIO_SERVICE);
      SharedPreferences sp = AppPrefs.prefs(AppContext.getPreferencesName(), 0);

      // Turning the switch off unregisters the media-button receiver and turning it on registers
      // it again, both named by the voice module.
      if (sp.getBoolean("headset_wire_switch", true)) {
        sp.edit().putBoolean("headset_wire_switch", false).commit();
        am.unregisterMediaButtonEventReceiver(new ComponentName(AppContext.getContext().getPackageName(),
            ServiceLocator.VoiceServices.voiceModule.getMediaButtonEventReceiverName()));
        wireControlButton.setSwitchStyles(false);
      } else {
        sp.edit().putBoolean("headset_wire_switch", true).commit();
        am.registerMediaButtonEventReceiver(new ComponentName(AppContext.getContext().getPackageName(),
            ServiceLocator.VoiceServices.voiceModule.getMediaButtonEventReceiverName()));
        wireControlButton.setSwitchStyles(true);
      }
    }
  }

  /**
   * 锁屏开关
   */
  @OnClick(R.id.settings_show_screen_lock)
  public void onSettingsShowScreenLockClicked() {
    if (!CommonSystemUtils.isFrequentCall()) {
      SharedPreferences sp = AppPrefs.prefs(AppContext.getPreferencesName(), 0);
      if (sp.getBoolean(LOCKSCREEN_SWITCH, true)) {
        sp.edit().putBoolean(LOCKSCREEN_SWITCH, false).commit();
        screenLockButton.setSwitchStyles(false);
      } else {
        sp.edit().putBoolean(LOCKSCREEN_SWITCH, true).commit();
        screenLockButton.setSwitchStyles(true);
      }
    }
  }

  /**
   * 检查更新
   */
  @OnClick(R.id.bv_check_update)
  public void onBvCheckUpdateClicked() {
    if (!CommonSystemUtils.isFrequentCall()) {
      // The updater is built and registered only once; later clicks reuse it and just run
      // checkVersion again.
      if (versionUpdater == null) {
        versionUpdater =
            new UpdateVersionUtil(this,
                SessionDbManager.getInstance().getSessionHelper().getValueOrDefault(26, 16),
                true, null);
        // Writes 1 to session key 51 when the updater is first created.
        SessionDbManager.getInstance().getSessionHelper().setValue2(51, 1);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(10, versionUpdater);
      }
      versionUpdater.checkVersion(0);
    }
  }

  /**
   * 网络诊断
   */
  @OnClick(R.id.bv_net_check)
  public void onBvNetCheckClicked() {
    if (!CommonSystemUtils.isFrequentCall()) {
      startActivity(PromptDiagnosisActivity.intentFor(this));
    }
  }

  /**
   * 退出登录方法
   */
  private void logout() {
    // sync device gender
    ServiceLocator.HostServices.hostModule.syncDeviceGender();
    // The scene is kept final so the progress dialog's cancel action can cancel this same request.
    final DelayedNotifyScene scene = new DelayedNotifyScene();
    NetworkState.getNetCore().send(scene);
    // 显示loading
    showProgressDialog("", true, new Runnable() {
      @Override public void run() {
        if (scene != null) {
          NetworkState.getNetCore().cancel(scene);
        }
      }
    });
  }

  // ************************************************************* Handle Ops ********************************************************************************

  @Override public void end(int errType, int errCode, String errMsg, final NetScene scene) {
    // Responds only to command id 9, the id registered in onCreate; other scenes reaching this
    // listener are ignored.
    if (scene.getCmdId() == 9) {
      SessionDBHelper helper = SessionDbHolder.getSessionDb();
      //消除loading
      dismissProgressDialog();

      // hostModule.logout() runs only if the session still reports a login, so a repeated end()
      // does not log out twice.
      if (helper.isLoggedIn()) {
        ServiceLocator.HostServices.hostModule.logout();
      }
      //Taost退出成功
      toastError(getString(R.string.settings_logout_success_title));
      // After logout the login entry screen is started from this activity.
      ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(this);
    }
  }

  @Override public Context getObserverContext() {
    return this;
  }

  @Override public void onNotify(String key, Object value) {
    // Either notification re-checks login state, so the logout row appears or hides without a
    // resume.
    if ("notifiLoginOk".equals(key)
        || "notifiLogOutOk".equals(key)) {
      updateLogoutVisibility();
    }
  }

  /**
   * Static, so it holds no reference to the activity; the view is held weakly so a pending message
   * does not keep it alive.
   */
  static class CacheSizeHandler extends Handler {
    private WeakReference<SettingBarView> sizeView;

    public CacheSizeHandler(SettingBarView view) {
      sizeView = new WeakReference<>(view);
    }

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      SettingBarView view = sizeView.get();
      // The view may already be collected after the activity is gone, in which case the size text
      // is dropped.
      if (view != null) {
        view.setRightText((String) msg.obj);
      }
    }
  }

  /**
   * The remaining overrides only call the instrumentation hooks around the matching superclass
   * lifecycle methods.
   */
  @Override protected void onPostCreate(Bundle savedInstanceState) {
    NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
    super.onPostCreate(savedInstanceState);
  }

  @Override protected void onPostResume() {
    NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
    super.onPostResume();
  }

  @Override protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override protected void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
  }

  @Override protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }
}
