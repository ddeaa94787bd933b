/*
 * Shows the current play list in a bottom-anchored, full-screen dialog with a transparent
 * background, where the user can switch the play order, see how many voices are listed and jump to
 * the playing item. onViewCreated reads the voice id from the arguments, binds the views, and
 * registers this instance with PlayListManager for list expansion events and with
 * PlayerStateController for player state and progress. onDestroyView removes both registrations.
 * Progress events refresh the elapsed and total time only while the seek-time row is on screen. A
 * weakly referenced handler fades that row out when message 1 arrives while seekTimeHidePending is
 * set.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.dialogs;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.stats.PlayerEventTracker;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayerStateController;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.LzPlayerListView;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * One instance takes the taps, the player events and the list expansion events, and all of them
 * write to the views bound in bindViews.
 */
@NBSInstrumented
public class PlayerPlaylistDialogFragment extends DialogFragment implements View.OnClickListener,
        IPlayerStateControllerService.PlayerStateControllerListener, PlayListManager.PlayVoiceListExpandedListener {

    /**
     * Last whole-second total written to totalTimeText, so updateTimeText can skip reformatting.
     * onDestroyView sets it to -1, so the first progress on a recreated view differs from any
     * non-negative total and rewrites it.
     */
    int durationSeconds;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private LzPlayerListView playerListView;
    private IconFontTextView playOrderIcon;
    private TextView playOrderText;
    private LinearLayout playOrderLayout;
    private View seekTimeLayout;
    private long voiceId;
    /**
     * Kept so a fast second tap cancels the previous toast rather than queueing another.
     */
    private Toast toast;
    /**
     * True only between onViewCreated and onDestroyView, and the list expansion callbacks check it
     * before touching views.
     */
    private boolean viewCreated = false;
    /**
     * Read and cleared by PlaylistHandler. It is reset to false on view creation and on dismissal,
     * so a stale fade request does nothing.
     */
    private boolean seekTimeHidePending = false;
    /**
     * Holds the fragment only weakly, so queued messages do not keep it alive.
     */
    private Handler handler = new PlaylistHandler(this);
    private TextView voiceCountText;

    /**
     * Three values go into the arguments, but only voiceId is read back in this class, by
     * loadVoiceId.
     */
    public static PlayerPlaylistDialogFragment newInstance(long voiceId, long groupId, int currentPage) {
        PlayerPlaylistDialogFragment fragment = new PlayerPlaylistDialogFragment();
        Bundle args = new Bundle();
        args.putLong("voiceId", voiceId);
        args.putLong("groupId", groupId);
        args.putInt("currentPage", currentPage);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onActivityCreated later sets a different animation style on the same window, replacing
        // this one.
        getDialog().getWindow().setWindowAnimations(R.style.pop_theme_intro_style);
        View view = inflater.inflate(R.layout.view_player_playlist_fragment_dialog, container);
        NBSTraceEngine.exitMethod();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seekTimeHidePending = false;
        // The views must be bound before the listeners are registered, because the callbacks write
        // to those views.
        loadVoiceId();
        bindViews(view);
        bindPlayOrderListener();
        PlayListManager.addExpandedListener(this);
        PlayerStateController.getInstance().addAudioPlayerListener(this);
        // Set last, so the expansion callbacks only pass their check once every view field is
        // assigned.
        viewCreated = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears a pending fade, so a message still queued after dismissal finds the flag false.
        seekTimeHidePending = false;

    }

    private void loadVoiceId() {
        Bundle bundle = getArguments();
        // With no arguments, voiceId stays 0, and that 0 is what the play mode click then reports.
        if (bundle != null) {
            voiceId = bundle.getLong("voiceId");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued fade messages and unregisters from both singletons before the view is gone,
        // so neither keeps calling into this fragment.
        handler.removeMessages(1);
        PlayListManager.removeExpandedListener(this);
        PlayerStateController.getInstance().removeAudioPlayerListener(this);
        durationSeconds = -1;
        viewCreated = false;
    }

    private void bindViews(View parent) {
        seekTimeLayout = parent.findViewById(R.id.player_seek_time_layout);
        currentTimeText = parent.findViewById(R.id.player_current_time_tv);
        totalTimeText = parent.findViewById(R.id.player_total_time_tv);
        playerListView = parent.findViewById(R.id.player_list_view);
        playOrderLayout = parent.findViewById(R.id.ll_play_order);
        playOrderIcon = parent.findViewById(R.id.icon_play_order);
        playOrderText = parent.findViewById(R.id.tv_play_order);
        voiceCountText = parent.findViewById(R.id.tv_voice_count);
        playOrderIcon.setText(PlayListManager.getPlayModeIconText());
        playOrderText.setText(PlayListManager.getPlayOrderName());
        parent.findViewById(R.id.rl_seek_time).setOnClickListener(this);
        // The title row is hidden only for list type 22, and only if the layout contains it.
        if (PlayListManager.getPlayList().getType() == 22 && parent.findViewById(R.id.play_list_title_ll) != null) {//根据类型去除主标题
            parent.findViewById(R.id.play_list_title_ll).setVisibility(View.GONE);
        }
    }

    private void bindPlayOrderListener() {
        playOrderLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Window dialogWindow = getDialog().getWindow();
        // Without a window, only the default setup runs.
        if (dialogWindow == null) {
            super.onActivityCreated(savedInstanceState);
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // requestFeature has to run before the dialog gets its content, so it comes before
        // super.onActivityCreated, where DialogFragment sets the content view.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setWindowAnimations(R.style.dialog_theme_intro_style);
        super.onActivityCreated(savedInstanceState);
        // lp was fetched before super, and its gravity takes effect at setAttributes below.
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setAttributes(lp);
    }


    public void showPlaylist(FragmentManager fragmentManager) {
        show(fragmentManager, "PlayerPlaylistDialogFragment");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes any earlier commit of this same instance before showing it again. Any
            // exception, such as committing after state is saved, is printed and swallowed, so the
            // dialog may simply not appear.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.ll_play_order) {
            // PlayListManager owns the order, so the icon and label are re-read from it after
            // switching.
            PlayListManager.switchPlayOrder();
            playOrderIcon.setText(PlayListManager.getPlayModeIconText());
            playOrderText.setText(PlayListManager.getPlayOrderName());
            if (toast == null) {
                toast = new Toast(this.getContext());
            }
            // Cancelling first means rapid taps show only the newest order name.
            toast.cancel();
            toast = Toast.makeText(getContext(), PlayListManager.getPlayOrderName(), Toast.LENGTH_SHORT);
            toast.show();
            // 播放列表-播放模式点击事件
            PlayerEventTracker.reportPlayModeClick("\u64ad\u653e\u5217\u8868\u9875", voiceId);
        } else if (id == R.id.rl_seek_time) {
            // State loss is allowed, so the tap closes the dialog even after the state is saved.
            dismissAllowingStateLoss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This is a new handler on the main looper, separate from the field, so removeMessages in
        // onDestroyView does not cancel this 100 ms post.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != playerListView) {
                    playerListView.updateFooterState();
                    // The count appears in full-width parentheses, so 12 voices show as "（12）",
                    // and Locale.CHINA fixes how the digits are formatted.
                    voiceCountText.setText(String.format(Locale.CHINA, "（%d）", playerListView.getVoiceCount()));
                }
                refreshPlayedVoice();
            }
        }, 100);


    }

    /**
     * Scrolls the list to the voice that PlayListManager reports as played.
     */
    public void refreshPlayedVoice() {
        Voice voice = PlayListManager.getPlayList().getPlayedVoice();
        refreshVoiceList(voice);
    }

    public void refreshVoiceList(Voice voice) {
        playerListView.scrollToPlayedVoice();
    }


    @Override
    public void onPlayVoiceListExpanded(long listSize) {
        // Guards against an event arriving before the views are bound.
        if (viewCreated && null != playerListView) {
            playerListView.updateFooterState();
            voiceCountText.setText(String.format(Locale.CHINA, "（%d）", playerListView.getVoiceCount()));
        }
    }

    @Override
    public void onUserIntervalListExpanded(long listSize, boolean isLoadingPlayList, boolean hasNext) {
        if (viewCreated && null != playerListView) {
            // The loading flag and hasNext go to the list view for its footer, then the count is
            // refreshed.
            playerListView.setLoadingState(isLoadingPlayList, hasNext);
            voiceCountText.setText(String.format(Locale.CHINA, "（%d）", playerListView.getVoiceCount()));
        }
    }

    @Override
    public void onPlayingProgramChanged(PlayingData playingData) {
        // INVISIBLE keeps the row's layout space while hiding the previous program's times.
        if (seekTimeLayout.isShown()) {
            seekTimeLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStateChange(String source, int state) {
        // States 5, 6 and -1 each set a playing index of 0 or 1, and every other state is ignored.
        switch (state) {
            case 5:
                LogUtils.info("mediaPlayer state notify playing");
                if (playerListView != null) {
                    playerListView.setPlayingIndex(0);
                }
                break;
            case 6:
                if (playerListView != null) {
                    playerListView.setPlayingIndex(1);
                }
                break;
            case -1:
                if (playerListView != null) {
                    playerListView.setPlayingIndex(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgress(String source, int position) {
        // isShown needs the row and all its ancestors visible and attached. For example, position
        // 65432 ms with duration 3600500 ms gives 65 and 3600 seconds.
        if (seekTimeLayout != null && seekTimeLayout.isShown()) {
            int duration = AudioPlayerManager.getInstance().getDuration();
            updateTimeText(position / 1000, duration / 1000);
        }
    }

    protected void updateTimeText(int currentSeconds, int totalSeconds) {
        // The total is reformatted only when the whole-second duration changes. The current time
        // uses the hour level of the duration, so both strings share one format.
        if (durationSeconds != totalSeconds) {
            durationSeconds = totalSeconds;
            totalTimeText.setText(TimerUtil.formatCountdown(durationSeconds, TimerUtil.getHourLevel(durationSeconds)));
        }
        currentTimeText.setText(TimerUtil.formatCountdown(currentSeconds, TimerUtil.getHourLevel(durationSeconds)));
    }

    @Override
    public void onError(String source, int error, String jsonArray) {

    }

    @Override
    public void onBufferingUpdate(String source, float percent) {

    }


    /**
     * Static, with a weak reference, so pending messages never hold the fragment strongly.
     */
    private static class PlaylistHandler extends Handler {
        private WeakReference<PlayerPlaylistDialogFragment> fragmentRef;

        public PlaylistHandler(PlayerPlaylistDialogFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (fragmentRef.get() != null && fragmentRef.get().seekTimeHidePending) {
                        // Animates alpha from 1 to 0 over 400 ms. Visibility stays unchanged, so
                        // isShown stays true and onProgress keeps updating the faded row.
                        ObjectAnimator oa = ObjectAnimator.ofFloat(fragmentRef.get().seekTimeLayout, "alpha", 1f, 0f);
                        oa.setDuration(400);
                        oa.start();
                        // Cleared so each pending request produces one fade.
                        fragmentRef.get().seekTimeHidePending = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is covered.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        // Reports the session stop along with whether the fragment is visible at that moment.
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());

        super.onStart();
    }
}
