package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.webkit.URLUtil;

import com.dorvinia.audio.player.INetworkAlert;
import com.dorvinia.audio.player.LZAudioPlayer;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.listeners.playlist.IVoicePlayListManager;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IMediaPlayerService;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.commonbusiness.base.helper.AudioPlayerListenerImpl;
import com.dorvinia.lizhifm.itnet.services.coreservices.IOnNetworkChange;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AlertIntentFactory;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.PathUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.common.utils.VoiceActionUtil;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class AudioPlayerManager extends IOnNetworkChange.IOnNetworkChangeStub implements IMediaPlayerService
{
  /**
   * Eagerly built at class load, so the main-thread setup in the constructor runs later, and
   * playerListener stays null until it does; playTrack checks for that.
   */
  private static AudioPlayerManager instance = new AudioPlayerManager();

  /**
   * Static and set to false after the first mobile-data toast in playTrack; nothing here sets it
   * back to true, so that toast appears at most once per process.
   */
  private static boolean shouldShowFlowAlert = true;
  private AudioPlayerListenerImpl playerListener;
  private SpeedSettings speedSettings = new SpeedSettings();

  /**
   * Read by playOrPause: while false, a blocked start on mobile data shows the flow alert.
   */
  private boolean networkAlertDismissed = false;

  private AudioPlayerManager()
  {
    // -1 matches neither computed state (1 or 2), so construction always writes the current state
    // to AppPrefs.
    updateNetworkState(-1);

    // Field initializers run before this body, so speedSettings has already read the saved speed
    // and networkAlert is non-null when this posted setup runs.
    ThreadUtils.MainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        LZAudioPlayer.getInstance().setNetworkAlert(networkAlert);
        LZAudioPlayer.getInstance().setPlayStateController(PlayerStateController.getInstance());

        LZAudioPlayer.getInstance().setMediaButtonReceiverClassName(MediaButtonEventReceiver.class.getName());
        LZAudioPlayer.getInstance().setBuffSoundEnable(true);
        LZAudioPlayer.getInstance().setSpeed(speedSettings.getSpeed());
        playerListener = new AudioPlayerListenerImpl();
        LZAudioPlayer.getInstance().addAudioPlayerListener(playerListener);
      }
    });
  }

  public static AudioPlayerManager getInstance()
  {
    return instance;
  }

  @Override
  public IOnNetworkChange getIOnNetworkChange()
  {
    return this;
  }

  @Override
  public INetworkAlert getINetworkAlert()
  {
    return networkAlert;
  }

  /**
   * Returned by getINetworkAlert and installed on the player; its answers come from the same
   * preferences and download records that playOrPause checks.
   */
  private INetworkAlert.INetworkAlertStub networkAlert = new INetworkAlert.INetworkAlertStub()
  {
    @Override
    public boolean needCheckNetwork() throws RemoteException
    {
      boolean isNeedCheckNetwork = false;

      // Returns false without consulting preferences while the state controller waits for data.
      if (PlayerStateController.getInstance().isWaitingForData())
      {
        return false;
      }

      try
      {
        IVoicePlayListManager playList = PlayListManager.getInstance().getPlayList();
        Voice playedVoice = playList.getPlayedVoice();
        if (playedVoice != null)
        {
          Download download = DownloadDataManager.getInstance().findDownload(playedVoice.voiceId);
          // Status 8 marks a finished download (see the comments in playOrPause), so playback of
          // the local copy skips the network check.
          if (download != null && download.status == 8)
          {
            //本地化播放不检网
            return isNeedCheckNetwork;
          }
        }
        SharedPreferences preferences = AppContext.getSharedPreferences(0);
        // Both flags default to true when unset; a check is needed only if both hold. Any
        // throwable above is logged and the result stays false.
        if (preferences.getBoolean("network_switch", true) && AppPrefs.isNeedShowNetworkAlert(true))
        {
          isNeedCheckNetwork = true;
        }
      }
      catch (Throwable e)
      {
        LogUtils.error(e);
      }

      return isNeedCheckNetwork;
    }

    @Override
    public void showOrSaveNetworkAlertState() throws RemoteException
    {
      // Posted to the main handler because showFlowAlertIfNeeded may start an activity; any
      // throwable there is discarded.
      ThreadUtils.MainHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          try
          {
            showFlowAlertIfNeeded();
          }
          catch (Throwable throwable)
          {

          }
        }
      });
    }
  };

  @Override
  public void playTrack(String url, String tag, int fromPosition, int maxRetryTime, boolean autoplay, PlayingData playingData)
  {
    // Only an autoplay request tears down the live player and runs the gating below; with autoplay
    // false the track is handed over unchanged.
    if (autoplay)
    {
      releaseLivePlayer();
    }
    // When blocked, the track is still loaded but with autoplay off, so it sits paused.
    if (autoplay && isBlockedByLiveOrRecording())
    {
      autoplay = false;
    }
    else if (autoplay && NetworkUtils.isNetworkAvailable(AppContext.getContext()))
    {
      // Example: on mobile data with both alert flags true and no downloaded file, autoplay
      // becomes false. If the auto-play switch is on, the flow alert is shown, and the track loads
      // paused.
      if (canPlayWithoutFlowAlert() || VoiceActionUtil.checkProgramDownloadFileExist(playingData.voiceId))
      {
        autoplay = true;
      }
      else
      {
        autoplay = false;
      }
      if (VoicePreferences.isAutoPlaySwitch() && !autoplay)
      {
        showFlowAlertIfNeeded();
      }
      // Autoplay survived on mobile data only because alerts are switched off or a file exists, so
      // the flow toast is shown once instead of the dialog.
      if (autoplay && NetworkUtils.isMobileConnected(AppContext.getContext()) && shouldShowFlowAlert)
      {
        ThreadUtils.MainHandler.post(new Runnable()
        {
          @Override
          public void run()
          {
            ToastUtils.showLongToast(AppContext.getContext(), AppContext.getContext().getString(R.string.network_flow_alert_toast));
          }
        });
        shouldShowFlowAlert = false;
      }
    }
    // Without network the autoplay value passes through unchanged; the listener then learns the
    // final value actually used.
    LZAudioPlayer.getInstance().playTrack(url, tag, fromPosition, maxRetryTime, autoplay, playingData);

    if (playerListener != null)
    {
      playerListener.setAutoPlay(autoplay);
    }
  }

  @Override
  public void playOrPause()
  {
    // 手动操作播放，恢复播放
    PlayerStateController.getInstance().resumePlayback();
    // 正在播放直播和电台，优先播放电台
    releaseLivePlayer();

    try
    {
      // 非播放状态且被直播或录音占用时，弹框提示并返回
      boolean isPlaying = PlayListManager.getInstance().isPlaying();
      // Pausing is never blocked; only a start is refused while recording or live is busy.
      if (!isPlaying && isBlockedByLiveOrRecording())
      {
        return;
      }
      IVoicePlayListManager playList = PlayListManager.getInstance().getPlayList();
      if (playList != null)
      {
        String tag = LZAudioPlayer.getInstance().getUrl();
        LogUtils.debug("url=%s", tag);
        Voice playedVoice = playList.getPlayedVoice();

        // Only a start is refused for an unplayable voice; a playing one can still be paused.
        if (playedVoice != null && !isPlaying && AudioPlayerManager.this.checkVoiceUnplayable(playedVoice))
        {
          return;
        }

        if (playedVoice != null)
        {
          Download download = DownloadDataManager.getInstance().findDownload(playedVoice.voiceId);
          if (download != null && download.status == 8)
          {
            // 下载完成就播放，不需要提示功能
            LZAudioPlayer.getInstance().playOrPause();
            return;
          }
        }

        if (!isPlaying && (playList.getType() == 2
            || (tag != null && (getOnlineCacheFile(tag).exists() || tag.startsWith("file://")))))
        {
          // 播放列表类型为 2，或本地已经存在缓存文件，则直接播放
          LZAudioPlayer.getInstance().playOrPause();
          return;
        }
      }

      // The else branch covers pausing a playing track and starting with no network at all; both
      // go straight to the player.
      if (!isPlaying && NetworkUtils.isNetworkAvailable(AppContext.getContext()))
      {

        if (canPlayWithoutFlowAlert())
        {
          LZAudioPlayer.getInstance().playOrPause();
        }
        else if (!networkAlertDismissed)
        {
          showFlowAlertIfNeeded();
        }

      }
      else
      {
        LZAudioPlayer.getInstance().playOrPause();
      }

    }
    catch (Exception e)
    {
      // Any exception from the checks is logged and the toggle is dropped.
      LogUtils.error(e);
    }

  }

  /**
   * Only voices without a download record are judged. State 2 posts a player_voice_cannot_play
   * toast and state 1 a player_voice_has_been_deleted toast; either returns true, and every other
   * state returns false.
   */
  private boolean checkVoiceUnplayable(Voice voice)
  {
    // 未下载时，根据节目状态判断是否不可播放
    boolean isUnplayable = false;
    Download download = DownloadDataManager.getInstance().findDownload(voice.voiceId);
    if (download == null)
    {
      if (voice != null && voice.state == 2)
      {
        ThreadUtils.MainHandler.post(new Runnable()
        {
          @Override
          public void run()
          {
            ToastUtil.showShortToast(AppContext.getContext(), AppResources.getString(R.string.player_voice_cannot_play));
          }
        });
        isUnplayable = true;
      }
      else if (voice != null && voice.state == 1)
      {
        ThreadUtils.MainHandler.post(new Runnable()
        {
          @Override
          public void run()
          {
            ToastUtil.showShortToast(AppContext.getContext(), AppResources.getString(R.string.player_voice_has_been_deleted));
          }
        });
        isUnplayable = true;
      }
    }
    return isUnplayable;
  }

  @Override
  public int getState()
  {
    return LZAudioPlayer.getInstance().getState();
  }

  @Override
  public void seekTo(int position)
  {
    LZAudioPlayer.getInstance().seekTo(position);
  }

  public void setVolume2(float volume)
  {
    LZAudioPlayer.getInstance().setVolume(volume);
  }

  @Override
  public int getDuration()
  {
    return LZAudioPlayer.getInstance().getDuration();
  }

  @Override
  public int getCurrentPosition()
  {
    return LZAudioPlayer.getInstance().getCurrentPosition();
  }

  @Override
  public String getTag()
  {
    return LZAudioPlayer.getInstance().getTag();
  }

  public int getPlayPosition()
  {
    return LZAudioPlayer.getInstance().getCurrentPosition();
  }

  @Override
  public void stop(boolean clear)
  {
    // Only a clearing stop saves progress, and only when the position is above zero.
    if (clear)
    {
      int currentPosition = LZAudioPlayer.getInstance().getCurrentPosition();
      if (currentPosition > 0)
      {
        // Example: tag "a,123,b" splits into three parts, so progress is saved under "123". A tag
        // without a comma leaves voiceId empty, and it is still saved when the tag is non-null.
        String tag = LZAudioPlayer.getInstance().getTag();
        // tag 以逗号分隔，取第二段作为保存播放进度的 key
        String voiceId = "";
        if (!StringUtils2.isEmpty(tag))
        {
          String[] parts = tag.split(",");
          if (parts != null && parts.length > 1)
          {
            voiceId = parts[1];
          }
        }
        if (tag != null)
        {
          PlaylistStorage.getInstance().updatePosition(voiceId, currentPosition);
        }
      }
    }
    // The player is stopped after progress is read, since the position is taken from the live
    // player.
    LZAudioPlayer.getInstance().stop(clear);
  }

  @Override
  public void clearPlayerCache()
  {
    LZAudioPlayer.getInstance().clearPlayerCache();
  }



  public void setRadioCover2(long channelsChoicenessId, String coverUrl)
  {
    LZAudioPlayer.getInstance().setRadioCover(channelsChoicenessId, coverUrl);
  }


  @Override
  public void saveValidCdnHost(String host, List<String> partIps)
  {
    LZAudioPlayer.getInstance().saveValidCdnHost(host, partIps);
  }


  @Override
  public void savePValidCdnHost(String host, List<String> partIps)
  {
    LZAudioPlayer.getInstance().savePValidCdnHost(host, partIps);
  }

  @Override
  public float getBufferPercent()
  {
    LZAudioPlayer.getInstance().getBufferPercent();
    return 0;
  }

  /////////////////////////////////////////////////////////////////////////
  // network check
  /////////////////////////////////////////////////////////////////////////

  // 无需流量提醒即可播放：网络开关关闭、无需提醒，或网络可用且已连接 WiFi
  private boolean canPlayWithoutFlowAlert()
  {
    SharedPreferences preferences = AppContext.getSharedPreferences(0);
    // Shares the two preference checks with needCheckNetwork; Wi-Fi alone is also enough to play
    // without an alert.
    return !preferences.getBoolean("network_switch", true)
        || !AppPrefs.isNeedShowNetworkAlert(true)
        || (NetworkUtils.isNetworkAvailable(AppContext.getContext()) && NetworkUtils.isWifiConnected(AppContext.getContext()));
  }

  private boolean isBlockedByLiveOrRecording()
  {
    boolean isBlocked = false;

    // Recording is checked first and its toast is shown on the calling thread, not posted. It
    // returns before any live check.
    if (ServiceLocator.RecordServices.recordManager != null && ServiceLocator.RecordServices.recordManager.isRecording())
    {
      ToastUtils.showLongToast(AppContext.getContext(), AppContext.getContext().getString(R.string.recording_not_support_play_program));
      isBlocked = true;
      return isBlocked;
    }

    // Captured before the live checks and passed to the dialog; a null activity makes the dialog
    // fall back to a toast.
    Activity activity = ActivityTracker.getInstance().getResumedActivity();
    // Live conditions are tested in order, and only the first match shows its message.
    if (ServiceLocator.LiveServices.livePlayer != null && ServiceLocator.LiveServices.livePlayer.isLiving())
    {
      showConflictDialog(activity, R.string.warm_tips, R.string.living_not_support_enter_record, R.string.confirm_another);
      isBlocked = true;
    }
    else if (ServiceLocator.LiveServices.livePlayer != null && ServiceLocator.LiveServices.livePlayer.getInstanceAsInfo(activity).whatNow() != 0)
    {
      showConflictDialog(activity, R.string.warm_tips, R.string.live_call_cant_not_enter_record, R.string.confirm_another);
      isBlocked = true;
    }
    else if (ServiceLocator.LiveServices.livePlayer != null && ServiceLocator.LiveServices.livePlayer.isfunModeMyselfOnLine(ServiceLocator.LiveServices.livePlayer.getLiveId()))
    {
      showConflictDialog(activity, R.string.warm_tips, R.string.live_call_cant_not_enter_record_fun_online, R.string.confirm_another);
      isBlocked = true;
    }
    else if (ServiceLocator.LiveServices.livePlayer != null && ServiceLocator.LiveServices.livePlayer.isfunModeOnLineWaiting(ServiceLocator.LiveServices.livePlayer.getLiveId()))
    {
      showConflictDialog(activity, R.string.warm_tips, R.string.live_call_cant_not_enter_record_fun_online_waiting, R.string.confirm_another);
      isBlocked = true;
    }

    return isBlocked;
  }

  private void showConflictDialog(final Activity activity, final int titleRes, final int textRes, final int confirmTextRes)
  {
    // The dialog is built on the main handler; its confirm action only logs.
    ThreadUtils.MainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {

        if (activity != null)
        {
          CommonDialog.showConfirmDialogCancelable(activity, activity.getString(titleRes),
              activity.getString(textRes),
              activity.getString(confirmTextRes),
              new Runnable()
              {
                @Override
                public void run()
                {
                  LogUtils.debug("showLiveIsPlayingDailog");
                }
              }, false).show();
        }
        else
        {
          ToastUtils.showLongToast(AppContext.getContext(), AppContext.getContext().getString(textRes));
        }
      }
    });
  }


  private void releaseLivePlayer()
  {
    // The live-state notification is posted only when no voice is playing.
    if (!PlayListManager.getInstance().isPlaying())
    {
      NotificationCenter.getInstance().postNotification("update_live_state");
    }

    // 如果也在播放直播
    if (ServiceLocator.LiveServices.livePlayer != null)
    {
      //存档，销毁引擎，如果需要播放电台可以调用此方法
      ServiceLocator.LiveServices.livePlayer.getLiveEngine().destroyLivePlayerAndSaveData();
    }
  }


  @Override
  public void setNeedNetworkAlert(boolean isNeed)
  {
    AppPrefs.setNeedShowNetworkAlert(isNeed);
  }

  /**
   * eventWhat is not used: every network change re-enables the alert and records state 2.
   */
  @Override
  public void fireState(int eventWhat) throws RemoteException
  {
    AppPrefs.setNeedShowNetworkAlert(true);
    AppPrefs.setLastNetState(2);
  }

  private boolean showFlowAlertIfNeeded()
  {
    boolean flowAlert = false;

    Context context = AppContext.getContext();

    // With the host manager active, the alert activity is launched and true is returned. Otherwise
    // only a preference is set so a message can be shown later.
    if (ServiceLocator.HostServices.lzAppMgr != null && ServiceLocator.HostServices.lzAppMgr.isActivated())
    {
      context.startActivity(AlertIntentFactory.create(context, 2, null, context.getString(R.string.network_flow_alert_title),
          context.getString(R.string.network_flow_alert_msg),
          context.getString(R.string.continue_play), context.getString(R.string.cancel)));
      flowAlert = true;
    }
    else
    {
      AppPrefs.setShowNetworkAlertMsg(true);
    }

    return flowAlert;
  }

  /////////////////////////////////////////////////////////////////////////
  // playback settings
  /////////////////////////////////////////////////////////////////////////

  public String getCurrentUrl()
  {
    return LZAudioPlayer.getInstance().getUrl();
  }

  public void setPlaybackSpeed(float speed)
  {
    LZAudioPlayer.getInstance().setSpeed(speed);
  }

  public boolean changeQuality2(String url)
  {
    LZAudioPlayer.getInstance().changeQuality(url);
    return false;
  }

  public void pushPlayingData2(PlayingData playingData)
  {
    LZAudioPlayer.getInstance().pushPlayingData(playingData);
  }

  private static File getOnlineCacheFile(String tag)
  {
    // The internal cache directory is used only when external storage is not writable.
    String cacheDir = AppContext.getContext().getCacheDir().getAbsolutePath() + "/";
    String path = DeviceUtils.isExternalStorageWritable() ? PathUtils.cachePath : cacheDir;

    File cacheFile = new File(path + "onlineTmp/" + URLUtil.guessFileName(tag, null, null) + ".cached");
    return cacheFile;
  }

  private void updateNetworkState(int state)
  {
    Context context = AppContext.getContext();
    // 1：网络可用且为 WiFi，2：其他
    int netState = NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isWifiConnected(context)
        ? 1
        : 2;

    // Writes only when the computed state differs from the argument; callers pass the last known
    // state.
    if (state != netState)
    {
      AppPrefs.setLastNetState(netState);
    }
  }

  /**
   * Five speed steps with parallel label arrays indexed by speedIndex, so all three arrays must
   * keep the same length and order.
   */
  public static class SpeedSettings
  {
    /**
     * Must stay sorted ascending for Arrays.binarySearch in the constructor.
     */
    private static final float[] speedValues = {0.5f, 1.0f, 1.25f, 1.5f, 2.0f};
    private static final int[] speedLabels = {
        R.string.lz_ic_voice_speed_0_5x,
        R.string.lz_ic_voice_speed_1_0x,
        R.string.lz_ic_voice_speed_1_25x,
        R.string.lz_ic_voice_speed_1_5x,
        R.string.lz_ic_voice_speed_2_0x
    };
    private static final int[] circleSpeedLabels = {
        R.string.lz_ic_voice_circle_speed_0_5x,
        R.string.lz_ic_voice_circle_speed_1_0x,
        R.string.lz_ic_voice_circle_speed_1_25x,
        R.string.lz_ic_voice_circle_speed_1_5x,
        R.string.lz_ic_voice_circle_speed_2_0x
    };

    private int speedIndex = 1;

    public SpeedSettings()
    {
      float value = AppContext.getSharedPreferences(0).getFloat("player_speed", 1.0f);
      // Exact float match: a saved 1.25f gives index 2. The saved values come from this array
      // through cycleSpeed, so they match exactly.
      speedIndex = Arrays.binarySearch(speedValues, value);
    }

    public float getSpeed()
    {
      return speedValues[speedIndex];
    }

    public int getSpeedLabel()
    {
      return speedLabels[speedIndex];
    }

    public int getCircleSpeedLabel()
    {
      return circleSpeedLabels[speedIndex];
    }

    public void cycleSpeed()
    {
      // Wraps around: index 4 (2.0x) becomes (4 + 1) % 5 = 0 (0.5x). apply() writes the preference
      // asynchronously.
      speedIndex = (speedIndex + 1) % speedValues.length;
      AppContext.getSharedPreferences(0).edit()
          .putFloat("player_speed", speedValues[speedIndex])
          .apply();
    }
  }

  public SpeedSettings getSpeedSettings()
  {
    return speedSettings;
  }

  public SpeedSettings cycleSpeed()
  {
    // The new step is persisted first, then applied to the player; the same instance is returned
    // so callers can read the new labels.
    speedSettings.cycleSpeed();
    setPlaybackSpeed(speedSettings.getSpeed());

    return speedSettings;
  }
}
