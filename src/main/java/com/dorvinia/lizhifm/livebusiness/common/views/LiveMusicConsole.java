/*
 * Provides a background-music control strip with add-music, play/pause and order buttons, plus a
 * volume seek bar. Button taps are forwarded to a BgMusicControlListener set by the owner. The
 * seek bar drives LivePushController's music volume and is refreshed from outside through
 * syncVolumeProgress. When isSpeakerMic is true, the bar position is squared on its way to the
 * controller and square-rooted on its way back, so the two directions stay inverse.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.BackgroundMusicManager;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LivePushController;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;
import com.dorvinia.lizhifm.share.base.views.LZSeekBar;

public class LiveMusicConsole extends RelativeLayout {

	private LinearLayout addMusicButton, micoLayout, refreshButton; // 音乐遥控器组件
	private IconFontTextView playControlView; // 播放控制
	private IconFontTextView orderControlView; // 播放顺序
	private IconFontTextView volumeMaxView; // 音量图标
	private LZSeekBar volumeSeekBar; // 音量调节 seekbar

	private BgMusicControlListener bgMusicListener; // 背景音乐 listener

	public LiveMusicConsole(Context context) {
		this(context, null);
	}

	public LiveMusicConsole(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The layout must be inflated and initViews must run before initListeners, because the
		// listeners are attached to views that initViews finds.
		inflate(context, R.layout.view_live_music_console, this);
		initViews(context);
		initListeners();
	}

	private void initListeners() {
		addMusicButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (bgMusicListener != null) {
					bgMusicListener.onAddMusicClicked();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		micoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// With no listener set, taps do nothing and the play icon is left unchanged.
				if (bgMusicListener != null) {
					bgMusicListener.onPlayControlClicked();
					// update play control view
					updatePlayControl();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		refreshButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (bgMusicListener != null) {
					// The order icon is not refreshed here; the owner can call updateOrderControl
					// or reach the view through getOrderControlView.
					bgMusicListener.onOrderControlClicked();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		// The seek bar works in 0..10000 steps. The stored volume progress, a 0..1 fraction, is
		// scaled up by this max, so 0.5 becomes 5000.
		volumeSeekBar.setMax(10000f);
		final float musicVolumeProgress = ServiceLocator.RecordServices.recordManager.getVolumeProgress() * volumeSeekBar.getMax();
		volumeSeekBar.setProgress((int) musicVolumeProgress);
		updateVolumeView(musicVolumeProgress);
		volumeSeekBar.setOnSeekBarChangeListener(new LZSeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(LZSeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(LZSeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(LZSeekBar seekBar, float progress, boolean fromUser) {
				// Normalises the bar position back to 0..1; for example, 5000 of 10000 gives 0.5.
				float finalProgress = progress * 1.0f / seekBar.getMax();
				com.dorvinia.lizhifm.sdk.platformtools.LogUtils.debug("hoopa onVolumeChanged before finalProgress=%s", finalProgress);
				updateVolumeView(progress);
				// With the speaker mic the fraction is squared, so 0.5 becomes 0.25. Zero is
				// excluded from the curve and passes through unchanged.
				if (LivePushController.getInstance().isSpeakerMic() && finalProgress != 0.0f) {
					finalProgress = (float) Math.pow(finalProgress, 2);
				}
				com.dorvinia.lizhifm.sdk.platformtools.LogUtils.debug("hoopa onVolumeChanged after finalProgress=%s", finalProgress);
				// Only user drags reach the controller. The setProgress calls made by this class,
				// such as in syncVolumeProgress, redraw the bar without sending the volume back.
				if (fromUser) {
					LivePushController.getInstance().setMusicVolume(finalProgress);
				}
			}
		});
	}

	private void initViews(Context context) {
		addMusicButton = (LinearLayout) findViewById(R.id.manual_add_location_btn);
		micoLayout = (LinearLayout) findViewById(R.id.live_mico_layout);
		refreshButton = (LinearLayout) findViewById(R.id.refresh_btn);
		volumeSeekBar = (LZSeekBar) findViewById(R.id.playSeekBarId);
		volumeMaxView = (IconFontTextView) findViewById(R.id.playVolumeMaxId);
		orderControlView = (IconFontTextView) findViewById(R.id.orderControlViewId);
		playControlView = (IconFontTextView) findViewById(R.id.playControlViewId);

		// Sets the icons from the current player and order state when the view is built.
		updatePlayControl();
		updateOrderControl();
	}

	/**
	 * set music info
	 */
	public void setMusicInfo(final SongInfo songInfo) {
		// A null song is ignored.
		if (songInfo != null) {
			onSongChanged(songInfo);
		}
	}

	/**
	 * on song changed
	 */
	public void onSongChanged(final SongInfo songInfo) {
		// Only the play/pause icon depends on the song; nothing else from SongInfo is read.
		if (songInfo != null) {
			// update play control view
			updatePlayControl();
		}
	}

	/**
	 * 更新顺序按钮
	 */
	public void updateOrderControl() {
		final int order = BackgroundMusicManager.getInstance().getOrder();
		// Each of the three order constants picks an icon; any other value leaves the current icon
		// as it is.
		if (order == BackgroundMusicManager.ORDER_SEQUENTIAL) {
			orderControlView.setText(R.string.ic_play_order_once);
		} else if (order == BackgroundMusicManager.ORDER_SINGLE) {
			orderControlView.setText(R.string.ic_play_order_squence);
		} else if (order == BackgroundMusicManager.ORDER_SHUFFLE) {
			orderControlView.setText(R.string.ic_play_order_repeat);
		}
	}

	/**
	 * 更新播放控制按钮
	 */
	public void updatePlayControl() {
		// The icon shows pause while music is playing and play otherwise.
		if (LivePushController.getInstance().isPlayingMusic()) {
			playControlView.setText(R.string.ic_mask_pause);
		} else {
			playControlView.setText(R.string.ic_mask_play);
		}
	}

	/**
	 * 音量改变
	 */
	private void updateVolumeView(float musicVolumeProgress) {
		// The icon is set to the same max-volume glyph whatever level is passed in.
		volumeMaxView.setText(R.string.ic_volume_max);
	}

	/**
	 * 刷新按钮
	 */
	public void refreshControls() {
		updatePlayControl();
	}

	/**
	 * set background music controller listener
	 */
	public void setBgMusicControlListener(BgMusicControlListener listener) {
		bgMusicListener = listener;
	}

	public interface BgMusicControlListener {

		void onAddMusicClicked(); // add music

		void onPlayControlClicked(); // play or pause

		void onOrderControlClicked();
	}

	public IconFontTextView getOrderControlView() {
		return orderControlView;
	}

	/**
	 * volumeProgress is expected as a 0..1 fraction in the controller's scale.
	 */
	public void syncVolumeProgress(float volumeProgress) {
		com.dorvinia.lizhifm.sdk.platformtools.LogUtils.debug("hoopa onVolumeChanged before=%s", volumeProgress);
		// This undoes the squaring in onProgressChanged: a controller value of 0.25 becomes 0.5,
		// and the bar is set to 5000.
		if (LivePushController.getInstance().isSpeakerMic() && volumeProgress != 0.0f) {
			volumeProgress = (float) Math.sqrt(volumeProgress);
		}
		com.dorvinia.lizhifm.sdk.platformtools.LogUtils.debug("hoopa onVolumeChanged after=%s", (int)(volumeSeekBar.getMax() * volumeProgress));
		// Truncated to int before it is set on the bar.
		volumeSeekBar.setProgress((int)(volumeSeekBar.getMax() * volumeProgress));
	}
}
