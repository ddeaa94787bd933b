/*
 * Runs the settings screen: it looks up the rows of the layout, sets their titles and initial
 * switch or badge states, wires each row to open another screen or flip a stored flag, and shows
 * or hides rows according to the current login state. onCreate must call initViews before
 * bindListeners and refreshLoginState, because both read the view fields that initViews assigns.
 * Cache size is measured on an IO thread and handed back through the handler field, which
 * onDestroy clears so late results are dropped. Logout confirmation sends a network scene, and the
 * reply arrives in end through the listener registered for command 9. Notification center events
 * finish the screen or refresh the version badge.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.UploadDeviceGenderScene;
import com.dorvinia.lizhifm.activities.AppManager;
import com.dorvinia.lizhifm.activities.fm.navigation.NavBarIntentFactory;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.boot.FullExitSettings;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.UpdateVersionUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.scenes.DelayedNotifyScene;
import com.dorvinia.lizhifm.commonbusiness.login.router.LoginRouter;
import com.dorvinia.lizhifm.commonbusiness.login.views.activitys.AccountSecurityListActivity;
import com.dorvinia.lizhifm.commonbusiness.login.views.activitys.PrivacyActivity;
import com.dorvinia.lizhifm.commonbusiness.process.SessionDbManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.checker.PromptDiagnosisActivity;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.util.HttpRedirectUtils;

/**
 * Activity that is both a notification center observer (onNotify, getObserverContext) and a
 * network scene completion listener (end). Registrations made in onCreate and in the version-check
 * click are undone in onDestroy.
 */
@Deprecated
@RouteNode(path = "/SettingsActivity")
@NBSInstrumented
public class SettingsActivity extends NeedLoginOrRegisterActivity implements NotificationObserver, ITNetSceneEnd {

  public static final String HEADSET_WIRE_SWITCH = "headset_wire_switch";
  public static final String LOCKSCREEN_SWITCH = "lockscreen_switch";
  /**
   * Preference key for the network flow alert switch. A missing key counts as true both when the
   * switch is first drawn and when it is toggled.
   */
  public static final String NETWORK_SWITCH = "network_switch";
  /**
   * Contact page address. It goes through HttpRedirectUtils.applyUrlRedirects before the web view
   * loads it, so the host actually opened may differ.
   */
  public static final String URL_CONTACT_US = "https://m.radioapp.example/about/contactUs.html";

  public NBSTraceUnit _nbs_trace;

  private Header header;

  private SettingsButton bindPhoneButton;
  private SettingsButton privacyButton;
  private View functionTitle;
  private SettingsButton messageNotificationButton;
  private SettingsButton helpButton;
  private SettingsButton feedbackButton;
  private SettingsButton contactButton;
  private SettingsButton netCheckButton;
  private SettingsButton checkVersionButton;
  private SettingsButton aboutButton;
  private SettingsButton demotionButton;
  private SettingsButton clearCacheButton;
  private SettingsButton networkSwitchButton;

  private View loginSection;
  private Button loginButton;
  private View logoutButton;
  private Button exitButton;

  /**
   * Created lazily on the first version-check click and reused on later clicks. It stays null if
   * that row is never tapped, which is why onDestroy checks it before unregistering.
   */
  private UpdateVersionUtil updateVersionUtil;

  /**
   * Builds the explicit intent used to open this screen. Callers add no extras because the screen
   * reads all of its state from preferences and the session store.
   */
  public static Intent intentFor(Context context) {
    return new IntentBuilder(context, SettingsActivity.class).getIntent();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Tracing start and exit calls bracket the whole body of onCreate so the instrumentation can
    // time it.
    NBSTraceEngine.startTracing(this.getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings, false);
    // Must run first: bindListeners and refreshLoginState dereference the button fields that are
    // assigned here.
    initViews();
    bindListeners();
    refreshLoginState();
    // The registration for command 9 is what routes scene completions into end(), and onDestroy
    // removes it so a destroyed activity gets no callbacks.
    NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(9, this);
    NotificationCenter.getInstance().addObserver("notifiLogOutOk", this);
    NotificationCenter.getInstance().addObserver("newAppVersionChanged", this);
    NBSTraceEngine.exitMethod();
  }

