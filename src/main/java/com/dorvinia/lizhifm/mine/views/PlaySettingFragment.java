/*
 * Drives the playback settings screen: a timer row, audio-quality and download-path rows that open
 * other activities, and three on/off switches for headset buttons, lock screen and auto play.
 * initView binds each SettingsButton, registers the fragment with the shared TimerUtil instance
 * and sets each switch from stored preferences. initListener then attaches click handlers that
 * flip the stored value and the switch look together. On each resume the countdown is restarted
 * and the download path text is reloaded, while TimerUtil calls back into renderTimerView until
 * onDestroy removes the fragment as a listener.
 */
package com.dorvinia.lizhifm.mine.views;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.settings.DownloadPathSettingsActivity;
import com.dorvinia.lizhifm.activities.settings.FileExplorerActivity;
import com.dorvinia.lizhifm.activities.settings.SelectAudioQualityActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.commonbusiness.base.views.fragment.BaseWrapperFragment;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.AppPreferences;

/**
 * Receives countdown updates from the TimerUtil singleton through renderTimerView; the listener is
 * added in initView and removed in onDestroy.
 */
public class PlaySettingFragment extends BaseWrapperFragment implements TimerUtil.AlarmDialogListener {
    /**
     * Row views bound in initView; they stay null until then, which is why refreshDownloadPath
     * checks downloadPathButton.
     */
    private SettingsButton timerButton;
    private SettingsButton audioQualityButton;
    private SettingsButton downloadPathButton;
    private SettingsButton headsetWireButton;
    private SettingsButton lockScreenButton;
    private SettingsButton autoPlayButton;


