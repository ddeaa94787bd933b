/*
 * Drives the player's bottom control row: play order, previous, play/pause, next and playlist
 * buttons. The constructor finds these views under a root view, draws the current play-order icon
 * and play state, gives each button its own small listener object and registers with LZAudioPlayer
 * so that state changes redraw the play/pause icon; onDestroy unregisters. Taps route through
 * those listeners into the package-private click methods, which delegate to PlayListManager,
 * AudioPlayerManager or a playlist dialog and report to trackers. The current voice is cached from
 * onVoiceChange and used for tracking and for the dialog's arguments.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.controllers;

import android.view.View;

import com.dorvinia.audio.player.LZAudioPlayer;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.delegate.ActivityDelegate;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.recommend.RecommendPlayListLoader;
import com.dorvinia.lizhifm.voicebusiness.player.stats.PlayControlTracker;
import com.dorvinia.lizhifm.voicebusiness.player.stats.PlayerEventTracker;
import com.dorvinia.lizhifm.voicebusiness.player.views.activitys.NewLzPlayerActivity;
import com.dorvinia.lizhifm.voicebusiness.player.views.base.IVoiceChangeListener;
import com.dorvinia.lizhifm.voicebusiness.player.views.component.IVoiceInfoComponent;
import com.dorvinia.lizhifm.voicebusiness.player.views.dialogs.PlayerPlaylistDialogFragment;

/**
 * 播放器下标控制器
 *
 * <p>
 * 负责处理播放器的播放暂停、上一首、下一首、播放列表等按钮的显示更新操作
 * </p>
 */