  @Override
  protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());

    // Re-reading login state here means that coming back from login, logout or the clear-cache
    // screen updates row visibility and re-measures the cache.
    refreshLoginState();
    super.onRestart();

    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  /**
   * Handler built in a field initializer, so it is bound to the looper of the thread that creates
   * the activity, and handleMessage updates views there. Background work reaches the UI only
   * through this handler.
   */
  @SuppressLint("HandlerLeak") private Handler handler = new Handler() {

    @Override public void handleMessage(Message msg) {

      switch (msg.what) {

        // Code 10 closes the progress dialog and resets the cache label to zero.
        case 10:
          dismissProgressDialog();
          // 清除成功就提示用户
          if (clearCacheButton != null) {
            clearCacheButton.setButtonText("0.0KB");
          }
          break;
        // Code 20 carries in msg.obj the formatted size string produced by loadCacheSize.
        case 20:
          if (clearCacheButton != null) {
            clearCacheButton.setButtonText((String) msg.obj);
          }
          break;
      }
    }
  };

  @Override
  protected void onDestroy() {
    NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(9, this);
    NotificationCenter.getInstance().removeObserver("notifiLogOutOk", this);
    NotificationCenter.getInstance().removeObserver("newAppVersionChanged", this);
    if (updateVersionUtil != null) {
      // Only needed when the version-check row was tapped, since that click is the only place the
      // listener for command 10 is added.
      NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(10, updateVersionUtil);
    }
    if (handler != null) {
      // Pending size updates are dropped and the field is nulled. loadCacheSize checks for null
      // before posting, so a measurement that finishes after destroy is discarded.
      handler.removeMessages(20);
      handler.removeMessages(10);
      handler = null;
    }
    super.onDestroy();
  }

  /**
   * Looks up every row and applies titles and initial states. Nothing here depends on login state;
   * refreshLoginState handles visibility afterwards.
   */
  private void initViews() {

    header = (Header) findViewById(R.id.header);
    bindPhoneButton =
        SettingsButton.fromActivityById(this, R.id.settings_bind_phone, SettingsButton.SettingsBtnType.NORMAL_TEXT);
    bindPhoneButton.setButtonTitle(R.string.settings_bind_phone);

    privacyButton =
        SettingsButton.fromActivityById(this, R.id.setting_privacy, SettingsButton.SettingsBtnType.NORMAL_TEXT);
    privacyButton.setButtonTitle(R.string.settings_privacy);

    functionTitle = findViewById(R.id.settings_function_title);

    messageNotificationButton =
        SettingsButton.fromActivityById(this, R.id.settings_message_notification_switch,
            SettingsButton.SettingsBtnType.NORMAL);

    helpButton = SettingsButton.fromActivityById(this, R.id.settings_help, SettingsButton.SettingsBtnType.NORMAL);
    feedbackButton =
        SettingsButton.fromActivityById(this, R.id.settings_feedback, SettingsButton.SettingsBtnType.NORMAL);
    contactButton =
        SettingsButton.fromActivityById(this, R.id.settings_contact, SettingsButton.SettingsBtnType.NORMAL);
    netCheckButton =
        SettingsButton.fromActivityById(this, R.id.settings_net_check, SettingsButton.SettingsBtnType.NORMAL);
    checkVersionButton =
        SettingsButton.fromActivityById(this, R.id.settings_check_version, SettingsButton.SettingsBtnType.NORMAL_NEW);
    aboutButton = SettingsButton.fromActivityById(this, R.id.settings_about, SettingsButton.SettingsBtnType.NORMAL);

    demotionButton =
        SettingsButton.fromActivityById(this, R.id.settings_demotion_btn, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
    // The demotion row is only made visible when the live module exists and reports a low version.
    // In every other case it keeps the visibility set in the layout.
    if (ServiceLocator.LiveServices.liveCommonModule != null
        && ServiceLocator.LiveServices.liveCommonModule.isLowVersion()) {
      demotionButton.setVisibility(View.VISIBLE);
    }

    clearCacheButton =
        SettingsButton.fromActivityById(this, R.id.settings_clear_cache, SettingsButton.SettingsBtnType.NORMAL_TEXT);

    networkSwitchButton =
        SettingsButton.fromActivityById(this, R.id.settings_network_switch, SettingsButton.SettingsBtnType.NORMAL_SWITCH);

    SharedPreferences shared = AppPrefs.defaultPrefs();

    messageNotificationButton.setButtonTitle(R.string.settings_new_msg_notify);
    clearCacheButton.setButtonTitle(R.string.settings_clear_cache);
    networkSwitchButton.setButtonTitle(R.string.settings_network_flow_alert_switch);
    // Draws the switch from the stored flag, defaulting to on when the key has never been written.
    networkSwitchButton.setSwitchStyles(shared.getBoolean(NETWORK_SWITCH, true));
    demotionButton.setButtonTitle(R.string.dialog_demotion_type);
    // The demotion switch state is only set when the live module is present; otherwise the switch
    // keeps its default look.
    if (ServiceLocator.LiveServices.liveCommonModule != null) {
      demotionButton.setSwitchStyles(ServiceLocator.LiveServices.liveCommonModule.isOpenOptimization());
    }
    helpButton.setButtonTitle(R.string.settings_help);

    feedbackButton.setButtonTitle(R.string.settings_feedback);

    contactButton.setButtonTitle(R.string.settings_contact);

    netCheckButton.setButtonTitle(R.string.net_checker);
    checkVersionButton.setButtonTitle(R.string.settings_check_version);
    // The new-version badge shows only when session value 26 is exactly 16 or 17. A missing value
    // defaults to 0, which hides it. onNotify repeats the same test.
    int version = SessionDbManager.getInstance().getSessionHelper().getValueOrDefault(26, 0);
    checkVersionButton.setNewBadgeVisivility(version == 17 || version == 16);

    aboutButton.setButtonTitle(R.string.settings_about);

    loginSection = findViewById(R.id.settings_login_section);
    loginButton = (Button) findViewById(R.id.settings_login);
    logoutButton = findViewById(R.id.settings_logout);
    exitButton = (Button) findViewById(R.id.settings_exit);
  }

  /**
   * Attaches one click handler per row. Each body is wrapped in instrumentation enter and exit
   * calls, and most also record an analytics event before acting.
   */
  private void bindListeners() {
    header.setLeftButtonOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Goes through the overridden finish, so the exit slide animation is applied.
        finish();
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    bindPhoneButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        com.wbtech.ums.UmsAgent.b(v.getContext(), "EVENT_SETTING_ACCOUNT");
        startActivity(AccountSecurityListActivity.intentFor(SettingsActivity.this, 5));
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    privacyButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        startActivity(PrivacyActivity.intentFor(SettingsActivity.this));
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    messageNotificationButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        com.wbtech.ums.UmsAgent.b(SettingsActivity.this, "EVENT_SETTING_MESSAGE_NOTIFY");
        startActivity(MessageNotificationActivity.intentfor(SettingsActivity.this));
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The current state is read from the live module, not from the switch, so the switch is
    // redrawn to whatever the module ends up in after the toggle.
    demotionButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        if (ServiceLocator.LiveServices.liveCommonModule.isOpenOptimization()) {
          ServiceLocator.LiveServices.liveCommonModule.closeOptimization();
          demotionButton.setSwitchStyles(false);
        } else {
          ServiceLocator.LiveServices.liveCommonModule.openOptimization();
          demotionButton.setSwitchStyles(true);
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    clearCacheButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        com.wbtech.ums.UmsAgent.b(SettingsActivity.this, "EVENT_SETTING_CLEAR_CACHE");
        startActivity(ClearCacheActivity.intentFor(SettingsActivity.this));
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    networkSwitchButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        SharedPreferences shared = AppPrefs.defaultPrefs();
        // Reads the flag, writes its inverse with a synchronous commit, then redraws. Example: a
        // missing key reads as true, so the first tap stores false and turns the switch off.
        if (shared.getBoolean(NETWORK_SWITCH, true)) {
          shared.edit().putBoolean(NETWORK_SWITCH, false).commit();
          networkSwitchButton.setSwitchStyles(false);
        } else {
          shared.edit().putBoolean(NETWORK_SWITCH, true).commit();
          networkSwitchButton.setSwitchStyles(true);
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    aboutButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        startActivity(AboutActivity.intentFor(SettingsActivity.this));
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    feedbackButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        com.wbtech.ums.UmsAgent.b(SettingsActivity.this, "EVENT_SETTING_FEEDBACK");
        com.wbtech.ums.UmsAgent.b(SettingsActivity.this, "EVENT_PUBLIC_SETTINGS_TO_FEEDBACK");
        startActivity(FeedBackTypeActivity.intentFor(SettingsActivity.this, FeedBackTypeActivity.SETTING));
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    contactButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        com.wbtech.ums.UmsAgent.b(SettingsActivity.this, "EVENT_SETTING_CONTACT");
        startActivity(
            WebViewActivity.intentFor(SettingsActivity.this, HttpRedirectUtils.applyUrlRedirects(URL_CONTACT_US),
                getString(R.string.settings_contact)));
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    netCheckButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        startActivity(PromptDiagnosisActivity.intentFor(SettingsActivity.this));
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    helpButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        com.wbtech.ums.UmsAgent.b(SettingsActivity.this, "EVENT_SETTING_HELPER");

        startActivity(WebViewActivity.intentFor(SettingsActivity.this,
            HttpRedirectUtils.applyUrlRedirects("https://short.radioapp.example/qa/android/ver_4.html"),
            getString(R.string.settings_help)));
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    checkVersionButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Constructed once with session value 26, falling back to 16 when absent. Later clicks
        // reuse the same instance.
        if (updateVersionUtil == null) {
          updateVersionUtil = new UpdateVersionUtil(SettingsActivity.this,
              SessionDbManager.getInstance()
                  .getSessionHelper()
                  .getValueOrDefault(26, 16), true, null);
        }
        // Session value 51 is set to 1 before every check.
        SessionDbManager.getInstance()
            .getSessionHelper()
            .setValue2(51, 1);
        // Registered again on every click. The removal in onDestroy happens only once.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(10, updateVersionUtil);
        updateVersionUtil.checkVersion(0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    loginButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        com.wbtech.ums.UmsAgent.b(SettingsActivity.this, "EVENT_SETTING_LOGIN ");
        // Starts login for a result under request code 4098; onActivityResult finishes this screen
        // when that login returns OK.
        LoginRouter.loginForResult(SettingsActivity.this, 4098);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    logoutButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        com.wbtech.ums.UmsAgent.b(SettingsActivity.this, "EVENT_SETTING_LOGOUT");
        // Logout happens only after the user confirms the dialog; the Runnable then calls
        // requestLogout.
        showPosiNaviDialog(getString(R.string.app_name), getString(R.string.settings_logout_alert_msg),
            new Runnable() {
              @Override public void run() {
                requestLogout();
              }
            });
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    exitButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        showPosiNaviDialog(getString(R.string.app_name), getString(R.string.settings_exit_alert_msg),
            new Runnable() {
              @Override public void run() {
                // After confirmation, the full-exit flag is cleared and AppManager is asked to
                // exit the app using this activity.
                FullExitSettings.setFullyExit(false);
                AppManager.getInstance().setAbsolutelyExit(SettingsActivity.this);
              }
            });
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  /**
   * Toggles rows by login state. When logged in, the bind-phone, logout, message-notification and
   * function-title rows show and the login section hides; when logged out it is the reverse. Ends
   * by re-measuring the cache.
   */
  private void refreshLoginState() {
    SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
    if (sessionDBHelper.isLoggedIn()) {
      bindPhoneButton.setVisibility(View.VISIBLE);
    } else {
      bindPhoneButton.setVisibility(View.GONE);
    }
    if (sessionDBHelper.isLoggedIn()) {
      loginSection.setVisibility(View.GONE);
      logoutButton.setVisibility(View.VISIBLE);
      messageNotificationButton.setVisibility(View.VISIBLE);
      functionTitle.setVisibility(View.VISIBLE);
    } else {
      loginSection.setVisibility(View.VISIBLE);
      logoutButton.setVisibility(View.GONE);
      messageNotificationButton.setVisibility(View.GONE);
      functionTitle.setVisibility(View.GONE);
    }
    loadCacheSize();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result closes the screen, and only for request codes 4098 or 4097; any other code
    // or a cancelled result leaves it open.
    if (Activity.RESULT_OK == resultCode) {
      if (requestCode == 4098
          || requestCode == 4097) {
        finish();
      }
    }
  }

  @Override
  public void finish() {
    super.finish();
    // Every finish path (header back, login result, logout notification) ends up here, so all of
    // them share the exit slide animation.
    overridePendingTransition(R.anim.no_anim, R.anim.exit_lefttoright);
  }

  private void requestLogout() {
    // Device gender from the session is pushed to prefs and the server before the logout scene is
    // sent.
    syncSessionState();

    final DelayedNotifyScene scene = new DelayedNotifyScene();
    NetworkManager.getInstance().getNetworkClient().send(scene);
    // Progress dialog shown while the scene runs. Its cancel callback cancels that same scene on
    // the network client.
    this.showProgressDialog("", true, new Runnable() {
      @Override public void run() {
        if (scene != null) {
          NetworkManager.getInstance().getNetworkClient().cancel(scene);
        }
      }
    });
  }

  @Override
  public void end(int errType, int errCode, String errMsg, NetScene scene) {
    // The dialog is dismissed on every completion this listener receives, whatever errType or
    // errCode is.
    dismissProgressDialog();
    SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
    // Only command 9 while still logged in triggers the cleanup. User data is cleared, a toast is
    // shown and the navigation bar screen is opened; error values are not inspected.
    if (scene.getCmdId() == 9 && sessionDBHelper.isLoggedIn()) {
      if (sessionDBHelper.isLoggedIn()) {
        AppManager.clearUserData();
      }
      toastError(getString(R.string.settings_logout_success_title));
      startActivity(NavBarIntentFactory.createIntent(this));
    }
  }

  @Override
  public Context getObserverContext() {
    // The observer context is this activity instance.
    return SettingsActivity.this;
  }

  @Override
  public void onNotify(String key, Object value) {
    // A logout broadcast closes this screen unless it is already finishing, so finish is not
    // called twice.
    if ("notifiLogOutOk".equals(key)) {
      if (!isFinishing()) {
        finish();
      }
    } else if ("newAppVersionChanged".equals(key) && checkVersionButton != null) {
      int version = SessionDbManager.getInstance()
          .getSessionHelper()
          .getValueOrDefault(26, 0);
      checkVersionButton.setNewBadgeVisivility(version == 17 || version == 16);
    }
  }

  /**
   * Runs on the IO executor so folder walks stay off the UI thread. Download size is onlineTmp
   * under the cache path plus the tmp path; image size is the image path plus the ad path.
   */
  private void loadCacheSize() {
    ThreadExecutor.IO.execute(new Runnable() {
      @Override public void run() {
        String filepath = PathManager.getCachePath() + "onlineTmp/";

        long downloadCacheSize = FileUtils.getFolderSize(filepath);
        downloadCacheSize += FileUtils.getFolderSize(PathManager.getInstance().getTmpPath());

        long imageCacheSize = FileUtils.getFolderSize(PathManager.getInstance().getImagePath());
        imageCacheSize += FileUtils.getFolderSize(PathManager.getInstance().getAdPath());

        Message msg = Message.obtain();
        msg.what = 20;
        // Both sums are added before formatting. Example: 1,048,576 + 524,288 download bytes and
        // 2,097,152 + 0 image bytes give 3,670,016 bytes passed to formatFileSize.
        msg.obj = StringUtils2.formatFileSize(downloadCacheSize + imageCacheSize);
        // The field is copied to a local first because onDestroy may set it to null on the main
        // thread between the check and the send.
        Handler localHandler = handler;
        if (localHandler != null) {
          localHandler.sendMessage(msg);
        }
      }
    });
  }

  /**
   * Copies the session's gender value into prefs and uploads it, but only when one is present and
   * differs from the stored device gender.
   */
  private void syncSessionState() {

    // The stored value is unboxed for the comparison. Example: session holds 2 and prefs hold 1,
    // so prefs become 2 and an upload scene carrying 2 is sent; if they are equal, nothing is
    // sent.
    if (SessionDbHolder.getSessionDb().getValue2(3) != null
        && (Integer) SessionDbHolder.getSessionDb().getValue2(3)
        != AppPrefs.getDeviceGender()) {

      AppPrefs.setDeviceGender(
          (Integer) SessionDbHolder.getSessionDb().getValue2(3));
      UploadDeviceGenderScene scene = new UploadDeviceGenderScene(AppPrefs.getDeviceGender());
      NetworkManager.getInstance().getNetworkClient().send(scene);
    }
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
    super.onPostCreate(savedInstanceState);
  }

  @Override
  protected void onPostResume() {
    NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
    super.onPostResume();
  }

  @Override
  protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
    super.onResume();
  }

  /**
   * Start and stop report the activity to the application state monitor before calling super, so
   * foreground and background changes are tracked per screen.
   */
  @Override
  protected void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
    super.onStart();
  }

  @Override
  protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
    super.onStop();
  }
}