    @Override
    protected int getLayoutId() {
        return R.layout.mine_play_setting;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Paired with removeListener in onDestroy; without that call the singleton would keep a
        // reference to this fragment after it is gone.
        TimerUtil.getInstance().addListener(this);
        timerButton =
            SettingsButton.fromViewById(view, R.id.settings_stop_radio_timer, SettingsButton.SettingsBtnType.NORMAL_TEXT);
        audioQualityButton =
            SettingsButton.fromViewById(view, R.id.settings_select_audio_quality, SettingsButton.SettingsBtnType.NORMAL);
        downloadPathButton =
            SettingsButton.fromViewById(view, R.id.settings_download_path, SettingsButton.SettingsBtnType.NORMAL_TEXT);
        headsetWireButton =
            SettingsButton.fromViewById(view, R.id.settings_headset_wire_switch, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        lockScreenButton =
            SettingsButton.fromViewById(view, R.id.settings_lockscreen_switch, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        autoPlayButton =
                SettingsButton.fromViewById(view, R.id.settings_auto_play_switch, SettingsButton.SettingsBtnType.NORMAL_SWITCH);

        timerButton.setButtonTitle(R.string.settings_radio_timer);
        audioQualityButton.setButtonTitle(R.string.settings_select_audio_quality);
        downloadPathButton.setButtonTitle(R.string.settings_download_path);

		// Both switch keys below default to true when unset, and the click handlers read the same
		// keys with the same default, so the first tap on a fresh install turns a switch off.
		SharedPreferences prefs = AppPrefs.prefs(AppContext.getPreferencesName(), 0);
        headsetWireButton.setButtonTitle(R.string.settings_headset_wire);
        headsetWireButton.setSwitchStyles(prefs.getBoolean("headset_wire_switch", true));

        lockScreenButton.setButtonTitle(R.string.settings_locksreen);
        lockScreenButton.setSwitchStyles(prefs.getBoolean("lockscreen_switch", true));

        autoPlayButton.setButtonTitle(R.string.settings_auto_play_alert_switch);
        autoPlayButton.setSwitchStyles(AppPreferences.isAutoPlaySwitch());
        // Fills the path text at creation; onResume reloads it through resetTimer, so a path
        // changed in another screen shows up on return.
        refreshDownloadPath();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        super.initListener();
        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                UmsAgent.b(getContext(), "EVENT_SETTING_TIMING_STOP_PLAY");
                // The second argument is true while the timer is running, that is, when
                // isStopped() reports false.
                TimerUtil.getInstance().showTimerDialog(getContext(), !TimerUtil.getInstance().isStopped());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        audioQualityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                UmsAgent.b(getContext(), "EVENT_SETTING_TONE_QUALITY");
                startActivity(SelectAudioQualityActivity.intentFor(getContext()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        downloadPathButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                UmsAgent.b(getContext(), "EVENT_SETTING_DOWNLOAD_PATH");
                LogUtils.debug("tpx curVerCode = %s", Build.VERSION.SDK_INT );
                // Devices below API level 19 get FileExplorerActivity, and API 19 and later get
                // DownloadPathSettingsActivity; neither is started for a result, so the new path
                // is only picked up by the next onResume.
                if(Build.VERSION.SDK_INT <19)
                {
                    startActivity(FileExplorerActivity.intentFor(getContext()));
                }else {
                    startActivity(DownloadPathSettingsActivity.intentFor(getContext()));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        headsetWireButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Without a voice module the click does nothing: neither the stored flag nor the
                // switch changes.
                if (ServiceLocator.VoiceServices.voiceModule != null) {
                    AudioManager mAudioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
                    SharedPreferences prefs = AppPrefs.prefs(AppContext.getPreferencesName(), 0);
                    // Unset means on, as in initView, so the first tap turns headset buttons off.
                    boolean switchStatus = prefs.getBoolean("headset_wire_switch", true);
                    // Toggle the headset media button receiver together with the stored switch
                    if (switchStatus){
                        // commit() writes synchronously, so the flag is stored before the media
                        // button receiver is unregistered; the receiver is named by this app's
                        // package plus the class name supplied by the voice module.
                        prefs.edit().putBoolean("headset_wire_switch", false).commit();
                        mAudioManager.unregisterMediaButtonEventReceiver(new ComponentName(AppContext.getContext().getPackageName(),
                                ServiceLocator.VoiceServices.voiceModule.getMediaButtonEventReceiverName()));
                        headsetWireButton.setSwitchStyles(false);
                    } else {
                        // Re-enabling registers the same component again, so the register and
                        // unregister calls must keep building the ComponentName the same way.
                        prefs.edit().putBoolean("headset_wire_switch", true).commit();
                        mAudioManager.registerMediaButtonEventReceiver(new ComponentName(AppContext.getContext().getPackageName(),
                                ServiceLocator.VoiceServices.voiceModule.getMediaButtonEventReceiverName()));
                        headsetWireButton.setSwitchStyles(true);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        
        lockScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                UmsAgent.b(getContext(), "EVENT_SETTING_LOCK_SCREEN");
                SharedPreferences prefs = AppPrefs.prefs(AppContext.getPreferencesName(), 0);
                // Only flips the stored flag and the switch look; unlike the headset switch, no
                // system receiver is touched here.
                boolean switchStatus = prefs.getBoolean("lockscreen_switch", true);
                if (switchStatus) {
                    prefs.edit().putBoolean("lockscreen_switch", false).commit();
                    lockScreenButton.setSwitchStyles(false);
                } else {
                    prefs.edit().putBoolean("lockscreen_switch", true).commit();
                    lockScreenButton.setSwitchStyles(true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        autoPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // setSwitchAutoPlay(true) runs on every click, before the switch value is read and
                // flipped through isAutoPlaySwitch and setAutoPlaySwitch.
                AppPreferences.setSwitchAutoPlay(true);
                // The event name sent describes the new state: a switch that was on sends the
                // CLOSE event and turns off.
                if (AppPreferences.isAutoPlaySwitch()){
                    UmsAgent.b(getContext(), "EVENT_SETTING_AUTO_PLAY_CLOSE");
                    AppPreferences.setAutoPlaySwitch(false);
                    autoPlayButton.setSwitchStyles(false);
                }else {
                    UmsAgent.b(getContext(), "EVENT_SETTING_AUTO_PLAY_OPEN");
                    AppPreferences.setAutoPlaySwitch(true);
                    autoPlayButton.setSwitchStyles(true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void renderTimerView(long millisUntilFinished) {
        // Zero or negative remaining time shows the closed-timer text instead of a clock.
        if (millisUntilFinished <= 0) {
            timerButton.setButtonText(getResources().getString(R.string.settings_radio_timer_close));
        } else {
            // Minutes are total minutes and are not wrapped at 60: 125000 ms gives 2 and 5, shown
            // as 02:05, while 3700000 ms gives 61 and 40, shown as 61:40.
            String timeText = String.format("%02d:%02d", millisUntilFinished / (60 * 1000),
                    (millisUntilFinished / 1000) % 60);
            timerButton.setButtonText(timeText);
        }
    }

    /**
     * Runs on every resume: restarts the TimerUtil countdown with the current context and reloads
     * the download path text.
     */
    private void resetTimer() {
        TimerUtil.getInstance().startCountdown(getContext());
        refreshDownloadPath();
    }
    
    private void refreshDownloadPath() {
        // Skips the update when initView has not bound the row yet.
        if (downloadPathButton != null) {
            downloadPathButton.setButtonText(AppDbManager.getInstance().getDatabase().getDownloadPath());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes both the countdown and the download path each time the screen returns, for
        // example after the path or quality activity closes.
        resetTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal waits until onDestroy, so updates keep arriving while the fragment is paused.
        TimerUtil.getInstance().removeListener(this);
    }

}