public class PlayerControlView extends ActivityDelegate
        implements LZAudioPlayer.AudioPlayerListener, IVoiceChangeListener {
    
    /** 播放顺序显示 */
    private IconFontTextView playOrderView;
    /** 上一首按钮 */
    private IconFontTextView previousButton;
    /** 播放/暂停按钮 */
    private IconFontTextView playPauseButton;
    /** 下一首按钮 */
    private IconFontTextView nextButton;
    /** 播放列表按钮 */
    private IconFontTextView playlistButton;
    /** 是否已绑定视图 */
    private boolean bound = false;
    /** 当前播放的声音 */
    private Voice voice;
    /** 播放列表对话框 */
    private PlayerPlaylistDialogFragment playlistDialog;

    /**
     * 构造函数
     *
     * @param activity 宿主 Activity
     * @param rootView 根视图
     */
    public PlayerControlView(BaseActivity activity, View rootView) {
        super(activity);
        // With a null root view no view is found, no listener attaches and the player listener is
        // not registered; bound stays false so the refresh methods draw nothing.
        initViews(rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal runs even when initViews skipped registration because the root view was null.
        LZAudioPlayer.getInstance().removeAudioPlayerListener(this);
    }

    /**
     * 初始化视图
     *
     * @param rootView 根视图
     */
    private void initViews(View rootView) {
        if (rootView != null) {
            playOrderView = rootView.findViewById(R.id.tv_play_order);
            previousButton = rootView.findViewById(R.id.tv_pre_voice);
            playPauseButton = rootView.findViewById(R.id.tv_play_or_pause);
            nextButton = rootView.findViewById(R.id.tv_next_voice);
            playlistButton = rootView.findViewById(R.id.tv_voice_list);
            
            // Set before updatePlayOrderView because refreshPlayButton, called from it, draws only
            // when bound is true.
            this.bound = true;
            
            // 更新播放顺序显示
            updatePlayOrderView();
            
            // 绑定按钮点击事件
            bindListeners();
        }
    }

    /**
     * 更新播放顺序显示
     */
    private void updatePlayOrderView() {
        // Runs after the lookups in initViews because it writes into playOrderView and then
        // redraws the play/pause icon.
        playOrderView.setText(PlayListManager.getPlayModeIconText());
        refreshPlayButton();
    }

    /**
     * 绑定按钮点击事件
     */
    private void bindListeners() {
        // Each button gets its own listener object holding this controller; the play-order view's
        // listener calls onDetailClick.
        playOrderView.setOnClickListener(new PlayOrderClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
        previousButton.setOnClickListener(new PreviousClickListener(this));
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        playlistButton.setOnClickListener(new PlaylistClickListener(this));
        // Registered here, so the player listener is added only when a root view was supplied.
        LZAudioPlayer.getInstance().addAudioPlayerListener(this);
    }

    /**
     * 播放顺序点击事件
     *
     * @param view 被点击的视图
     */
    final void onDetailClick(View view) {
        // Switches the play order through openVoiceDetail rather than opening any page.
        openVoiceDetail();
    }



    /**
     * 下一首点击事件
     *
     * @param view 被点击的视图
     */
    final void onNextClick(View view) {
        playNext();
    }

    /**
     * 上一首点击事件
     *
     * @param view 被点击的视图
     */
    final void onPreviousClick(View view) {
        playPrevious();
    }

    /**
     * 播放/暂停点击事件
     *
     * @param view 被点击的视图
     */
    final void onPlayPauseClick(View view) {
        togglePlayPause();
    }

    /**
     * 播放列表点击事件
     *
     * @param view 被点击的视图
     */
    final void onPlaylistClick(View view) {
        showPlaylistDialog();
    }

    /**
     * 显示播放列表对话框
     */
    private void showPlaylistDialog() {
        // 如果播放列表只有一首，异步加载更多
        ThreadExecutor.BACKGROUND.execute(() -> {
            // Runs on the background executor, so the list expansion can finish after the dialog
            // below is already shown; a list of 0 or 1 voice ids triggers it.
            if (PlayListManager.getPlayList().getVoiceIdList().size() <= 1) {
                PlayListManager.expandVoiceList(true, false);
            }
        });

        // 创建并显示播放列表对话框
        if (playlistDialog == null) {
            // With no voice cached yet the dialog gets 0 as the voice id.
            long voiceId = voice == null ? 0 : voice.voiceId;
            
            // The third argument is the host's current page when it is a NewLzPlayerActivity,
            // otherwise -1.
            if (getActivity2() instanceof NewLzPlayerActivity) {
                playlistDialog = PlayerPlaylistDialogFragment.newInstance(
                        voiceId, 0, ((NewLzPlayerActivity) getActivity2()).getCurrentPage());
            } else {
                playlistDialog = PlayerPlaylistDialogFragment.newInstance(voiceId, 0, -1);
            }
        }
        
        // The dialog is built once and reused, so its arguments stay as set on the first open;
        // isAdded stops a second show while it is attached, and a null activity skips showing.
        if (!playlistDialog.isAdded() && getActivity2() != null) {
            playlistDialog.showPlaylist(getActivity2().getSupportFragmentManager());
        }

        // Reported on every tap, whether or not the dialog was shown.
        PlayControlTracker.reportPlayListButtonClick();
    }

    /**
     * 切换播放顺序并提示
     */
    private void openVoiceDetail() {
        PlayListManager.switchPlayOrder();
        // The toast reads the order name after the switch, so it names the new order.
        ToastUtil.showShortToast(getActivity2(), PlayListManager.getPlayOrderName());
        
        // 获取当前页面信息并上报
        String currentPage = "";
        // Hosts that are not an IPageChanger report an empty page label; page index 0 picks the
        // first fixed label and any other index the second.
        if (getActivity2() instanceof IVoiceInfoComponent.IPageChanger) {
            int pageIndex = ((IVoiceInfoComponent.IPageChanger) getActivity2()).getCurrentPage();
            currentPage = pageIndex == 0
                    ? "\u64ad\u653e\u5668\u58f0\u97f3\u76f8\u5173\u8be6\u60c5\u9875"
                    : "\u64ad\u653e\u5668\u9875";
        }
        
        PlayerEventTracker.reportPlayModeClick(currentPage, voice == null ? 0L : voice.voiceId);
    }

    /**
     * 刷新播放按钮状态
     */
    private void refreshPlayButton() {
        // The player state is read even when unbound, but drawn only when bound: not playing shows
        // the play glyph, playing shows the pause glyph.
        boolean isPlaying = PlayListManager.isPlaying();
        
        if (bound && playPauseButton != null) {
            if (!isPlaying) {
                playPauseButton.setText(R.string.lz_ic_play_voice);
            } else {
                playPauseButton.setText(R.string.lz_ic_pause_voice);
            }
        }
    }

    /**
     * 播放上一首
     */
    private void playPrevious() {
        // Taps that SystemUtils counts as fast within 500 ms are dropped entirely, tracking
        // included.
        if (!SystemUtils.isFastClickWithin(500)) {
            // The switch runs on the IO executor with false, the value playNext below passes as
            // true; the tracker call does not wait for it and reports the voice cached before the
            // switch.
            ThreadExecutor.IO.execute(() -> PlayListManager.playNext(false));
            PlayControlTracker.reportNextPreClick(voice, false);
        }
    }

    /**
     * 播放下一首
     */
    private void playNext() {
        // Same debounce as playPrevious; the IO task passes true and tracking reports the voice
        // cached before the switch.
        if (!SystemUtils.isFastClickWithin(500)) {
            ThreadExecutor.IO.execute(() -> PlayListManager.playNext(true));
            PlayControlTracker.reportNextPreClick(voice, true);
        }
    }

    /**
     * 切换播放/暂停状态
     */
    private void togglePlayPause() {
        // 埋点：切换播放/暂停
        PlayControlTracker.reportPlayPauseClick(
            voice, 
            !PlayListManager.isPlaying(), 
            ((NewLzPlayerActivity) getActivity2()).getCurrentPage()
        );
        
        // The tracker call above sends the state after the toggle, so not playing is reported as
        // true. Playback toggles only when the playlist has a non-zero group id and a played
        // voice; otherwise a recommended playlist is loaded.
        if (PlayListManager.getPlayList().getGroupId() != 0 && PlayListManager.getPlayList().getPlayedVoice() != null) {
            AudioPlayerManager.getInstance().playOrPause();
        } else {
            RecommendPlayListLoader.loadRecommendPlayList(true);
        }
    }

    // ==================== AudioPlayerListener 实现 ====================

    @Override
    public void onStateChange(String voiceId, int state) {
        // The state argument is ignored; the icon is redrawn from PlayListManager.isPlaying().
        refreshPlayButton();
    }

    @Override
    public void onProgress(String voiceId, int progress) {
        // 不需要处理进度变化
    }

    @Override
    public void onError(String voiceId, int errorCode, String errorMsg) {
        // 不需要处理播放错误
    }

    @Override
    public void onBufferingUpdate(String voiceId, float percent) {
        // 不需要处理缓冲更新
    }

    // ==================== 公共方法 ====================

    /**
     * 刷新播放顺序文本
     */
    public void refreshPlayOrderText() {
        // Does nothing before the views are bound, and unlike updatePlayOrderView it does not
        // redraw the play/pause icon.
        if (bound && playOrderView != null) {
            playOrderView.setText(PlayListManager.getPlayModeIconText());
        }
    }

    // ==================== IVoiceChangeListener 实现 ====================

    @Override
    public void onVoiceChange(long voiceId, Voice voice, UserPlus user, 
                              boolean isManualSwitch, boolean isReload, int states) {
        // A null voice leaves the previous cached voice in place, so trackers and the dialog keep
        // the last known one.
        if (voice != null) {
            this.voice = voice;
        }
    }

    @Override
    public void onLoadVoiceFail(long voiceId) {
        // 不需要处理加载失败
    }
}
