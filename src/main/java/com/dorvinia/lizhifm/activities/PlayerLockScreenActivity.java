/*
 * Shows a full-screen player above the lock screen, with a clock, the current voice's title, host
 * name and cover, a progress bar, and rewind, play/pause and forward buttons. onCreate sets the
 * window flags, binds the views and registers the activity with the play-list manager and the
 * player-state controller. Those listeners then push voice changes, state codes and progress into
 * the view setters. onResume also pulls the current state directly, and a time-tick receiver
 * registered between onStart and onStop keeps the clock current. The onTracking flag, set while
 * the user drags the bar, stops playback progress from overwriting the dragged position.
 */
package com.dorvinia.lizhifm.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.boot.ScreenOnOrOffReceiver;
import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayListManagerListener;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IMediaPlayerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.ISimpleMediaPlayerService;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.share.base.views.LZSeekBar;

import java.util.Calendar;

@NBSInstrumented
public class PlayerLockScreenActivity extends SlidingClosableActivity implements View.OnClickListener,
        PlayListManagerListener, IPlayerStateControllerService.PlayerStateControllerListener {

    public static final int UPDATE_TIME_DURATION = 1000;
    public NBSTraceUnit _nbs_trace;
    /**
     * Redraws the clock on each ACTION_TIME_TICK broadcast, which the system sends once a minute,
     * so the minute display stays in step without a timer of its own.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime();
        }
    };

    /**
     * Resolved once from the ServiceLocator when the activity is constructed. Every playback
     * command and state query below goes through these three fields.
     */
    private IMediaPlayerService mediaPlayerService = ServiceLocator.VoiceServices.mediaPlayer;
    private IPlayListManagerService playListManager = ServiceLocator.VoiceServices.playListManager;
    private IPlayerStateControllerService playerStateController = ServiceLocator.VoiceServices.playerStateController;


    private TextView timeText;
    private TextView dateWeekText;

    private TextView curTimeText;

    private LZSeekBar progressBar;
    private TextView totalTimeText;

    private TextView programNameText;
    private TextView radioInfoText;

    private ImageView rewindButton;
    private ImageView playPauseButton;
    private ImageView forwardButton;

    private ImageView radioCoverView;

    private ImageView slideView;

    private Animation slideAnim;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is set, setPlayCurrTime
     * and setPlayProgress skip their updates, so playback progress does not pull the thumb away
     * from the user's finger.
     */
    private boolean onTracking;
    /**
     * Guards the register and unregister calls so the tick receiver is registered at most once per
     * start and is unregistered only when registered. unregisterReceiver throws
     * IllegalArgumentException for a receiver it does not know.
     */
    private boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen, false);

        StatusBarUtils.setTranslucent(this);

        StatusBarUtils.applyStyle(this);

        // These flags let the window appear above the keyguard and dismiss a non-secure keyguard.
        // They also keep the device able to lock while the window is shown, and draw the system
        // wallpaper behind the translucent layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        setImmersiveFlags(getWindow());
        StatusBarUtils.setTranslucent(this);

        receiverRegistered = false;

        // 初始化UI
        initViews();

        // 设置侧滑模式
        setSlidingMode(0);

        // Paired with the removals in onDestroy, so updates reach the activity for its whole
        // lifetime, including while it is stopped.
        playListManager.addPlayListManagerListener(this);
        playerStateController.addAudioPlayerListener(this);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        if (!receiverRegistered) {
            receiverRegistered = true;
            registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
        // Reports to ScreenOnOrOffReceiver that the lock-screen player is showing; onDestroy
        // reports false.
        ScreenOnOrOffReceiver.sendLockScreenState(PlayerLockScreenActivity.this, true);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // 刷新播放状态
        refreshPlayState();
        // 开启动画
        slideView.startAnimation(slideAnim);
        // Runs only when the play list has a group id above zero and a played voice. The current
        // position goes into the type argument, which fireGroupChange hands to fireVoiceChange
        // unchanged.
        if (playListManager.getVoicePlayListManager().getGroupId() > 0 && playListManager.getVoicePlayListManager().getPlayedVoice() != null) {
            fireGroupChange(true, playListManager.getVoicePlayListManager().getGroupId(), playListManager.getVoicePlayListManager().getPlayedVoice(), "", mediaPlayerService.getCurrentPosition());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 关闭滑动动画
        slideView.clearAnimation();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterReceiver(timeTickReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ScreenOnOrOffReceiver.sendLockScreenState(PlayerLockScreenActivity.this, false);

        playListManager.removePlayListManagerListener(this);
        playerStateController.removeAudioPlayerListener(this);
        // Five seconds after teardown, the network client is taken out of foreground mode unless
        // the app is activated or the play list is playing. Both conditions are read when the
        // runnable fires, not when the activity is destroyed.
        ThreadUtils.MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!AppManager.getInstance().isActivated() && !playListManager.isPlaying()) {
                    NetworkManager.getInstance().getNetworkClient().setForeground(false);
                }
            }
        }, 5 * 1000);
    }

    private void initViews() {

        timeText = (TextView) findViewById(R.id.lockscreen_time);
        dateWeekText = (TextView) findViewById(R.id.lockscreen_date_week);
        curTimeText = (TextView) findViewById(R.id.lockscreen_cur_time);
        progressBar = (LZSeekBar) findViewById(R.id.lockscreen_progressbar);
        totalTimeText = (TextView) findViewById(R.id.lockscreen_total_time);
        programNameText = (TextView) findViewById(R.id.lockscreen_program_name);
        radioInfoText = (TextView) findViewById(R.id.lockscreen_radio_info);
        rewindButton = (ImageView) findViewById(R.id.lockscreen_btn_rwd);
        playPauseButton = (ImageView) findViewById(R.id.lockscreen_btn_play_or_pause);
        forwardButton = (ImageView) findViewById(R.id.lockscreen_btn_fwd);
        radioCoverView = (ImageView) findViewById(R.id.lockscreen_radio_cover);
        slideView = (ImageView) findViewById(R.id.lockscreen_slide);
        resizeCover();
        // The hint moves from one thumb width left of its start to the track width minus a thumb.
        // If dpToPx yields 400 px and 84 px, it slides from -84 to 316 px over 3 s, repeating
        // forever.
        int trackWidth = DensityUtils2.dpToPx(this, 200);
        int thumbWidth = DensityUtils2.dpToPx(this, 42);
        slideAnim = new TranslateAnimation(-thumbWidth, trackWidth - thumbWidth, 0, 0);
        slideAnim.setDuration(3000);
        slideAnim.setRepeatCount(Animation.INFINITE);

        rewindButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);

        // The bar works in percent, 0 to 100, and both seeking and display convert through this
        // scale.
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(new LZSeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(LZSeekBar seekBar) {
                // A seek-start notification is posted before seeking and a seek-end one a second
                // later, so observers see the seek bracketed.
                NotificationCenter.getInstance().postNotification("program_playing_seek_start");

                // Maps the percent back onto the media duration in milliseconds: 25 on a 240000 ms
                // track seeks to 60000.
                float progress = seekBar.getProgress();
                float per = progress / 100.0f;
                mediaPlayerService.seekTo((int) (per * mediaPlayerService.getDuration()));
                // Cleared after the seek so the next progress callback can move the thumb again.
                onTracking = false;

                UmsAgent.b(PlayerLockScreenActivity.this, "EVENT_LOCK_PLAYER_PROGRESS");

                ThreadUtils.MainHandler.postDelayed(new Runnable() {
                    public void run() {
                        NotificationCenter.getInstance().postNotification("program_playing_seek_end");
                    }
                }, 1000);
            }

            @Override
            public void onStartTrackingTouch(LZSeekBar seekBar) {
                onTracking = true;
            }

            @Override
            public void onProgressChanged(LZSeekBar seekBar, float progress, boolean fromUser) {
                // Only the user's drag writes the time label here, because setPlayCurrTime is
                // muted by onTracking meanwhile. For example, 240000 ms at progress 50 gives 240 *
                // 50 / 100 = 120 seconds.
                if (fromUser) {
                    long dur = mediaPlayerService.getDuration();
                    curTimeText.setText(StringUtils2.formatDurationHms((long) (dur / 1000 * progress / 100.0f)));
                }
            }
        });
    }


    /**
     * Pulls the clock, the current voice and the player state directly, so the screen is filled in
     * as soon as it resumes.
     */
    private void refreshPlayState() {
        updateTime();

        if (playListManager.getVoicePlayListManager().getPlayedVoice() != null) {
            fireGroupChange(true, playListManager.getVoicePlayListManager().getGroupId(), playListManager.getVoicePlayListManager().getPlayedVoice(), "", mediaPlayerService.getCurrentPosition());
        }

        // Codes 3, 4 and 5 lead to the pause icon and an enabled bar, matching the icon
        // onStateChange shows for those codes. Every other code shows the play icon and disables
        // the bar.
        int playerState = mediaPlayerService.getState();
        boolean state = (playerState == 5 ||
                playerState == 4 ||
                playerState == 3);
        ISimpleMediaPlayerService simpleMediaPlayer = ServiceLocator.VoiceServices.simpleMediaPlayer;
        // When a simple media player exists and is playing, the main player's state is treated as
        // not playing, which brings back the play icon and disables the bar.
        if (simpleMediaPlayer != null) {
            state = (state && !simpleMediaPlayer.isPlaying());
        }

        setPlayingIcon(state);
        setSeekBarEnabled(state, state);
    }


    private void updateTime() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Zero-pads hour and minute by hand on a 24-hour clock: 9:05 becomes "09:05", while 14:30
        // stays "14:30".
        String timeStr = (hour > 9 ? ("" + hour) : ("0" + hour)) + ":" + (minute > 9 ? "" + minute : ("0" + minute));
        timeText.setText(timeStr);
        // EEEE gives the full weekday name in the device's default locale.
        dateWeekText.setText(DateFormat.format("yyyy-MM-dd EEEE", c));
    }


    private void resizeCover() {
        // Makes the cover a square as wide as the screen minus 48 dp on each side. A 1080 px
        // screen at density 3 gives 1080 - 288 = 792 px per side.
        int width = DensityUtils2.getScreenWidth(this);
        // padding 48
        width = width - DensityUtils2.dpToPx(this, 48.0f) * 2;
        ViewGroup.LayoutParams lp = radioCoverView.getLayoutParams();
        lp.width = width;
        lp.height = width;
        radioCoverView.setLayoutParams(lp);
    }

    /**
     * 弱化系统栏显示
     */
    @SuppressLint("NewApi")
    private void setImmersiveFlags(Window window) {
        // Sets low-profile mode directly in the window attributes, which dims the system bars
        // without hiding them.
        window.getAttributes().systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and does nothing, so this key cannot close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Rewind moves to the previous voice through nextVoice(false); forward passes true.
        if (id == R.id.lockscreen_btn_rwd) {
            UmsAgent.b(PlayerLockScreenActivity.this, "EVENT_PLAY_PRE");
            playListManager.nextVoice(false);
            UmsAgent.b(PlayerLockScreenActivity.this, "EVENT_LOCK_PLAYER_PRE");
        } else if (id == R.id.lockscreen_btn_play_or_pause) {
            mediaPlayerService.playOrPause();
            UmsAgent.b(PlayerLockScreenActivity.this, "EVENT_LOCK_PLAYER_PLAY");
        } else if (id == R.id.lockscreen_btn_fwd) {
            UmsAgent.b(PlayerLockScreenActivity.this, "EVENT_LOCK_PLAYER_NEXT");
            playListManager.nextVoice(true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setSeekBarEnabled(boolean isPlaying, boolean seekBarEnabled) {
        progressBar.setEnabled(seekBarEnabled);
    }

    /**
     * progress is the playback position in milliseconds. It becomes seconds for the labels and a
     * 0-1 fraction for the bar: 30000 of 120000 ms gives 30 s, 120 s and 0.25, shown as 25. A zero
     * duration yields Infinity or NaN; setPlayProgress clamps Infinity to 100, and NaN casts to 0.
     */
    private void onProgressUpdate(float progress) {

        float dur = mediaPlayerService.getDuration();
        LogUtils.debug("mProgressTrigger cur = %s, dur = %s", progress, dur);

        setPlayCurrTime(progress / 1000);
        setPlayDuration(dur / 1000);
        setPlayProgress(progress / dur);

    }


    public void setPlayCurrTime(float currTime) {
        // Negative times are ignored, and the value is truncated to whole seconds before
        // formatting.
        if (currTime < 0) {
            return;
        }
        if (!onTracking) {
            int time = (int) currTime;
            curTimeText.setText(StringUtils2.formatDurationHms(time));
        }
    }

    public void setPlayDuration(float duration) {
        if (duration < 0) {
            return;
        }
        totalTimeText.setText(StringUtils2.formatDurationHms((int) duration));
    }

    public void setPlayProgress(float f) {
        if (!onTracking) {
            // Clamps the fraction to 0..1 before scaling to percent, so 1.3 shows 100 and -0.2
            // shows 0.
            int progress = (int) (Math.min(1, Math.max(0, f)) * 100);
            progressBar.setProgress(progress);
        }
    }

    private void setPlayingIcon(boolean isPlaying) {
        playPauseButton.setImageResource(isPlaying ? R.drawable.bottom_player_pause_selector : R.drawable.bottom_player_play_selector);
    }

    @Override
    public void fireGroupChange(boolean isShow, long groupId, Voice voice, String caller, int type) {
        fireVoiceChange(isShow, voice, type);
    }

    @Override
    public void fireVoiceChange(boolean isShow, Voice voice, int type) {
        // With no voice, the cover stays null and the host label keeps its previous text. The
        // placeholder, fallback and error images are all the default cover.
        String cover = null;
        if (voice != null) {
            cover = voice.imageUrl;
            // The host name comes from the local user store, keyed by the voice's jockeyId. If no
            // user is found, the label is left as it was.
            User user = AppDbManager.getInstance().getDatabase().getUserInfoStorage().getUser(voice.jockeyId);
            if (user != null) {
                radioInfoText.setText(user.name);
            }
        }

        ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .dontAnimate()
                .setPlaceholderResId(R.drawable.voice_player_default_cover)
                .setFallbackResId(R.drawable.voice_player_default_cover)
                .setErrorResId(R.drawable.voice_player_default_cover)
                .build();

        LZImageLoader.getInstance().displayImage(cover, radioCoverView, options);

        // Each voice change checks again whether a next and a previous voice exist, and disables
        // the buttons that have none.
        forwardButton.setEnabled(playListManager.hasNextVoice(true));
        rewindButton.setEnabled(playListManager.hasNextVoice(false));

        programNameText.setText(voice != null ? voice.name : "");
    }


    @Override
    public void onDeleteVoice(long groupId, long voiceId) {

    }

    @Override
    public void onPlayOrderChanged(int playOrder) {
        // The play order changes which neighbours exist, so both buttons are checked again.
        forwardButton.setEnabled(playListManager.hasNextVoice(true));
        rewindButton.setEnabled(playListManager.hasNextVoice(false));
    }

    @Override
    public void onStateChange(String caller, int state) {
        // Each branch posts its view changes to the main handler instead of touching views on the
        // callback's thread. Codes 3 and 4 show the pause icon with the bar disabled, and 5 shows
        // it with the bar enabled. 6 and -1 show the play icon, with the bar enabled only for 6.
        // Other codes change nothing.
        switch (state) {
            case 3:
            case 4:
                LogUtils.info("mediaPlayer state notify playing");
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setPlayingIcon(true);
                        setSeekBarEnabled(false, false);
                    }
                });
                break;
            case -1:
                LogUtils.info("mediaPlayer state notify stop");
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setPlayingIcon(false);
                        setSeekBarEnabled(false, false);
                    }
                });
                break;
            case 5:
                LogUtils.info("mediaPlayer state notify playing");
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setPlayingIcon(true);
                        setSeekBarEnabled(true, true);
                    }
                });
                break;
            case 6:
                LogUtils.info("mediaPlayer state notify pause");
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setPlayingIcon(false);
                        setSeekBarEnabled(false, true);
                    }
                });
                break;
        }
    }

    @Override
    public void onProgress(String caller, int progress) {
        onProgressUpdate(progress);
    }

    @Override
    public void onError(String caller, int extra, String errorCode) {
    }

    @Override
    public void onBufferingUpdate(String caller, float progress) {
    }

    @Override
    public void onPlayingProgramChanged(PlayingData currentPlayData) {
        Voice voice = playListManager.getVoicePlayListManager().getPlayedVoice();
        // Applies only when the data belongs to the voice now played, so progress reported for
        // another voice cannot move this screen.
        if (currentPlayData != null && voice != null && currentPlayData.voiceId == voice.voiceId) {
            setPlayCurrTime(currentPlayData.position / 1000);
            setPlayDuration(currentPlayData.duration / 1000);
            setPlayProgress((1f * currentPlayData.position) / currentPlayData.duration);
        }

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
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

}
