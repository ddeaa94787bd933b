/*
 * Shows the playback settings screen: a countdown for the stop-playing timer, the download path,
 * the cache size, and four on/off switches. initViews reads the stored switch states and wires
 * every row, and each toggle writes its new value back immediately. refreshState runs from
 * onCreate and again from onRestart to reload the cache size, countdown and download path. The
 * cache size is computed on an IO thread and handed back through the handler. TimerUtil calls
 * renderTimerView with the remaining time, and a logout notification closes the screen.
 */
package com.dorvinia.lizhifm.activities.settings;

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

import com.luojilab.router.facade.annotation.RouteNode;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.util.AppPreferences;

@RouteNode(path = "/PlaySettingsActivity")
public class PlaySettingsActivity extends BaseActivity implements TimerUtil.AlarmDialogListener, NotificationObserver {
    private Header header;
    private SettingsButton radioTimerButton;
    private SettingsButton alarmButton;
    private SettingsButton audioQualityButton;
    private SettingsButton downloadPathButton;
    private SettingsButton clearCacheButton;
    private SettingsButton headsetWireSwitch;
    private SettingsButton lockScreenSwitch;
    private SettingsButton networkSwitch;
    private SettingsButton autoPlaySwitch;
    /**
     * Keys in the app preference file. Each switch reads its key with a default of true, so a key
     * that was never written shows the switch as on.
     */
    public  static final String HEADSET_WIRE_SWITCH = "headset_wire_switch";
    public  static final String LOCKSCREEN_SWITCH = "lockscreen_switch";
    public  static final String NETWORK_SWITCH = "network_switch";
    public  static final String UPDATE_RADIO_PROGRAM_SWITCH = "update_radio_program_switch";

