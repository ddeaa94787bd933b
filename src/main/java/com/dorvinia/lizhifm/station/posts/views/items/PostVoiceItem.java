/*
 * Shows one post's audio as a card with a cover, a name, a mm'ss'' duration and a play/pause
 * glyph, and turns taps into playback through the shared voice services. bindData fills the views
 * from a PostAudio and wires two taps: a tap on the whole card opens the player screen, and the
 * play button plays, pauses or starts a play list in place. The glyph is refreshed on bind and on
 * each "updateProgramItemPlayState" notification, which the view listens for only while attached
 * to a window. After a tap the view registers as a player-state listener, and state model 7 leads
 * to stopPlaybackAndRemove, which pauses playing audio and unregisters.
 */
package com.dorvinia.lizhifm.station.posts.views.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IMediaPlayerServiceHelper;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.R2;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.station.posts.models.PostAudio;

/** 帖子语音item */
@NBSInstrumented
public class PostVoiceItem extends FrameLayout
    implements View.OnClickListener,
        IPlayerStateControllerService.PlayerStateControllerListener,
        NotificationObserver {
  /**
   * These views are looked up by ButterKnife.bind in the constructor, so they are only usable
   * after the layout has been inflated into this view.
   */
  @BindView(R2.id.draft_list_item_btn_playorpause)
  View playOrPauseButton;
  @BindView(R2.id.ic_remove_voice)
  IconFontTextView removeVoiceIcon;
  @BindView(R2.id.program_cover)
  ImageView programCover;
  @BindView(R2.id.post_voice_card_name)
  TextView voiceNameTextView;
  @BindView(R2.id.post_voice_card_duration)
  TextView voiceDurationTextView;
  @BindView(R2.id.program_cover_icon)
  IconFontTextView playOrPauseIcon;

  /**
   * The PostAudio from the last bindData call; null until the first bind, and read by both tap
   * handlers and by onNotify.
   */
  private PostAudio postData;
  /**
   * Copied only from postAudio.voice, so it keeps its earlier value (0 on a fresh view) when the
   * bound post has no voice; onClick treats 0 as the upload-only play path.
   */
  private long jockeyId;
  /**
   * Fetched lazily by initPlayListManager and cached after the first non-null lookup.
   */
  private IPlayListManagerService playListManager;
  /**
   * postId and stationId are only passed to StationEvents.trackThemePlayClick when a tap starts
   * playback.
   */
  private long postId;
  private long stationId;

  public PostVoiceItem(Context context) {
    this(context, null);
  }

  /**
   * Chains to the three-argument constructor, which does all inflation and binding.
   */
  public PostVoiceItem(Context context, AttributeSet attrs) {
    this(context, null, 0);
  }

  public PostVoiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Full width and wrap-content height are set before inflating, so the card fills its row even
    // when added without layout params.
    setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    inflate(context, R.layout.view_post_sound_card_item, this);
    // Binding must follow inflate, because it finds the child views that inflate has just attached
    // to this layout.
    ButterKnife.bind(this);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Paired with removeObserver in onDetachedFromWindow, so play-state notifications reach this
    // card only while it is on screen.
    NotificationCenter.getInstance().addObserver("updateProgramItemPlayState", this);
  }

  /**
   * A null listener changes nothing: the remove icon keeps its visibility and its current click
   * listener. A non-null one shows the icon and replaces the listener the binding class installed.
   */
  public void setOnRemoveIconClickListener(OnClickListener onClickListener) {
    if (onClickListener != null) {
      removeVoiceIcon.setVisibility(VISIBLE);
      removeVoiceIcon.setOnClickListener(onClickListener);
    }
  }

  public void bindData(PostAudio postAudio) {
    this.postData = postAudio;
    // postData is stored before this check, so taps see the new post even when neither voice nor
    // upload record exists; the views and listeners then keep whatever an earlier bind set.
    if (postAudio.voiceUpload == null && postAudio.voice == null) return;
    if (postAudio.voice != null) {
      jockeyId = postAudio.voice.jockeyId;
    }
    String coverUrl = postAudio.getImageUrl();
    // Minutes and seconds come from getDuration: 125 gives 125/60 = 2 and 125%60 = 5, shown as
    // 02'05''.
    String duration =
        String.format(
            "%02d'%02d''", postAudio.getDuration() / 60, postAudio.getDuration() % 60);
    voiceDurationTextView.setVisibility(VISIBLE);
    voiceDurationTextView.setText(duration);

    voiceNameTextView.setText(postAudio.getName());
    // The cover is chosen in order: the post's own image URL, then the jockey's portrait
    // thumbnail, then the default corner cover.
    if (!StringUtils2.isBlankOrNull(coverUrl)) {
      loadCover(programCover, coverUrl);
    } else {
      User user = UserStorage.getInstance().getUser(postAudio.getJockeyId());
      if (user != null && user.portrait != null && user.portrait.thumb != null) {
        loadCover(programCover, user.portrait.thumb.file);
        // For an upload record the portrait path is written into imageUri before
        // removeUploadRecord is called with that record.
        if (postAudio.voiceUpload != null) {
          postAudio.voiceUpload.imageUri = user.portrait.thumb.file;
          VoiceUploadStorage.getInstance().removeUploadRecord(postAudio.voiceUpload);
        }
      } else {
        programCover.setImageResource(R.drawable.ic_default_radio_corner_cover);
      }
    }
    playOrPauseIcon.setVisibility(VISIBLE);
    updatePlayIcon(postData.getVoiceId());
    playOrPauseButton.setOnClickListener(this);
    // A card tap acts only when both the voice id and jockeyId are non-zero, so an upload-only
    // post with no jockey does nothing here. It opens the player screen rather than toggling in
    // place.
    setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            long voiceId = postData.getVoiceId();
            if (voiceId != 0 && jockeyId != 0) {
              // The glyph text tells play from pause: only when it shows the play glyph is the tap
              // tracked as a play.
              if (playOrPauseIcon.getText().toString().equals(getContext().getString(R.string.ic_play_counts))) {// play才上报播放，否则是暂停事件
                StationEvents.trackThemePlayClick(postId, stationId);
              }
              if (!isVoicePlayable()) {
                // Every early return closes the instrumentation call opened at the top of the
                // handler.
                NBSActionInstrumentation.onClickEventExit();
                return;
              }
              initPlayListManager();
              // Registering here lets onStateChange see the player's later states for this card.
              ServiceLocator.VoiceServices.playerStateController.addAudioPlayerListener(PostVoiceItem.this);
              RouteLauncher.openPlayerByLongsFlag(getContext(), 0, voiceId, jockeyId, false);

            }
            NBSActionInstrumentation.onClickEventExit();
          }
        });
  }

  /**
   * Returns the result and also shows a toast when the voice cannot play. With a voice, state 2
   * gives the banned toast and state 1 the deleted toast, and any other state is playable. Without
   * a voice, the post is playable only when it has an upload record.
   */
  private boolean isVoicePlayable() {
    boolean isVoicePlayable = false;
    if (postData != null && postData.voice != null) {
      if(postData.voice.state == 2) {
        ToastUtils.showShortToast(getContext(), AppResources.getString(R.string.station_post_voice_has_been_banned));
      } else if(postData.voice.state == 1) {
        ToastUtils.showShortToast(getContext(), AppResources.getString(R.string.station_post_voice_has_been_deleted));
      } else {
        isVoicePlayable = true;
      }
    } else {
      // 只有上传记录时也可点击播放
      isVoicePlayable = postData != null && postData.voiceUpload != null;
    }
    return isVoicePlayable;
  }

  /**
   * Only changes the card's views (name, hidden duration, default background); it does not touch
   * the player.
   */
  public void stopPlayback(String name) {
    voiceNameTextView.setText(name);
    voiceDurationTextView.setVisibility(GONE);
    LZImageLoader.getInstance()
        .displayImage(
            R.drawable.station_post_default_bg, programCover, ImageOptions.radioCornerCoverAlt);
  }

  /**
   * A bitmap is first decoded through the content resolver, which covers local file and content
   * URIs such as an upload's image; if that yields null, a non-empty string goes to the image
   * loader as a remote URL, and otherwise the default cover is shown.
   */
  private void loadCover(ImageView imageView, String coverUrl) {
    Bitmap coverBitmap =
        ImageUtils.loadBitmap(
            AppContext.getContext().getContentResolver(), Uri.parse(coverUrl));
    if (coverBitmap != null) {
        imageView.setImageBitmap(coverBitmap);
    } else if (!StringUtils2.isEmpty(coverUrl)) {
      LZImageLoader.getInstance()
          .displayImage(coverUrl, imageView, ImageOptions.radioCornerCover);
    } else {
      imageView.setImageResource(R.drawable.ic_default_radio_corner_cover);
    }
  }

  /**
   * Called through the click listener the binding class puts on the remove icon; performClick
   * dispatches to whatever listener the icon holds at that moment.
   */
  @OnClick(R2.id.ic_remove_voice)
  public void deleteVoice() {
    removeVoiceIcon.performClick();
  }

  /**
   * Play-button handler. It checks steps in this order: bound data, play tracking, a missing
   * upload file, then toggling the current voice or starting a new play list.
   */
  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    if (postData == null) {
      NBSActionInstrumentation.onClickEventExit();
      return;
    }
    if (playOrPauseIcon.getText().toString().equals(getContext().getString(R.string.ic_play_counts))) {// play才上报播放，否则是暂停事件
      StationEvents.trackThemePlayClick(postId, stationId);
    }
    // The missing-file dialog needs a BaseActivity context; with any other context the tap goes on
    // to the play request even though the file is missing.
    if (postData.voiceUpload != null
        && !FileUtils.exists(postData.voiceUpload.uploadPath)
        && getContext() instanceof BaseActivity) {
      ((BaseActivity) getContext())
          .showAlertDialog(
              getContext().getResources().getString(R.string.tips),
              getContext().getResources().getString(R.string.upload_file_not_exist_1));
      NBSActionInstrumentation.onClickEventExit();
      return;
    }
    initPlayListManager();
    if (postData.voice != null) {
      // The voice is stored in VoiceDao before any play request is made for its id.
      VoiceDao.getInstance().addVoice(postData.voice);
    }
    ServiceLocator.VoiceServices.playerStateController.addAudioPlayerListener(this);
    long otherVoiceId = postData.getVoiceId();
    // If the player's current voice has this post's id, for example both are 42, playOrPause
    // toggles it instead of restarting from a play list.
    if (playListManager.getVoicePlayListManager().getPlayedVoice() != null
        && playListManager.getVoicePlayListManager().getPlayedVoice().voiceId
            == otherVoiceId) {// 如果当前声音就是目标声音，则直接播放或暂停
      if (!isVoicePlayable()) {
        NBSActionInstrumentation.onClickEventExit();
        return;
      }
      IMediaPlayerServiceHelper mediaPlayerServiceHelper =
          ServiceLocator.VoiceServices.mediaPlayerHelper;
      if (mediaPlayerServiceHelper != null) {
        mediaPlayerServiceHelper.playOrPause();
      }
    } else {
      long voiceId = postData.getVoiceId();
      // With jockeyId 0 the upload-style play list is started without the playability check and
      // without checking the voice id.
      if (jockeyId == 0) {
        playListManager.selectPlay(1, 1L, voiceId, false, 18, 0, "");
      } else if(voiceId != 0) {
        if(!isVoicePlayable()) {
          NBSActionInstrumentation.onClickEventExit();
          return;
        }
        playListManager.selectPlay(0, jockeyId, voiceId, false, 0, 0, "");
      }
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  private void initPlayListManager() {
    // A null result from the service locator is not cached, so the lookup is retried on the next
    // call.
    if (playListManager == null) {
      playListManager = ServiceLocator.VoiceServices.playListManager;
    }
  }

  @Override
  public Context getObserverContext() {
    return getContext();
  }

  @Override
  public void onStateChange(String action, int model) {
    // Only state model 7 is acted on; the pause and unregister run on the IO executor after 100
    // ms, and stopPlaybackAndRemove adds its own 100 ms delay before pausing.
    if (model == 7) {
      ThreadExecutor.IO.schedule(
          new Runnable() {
            @Override
            public void run() {
              stopPlaybackAndRemove();
            }
          },
          100);
    }
  }

  /**
   * Errors, progress, buffering and program changes are ignored by this card.
   */
  @Override
  public void onError(String action, int errorCode, String message) {}

  @Override
  public void onProgress(String s, int i) {}

  @Override
  public void onBufferingUpdate(String s, float v) {}

  @Override
  public void onNotify(String action, Object obj) {
    // Notifications for other actions, or those arriving before any bind, are ignored.
    if ("updateProgramItemPlayState".equals(action) && postData != null) {
      updatePlayIcon(postData.getVoiceId());
    }
  }

  @Override
  public void onPlayingProgramChanged(PlayingData playingData) {}

  /**
   * If the simple media player is playing, the play glyph is shown whatever voice it plays.
   * Otherwise the pause glyph appears only when the play list's current voice has this id and the
   * play list is playing. If no play list manager is available, the glyph is left unchanged.
   */
  private void updatePlayIcon(long voiceId) {
    initPlayListManager();
    if (playListManager != null) {
      if (ServiceLocator.VoiceServices.simpleMediaPlayer.isPlaying()) {
        playOrPauseIcon.setText(getContext().getString(com.dorvinia.lizhifm.common.R.string.ic_play_counts));
      } else {
        Voice playedVoice = playListManager.getVoicePlayListManager().getPlayedVoice();
        if (playedVoice != null && playedVoice.voiceId == voiceId && playListManager.isPlaying()) {
          playOrPauseIcon.setText(getContext().getString(com.dorvinia.lizhifm.common.R.string.ic_pause));
        } else {
          playOrPauseIcon.setText(getContext().getString(com.dorvinia.lizhifm.common.R.string.ic_play_counts));
        }
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    NotificationCenter.getInstance().removeObserver("updateProgramItemPlayState", this);
  }

  /**
   * The listener is removed at once on the calling thread. The pause check runs 100 ms later on
   * the IO executor, and it calls playOrPause only if the play list is still playing, so a stopped
   * player is not started again.
   */
  public void stopPlaybackAndRemove() {
    ThreadExecutor.IO.schedule(
        new Runnable() {
          @Override
          public void run() {
            if (ServiceLocator.VoiceServices.playListManager.isPlaying()) {
              LogUtils.error("dev 正在播放");
              IMediaPlayerServiceHelper helper = ServiceLocator.VoiceServices.mediaPlayerHelper;
              if (helper != null) {
                helper.playOrPause();
              }
            }
          }
        },
        100);
    ServiceLocator.VoiceServices.playerStateController.removeAudioPlayerListener(this);
  }

  /**
   * Only switches to the pause glyph while the simple media player is playing; otherwise the glyph
   * is left as it is.
   */
  public void updatePauseIcon() {
    if (ServiceLocator.VoiceServices.simpleMediaPlayer.isPlaying()) {
      playOrPauseIcon.setText(getContext().getString(com.dorvinia.lizhifm.common.R.string.ic_pause));
    }
  }

  /**
   * Used only as the post id in play-click tracking.
   */
  public void setPostId(long postId) {
    this.postId = postId;
  }

  /**
   * Used only as the station id in play-click tracking.
   */
  public void setStationId(long stationId) {
    this.stationId = stationId;
  }
}
