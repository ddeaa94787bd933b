/*
 * Presenter for the script book screen: it hands data and publish requests to a PublishVoiceModel,
 * listens to the shared audio player and turns its progress and state events into countdown text,
 * auto-paging and play-state updates on the view. Two flags are set when the player reports event
 * 7 and cleared by the next play click. init must run before publishVoice or doStartPlay, since
 * their callbacks read context.
 */
package com.dorvinia.lizhifm.template.common.presenter;

import android.content.Context;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.holder.StatusEvent;
import com.dorvinia.lizhifm.common.base.models.bean.TemplatePack;
import com.dorvinia.lizhifm.common.base.models.bean.TemplateRecordData;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IMediaPlayerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.presenter.BaseViewPresenter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.base.analytics.EventTracker;
import com.dorvinia.lizhifm.template.common.base.utils.VoiceActionUtils;
import com.dorvinia.lizhifm.template.common.component.ScriptBookComponent;
import com.dorvinia.lizhifm.template.common.models.prefs.RecordPrefs;

import org.greenrobot.eventbus.EventBus;

public class ScriptBookPresenter extends
    BaseViewPresenter implements
    ScriptBookComponent.IPresenter {
    private Context context;
	/**
	 * Set together on event 7 and cleared together in doPlayBtnClick; playedToEnd turns the next
	 * event 5 into a finish state, and finished stops event 6 handling.
	 */
	private boolean playedToEnd = false;
	private boolean finished = false;
	/**
	 * Player services shared through the locator; release only detaches this presenter's listener
	 * and pauses playback.
	 */
	IPlayerStateControllerService playerStateController = ServiceLocator.VoiceServices.playerStateController;
	IPlayListManagerService playListManager = ServiceLocator.VoiceServices.playListManager;
	IMediaPlayerService mediaPlayer = ServiceLocator.VoiceServices.mediaPlayer;
    private ScriptBookComponent.IModel model;
	private IPlayerStateControllerService.PlayerStateControllerListener playerListener;

	private ScriptBookComponent.IView view3;

	public ScriptBookPresenter(ScriptBookComponent.IView view3) {
		this.view3 = view3;
		model = new com.dorvinia.lizhifm.template.common.models.publish.PublishVoiceModel();
	}

	@Override
	public void init(Context context) {
		this.context = context;

	}

	@Override
	public void release() {
		if (playerListener != null) {
			playerStateController.removeAudioPlayerListener(playerListener);
		}
		// Checked first so playOrPause is called only while something is playing.
		if (playListManager.isPlaying()) {
			mediaPlayer.playOrPause();
		}
	}

  @Override
  public void updateBookView(TemplatePack bookBean) {

  }

  @Override public void initData(long templateId, long userTemplateId, String bookId, TemplatePack templatePack,
      TemplateRecordData recordData) {
    model.initData(templateId, userTemplateId, bookId, templatePack, recordData);
    view3.updateBookView(model.getImageUrls());
  }

	@Override
	public void publishVoice(final String title) {
		model.requestPublishVoice(title, new ScriptBookComponent.IModel.PublishVoiceListener() {
			@Override
			public void onUploadFileNotExist() {
				view3.showToast("文件不存在");
			}

			@Override
			public void onUploadStart() {
				view3.showLoading();
			}

			@Override
			public void onUploadComplete() {
				view3.hideLoading();
			}

			@Override
			public void onUploadSuccess(long programId, long voiceId) {
				// On success the new status is broadcast on EventBus and saved in RecordPrefs
				// under the program id, then the screen closes and the event is tracked.
				EventBus.getDefault().post(new StatusEvent(3, context.getString(
						R.string.template_rank_unlist)));
				RecordPrefs.saveString(String.valueOf(programId),
						context.getString(R.string.template_rank_unlist));
				view3.showToast("发布成功");
				view3.dismissView();
				EventTracker.track(context, "EVENT_RECORD_TEMPLATE_ISSUE");
			}

			@Override
			public void onUploadFailed() {
				view3.showToast("上传失败");

			}

		});
	}

	@Override
	public void cancelPublish() {
		model.cancelRequestPublishVoice();
	}

	private void updateProgress(int progress) {
		int cur = progress;
		int duration = mediaPlayer.getDuration();
		// A position past the duration is treated as 0, so the countdown shows the full length.
		if (cur > duration) {
			cur = 0;
		}
		// Nothing updates while getDuration returns 0 or less.
		if (duration > 0) {
			LogUtils.debug("hwl progress initProgress cur = %s", cur);
			updateCountDown(cur, duration);
		}
	}

	/**
	 * 刷新还有多少分钟，多少秒
	 */
	private void updateCountDown(int cur, int duration) {
		// Remaining milliseconds become mm:ss: duration 95000 and cur 20000 leave 75000, which is
		// 1 min 15 s, shown as "01:15".
		if (duration >= cur) {
			int differenceSeconds = duration - cur;
			int min = differenceSeconds / 1000 / 60;
			int sec = differenceSeconds / 1000 % 60;
			String time = String.format("%02d:%02d", min, sec);
			view3.setCountDownText(time);
			view3.startAutoPager(cur);
		}
	}
	@Override
	public void doStartPlay() {
		// The listener is built and registered once, so repeated doStartPlay calls do not add
		// duplicates.
		if (playerListener == null) {
			playerListener = new IPlayerStateControllerService.PlayerStateControllerListener() {
				@Override
				public void onPlayingProgramChanged(PlayingData playingData) {

				}

				@Override
				public void onBufferingUpdate(String s, float v) {

				}

				@Override
				public void onStateChange(String s, int event) {
					// After the end, event 5 rewinds, pauses and reports state 7 with the finish
					// text instead of forwarding 5.
					if (event == 5) {
						LogUtils.error("hwl playingToEnd" + playedToEnd);
						if (playedToEnd) {
							VoiceActionUtils.resetPlaybackPosition();
							LogUtils.info("bqtb  播放到头从新开始播放，isPlaying=" + playListManager.isPlaying());
							if (playListManager.isPlaying()) {
								mediaPlayer.playOrPause();
							}
							view3.onPlayStateUpdate(7);
							view3.setCountDownText(context.getString(R.string.template_duration_finish));
						} else {
							view3.onPlayStateUpdate(event);
						}
					} else if (event == 6) {
						// Ignored once finished, so nothing pauses or updates the view after the
						// end.
						if (!finished) {
							if(playListManager.isPlaying()){
								mediaPlayer.playOrPause();
							}
							view3.onPlayStateUpdate(event);
						}
					} else if (event == -1) {
						LogUtils.error("ice play state == StreamingMediaPlayer.NOTIFY_STATE_STOP ");
					} else if (event == 7) {
						LogUtils.info("bqtb  播放完毕了，event=" + event + ",  isPlaying=" + playListManager.isPlaying()
								+ ",  tag=" + s);
						// Only the flags change here; the view is updated by later event 5
						// handling or by doPlayBtnClick.
						playedToEnd = true;
						finished = true;
					}
				}

				@Override
				public void onProgress(String s, int i) {
					updateProgress(i);
				}

				@Override
				public void onError(String s, int i, String s1) {

				}
			};
			playerStateController.addAudioPlayerListener(playerListener);
		}
		model.doStartPlay();
		view3.setCountDownText(context.getString(R.string.template_listen_preload));
	}

	/**
	 * 播放按钮被点击
	 */
	@Override
	public void doPlayBtnClick() {
		if (model != null) {
			// After the end, both flags are cleared, true is passed to doPlayOrPause and a replay
			// is tracked; otherwise false is passed.
			if (playedToEnd) {
				playedToEnd = false;
				finished = false;
				model.doPlayOrPause(true);
				EventTracker.track(context, "EVENT_RECORD_TEMPLATEISSUE_REPLAY");
			} else {
				model.doPlayOrPause(false);
			}
		}

	}
	@Override
	public void doRestartPlay() {

		// Restarts through the model and tracks the same replay event as the play button, but
		// leaves both flags as they are.
		model.doRestartPlay();
		EventTracker.track(context, "EVENT_RECORD_TEMPLATEISSUE_REPLAY");
	}
}