    /**
     * Builds an explicit intent for opening this screen from any context.
     */
    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, PlaySettingsActivity.class).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_settings, false);
        // The listener is registered before refreshState starts the countdown, so the first
        // renderTimerView callbacks already reach this screen. onDestroy removes it again.
        TimerUtil.getInstance().addListener(this);
        initViews();
        refreshState();

        // Paired with removeObserver in onDestroy. Once logout is confirmed, onNotify closes this
        // screen.
        NotificationCenter.getInstance().addObserver("notifiLogOutOk", this);
    }

    @Override
    protected void onRestart() {
        // Reloads the cache size, countdown and download path when returning from another screen,
        // since clearing the cache or picking a path there may have changed them.
        refreshState();

        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stopTimer is called only when TimerUtil reports a running timer. onRestart calls
        // startCountdown again through refreshState.
        if (!TimerUtil.getInstance().isStopped()) {
            TimerUtil.getInstance().stopTimer();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters both listeners so the singletons do not keep calling into a destroyed
        // activity.
        TimerUtil.getInstance().removeListener(this);

        NotificationCenter.getInstance().removeObserver("notifiLogOutOk", this);

        super.onDestroy();
    }

    private void initViews() {
        header = (Header) findViewById(R.id.header);
        radioTimerButton = SettingsButton.fromActivityById(this, R.id.settings_stop_radio_timer,
                SettingsButton.SettingsBtnType.NORMAL_TEXT);
        alarmButton = SettingsButton.fromActivityById(this, R.id.settings_alarm, SettingsButton.SettingsBtnType.NORMAL_NEW);
        audioQualityButton = SettingsButton.fromActivityById(this, R.id.settings_select_audio_quality, SettingsButton.SettingsBtnType.NORMAL);
        downloadPathButton = SettingsButton.fromActivityById(this, R.id.settings_download_path,
                SettingsButton.SettingsBtnType.NORMAL_TEXT);
        clearCacheButton = SettingsButton.fromActivityById(this, R.id.settings_clear_cache,
                SettingsButton.SettingsBtnType.NORMAL_TEXT);
        headsetWireSwitch = SettingsButton.fromActivityById(this, R.id.settings_headset_wire_switch, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        lockScreenSwitch = SettingsButton.fromActivityById(this, R.id.settings_lockscreen_switch, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        networkSwitch = SettingsButton.fromActivityById(this, R.id.settings_network_switch, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        autoPlaySwitch = SettingsButton.fromActivityById(this, R.id.settings_auto_play_switch, SettingsButton.SettingsBtnType.NORMAL_SWITCH);

        radioTimerButton.setButtonTitle(R.string.settings_radio_timer);
        alarmButton.setButtonTitle(R.string.settings_alarm);
        audioQualityButton.setButtonTitle(R.string.settings_select_audio_quality);
        downloadPathButton.setButtonTitle(R.string.settings_download_path);
        clearCacheButton.setButtonTitle(R.string.settings_clear_cache);

        // The stored values are read once here to set the initial switch looks. Each click handler
        // reads the preference again, so the stored value decides the next state.
        SharedPreferences preference = AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE);
        headsetWireSwitch.setButtonTitle(R.string.settings_headset_wire);
        headsetWireSwitch.setSwitchStyles(preference.getBoolean(HEADSET_WIRE_SWITCH, true));
        lockScreenSwitch.setButtonTitle(R.string.settings_locksreen);
        lockScreenSwitch.setSwitchStyles(preference.getBoolean(LOCKSCREEN_SWITCH, true));
        networkSwitch.setButtonTitle(R.string.settings_network_flow_alert_switch);
        networkSwitch.setSwitchStyles(preference.getBoolean(NETWORK_SWITCH, true));
        autoPlaySwitch.setButtonTitle(R.string.settings_auto_play_alert_switch);
        // The auto-play state is kept in AppPreferences, not in the preference file above.
        autoPlaySwitch.setSwitchStyles(AppPreferences.isAutoPlaySwitch());


        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        radioTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(PlaySettingsActivity.this, "EVENT_SETTING_TIMING_STOP_PLAY");
                // The second argument tells the dialog whether a timer is already running.
                TimerUtil.getInstance().showTimerDialog(PlaySettingsActivity.this, !TimerUtil.getInstance().isStopped());
            }
        });

        alarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        audioQualityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(PlaySettingsActivity.this, "EVENT_SETTING_TONE_QUALITY");
                startActivity(SelectAudioQualityActivity.intentFor(PlaySettingsActivity.this));
            }
        });

        downloadPathButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(PlaySettingsActivity.this, "EVENT_SETTING_DOWNLOAD_PATH");
                // 安卓4.4以上使用自带的
                LogUtils.debug("msmith curVerCode = %s", Build.VERSION.SDK_INT);
                // Below API 19 (KitKat) the in-app file explorer is opened. From API 19 on, the
                // download path settings screen is opened.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    startActivity(FileExplorerActivity.intentFor(PlaySettingsActivity.this));
                } else {
                    startActivity(DownloadPathSettingsActivity.intentFor(PlaySettingsActivity.this));
                }
            }
        });

        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(PlaySettingsActivity.this, "EVENT_SETTING_CLEAR_CACHE");
                startActivity(ClearCacheActivity.intentFor(PlaySettingsActivity.this));
            }
        });

        headsetWireSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The media button receiver is identified by this app's package name plus the
                // class name that the voice module reports.
                AudioManager mAudioManager = (AudioManager) AppContext.getContext().getSystemService(AUDIO_SERVICE);
                SharedPreferences preference = AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE);
                // Flips the stored value. A stored value of true (or no stored value) becomes
                // false and the media button receiver is unregistered. Otherwise it becomes true
                // and the receiver is registered. commit() writes synchronously before the switch
                // is redrawn.
                if (preference.getBoolean(HEADSET_WIRE_SWITCH, true)) {
                    preference.edit().putBoolean(HEADSET_WIRE_SWITCH, false).commit();
                    mAudioManager.unregisterMediaButtonEventReceiver(new ComponentName(AppContext.getContext().getPackageName(), ServiceLocator.VoiceServices.voiceModule
                            .getMediaButtonEventReceiverName()));
                    headsetWireSwitch.setSwitchStyles(false);
                } else {
                    preference.edit().putBoolean(HEADSET_WIRE_SWITCH, true).commit();
                    mAudioManager.registerMediaButtonEventReceiver(new ComponentName(AppContext.getContext().getPackageName(), ServiceLocator.VoiceServices.voiceModule
                            .getMediaButtonEventReceiverName()));
                    headsetWireSwitch.setSwitchStyles(true);
                }
            }
        });

        lockScreenSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(PlaySettingsActivity.this, "EVENT_SETTING_LOCK_SCREEN");

                SharedPreferences preference = AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE);
                // Same flip as the headset switch, but it only stores the value and updates the
                // switch, with no other side effect.
                if (preference.getBoolean(LOCKSCREEN_SWITCH, true)) {
                    preference.edit().putBoolean(LOCKSCREEN_SWITCH, false).commit();
                    lockScreenSwitch.setSwitchStyles(false);
                } else {
                    preference.edit().putBoolean(LOCKSCREEN_SWITCH, true).commit();
                    lockScreenSwitch.setSwitchStyles(true);
                }
            }
        });

        networkSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences preference = AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE);
                // Same flip pattern for the network flow alert switch, which only stores the value
                // and updates the switch.
                if (preference.getBoolean(NETWORK_SWITCH, true)) {
                    preference.edit().putBoolean(NETWORK_SWITCH, false).commit();
                    networkSwitch.setSwitchStyles(false);
                } else {
                    preference.edit().putBoolean(NETWORK_SWITCH, true).commit();
                    networkSwitch.setSwitchStyles(true);
                }
            }
        });

        autoPlaySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSwitchAutoPlay(true) is called on every click before the current auto-play
                // value is read. That value is then inverted, stored, shown on the switch and
                // logged as an open or close event.
                AppPreferences.setSwitchAutoPlay(true);
                if (AppPreferences.isAutoPlaySwitch()) {
                    UmsAgent.onEvent(PlaySettingsActivity.this, "EVENT_SETTING_AUTO_PLAY_CLOSE");
                    AppPreferences.setAutoPlaySwitch(false);
                    autoPlaySwitch.setSwitchStyles(false);
                } else {
                    UmsAgent.onEvent(PlaySettingsActivity.this, "EVENT_SETTING_AUTO_PLAY_OPEN");
                    AppPreferences.setAutoPlaySwitch(true);
                    autoPlaySwitch.setSwitchStyles(true);
                }
            }
        });

    }

    /**
     * Each step refreshes one row: the cache size (asynchronously), the timer countdown and the
     * download path.
     */
    private void refreshState() {
        loadCacheSize();
        TimerUtil.getInstance().startCountdown(this);
        updateDownloadPath();
    }

    private void updateDownloadPath() {
        // Reads the path from the app database on the calling thread and shows it as the row's
        // text.
        String downloadPath = AppDbManager.getInstance().getDatabase().getDownloadPath();
        downloadPathButton.setButtonText(downloadPath);
    }

    /**
     * Created while the activity is being constructed, so it is bound to that thread's looper.
     * Messages sent from the IO thread are therefore handled there, not on the IO thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What 10 dismisses the progress dialog and shows a zero size.
                case 10:
                    dismissProgressDialog();
                    clearCacheButton.setButtonText("0.0KB");
                    break;
                // What 20 carries the already formatted cache size string in msg.obj.
                case 20: {
                    clearCacheButton.setButtonText((String) msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void loadCacheSize() {
        // Measuring the cache folder is done on the IO executor so it does not block the screen.
        // The result returns as a what 20 message.
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                String free = StringUtils2.formatFileSize(FileUtils.getFolderSize(PathManager.getCachePath()));
                Message msg = Message.obtain();
                msg.what = 20;
                msg.obj = free;
                handler.sendMessage(msg);
            }
        });
    }

    private void renderRadioTimer(long radioTimerValue) {
        // 更新TextView上显示的时间
        LogUtils.error("jdoe renderRadioTimerView leftTime=%s", radioTimerValue);
        // Zero or a negative value means no timer is active, so the "closed" text is shown instead
        // of a time.
        if (radioTimerValue <= 0) {
            radioTimerButton.setButtonText(getResources().getString(R.string.settings_radio_timer_close));
        } else {
            // Milliseconds are shown as minutes:seconds. For example, 125000 gives 125000/60000 =
            // 2 and 125 % 60 = 5, so "02:05". Minutes are not wrapped, so 3900000 shows as
            // "65:00".
            String textView = String.format("%02d:%02d", radioTimerValue / (60 * 1000), (radioTimerValue / 1000) % 60);
            radioTimerButton.setButtonText(textView);
        }
    }

    @Override
    public Context getObserverContext() {
        return this;
    }

    @Override
    public void onNotify(String key, Object data) {
        // Only the logout key is handled. The isFinishing check avoids calling finish twice.
        if ("notifiLogOutOk".equals(key)) {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    /**
     * TimerUtil callback carrying the remaining time in milliseconds.
     */
    @Override
    public void renderTimerView(long leftTime) {
        renderRadioTimer(leftTime);
    }

}
