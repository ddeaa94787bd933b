/*
 * Runs the player's seek bar and a bottom progress pad that fades in over the ViewPager while the
 * user scrubs, seeks by 15 seconds or changes speed. It takes input from ViewPager page changes,
 * LZAudioPlayer progress and buffering callbacks and voice changes, and writes them into the seek
 * bar and time labels. Drag start shows the pad, drag end seeks and schedules a 3.5 second
 * auto-hide through a Handler message; on page 0 the pad is never shown. The seeking flag stops
 * player progress from overwriting the labels during a seek, and ready keeps callbacks from
 * touching views until the constructor has finished.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.controllers;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.audio.player.LZAudioPlayer;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.delegate.ActivityDelegate;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.player.stats.PlayerEventTracker;
import com.dorvinia.lizhifm.voicebusiness.player.stats.PlayerExposureTracker;
import android.animation.AnimatorListenerAdapter;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.views.base.IVoiceChangeListener;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.seekbar.LzBubbleProgressBarLayout;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.seekbar.LzBubbleProgressBarView;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.seekbar.LzProgressBarView;

import java.lang.ref.WeakReference;

/**
 * 播放器进度条控制器.
 *
 * <p>负责处理播放器进度条的显示、拖动、快进、后退等操作</p>
 */
@NBSInstrumented
public class PlayerProgressController extends ActivityDelegate
		implements ViewPager.OnPageChangeListener,
				LZAudioPlayer.AudioPlayerListener,
				IVoiceChangeListener {

	/** 自动隐藏进度栏的消息 */
	private static final int AUTO_HIDE_PROGRESS_PAD = 1640196;

	// ==================== 视图引用 ====================

	/** 主 ViewPager */
	private ViewPager viewPager;
	/** 进度条容器 */
	private LzBubbleProgressBarLayout progressLayout;
	/** 底部进度栏 */
	private ConstraintLayout progressPad;
	/** 当前时间文本 */
	private IconFontTextView currentTimeView;
	/** 总时长文本 */
	private IconFontTextView totalTimeView;
	/** 后退 15 秒按钮 */
	private IconFontTextView backwardButton;
	/** 快进 15 秒按钮 */
	private IconFontTextView forwardButton;
	/** 倍速按钮 */
	private IconFontTextView speedButton;

	// ==================== 状态变量 ====================

	/** 当前页面索引 */
	private int currentPage;
	/** 是否正在拖动进度条 */
	private boolean seeking;
	/** 当前播放的声音 */
	private Voice voice;
	/** 根视图 */
	private View rootView;
	/** 显示进度栏动画 */
	private AnimatorSet showPadAnimator;
	/** 隐藏进度栏动画 */
	private AnimatorSet hidePadAnimator;
	/**
	 * False until the constructor finishes; updateVoiceProgress, onVoiceChange, onProgress and
	 * onBufferingUpdate return early while it is false.
	 */
	private boolean ready;
	/**
	 * Created lazily by scheduleAutoHide and null until the first hide is scheduled, so every
	 * other use checks for null.
	 */
	private AutoHideHandler autoHideHandler;
	/** 进度条控件 */
	private LzBubbleProgressBarView progressBar;
	/**
	 * Layout variant read once in the constructor; 2 hides the speed button, any other value shows
	 * it.
	 */
	private int layoutMode;

	/**
	 * 构造函数
	 *
	 * @param activity 宿主 Activity
	 * @param rootView 根视图
	 */
	public PlayerProgressController(BaseActivity activity, View rootView) {
		super(activity);
		this.rootView = rootView;
		// Read before initViews, which uses it to decide the speed button's visibility.
		layoutMode = com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager.getInstance().getAbValue();
		initViews();
		// Registered after the views exist so progress callbacks find them; removed again in
		// onDestroy.
		LZAudioPlayer.getInstance().addAudioPlayerListener(this);
		ready = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消动画
		if (hidePadAnimator != null) {
			// Cancelling and nulling the animators lets a pending auto-hide message find
			// hidePadAnimator null and do nothing.
			hidePadAnimator.cancel();
			hidePadAnimator = null;
		}
		if (showPadAnimator != null) {
			showPadAnimator.cancel();
			showPadAnimator = null;
		}
		LZAudioPlayer.getInstance().removeAudioPlayerListener(this);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		viewPager = rootView.findViewById(R.id.view_pager);
		progressLayout = rootView.findViewById(R.id.sb_play_seek_bar);
		progressPad = rootView.findViewById(R.id.cl_progress_pad);
		currentTimeView = rootView.findViewById(R.id.tv_current_progress_1);
		totalTimeView = rootView.findViewById(R.id.tv_total_progress_1);
		backwardButton = rootView.findViewById(R.id.tv_backward_15_s);
		forwardButton = rootView.findViewById(R.id.tv_forward_15_s);
		speedButton = rootView.findViewById(R.id.tv_voice_speed);
		// The same view as progressLayout.getSeekBar(); used later for the bubble flag and to read
		// the dragged progress.
		progressBar = progressLayout.getSeekBar();

		// 根据实验模式显示/隐藏倍速按钮
		if (layoutMode == 2) {
			speedButton.setVisibility(View.GONE);
		} else {
			speedButton.setVisibility(View.VISIBLE);
			updateSpeedText(false);
		}

		// Taken before the bubble setup below and before any page event, so the pad logic knows
		// the starting page.
		currentPage = viewPager.getCurrentItem();

		// 初始化动画
		setupAnimators();

		// 绑定事件监听器
		bindListeners();

		// 初始化进度条气泡显示
		if (currentPage == 1) {
			// At start page 1 hides the bubble and any other page shows it; onPageSelected later
			// splits on page 0 versus all others.
			progressBar.setShowBubble(false);
		} else {
			progressBar.setShowBubble(true);
		}
	}

	/**
	 * 设置动画
	 */
	private void setupAnimators() {
		// 显示动画：进度栏渐显 + 主区域渐隐
		ObjectAnimator showCommentAlpha = ObjectAnimator.ofFloat(progressPad, "alpha", 0f, 1f);
		// The show set cross-fades: pad alpha 0 to 1 while the ViewPager goes 1 to 0, both over
		// 300 ms.
		ObjectAnimator showMainAlpha = ObjectAnimator.ofFloat(viewPager, "alpha", 1f, 0f);

		showPadAnimator = new AnimatorSet();
		showPadAnimator.playTogether(showCommentAlpha, showMainAlpha);
		showPadAnimator.setDuration(300L);

		// 隐藏动画：主区域渐显 + 进度栏渐隐
		ObjectAnimator hideCommentAlpha = ObjectAnimator.ofFloat(viewPager, "alpha", 0f, 1f);
		// The hide set is the reverse: ViewPager alpha 0 to 1 and pad alpha 1 to 0 over 300 ms.
		ObjectAnimator hideMainAlpha = ObjectAnimator.ofFloat(progressPad, "alpha", 1f, 0f);

		hidePadAnimator = new AnimatorSet();
		hidePadAnimator.playTogether(hideCommentAlpha, hideMainAlpha);
		hidePadAnimator.setDuration(300L);

		// 动画监听器
		showPadAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The pad becomes visible when the fade-in starts but clickable only once it ends,
				// so taps during the fade-in do not reach onProgressPadClick.
				if (progressPad != null) progressPad.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (progressPad != null) progressPad.setClickable(true);
			}
		});

		hidePadAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (progressPad != null) {
					// After the fade-out the pad leaves the layout and stops taking clicks.
					progressPad.setClickable(false);
					progressPad.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListeners() {
		backwardButton.setOnClickListener(new BackwardClickListener(this));
		forwardButton.setOnClickListener(new ForwardClickListener(this));
		speedButton.setOnClickListener(new SpeedClickListener(this));
		progressPad.setOnClickListener(new ProgressPadClickListener(this));
		// setOnClickListener makes the view clickable, so clickability is reset afterwards; the
		// pad starts hidden and the show animator restores both.
		progressPad.setClickable(false);
		progressPad.setVisibility(View.GONE);

		viewPager.addOnPageChangeListener(this);

		progressLayout.getSeekBar().setOnSeekBarChangeListener(new LzProgressBarView.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(LzProgressBarView view, float progress, boolean fromUser) {
				// Only user drags update the text; both the bubble label and the pad's time label
				// show the dragged position.
				if (fromUser) {
					String progressText = progressLayout.getCurrentTimeText();
					progressLayout.getTvCurProgress().setText(progressText);
					currentTimeView.setText(progressText);
				}
			}

			@Override
			public void onStartTrackingTouch(LzProgressBarView view) {
				// Set even on page 0 so onProgress stops moving the bar during any drag; the pad
				// handling below is skipped on page 0.
				seeking = true;
				if (currentPage == 0) {
					return;
				}
				// 取消自动隐藏
				if (autoHideHandler != null) {
					autoHideHandler.removeMessages(AUTO_HIDE_PROGRESS_PAD);
				}
				// 显示底部进度栏
				if (progressPad.getAlpha() <= 0.001F) {
					// A pad at or below 0.001 alpha counts as hidden; a pad already showing keeps
					// its state and only loses its pending auto-hide.
					showPadAnimator.start();
					PlayerExposureTracker.trackScheduleToastExposure();
				}
			}

			@Override
			public void onStopTrackingTouch(LzProgressBarView view) {
				// Scaled by 1000 to match the millisecond positions seekTo receives in seekBy,
				// e.g. a bar progress of 42.5 seeks to 42500.
				float seekTo = progressBar.getProgress() * 1000;
				AudioPlayerManager.getInstance().seekTo((int) seekTo);
				scheduleAutoHide();
				// Cleared after the seek request so onProgress resumes moving the bar from the new
				// position.
				seeking = false;
			}
		});
	}

	// ==================== 快进快退控制 ====================

	/**
	 * 快进 15 秒
	 */
	final void onForwardClick(View view) {
		com.wbtech.ums.UmsAgent.b(getActivity2(), "EVENT_VOICE_PLAYER_NEXT_15S_CLICK");
		// The 15000 ms offset is added to the player's position and clamped by seekBy; the hide
		// timer then restarts, keeping the pad 3.5 s past the last tap.
		seekBy(15000);
		scheduleAutoHide();
	}

	/**
	 * 后退 15 秒
	 */
	final void onBackwardClick(View view) {
		com.wbtech.ums.UmsAgent.b(getActivity2(), "EVENT_VOICE_PLAYER_PRE_15S_CLICK");
		// Negative offset; seekBy clamps results at or below zero to 0, e.g. from 10000 ms it
		// seeks to 0.
		seekBy(-15000);
		scheduleAutoHide();
	}

	/**
	 * 切换倍速
	 */
	final void onSpeedClick(View view) {
		// Cycling happens inside updateSpeedText, so the speed read and reported below is the new
		// one.
		updateSpeedText(true);
		long voiceId = voice == null ? 0 : voice.voiceId;
		float speed = AudioPlayerManager.getInstance().getSpeedSettings().getSpeed();
		PlayerEventTracker.reportSpeedClick(voiceId, speed);
		scheduleAutoHide();
	}

	/**
	 * 进度栏整体点击（用于点击空白区域关闭进度栏）
	 */
	final void onProgressPadClick(View view) {
		if (autoHideHandler != null) {
			autoHideHandler.removeMessages(AUTO_HIDE_PROGRESS_PAD);
		}
		// Only a pad at least 90% opaque is hidden; cancel then start restarts the fade-out from
		// its beginning.
		if (progressPad.getAlpha() >= 0.9f) {
			hidePadAnimator.cancel();
			hidePadAnimator.start();
		}
	}

	/**
	 * 更新进度显示
	 */
	private void updateVoiceProgress(Voice voice) {
		// Null voices and calls before the constructor finishes are ignored.
		if (voice == null || !ready) {
			return;
		}

		// 设置总时长
		progressLayout.setTotalTime(voice.duration);
		// The total is set on the layout first because the label copies the layout's formatted
		// text.
		totalTimeView.setText(progressLayout.getTotalTimeText());

		// 获取历史播放位置
		int historyPosition = PlayListManager.getPlayList().getVoiceHistoryPosition(voice, -1, false, false);

		// 设置当前时间（转换为秒）
		progressLayout.setCurrentTime(historyPosition / 1000);
		// Positions come in milliseconds and the layout takes whole seconds, e.g. 125400 becomes
		// 125.
		currentTimeView.setText(progressLayout.getCurrentTimeText());
	}

	/**
	 * 更新倍速按钮文本
	 */
	private void updateSpeedText(boolean showTip) {
		if (showTip) {
			// With showTip, cycleSpeed advances to the next speed and its label is shown;
			// otherwise the current label is only read.
			speedButton.setText(AudioPlayerManager.getInstance().cycleSpeed().getCircleSpeedLabel());
		} else {
			speedButton.setText(AudioPlayerManager.getInstance().getSpeedSettings().getCircleSpeedLabel());
		}

		// Read after any cycling, so the tip describes the new speed.
		float currentSpeed = AudioPlayerManager.getInstance().getSpeedSettings().getSpeed();
		if (showTip) {
			String speedTip;
			// Exactly 1.0 uses the normal-speed tip; any other speed is formatted with
			// String.valueOf, e.g. 1.5f gives 1.5.
			if (currentSpeed == 1.0f) {
				speedTip = getActivity2().getString(R.string.speed_play_normal_tips);
			} else {
				speedTip = getActivity2().getString(R.string.speed_play_tips, String.valueOf(currentSpeed));
			}
			ToastUtil.showShortToast(getActivity2(), speedTip);
		}
	}

	// ==================== ViewPager 页面切换监听 ====================

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 不需要处理页面滚动
	}

	@Override
	public void onPageSelected(int position) {
		NBSActionInstrumentation.onPageSelectedEnter(position, this);
		// Page 0 drops the pending hide, fades out a mostly opaque pad and shows the bar's bubble;
		// any other page hides the bubble.
		currentPage = position;
		if (position == 0) {
			// 取消自动隐藏
			if (autoHideHandler != null) {
				autoHideHandler.removeMessages(AUTO_HIDE_PROGRESS_PAD);
			}
			// 隐藏底部进度栏
			if (progressPad.getAlpha() >= 0.9f) {
				hidePadAnimator.cancel();
				hidePadAnimator.start();
			}
			progressBar.setShowBubble(true);
		} else {
			progressBar.setShowBubble(false);
		}
		NBSActionInstrumentation.onPageSelectedExit();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 不需要处理页面滚动状态变化
	}

	// ==================== 自动隐藏逻辑 ====================

	/**
	 * 调度自动隐藏任务
	 */
	private void scheduleAutoHide() {
		// Page 0 never schedules a hide, matching onStartTrackingTouch, which never shows the pad
		// there.
		if (currentPage == 0) {
			return;
		}
		if (autoHideHandler == null) {
			autoHideHandler = new AutoHideHandler(this);
		}
		autoHideHandler.removeMessages(AUTO_HIDE_PROGRESS_PAD);
		// Removing before sending keeps one pending message, so each tap restarts the full 3500 ms
		// delay instead of stacking hides.
		autoHideHandler.sendEmptyMessageDelayed(AUTO_HIDE_PROGRESS_PAD, 3500L);
	}

	// ==================== 进度调整逻辑 ====================

	/**
	 * 跳转进度指定毫秒数
	 */
	private void seekBy(int milliseconds) {
		// Raised for the call so onProgress does not redraw the label mid-seek, then lowered at
		// the end.
		seeking = true;
		// Player positions are in milliseconds, so the offset is added directly.
		int currentPosition = AudioPlayerManager.getInstance().getCurrentPosition()+ milliseconds;

		// 边界检查
		int duration = AudioPlayerManager.getInstance().getDuration();
		// Any result at or below zero clamps to 0.
		if (currentPosition <= 0) {
			currentPosition = 0;
		} else if (currentPosition >= duration) {
			// Reaching or passing the duration clamps to one second before it, e.g. 50000 plus
			// 15000 against a 60000 duration gives 59000.
			currentPosition = duration - 1000;
		}

		AudioPlayerManager.getInstance().seekTo(currentPosition);
		// The layout takes whole seconds, so 59000 ms is shown as 59.
		progressLayout.setCurrentTime(currentPosition / 1000);
		String progressText = progressLayout.getCurrentTimeText();
		currentTimeView.setText(progressText);
		seeking = false;
	}

	/**
	 * 自动隐藏 Handler 内部类
	 */
	private static class AutoHideHandler extends android.os.Handler {
		/**
		 * Held weakly so a delayed message does not keep the controller alive; once the owner is
		 * collected the message does nothing.
		 */
		WeakReference<PlayerProgressController> ownerRef;

		public AutoHideHandler(PlayerProgressController owner) {
			// The no-argument Handler binds to the looper of the thread that builds it, the one
			// calling scheduleAutoHide.
			super();
			ownerRef = new WeakReference<>(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the hide message is acted on, and it starts the fade-out without checking the
			// pad's alpha.
			if (msg != null && msg.what == AUTO_HIDE_PROGRESS_PAD) {
				PlayerProgressController owner = ownerRef.get();
				if (owner != null && owner.hidePadAnimator != null) {
					owner.hidePadAnimator.start();
				}
			}
		}
	}

	// ==================== IVoiceChangeListener 实现 ====================

	@Override
	public void onVoiceChange(long oldVoiceId, Voice newVoice, UserPlus user,
							  boolean isPlaying, boolean isPlayingState, int repeatMode) {
		// Same guard as updateVoiceProgress, so nothing changes for a null voice or before the
		// constructor finishes.
		if (newVoice == null || !ready) {
			return;
		}

		// Stored before the enable check below because isVoiceLoading reads this field.
		this.voice = newVoice;
		updateVoiceProgress(newVoice);

		// 取消自动隐藏
		if (autoHideHandler != null) {
			// A new voice drops any pending hide and fades out a mostly opaque pad.
			autoHideHandler.removeMessages(AUTO_HIDE_PROGRESS_PAD);
		}

		// 隐藏底部进度栏
		if (progressPad.getAlpha() >= 0.9f) {
			hidePadAnimator.cancel();
			hidePadAnimator.start();
		}

		// 更新进度条可用性
		if (progressLayout != null && progressLayout.getSeekBar() != null) {
			// The bar is enabled when the voice is downloaded or not loading; only a loading voice
			// without a download disables it.
			if (isVoiceDownloaded(newVoice.voiceId) || !isVoiceLoading()) {
				progressLayout.getSeekBar().setEnabled(true);
			} else {
				progressLayout.getSeekBar().setEnabled(false);
			}
		}
	}

	@Override
	public void onLoadVoiceFail(long voiceId) {
		// 不需要处理加载失败
	}

	/**
	 * 判断声音是否正在加载
	 */
	private boolean isVoiceLoading() {
		if (voice == null) {
			return false;
		}
		// States 1 and 2 count as loading; a null voice counts as not loading.
		return voice.state == 2 || voice.state == 1;
	}

	/**
	 * 判断声音是否已下载
	 */
	private boolean isVoiceDownloaded(long voiceId) {
		// Downloaded means DownloadDataManager has a record for the id.
		return DownloadDataManager.getInstance().findDownload(voiceId) != null;
	}

	// ==================== AudioPlayerListener 实现 ====================

	@Override
	public void onStateChange(String voiceId, int state) {
		switch (state) {
			default:
				break;
		}
	}

	@Override
	public void onProgress(String currentPlayVoiceId, int progress) {
		// Skipped during a drag or seekBy so player progress does not overwrite the user's
		// position; milliseconds become whole seconds.
		if (ready && !seeking) {
			progressLayout.setCurrentTime(progress/1000);
			currentTimeView.setText(progressLayout.getCurrentTimeText());
		}
	}

	@Override
	public void onError(String voiceId, int errorCode, String errorMessage) {
		// 不需要处理播放错误
	}

	@Override
	public void onBufferingUpdate(String currentPlayVoiceId, float percent) {
		if (ready) {
			// Passes the buffering percent to the bar's secondary track as received, without
			// scaling.
			progressLayout.getSeekBar().setSecondaryPercentage(percent);
		}
	}
}
