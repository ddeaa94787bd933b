/*
 * Runs a karaoke song board for a voice room: it shows status lines about the current or next
 * song, a lyric view, a countdown timer and a network-signal badge, and it drives audio settings
 * and lyric error reports. The current song is held in userWithSong; setUserWithSong resets the
 * lyric view and the pause state when the song changes. The two song-tip methods, cutSong,
 * toggleSongPlay and reportSong act only while a song is set. The countdown is a self-reposting
 * Runnable started by setTotalTime. Audio dialog callbacks store values in VoiceRoomPrefs and
 * forward them to the room's engine wrapper when one exists, and song reports return their result
 * through end.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.social.UserWithSong;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.share.base.views.LZSeekBar;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.VoiceControlDialogs;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.VoiceRoomPrefs;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.VoiceRoomCallback;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.SocialEngineProxy;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.bean.AdjustVoiceModule;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestReportSong;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;

import java.util.ArrayList;
import java.util.List;

public class RoomSongBoardView extends LinearLayout implements ITNetSceneEnd, VoiceRoomCallback.OnMoudleItemSelectCallBack, VoiceRoomCallback.OnMusicPitchCallBack {
    /**
     * Starts at 3, which is outside the values setNetworkSignal shows; because updates apply only
     * on a change, a first call with 3 does nothing.
     */
    private int networkSignal = 3;
    /**
     * Filled in initView in a fixed order. A module's index in this list is the value saved to
     * prefs and mapped by toSoundConsoleType.
     */
    List<AdjustVoiceModule> adjustVoiceModules;
    private Context context;
    @BindView(R2.id.network_signal_ic_wifi)
    IconFontTextView networkSignalIcWifi;
    @BindView(R2.id.network_signal_txt)
    TextView networkSignalTxt;
    @BindView(R2.id.network_signal_ll)
    LinearLayout networkSignalLl;
    @BindView(R2.id.down_timer_txt)
    TextView downTimerTxt;
    @BindView(R2.id.song_board_line_1)
    TextView songBoardLine1;
    @BindView(R2.id.song_board_line_2)
    TextView songBoardLine2;
    @BindView(R2.id.song_board_line_3)
    TextView songBoardLine3;
    @BindView(R2.id.lyric_view)
    LyricView lyricView;
    @BindView(R2.id.song_board_tips_layout)
    RelativeLayout songBoardTipsLayout;

    private String[] lyricReportOptions;
    /**
     * Remaining song time in milliseconds, decremented by countdownRunnable.
     */
    long totalTime;
    UserWithSong userWithSong;
    /**
     * True when toggleSongPlay last disabled the accompaniment; cleared whenever a different song
     * is set.
     */
    private boolean songPaused;
    VoiceRoomCallback.OnRoomSongPlayCallback songPlayEndListener;

    public void setOnSongPlayEndListener(VoiceRoomCallback.OnRoomSongPlayCallback songPlayEndListener) {
        this.songPlayEndListener = songPlayEndListener;
    }

    public RoomSongBoardView(Context context) {
        this(context, null);
    }

    public RoomSongBoardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomSongBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_voice_room_song_board, this);
        // The report options come from a string array, and their zero-based positions become error
        // types 1 and up in reportSong.
        lyricReportOptions = AppContext.getContext().getResources().getStringArray(R.array.voice_room_lyric_report_options);
        ButterKnife.bind(this);
        // Registered here at construction and removed in onDetachedFromWindow; 4197 is the only
        // command id that end handles.
        NetworkState.getNetCore().addNetSceneEndListener(4197, this);

        adjustVoiceModules = new ArrayList<>();
        // The saved module index marks which of the four entries starts selected; an index outside
        // 0 to 3 leaves none selected.
        int id = VoiceRoomPrefs.getMusicModule();
        adjustVoiceModules.add(new AdjustVoiceModule(R.drawable.ic_record_room, "录音棚", id == 0));
        adjustVoiceModules.add(new AdjustVoiceModule(R.drawable.ic_ktv, "KTV", id == 1));
        adjustVoiceModules.add(new AdjustVoiceModule(R.drawable.ic_concert, "演唱会", id == 2));
        adjustVoiceModules.add(new AdjustVoiceModule(R.drawable.ic_minion, "小黄人", id == 3));
        lyricView.setEnabled(false);
    }

    public void setSongBoardLine1(CharSequence tips) {
        LogUtils.error("asmith RoomSongBoardView setSongBoardLine1");
        songBoardLine1.setText(tips);
    }

    public void setSongBoardLine2(CharSequence tips) {
        songBoardLine2.setText(tips);
    }

    public void setSongBoardLine3(CharSequence tips) {
        songBoardLine3.setText(tips);
    }

    public void setLine3Visible(boolean visible) {
        songBoardLine3.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows the time as mm:ss and restarts the tick; for example, 125000 ms shows 02:05. Removing
     * any pending runnable first keeps at most one tick queued, so repeated calls do not speed up
     * the countdown.
     */
    public void setTotalTime(long totalTime) {
        long downMin = totalTime / (60 * 1000);
        long downsec = (totalTime / 1000) % 60;
        downTimerTxt.setText(String.format("%02d:%02d", downMin, downsec));
        this.totalTime = totalTime;
        removeCallbacks(countdownRunnable);
        postDelayed(countdownRunnable, 1000);
    }

    // Counts the remaining song time down once per second
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick takes off 1000 ms. While time remains, it redisplays the time through
            // setTotalTime, which queues the next tick. Once the value reaches 0 or below, the
            // chain ends without another display update or listener call.
            totalTime = totalTime - 1000;
            if (totalTime > 0) {
                setTotalTime(totalTime);
                if (songPlayEndListener != null) {
                    songPlayEndListener.onSongPlayCountdown(totalTime);
                }
            }
        }
    };

    /**
     * Only a change in value updates the badge. Values 0, 1 and 2 show it with their own colour
     * resource and text, and any other value hides it.
     */
    public void setNetworkSignal(int networkSignal) {
        if (this.networkSignal != networkSignal) {
            this.networkSignal = networkSignal;
            networkSignalLl.setVisibility(VISIBLE);
            if (networkSignal == 1) {
                networkSignalIcWifi.setTextColor(this.getResources().getColor(R.color.color_fecc00));
                networkSignalTxt.setTextColor(this.getResources().getColor(R.color.color_fecc00));
                networkSignalTxt.setText(R.string.network_signal_normal);
            } else if (networkSignal == 2) {
                networkSignalIcWifi.setTextColor(this.getResources().getColor(R.color.color_fe5353));
                networkSignalTxt.setTextColor(this.getResources().getColor(R.color.color_fe5353));
                networkSignalTxt.setText(R.string.network_signal_bad);
            } else if (networkSignal == 0) {
                networkSignalIcWifi.setTextColor(this.getResources().getColor(R.color.white));
                networkSignalTxt.setTextColor(this.getResources().getColor(R.color.white));
                networkSignalTxt.setText(R.string.network_signal_none);
            } else {
                networkSignalLl.setVisibility(GONE);
            }
        }
    }

    public void showPlayingSongTips() {
        if (userWithSong != null && userWithSong.song != null) {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_room_song_board));
            // The highlight span ends at the formatted text's length and starts the name's length
            // before it, so it covers the name only when the format puts the name last. For
            // example, a 20-character result with a 5-character name colours indices 15 to 20.
            int startNameindex = String.format(getContext().getString(R.string.play_song_right_now), userWithSong.song.name).length();
            int songNameLength = userWithSong.song.name.length();
            SpannableString ss = new SpannableString(String.format(getContext().getString(R.string.play_song_right_now), userWithSong.song.name));
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fe5353)), startNameindex - songNameLength, startNameindex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setSongBoardLine1(ss);
            // When a song is set, the user and the user's name must also be non-null.
            String userName = userWithSong.user.name;
            int nameLength = userName.length();
            LogUtils.debug("tips, userWithSong.user.userName: %s, user nameLength : %d, byteLength is %d ", userName, userName.length(), userName.getBytes().length);
            // Names longer than 12 characters are cut to their first 11 plus an ellipsis: a
            // 15-character name shows 11 characters and "...", while a 12-character name is kept
            // whole.
            setSongBoardLine2(String.format(getContext().getString(R.string.play_singer), (nameLength) > 12 ? userName.substring(0, 11) + "..." : userName));
            setSongBoardLine3(getContext().getString(R.string.song_board_preside_prompt_new));
            songBoardLine1.setVisibility(VISIBLE);
            songBoardLine2.setVisibility(VISIBLE);
            setLine3Visible(true);
        }
    }

    /**
     * Identical to showPlayingSongTips except for the prompt on the third line.
     */
    public void showNextSongTips() {
        if (userWithSong != null && userWithSong.song != null) {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_room_song_board));
            int startNameindex = String.format(getContext().getString(R.string.play_song_right_now), userWithSong.song.name).length();
            int songNameLength = userWithSong.song.name.length();
            SpannableString ss = new SpannableString(String.format(getContext().getString(R.string.play_song_right_now), userWithSong.song.name));
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fe5353)), startNameindex - songNameLength, startNameindex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setSongBoardLine1(ss);
            String userName = userWithSong.user.name;
            int nameLength = userName.length();
            LogUtils.debug("tips, userWithSong.user.userName: %s, user nameLength : %d, byteLength is %d ", userName, userName.length(), userName.getBytes().length);
            setSongBoardLine2(String.format(getContext().getString(R.string.play_singer), (nameLength) > 12 ? userName.substring(0, 11) + "..." : userName));
            setSongBoardLine3(getContext().getString(R.string.song_board_next_song_prompt));
            songBoardLine1.setVisibility(VISIBLE);
            songBoardLine2.setVisibility(VISIBLE);
            setLine3Visible(true);
        }
    }

    /**
     * Works without a current song. The second line's text colour is changed here, and the other
     * tip methods do not set it back.
     */
    public void showNoLyricTips() {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_room_song_board));
        songBoardLine1.setText("");
        songBoardLine2.setTextColor(getResources().getColor(R.color.color_fecc00));
        songBoardLine2.setText(getResources().getString(R.string.song_not_has_lyric));
        songBoardLine3.setText("");
        songBoardLine3.setVisibility(VISIBLE);
        setLyricVisible(false);
    }

    /**
     * Tips and lyrics exclude each other: showing one hides the other.
     */
    public void setLyricVisible(boolean visible) {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_room_song_board));
        songBoardTipsLayout.setVisibility(visible ? GONE : VISIBLE);
        lyricView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Hides the three lines but not songBoardTipsLayout, and the transparent background replaces
     * the board drawable that the other methods set.
     */
    public void clearSongBoardTips() {
        setBackgroundColor(getResources().getColor(R.color.transparent));
        songBoardLine1.setVisibility(GONE);
        songBoardLine2.setVisibility(GONE);
        songBoardLine3.setVisibility(GONE);
    }

    /**
     * Takes its answer from the lyric view's animation state rather than from any stored flag.
     */
    public boolean isLyricLoaded() {
        return lyricView.isAnimating();
    }

    public void setTimeViewVisible(boolean visible) {
        downTimerTxt.setVisibility(visible ? VISIBLE : GONE);
    }

    public LyricView getLyricView() {
        return lyricView;
    }


    private RequestReportSong reportSongRequest;

    /**
     * Opens the dialog with the saved voice and music volumes, and passes this view as both the
     * module-select and the pitch callback. The dialog is shown only when the context is a
     * BaseActivity; otherwise nothing appears.
     */
    public void showAudioSettingsDialog() {
        float musicVol = VoiceRoomPrefs.getMusicVol();
        float menVol = VoiceRoomPrefs.getMenVol();
        Dialog dialog = VoiceControlDialogs.createVoiceControlDialog(getContext(), adjustVoiceModules, menVol, musicVol,
                new SimpleSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(LZSeekBar seekBar, float progress, boolean fromUser) {
                        LogUtils.debug("[jdoe] set menVol progress is %f", progress);
                        // The pref keeps the truncated int while the engine gets the progress
                        // divided by 100; for example, a progress of 75.6 saves 75 and sets 0.756.
                        VoiceRoomPrefs.setMenVol((int) progress);
                        SocialEngineProxy engineWrapper = VoiceFriendRoomState.getInstance().getEngineWrapper();
                        if (engineWrapper != null) {
                            engineWrapper.setMicVolume(progress / 100.0f);
                        }
                    }
                }, new SimpleSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(LZSeekBar seekBar, float progress, boolean fromUser) {
                        LogUtils.debug("[jdoe] set musicVol progress is %f", progress);
                        VoiceRoomPrefs.setMusicVol((int) progress);
                        SocialEngineProxy engineWrapper = VoiceFriendRoomState.getInstance().getEngineWrapper();
                        if (engineWrapper != null) {
                            engineWrapper.setAccompanimentVolume(progress / 100.0f);
                        }
                    }
                }, this, this);
        if (getContext() instanceof BaseActivity) {
            CommonDialogBuilder builder = new CommonDialogBuilder((BaseActivity) getContext(), dialog);

            builder.setCancelable(true);
            builder.show();
        }
    }

    /**
     * Maps a module index to a console type in the list's order; index 0 and any unknown value,
     * including -1, give Default.
     */
    private LZSoundConsole.LZSoundConsoleType toSoundConsoleType(int type) {
        switch (type) {
            case 1:
                return LZSoundConsole.LZSoundConsoleType.KTV;
            case 2:
                return LZSoundConsole.LZSoundConsoleType.Concert;
            case 3:
                return LZSoundConsole.LZSoundConsoleType.Minion;
        }
        return LZSoundConsole.LZSoundConsoleType.Default;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in initView, so a detached board stops receiving report
        // results.
        NetworkState.getNetCore().removeNetSceneEndListener(4197, this);
    }

    public void showLyricReportDialog() {
        Dialog dialog = CommonDialog.showListDialog(getContext(), getContext().getResources().getString(R.string.lyric_report_error),
                lyricReportOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Shifts the zero-based choice by one, so the first option reports error
                        // type 1.
                        reportSong(which + 1);
                    }
                });
        // Casts without checking, so this requires the context to be a BaseActivity, unlike
        // showAudioSettingsDialog.
        new CommonDialogBuilder((BaseActivity) getContext(), dialog).show();
    }

    private void reportSong(int errorType) {
        // Without a current song no request is sent; otherwise the result arrives later in end.
        if (userWithSong != null && userWithSong.song != null) {
            reportSongRequest = new RequestReportSong(userWithSong.song.id, errorType);
            NetworkState.getNetCore().send(reportSongRequest);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Any other command id is ignored, and a non-zero errCode shows nothing. Otherwise the
        // response's rcode picks the success toast (rcode 0) or the server's reason text.
        switch (scene.getCmdId()) {
            case 4197:
                if (errCode == 0) {
                    LZGamePtlbuf.ResponseReportSong response = ((com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.ReportSongScene) ((RequestReportSong) scene).protocol.getResponse()).protoResponse;
                    if (response.getRcode() == 0) {
                        ToastUtils.showLongToast(getContext(), R.string.report_song_success);
                    } else {
                        ToastUtils.showLongToast(getContext(), response.getReason());
                    }
                }
                break;
        }
    }

    /**
     * Pauses or resumes the accompaniment of the song on the board (room operate menu); a new song
     * starts unpaused.
     */
    public void toggleSongPlay() {
        SocialEngineProxy engineWrapper = VoiceFriendRoomState.getInstance().getEngineWrapper();
        if (engineWrapper != null && userWithSong != null) {
            // Flips the flag only when the engine exists and a song is set, so the flag stays in
            // step with what the engine was last told.
            songPaused = !songPaused;
            engineWrapper.setAccompanimentEnabled(!songPaused);
        }
    }

    /**
     * Ends the song on the board now, as when it plays to its end.
     */
    public void cutSong() {
        if (songPlayEndListener != null && userWithSong != null) {
            songPlayEndListener.onPlayEnd(userWithSong);
        }
    }

    public void setUserWithSong(UserWithSong userWithSong) {
        // Resets the lyric view and the pause flag when the new value is null, no song was held
        // before, or the song id differs; setting the same song again keeps both. When the old and
        // new values are both non-null, the new one's song must be non-null.
        if (userWithSong == null || (this.userWithSong == null || !userWithSong.song.id.equals(this.userWithSong.song.id))) {
            lyricView.reset();
            songPaused = false;
        }
        this.userWithSong = userWithSong;
    }

    public UserWithSong getUserWithSong() {
        return userWithSong;
    }

    @Override
    public void onItemSelect(AdjustVoiceModule module) {
        // indexOf relies on AdjustVoiceModule equality. A module not in the list gives -1, which
        // is saved as is and maps to Default.
        int index = adjustVoiceModules.indexOf(module);
        VoiceRoomPrefs.setMusicModule(index);
        SocialEngineProxy engineWrapper = VoiceFriendRoomState.getInstance().getEngineWrapper();
        if (engineWrapper != null) {
            engineWrapper.setSoundConsoleType(toSoundConsoleType(index));
        }
    }

    @Override
    public void onMusicPitchUpdate(int audioMode) {
        SocialEngineProxy engineWrapper = VoiceFriendRoomState.getInstance().getEngineWrapper();
        if (engineWrapper != null) {
            // Effects are switched on before the mode is set, on every pitch update.
            engineWrapper.setAudioEffectEnabled(true);
            engineWrapper.setAudioMode(audioMode);
        }
    }

    public void clearLyric() {
        lyricView.resume();
    }

    /**
     * The empty defaults let the two volume listeners override only onProgressChanged.
     */
    abstract class SimpleSeekBarChangeListener implements LZSeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(LZSeekBar seekBar, float progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(LZSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(LZSeekBar seekBar) {

        }
    }
}
