/*
 * Keeps one process-wide controller that binds to MyLiveService, holds the IMyLivePlayer binder
 * proxy it gets back, and forwards push-stream, microphone, background music, sound effect, sound
 * console and ASMR commands to it. initLivePlayer stores the live id, channel, stream URL and push
 * switch, then starts and binds the service; onServiceConnected registers the event dispatchers
 * and calls initPushStream, which sets up the local recording file and initializes the push stream
 * once. Recording events return through LocalFileSaveListener, which adds or deletes VoiceUpload
 * rows and shows toasts or dialogs, while SaveMonitorThread polls the save file. Teardown is
 * release() for the engine and exit() for the singleton and the binding; almost every other method
 * does nothing when livePlayer is null and logs remote failures instead of throwing.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.UserCallManager;
import com.dorvinia.lizhifm.common.base.utils.live.SessionStats;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetChangeListener;
import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastEngine;
import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastStreamPushModule;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.bean.LiveChannelInfo;
import com.dorvinia.lizhifm.livebusiness.common.httpdns.HttpDnsManager;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveStatsReporter;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveAudioEventDispatcher;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveFileSaveEventDispatcher;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveStreamPushEventDispatcher;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveVoiceConnectDispatcher;
import com.dorvinia.lizhifm.livebusiness.liveplayer.services.MyLiveService;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.LivePkManager;
import com.dorvinia.lizhifm.liveplayer.IMyLivePlayer;
import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.WakeLockUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ImageDialogRecord;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ShareStorage;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;

import org.json.JSONObject;

/**
 * 直播推流服务
 */
@NBSInstrumented
public class LivePushController {

  /**
   * Only used as the first argument of the connection-status log line in onConnectStatusChanged.
   */
  private final String logTag = LivePushController.class.getSimpleName();

  /**
   * volatile so the double-checked locking in getInstance sees a fully built object; exit() sets
   * it back to null so the next getInstance builds a fresh controller with default state.
   */
  private static volatile LivePushController instance;

  /**
   * Binder proxy set in onServiceConnected and cleared on disconnect and in release's background
   * task; every forwarding method checks it for null because calls can arrive before binding
   * finishes or after teardown.
   */
  private IMyLivePlayer livePlayer;

  /**
   * Names the local recording file through getRecordFilePath and is the LiveCache key when a
   * finished recording is turned into an upload row.
   */
  private long currentLiveId;

  /**
   * Last push URL; onServiceConnected hands it to initPushStream, and setPushStream overwrites it
   * even when the engine is not switched.
   */
  private String streamPath;

  /**
   * Supplies appKey and channelId to the engine in onConnectStatusChanged, which sends nothing
   * while this is null.
   */
  private LiveChannelInfo channel;

  /**
   * Set only once initPushStream gets past its null-channel check; the listener's toasts and
   * dialogs read their strings through it.
   */
  private Context context;

  /**
   * 初始化标记
   */
  public static boolean pushStreamInitialized = false;

  /**
   * The single handler currently registered with the file-save dispatcher; initPushStream removes
   * the previous one before adding a new one so each write event is handled once.
   */
  private LocalFileSaveListener fileSaveListener;

  /**
   * Decides whether initPushStream prepares the local recording file; stored by initLivePlayer
   * because binding completes later.
   */
  private boolean pushEnabled;

  /**
   * Plain flag for callers: set by setPaused, cleared by resumePlayer and release, and never read
   * from the engine (ensureResumed asks the engine directly).
   */
  private boolean paused;

  /**
   * Stored for callers and reset to false only by release.
   */
  private boolean mixFlag;

  /**
   * Listener callbacks and other callers may run on any thread, so toasts and dialogs are posted
   * here to run on the main looper.
   */
  Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Defaults to true; this class only stores and returns it.
   */
  private boolean autoRecord = true;

  /**
   * Read from the service right after connection and copied into every VoiceUpload row; stays 0 if
   * connection setup throws before the read.
   */
  private int writeFileSampleRate;

  /**
   * Same lifecycle as writeFileSampleRate, copied into the row's bitRate.
   */
  private int writeFileBitrate;

  /**
   * At most one poller runs: startProcess stops the previous one before starting another, and
   * listener callbacks and release stop it too.
   */
  private SaveMonitorThread saveMonitor;

  /**
   * Prevents a second bind while one is pending or active; unbindLiveService only unbinds when
   * this is true.
   */
  private boolean serviceBound;
  /**
   * 录音是否结束
   */
  private boolean saveFinished = false;

  /**
   * Set by onWriteError and reset whenever a new LocalFileSaveListener is constructed.
   */
  private boolean saveError = false;

  /**
   * 录音是否因为到达录音上的最大时间而自动结束
   */
  private boolean saveFull = false;

  /**
   * Tag passed into the stream stats reports sent on connection and on a push URL switch.
   */
  private String liveTag;

  /**
   * Only stored and returned here.
   */
  private int playbackMode;

  /**
   * Package-private; setSoundConsoleType normalizes blank or null input to
   * "RECORD_SOUND_CONSOLE_DEFAULT" before storing.
   */
  String soundConsoleType;

  /**
   * The outer null check skips locking once built; the inner one inside the class lock stops two
   * threads from both constructing when they race past the first check.
   */
  public static LivePushController getInstance() {
    if (instance == null) {
      synchronized (LivePushController.class) {
        if (instance == null) {
          instance = new LivePushController();
        }
      }
    }
    return instance;
  }

  /**
   * Binding is asynchronous, so all engine setup waits for this callback. The four dispatchers are
   * registered before initPushStream so events raised during init reach them; an exception at any
   * step skips the remaining steps, for example leaving the push stream uninitialized if a
   * listener setter fails.
   */
  private ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      // Marked bound first so a concurrent initLivePlayer will not issue a second bind.
      serviceBound = true;
      LogUtils.error(MyLiveService.TAG, " mServiceConnection");
      livePlayer = IMyLivePlayer.Stub.asInterface(service);
      try {
        livePlayer.setAudioListener(LiveAudioEventDispatcher.getInstance());
        livePlayer.setStreamPushListener(LiveStreamPushEventDispatcher.getInstance());
        livePlayer.setFileSaveListener(LiveFileSaveEventDispatcher.getInstance());
        livePlayer.setVoiceDataListener(LiveVoiceConnectDispatcher.getInstance());
        // Uses the values initLivePlayer stored earlier, since the parameters of that call are
        // gone by the time the service connects.
        initPushStream(AppContext.getContext(), currentLiveId,
            channel, streamPath, pushEnabled);
        SessionStats.instance().reset();
        LiveStatsReporter.reportStreamPull(HttpDnsManager.getInstance().getHostInfos(),
            liveTag, "EVENT_LIVE_STREAM_PUSH_CONN_START", 0L);
        // Cached now so uploadLiveRecord can fill rows without a remote call when a recording
        // ends.
        writeFileSampleRate = livePlayer.getWriteFileSampleRate();
        writeFileBitrate = livePlayer.getWriteFileBitrate();
      } catch (Exception e) {
        LogUtils.error(e);
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      // Clears the proxy so forwarding methods become no-ops until a new binding delivers another
      // one.
      serviceBound = false;
      LogUtils.error(MyLiveService.TAG, " LivePlayerService disconnected!");
      livePlayer = null;
    }
  };

  /**
   * synchronized so overlapping calls do not interleave listener swaps or the init guard. A null
   * channel returns before anything else, including the wake and Wi-Fi locks, which release()
   * gives back. Recording-file setup happens only when pushEnabled; the engine init happens once
   * until release clears the static flag.
   */
  public synchronized void initPushStream(Context context, long liveId,
      LiveChannelInfo channelInfo,
      String stream, boolean pushEnabled) {
    if (channelInfo == null) {
      return;
    }

    WakeLockUtils.acquireWakeLock();
    WakeLockUtils.acquireWifiLock();

    this.context = context;

    LogUtils.error(MyLiveService.TAG, " init");

    // Any existing upload row for the same file contributes its duration, converted from seconds
    // to milliseconds (a 90 s row becomes 90000 ms), which is passed to the engine with the path.
    if (pushEnabled) {
      this.currentLiveId = liveId;
      LogUtils.error(MyLiveService.TAG, " init + liveid + %s", liveId);

      String voiceFilePath = getRecordFilePath(currentLiveId);
      VoiceUpload localVoice = (VoiceUpload) VoiceUploadStorage.getInstance().queryByPath(voiceFilePath);
      long durMS = 0;
      if (localVoice != null) {
        durMS = localVoice.duration * 1000L;
      }
      try {
        // If livePlayer is still null the call throws, the catch below logs it, and no new
        // listener gets registered.
        livePlayer.setRecordFileSave(voiceFilePath, durMS);
        if (fileSaveListener != null) {
          LiveFileSaveEventDispatcher.getInstance().removeEventHandler(fileSaveListener);
        }
        fileSaveListener = new LocalFileSaveListener();
        LiveFileSaveEventDispatcher.getInstance()
            .addEventHandler(fileSaveListener);
      } catch (Exception e) {
        LogUtils.error(e);
      }
    }

    // The flag is set before calling init, so a false result or a RemoteException still counts as
    // initialized and is not retried until release resets it.
    if (livePlayer != null && !pushStreamInitialized) {
      pushStreamInitialized = true;
      LogUtils.error(MyLiveService.TAG, " init + %s", pushStreamInitialized);
      try {
        boolean init = livePlayer.init(stream);
        LogUtils.error(MyLiveService.TAG, " init + pushStream + %s", init);
      } catch (RemoteException e) {
        LogUtils.error(e);
      }
    }
  }

  /**
   * Always overwrites the stored live id, channel, stream and push switch, even when no bind
   * happens. A bind is issued only if there is no proxy yet, the stream is non-null and no binding
   * is active; the actual engine setup then happens in onServiceConnected.
   */
  public void initLivePlayer(long liveId, LiveChannelInfo channelInfo,
      String stream, boolean pushEnabled) {
    currentLiveId = liveId;
    channel = channelInfo;
    streamPath = stream;
    this.pushEnabled = pushEnabled;
    Context context = AppContext.getContext();
    if (livePlayer == null && streamPath != null) {
      if (!serviceBound) {
        LogUtils.error(MyLiveService.TAG, " initLivePlayer + ");
        Intent intent = new Intent(context, MyLiveService.class);
        intent.setPackage(context.getPackageName());
        // Starting the service as well as binding it keeps it alive after unbindService, as
        // Android does for started services.
        context.startService(intent);
        context.bindService(
            intent,
            serviceConnection, Context.BIND_AUTO_CREATE);
        // Tells observers the live session is active; unbindLiveService posts the matching false.
        NotificationCenter.getInstance().postNotificationWithObject("update_my_live_state", Boolean.valueOf(true));
      }
    }
  }

  /**
   * Android does not call onServiceDisconnected after an explicit unbind, so livePlayer keeps its
   * proxy here; release is what clears it.
   */
  public void unbindLiveService() {
    Context context = AppContext.getContext();
    if (context != null && serviceBound) {
      context.unbindService(serviceConnection);
      serviceBound = false;
      NotificationCenter.getInstance().postNotificationWithObject("update_my_live_state", Boolean.valueOf(false));
    }
  }

  /**
   * Does nothing without a proxy; otherwise starts engine processing and then replaces the save
   * monitor even if the remote call threw.
   */
  public void startProcess() {
    if (livePlayer != null) {
      try {
        LogUtils.error(MyLiveService.TAG, " startProcess");
        livePlayer.startProcess();
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Stops the old poller first so two threads never poll at once.
      if (saveMonitor != null) {
        saveMonitor.requestStop();
      }
      saveMonitor = new SaveMonitorThread();
      saveMonitor.start();
    }
  }

  public boolean isPlayerNull() {
    return livePlayer == null;
  }

  /**
   * Forwards the monitor switch; dropped when no proxy exists.
   */
  public void setMonitor(boolean enable) {
    try {
      if (livePlayer != null) {
        livePlayer.setMonitor(enable);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  public void setAutoRecord(boolean autoRecord) {
    this.autoRecord = autoRecord;
  }

  public boolean isAutoRecord() {
    return this.autoRecord;
  }

  /**
   * Passes the byte array and length through unchanged; dropped silently when there is no proxy.
   */
  public void sendSynchronInfo(byte[] data, int length) {
    try {
      if (livePlayer != null) {
        livePlayer.sendSynchronInfo(data, length);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Shared key for every VoiceUploadStorage lookup in this class: live id 42 gives the save
   * directory followed by "42.aac".
   */
  public static final String getRecordFilePath(long liveId) {
    return LiveUtils.getLiveLocalSaveDir() + liveId + ".aac";
  }

  /**
   * Inner class so it can update the controller's save flags and monitor. Its constructor resets
   * saveError, saveFinished and saveFull, so each registration from initPushStream starts from a
   * clean state.
   */
  public class LocalFileSaveListener implements
      LiveBroadcastEngine.LiveBroadcastFileSaveListener {

    public LocalFileSaveListener() {
      saveError = false;
      saveFinished = false;
      saveFull = false;
    }

    /**
     * Stops the monitor for every error, then picks a case by code: streamPushErrorCode keeps the
     * upload row and shows the storage-full dialog, streamPushEventCode deletes the row for the
     * current live and shows the unknown-error dialog, and any other code only sets saveError.
     */
    @Override
    public void onWriteError(String errorMsg, long errorCode) {
      LogUtils.debug(
          "LiveLocalFileSaveListener-onWriteError: %s  errorID: %s", errorMsg, errorCode);
      saveError = true;
      if (saveMonitor != null) {
        saveMonitor.requestStop();
      }
      if (errorCode == LiveBroadcastEngine.streamPushErrorCode) {
        showSaveDialog(R.string.read_or_write_live_info_dialog_save_live_may_be_not_fun_title,
            R.string.read_or_write_live_info_dialog_save_live_stop_beceuse_full);
      } else if (errorCode == LiveBroadcastEngine.streamPushEventCode) {
        deleteLiveRecord(currentLiveId);
        showSaveDialog(R.string.read_or_write_live_info_dialog_save_error,
            R.string.read_or_write_live_info_dialog_save_unknown_error);
      }
    }

    /**
     * A completed file stops the monitor and becomes an upload row using the engine-reported
     * duration and length.
     */
    @Override
    public void onWriteFinished(String fullfilepath, LiveBroadcastStreamPushModule.AudioInfo info) {
      LogUtils.debug("LiveLocalFileSaveListener-onWriteFinished:" + fullfilepath + " duration="
          + info.durationMillis);
      saveFinished = true;
      if (saveMonitor != null) {
        saveMonitor.requestStop();
      }
      uploadLiveRecord(currentLiveId, info.durationMillis, info.fileLength);
    }

    @Override
    public void onWriteLenMAXComing(String fullfilepath, LiveBroadcastStreamPushModule.AudioInfo info) {
      LogUtils.debug("LiveLocalFileSaveListener-onWriteLenMAXComing: %s duration= %s", fullfilepath, info.durationMillis);
      mainHandler.post(new Runnable() {
        @Override public void run() {
          ToastUtils.showLongToast(context, context.getString(
              R.string.read_or_write_live_info_dialog_save_live_full_coming));
        }
      });
    }

    /**
     * 写入达到最大长度，保存录音并记录上传
     */
    @Override
    public void onWriteLenMAX(String fullfilepath, LiveBroadcastStreamPushModule.AudioInfo info) {
      // Unlike onWriteFinished this does not stop the monitor; it marks saveFull and writes the
      // upload row so the capped file can still be uploaded.
      LogUtils.debug("LiveLocalFileSaveListener-onWriteLenMAX: %s duration= %s", fullfilepath, info.durationMillis);
      mainHandler.post(new Runnable() {
        @Override public void run() {
          ToastUtils.showLongToast(context,
              context.getString(R.string.read_or_write_live_info_dialog_save_live_saved));
        }
      });
      saveFull = true;
      uploadLiveRecord(currentLiveId, info.durationMillis, info.fileLength);
    }

    /**
     * The dialog appears only when the resumed activity is a BaseActivity; otherwise the message
     * is dropped. It cannot be dismissed by back or outside taps, so the user must use its own
     * button.
     */
    private void showSaveDialog(final int titleRes, final int msgRes) {
      mainHandler.post(new Runnable() {
        @Override public void run() {
          Activity activity = ActivityTracker.getInstance().getResumedActivity();
          if (activity instanceof BaseActivity) {
            Dialog dialog = CommonDialog.showSimpleDialog((BaseActivity) activity,
                context.getString(titleRes),
                context.getString(msgRes),
                null);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            new CommonDialogBuilder((BaseActivity) activity, dialog).show();
          }
        }
      });
    }
  }

  /**
   * 录音保存监控的线程
   */
  private class SaveMonitorThread extends Thread {
    /**
     * volatile because requestStop is called from other threads while run reads it in a loop.
     */
    private volatile boolean stopped;

    /**
     * Cooperative stop: the loop notices at its next check, which can be up to one 1500 ms sleep
     * later.
     */
    public void requestStop() {
      stopped = true;
    }

    @Override
    public void run() {
      // Polls the engine for save duration and size every 1500 ms while a proxy exists; the
      // returned values are not kept, so only the remote calls take effect.
      while (true) {
        if (stopped) {
          return;
        }
        if (livePlayer != null) {
          try {
            livePlayer.getSaveFileDuration();
            livePlayer.getSaveFileSize();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        try {
          Thread.sleep(1500);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * 记录录音上传
   */
  private void uploadLiveRecord(long liveId, long duration, long size) {
    // Writes nothing unless the live is in LiveCache. Duration arrives in milliseconds and is
    // stored as whole seconds by integer division, so 125400 ms becomes 125; size is narrowed to
    // int. Deleting by path before inserting keeps one row per recording file.
    Live live = LiveCache.getInstance().getLive(liveId);
    if (live != null) {
      String filePath = getRecordFilePath(liveId);
      VoiceUpload voice = new VoiceUpload();
      voice.name = live.name;
      voice.duration = (int) (duration / 1000);
      voice.format = "aac";
      voice.sampleRate = writeFileSampleRate;
      voice.bitRate = writeFileBitrate;
      voice.stereo = true;
      voice.size = (int) size;
      voice.uploadPath = filePath;
      voice.text = live.text;
      if (live.image != null && live.image.thumb != null) {
        voice.imageUri = live.image.thumb.file;
      }
      voice.setSourceId(liveId, 1);
      VoiceUploadStorage storage = VoiceUploadStorage.getInstance();
      storage.deleteByPath2(filePath);
      storage.insertUpload(voice);
    }
  }

  /**
   * 删除记录录音上传
   */
  private void deleteLiveRecord(long liveId) {
    // Removes the upload row keyed by this live's recording path; the audio file itself is not
    // touched here.
    String filePath = getRecordFilePath(liveId);
    VoiceUploadStorage.getInstance().deleteByPath2(filePath);
  }

  /**
   * The normalized type is stored even without a proxy, but only applied when one exists. The last
   * five cases also pass a wav file under the primary storage directory, the others pass null, and
   * any unknown string falls through to Default.
   */
  public void setSoundConsoleType(String soundConsoleType) {
    if (StringUtils2.isBlankOrNull(soundConsoleType)) {
      this.soundConsoleType = "RECORD_SOUND_CONSOLE_DEFAULT";
    } else {
      this.soundConsoleType = soundConsoleType;
    }
    if (livePlayer != null) {
      switch (this.soundConsoleType) {
        case "RECORD_SOUND_CONSOLE_KTV":
          setSoundConsoleEffect(LZSoundConsole.LZSoundConsoleType.KTV, null);
          break;
        case "RECORD_SOUND_CONSOLE_CONCERT":
          setSoundConsoleEffect(LZSoundConsole.LZSoundConsoleType.Concert, null);
          break;
        case "RECORD_SOUND_CONSOLE_MINION":
          setSoundConsoleEffect(LZSoundConsole.LZSoundConsoleType.Minion, null);
          break;
        case "RECORD_SOUND_CONSOLE_WARM_FEMALE_VOICE":
          setSoundConsoleEffect(LZSoundConsole.LZSoundConsoleType.women, null);
          break;
        case "RECORD_SOUND_CONSOLE_DEEP_MALE_VOICE":
          setSoundConsoleEffect(LZSoundConsole.LZSoundConsoleType.man, null);
          break;
        case "RECORD_SOUND_CONSOLE_GUIYIGEJI":
          setSoundConsoleEffect(LZSoundConsole.LZSoundConsoleType.creaking,
              LiveUtils.getPrimaryStorageDir() + "creaking.wav");
          break;
        case "RECORD_SOUND_CONSOLE_HORSE":
          setSoundConsoleEffect(LZSoundConsole.LZSoundConsoleType.horse,
              LiveUtils.getPrimaryStorageDir() + "horse.wav");
          break;
        case "RECORD_SOUND_CONSOLE_SHUIREN":
          setSoundConsoleEffect(LZSoundConsole.LZSoundConsoleType.stream,
              LiveUtils.getPrimaryStorageDir() + "stream.wav");
          break;
        case "RECORD_SOUND_CONSOLE_NAOHEIBAN":
          setSoundConsoleEffect(LZSoundConsole.LZSoundConsoleType.scrape,
              LiveUtils.getPrimaryStorageDir() + "scrape.wav");
          break;
        case "RECORD_SOUND_CONSOLE_MUSIC_MELODY":
          setSoundConsoleEffect(LZSoundConsole.LZSoundConsoleType.flute1,
              LiveUtils.getPrimaryStorageDir() + "flute1.wav");
          break;
        case "RECORD_SOUND_CONSOLE_DEFAULT":
        default:
          setSoundConsoleEffect(LZSoundConsole.LZSoundConsoleType.Default, null);
          break;
      }
    }
  }

  /**
   * Forwards the console type and optional wav path; dropped when no proxy exists.
   */
  public void setSoundConsoleEffect(LZSoundConsole.LZSoundConsoleType console, String path) {
    try {
      if (livePlayer != null) {
        livePlayer.setSoundConsole(console, path);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * 设置声音强度
   */
  public void setVoiceStrength(float strength) {
    // Forwards the strength value unchanged; a remote failure is logged, not thrown.
    try {
      if (livePlayer != null) {
        livePlayer.setStrength(strength);
      }
    } catch (RemoteException e) {
      LogUtils.error(e);
    }
  }

  /**
   * 设置ASMR音效开关
   */
  public void setAsmrOn(boolean on) {
    try {
      if (livePlayer != null) {
        livePlayer.setASMROn(on);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * 设置ASMR音效方向
   */
  public void setAsmrDirection(int dir) {
    try {
      if (livePlayer != null) {
        livePlayer.setASMRDiraction(dir);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * 设置音效音频文件地址
   */
  public void setAsmrEffectPath(String path, JNIFFmpegDecoder.AudioType type) {
    // Pauses first, sets the new file, then toggles: still playing pauses, otherwise plays.
    // pauseSoundEffect only queues its remote call on the IO executor, so the isPlayingSound check
    // can see the state before or after that queued pause runs.
    pauseSoundEffect();
    try {
      if (livePlayer != null) {
        livePlayer.setASMREffectPath(path, type);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    if (isPlayingSound()) {
      pauseSoundEffect();
    } else {
      playSoundEffect();
    }
  }

  /**
   * 设置ASMR音效距离
   */
  public void setAsmrDistance(float dis) {
    // Forwards the distance unchanged; dropped when no proxy exists.
    try {
      if (livePlayer != null) {
        livePlayer.setASMRDistence(dis);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * 耳机状态变化通知
   */
  public void onHeadsetStatusChanged(boolean isPlugIn) {
    // Passes headset plug state to the engine; ignored without a proxy.
    try {
      if (livePlayer != null) {
        livePlayer.headsetStatusChanged(isPlugIn);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * USB状态变化通知
   */
  public void onUsbStatusChanged(boolean isPlugIn) {
    // Passes USB device plug state to the engine; ignored without a proxy.
    try {
      if (livePlayer != null) {
        livePlayer.usbStatusChanged(isPlugIn);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns false both when there is no proxy and when the remote call fails.
   */
  public boolean isSpeakerMic() {
    boolean returnValue = false;
    try {
      if (livePlayer != null) {
        returnValue = livePlayer.isSpeakerMic();
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    LogUtils.error(MyLiveService.TAG, " returnValue + %s", returnValue);
    return returnValue;
  }

  /**
   * Queues the remote play call on the IO executor, so it returns before the engine changes state.
   */
  private void playSoundEffect() {
    LogUtils.debug("playSound");
    if (livePlayer != null) {
      ThreadExecutor.IO.execute(new Runnable() {
        @Override public void run() {
          try {
            livePlayer.effectStatusChanged(true);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  /**
   * Also runs on the IO executor; livePlayer is checked again inside the task because release may
   * null it before the queued task runs.
   */
  public void pauseSoundEffect() {
    LogUtils.debug("pauseSound");
    if (livePlayer != null) {
      ThreadExecutor.IO.execute(new Runnable() {
        @Override
        public void run() {
          try {
            if (livePlayer != null) {
              livePlayer.effectStatusChanged(false);
            }
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  /**
   * Queries the engine twice, once for the log and once for the result; false when there is no
   * proxy or a call throws.
   */
  public boolean isPlayingMusic() {
    boolean result = false;
    if (livePlayer != null) {
      try {
        LogUtils.debug("isPlayingMusic =%s", livePlayer.isMusicOn());
        result = livePlayer.isMusicOn();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Same pattern as isPlayingMusic but for the effect track; false on no proxy or failure.
   */
  public boolean isPlayingSound() {
    boolean result = false;
    if (livePlayer != null) {
      try {
        LogUtils.debug("isPlayingSound =%s", livePlayer.isEffectOn());
        result = livePlayer.isEffectOn();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * 播放直播本地音乐
   */
  public void playLiveMusic(SongInfo songInfo) {
    // Passes checkPosition true. A reset always plays; otherwise it only starts music that is not
    // playing and never pauses, unlike playMusicIfChanged.
    if (songInfo != null) {
      ensureResumed();
      boolean hasSetLiveMusicData = setLiveMusicData(songInfo, true);
      LogUtils.debug("hoopa hasSetLiveMusicData=%s", hasSetLiveMusicData);
      if (hasSetLiveMusicData) {
        playMusic();
      } else {
        if (!isPlayingMusic()) {
          playMusic();
        }
      }
    }
  }

  /**
   * 播放直播本地音乐
   */
  public void playMusicIfChanged(SongInfo songInfo, boolean checkCurPosition) {
    // Acts as a toggle when the song is not reset: same song playing pauses, same song paused
    // resumes.
    if (songInfo != null) {
      ensureResumed();
      boolean hasSetLiveMusicData = setLiveMusicData(songInfo, checkCurPosition);
      if (hasSetLiveMusicData) {
        playMusic();
      } else {
        if (isPlayingMusic()) {
          pauseMusic();
        } else {
          // 暂停播放再次打开则继续播放
          playMusic();
        }
      }
    }
  }

  /**
   * Same toggle logic as playMusicIfChanged applied to the effect track, with setLiveSoundData
   * deciding whether the file changes.
   */
  public void playLiveSound(SongInfo songInfo) {
    if (songInfo != null) {
      ensureResumed();
      boolean hasSetLiveSoundData = setLiveSoundData(songInfo);
      LogUtils.debug("playSound hasSetLiveSoundData=%s", hasSetLiveSoundData);
      if (hasSetLiveSoundData) {
        playSoundEffect();
      } else {
        if (isPlayingSound()) {
          pauseSoundEffect();
        } else {
          // 暂停播放再次打开则继续播放
          playSoundEffect();
        }
      }
    }
  }

  /**
   * Saves "live_bg_music_is_play" as true whenever a proxy exists, even if the remote call threw.
   */
  public void playMusic() {
    LogUtils.debug("hoopa playmusic mLiveMusicData=%s ", liveMusicData);
    if (livePlayer != null) {
      try {
        livePlayer.musicStatusChanged(true);
      } catch (Exception e) {
        e.printStackTrace();
      }

      ImageDialogRecord dialogRecord = new ImageDialogRecord();
      dialogRecord.key = "live_bg_music_is_play";
      dialogRecord.value = String.valueOf(true);

      ShareStorage.getInstance().save(dialogRecord);
    }
  }

  /**
   * Mirror of playMusic, saving false under the same key.
   */
  public void pauseMusic() {
    LogUtils.debug("hoopa pauseMusic mLiveMusicData=%s ", liveMusicData);
    if (livePlayer != null) {
      try {
        livePlayer.musicStatusChanged(false);
      } catch (Exception e) {
        e.printStackTrace();
      }

      ImageDialogRecord dialogRecord = new ImageDialogRecord();
      dialogRecord.key = "live_bg_music_is_play";
      dialogRecord.value = String.valueOf(false);

      ShareStorage.getInstance().save(dialogRecord);
    }
  }

  //================ 流信息相关 =================

  private SongInfo liveMusicData;

  private SongInfo liveSoundData;

  /**
   * A null channel is ignored, keeping the previous one.
   */
  public void setChannel(LiveChannelInfo channelInfo) {
    LogUtils.debug("setChannel callChannel=%s", channelInfo);
    if (channelInfo != null) {
      channel = channelInfo;
      LogUtils.debug("setChannel appKey=%s,channelId=%s", channelInfo.appKey, channelInfo.channelId);
    }
  }

  public LiveChannelInfo getChannel() {
    return channel;
  }

  /**
   * Compares the parts before '?': an empty new URL gives false, an empty current URL true, a
   * different base true. With the same base it reads the current URL's t parameter as epoch
   * seconds; with t=1000 and now 11801 the gap is 10801 s, over 10800 (three hours), so true. A
   * malformed t is caught and gives false.
   */
  public boolean isStreamUrlExpired(String currentUrl, String readyToChangeUrl) {
    try {
      if (StringUtils2.isEmpty(readyToChangeUrl)) {
        return false;
      }
      String[] newPath = readyToChangeUrl.split("\\?");
      if (StringUtils2.isEmpty(currentUrl)) {
        return true;
      }
      String[] path = currentUrl.split("\\?");
      if (!newPath[0].equals(path[0])) {
        return true;
      } else {
        if (path.length > 1 && !StringUtils2.isEmpty(path[1])) {
          String[] paramArray = path[1].split("&");
          for (int i = 0; i < paramArray.length; i++) {
            String[] params = paramArray[i].split("=");
            if (params[0].equals("t")) {
              long time = Long.valueOf(params[1]);
              LogUtils.debug("pass time=%s", System.currentTimeMillis() / 1000 - time);
              if (System.currentTimeMillis() / 1000 - time > 3 * 60 * 60) { // 三小时
                return true;
              }
            }
          }
        }

      }
    } catch (Exception e) {
      LogUtils.error(e);
    }
    return false;
  }

  /**
   * Stores the stream even when the engine is not told. The engine switches only when the URL base
   * differs or the current URL's t is over three hours old, and a connection-start stat is
   * reported just before the switch.
   */
  public void setPushStream(String stream) {
    LogUtils.debug("CdnDNS setPushStream streamPath=%s", stream);
    if (livePlayer != null && !StringUtils2.isBlankOrNull(stream)) {
      try {
        this.streamPath = stream;
        if (isStreamUrlExpired(livePlayer.getStreamPusherUrl(), stream)) {
          LiveStatsReporter.reportStreamPull(HttpDnsManager.getInstance().getHostInfos(),
              liveTag, "EVENT_LIVE_STREAM_PUSH_CONN_START", 0L);
          LogUtils.debug("LiveHttpDns real setPushStream streamPath=%s", stream);
          livePlayer.onSendURLChanged(stream);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Path last handed to the engine by setLiveMusicData; clearLiveData leaves it set.
   */
  private String musicPath;

  public boolean isCurrentMusicPath(String path) {
    // False without a proxy even if the path matches the stored one.
    if (path != null && livePlayer != null) {
      return path.equals(musicPath);

    } else {
      return false;
    }
  }

  /**
   * Reset when the song differs, or when it is the same song, checkPosition is true and music is
   * not playing. Same song already playing, or same song paused with checkPosition false, returns
   * false. Without a proxy sameMusic stays false but the guard below still blocks the reset, so
   * the result is false. A ".mp3" extension selects MP3, anything else MP4.
   */
  public boolean setLiveMusicData(SongInfo songInfo, boolean checkPosition) {
    boolean hasSetLiveMusicData = false;
    if (songInfo != null) {

      boolean sameMusic = false;
      if (livePlayer != null && !StringUtils2.isBlankOrNull(songInfo.path)) {
        sameMusic = songInfo.path.equals(musicPath);
      }
      LogUtils.debug("setLiveMusicData getMusicLength=%s,getMusicPosition()=%s",
          getMusicLength(), getMusicPosition2());
      // 不是同一个音乐，或是同一个音乐但未在播放且需要检查位置时，重新设置音乐
      boolean needReset = (checkPosition && sameMusic && !isPlayingMusic()) || (!sameMusic);
      if (needReset && livePlayer != null && songInfo != null) {
        pauseMusic();
        liveMusicData = songInfo;
        JNIFFmpegDecoder.AudioType type = ".mp3".equals(songInfo.getExtension())
            ? JNIFFmpegDecoder.AudioType.MP3 : JNIFFmpegDecoder.AudioType.MP4;
        try {
          livePlayer.setMusicPath(songInfo.getPath(), type);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
        musicPath = songInfo.getPath();

        if (songInfo.getJsonObject() != null) {
          ImageDialogRecord dialogRecord = new ImageDialogRecord();
          dialogRecord.key = "live_bg_music_info";
          JSONObject jsonObject = songInfo.getJsonObject();
          // The declared type is JSONObject, so any non-null value takes the instrumentation
          // helper branch; the result is saved under "live_bg_music_info".
          dialogRecord.value = !(jsonObject instanceof JSONObject) ? jsonObject.toString()
              : NBSJSONObjectInstrumentation.toString(jsonObject);
          ShareStorage.getInstance().save(dialogRecord);
        }
        hasSetLiveMusicData = true;
      }
    }
    return hasSetLiveMusicData;
  }

  /**
   * No checkPosition here: the effect is reloaded unless the same path is already playing. With a
   * proxy present songInfo.path must be non-null for the comparison.
   */
  public boolean setLiveSoundData(SongInfo songInfo) {
    boolean hasSetLiveSoundData = false;
    if (songInfo != null) {
      boolean currentSound = false;
      if (livePlayer != null) {
        currentSound = songInfo.path.equals(soundEffectPath);
      }
      // 不是同一个音效，或是同一个音效但未在播放时，重新设置音效
      boolean needReset = (currentSound && !isPlayingSound()) || (!currentSound);
      if (needReset && livePlayer != null && songInfo != null) {
        pauseSoundEffect();
        liveSoundData = songInfo;
        JNIFFmpegDecoder.AudioType type = ".mp3".equals(songInfo.getExtension())
            ? JNIFFmpegDecoder.AudioType.MP3 : JNIFFmpegDecoder.AudioType.MP4;
        try {
          livePlayer.setEffectPath(songInfo.getPath(), type);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
        soundEffectPath = songInfo.getPath();
        hasSetLiveSoundData = true;
      }
    }
    return hasSetLiveSoundData;
  }

  /**
   * Path last given to the engine by setLiveSoundData; clearLiveData leaves it set.
   */
  private String soundEffectPath;

  public boolean isCurrentSoundPath(String path) {
    // Callers must pass a non-null path whenever a proxy exists.
    if (livePlayer != null) {
      return path.equals(soundEffectPath);
    } else {
      return false;
    }
  }

  public SongInfo getLiveMusicData() {
    return liveMusicData;
  }

  /**
   * Drops only the SongInfo references; musicPath and soundEffectPath keep their values.
   */
  public void clearLiveData() {
    liveMusicData = null;
    liveSoundData = null;
  }

  public void exitLive() {
    exit(false);
  }

  /**
   * Order matters: audio and mic are stopped while the proxy is still reachable, then the
   * singleton reference is dropped before unbinding. Saved background music info is removed unless
   * keepBgMusicInfo is true.
   */
  public void exit(boolean keepBgMusicInfo) {
    LogUtils.debug("exit");
    pauseSoundEffect();
    pauseMusic();
    closeMic();
    UserCallManager.getInstance().clearCallTimes();
    NetChangeListener.suppressBroadcast = false;
    // After this getInstance returns a new controller, while this instance finishes the unbind
    // below.
    instance = null;
    unbindLiveService();
    if (!keepBgMusicInfo) {
      deleteBgMusicInfo();
    }
  }

  /**
   * Resets flags, including the static init guard so the next initPushStream runs init again, and
   * stops the monitor. It sends a disconnect notice, which onConnectStatusChanged may skip during
   * a match-only PK, then closes the mic, clears song data, releases the engine on the IO executor
   * and finally returns the wake and Wi-Fi locks.
   */
  public void release(Context context) {
    LogUtils.debug("release");
    this.paused = false;
    this.mixFlag = false;
    pushStreamInitialized = false;
    if (saveMonitor != null) {
      saveMonitor.requestStop();
    }

    onConnectStatusChanged(false, 0);
    closeMic();
    clearLiveData();
    ThreadExecutor.IO.execute(new Runnable() {
      @Override
      public void run() {
        try {
          if (livePlayer != null) {
            try {
              livePlayer.release();
              livePlayer = null;
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        } catch (Exception e) {
          LogUtils.error(e);
        }
      }
    });
    WakeLockUtils.releaseWakeLock();
    WakeLockUtils.releaseWifiLock();
  }

  /**
   * Removes the entry stored under "live_bg_music"; the "live_bg_music_info", volume and
   * play-state keys written elsewhere in this class are not removed here.
   */
  public void deleteBgMusicInfo() {
    try {
      ShareStorage.getInstance().removeByKey("live_bg_music");
    } catch (Exception e) {
      LogUtils.error(e);
    }
  }

  /**
   * Saves the volume as a string only when a proxy exists, even if the remote call threw.
   */
  public void setMusicVolume(float volume) {
    if (livePlayer != null) {
      try {
        livePlayer.setMusicVolume(volume);
      } catch (Exception e) {
        e.printStackTrace();
      }

      ImageDialogRecord dialogRecord = new ImageDialogRecord();
      dialogRecord.key = "live_bg_music_volume";
      dialogRecord.value = String.valueOf(volume);

      ShareStorage.getInstance().save(dialogRecord);
    }
  }

  /**
   * Returns 0.0 when there is no proxy or the call fails.
   */
  public float getCurrentVolume() {
    float result = 0.0f;
    if (livePlayer != null) {
      try {
        result = livePlayer.getCurrentVolume();
      } catch (Exception e) {
        e.printStackTrace();
      }
      LogUtils.debug("getCurrentVolume volume=%s", result);
    }
    return result;
  }

  public void openMic() {
    LogUtils.debug("openMic");
    if (livePlayer != null) {
      try {
        livePlayer.recordStatusChanged(true);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void closeMic() {
    LogUtils.debug("closeMic");
    if (livePlayer != null) {
      try {
        livePlayer.recordStatusChanged(false);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Reads the mic state and flips it; a failed read counts as closed, so the mic is opened.
   */
  public void toggleMic() {
    ensureResumed();
    if (isMicOpen()) {
      closeMic();
    } else {
      openMic();
    }
  }

  public boolean isMicOpen() {
    if (livePlayer != null) {
      try {
        boolean isOpenMic = livePlayer.getRecordStatus();
        LogUtils.debug("isOpenMic=%s", isOpenMic);
        return isOpenMic;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  public int getPlaybackMode() {
    return playbackMode;
  }

  public void setPlaybackMode(int playbackMode) {
    this.playbackMode = playbackMode;
  }

  /**
   * Negative positions from the engine are clamped to 0, and a failed call also gives 0.
   */
  public long getMusicPosition2() {
    long position = 0;
    if (livePlayer != null) {
      try {
        position = livePlayer.getMusicPosition();
      } catch (Exception e) {
        e.printStackTrace();
      }
      LogUtils.debug("getMusicPosition position=%s", position);
    }
    if (position < 0) {
      position = 0;
    }
    return position;
  }

  public void setMusicPosition(long position) {
    if (livePlayer != null) {
      try {
        livePlayer.setMusicPosition(position);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns 0 on no proxy or failure; unlike getMusicPosition2 there is no clamping.
   */
  public long getMusicLength() {
    long length = 0;
    if (livePlayer != null) {
      try {
        length = livePlayer.getMusicLength();
      } catch (Exception e) {
        e.printStackTrace();
      }
      LogUtils.debug("getMusicLength length=%s", length);
    }
    return length;
  }

  /**
   * Pauses the engine without touching the paused flag; resumePlayer does clear it.
   */
  public void pausePlayer() {
    LogUtils.debug("pause");
    if (livePlayer != null) {
      try {
        livePlayer.pauseEngine();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void resumePlayer(Context context) {
    LogUtils.debug("resume");
    this.paused = false;
    if (livePlayer != null) {
      try {
        livePlayer.resumeEngine();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  public boolean isPaused() {
    return this.paused;
  }

  /**
   * A disconnect is ignored while a PK is active in match-only mode. Otherwise, with a proxy and
   * channel present, the change is forwarded on the IO executor with the channel's appKey and
   * channelId.
   */
  public void onConnectStatusChanged(final boolean connect, final int uid) {
    LogUtils.debug(
        "%s connectStatusChanged isConnect %b, uid: %d, pking %b, voiceEnable %b", logTag,
        connect, uid, LivePkManager.getInstance().isPkActive(),
        LivePkManager.getInstance().isPkMatchOnly());
    if (!connect && LivePkManager.getInstance().isPkActive() && LivePkManager.getInstance().isPkMatchOnly()) {
      return;
    }
    if (livePlayer != null && channel != null) {
      ThreadExecutor.IO.execute(new Runnable() {
        @Override
        public void run() {
          try {
            livePlayer.connectStatusChanged(connect, channel.appKey, channel.channelId, uid);
          } catch (Exception e) {
            LogUtils.error(e);
          }
        }
      });
    }
  }

  public void setMixFlag(boolean mixFlag) {
    this.mixFlag = mixFlag;
  }

  public boolean isMixFlag() {
    return this.mixFlag;
  }

  /**
   * Does not resume the engine itself: when the engine reports paused it posts
   * "update_my_live_state" true for whatever listens to that notification.
   */
  public void ensureResumed() {
    if (livePlayer != null) {
      try {
        if (livePlayer.isPaused()) {
          NotificationCenter.getInstance()
              .postNotificationWithObject("update_my_live_state", Boolean.valueOf(true));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns 0 when there is no proxy or the call fails.
   */
  public int getNetScore() {
    int score = 0;
    if (livePlayer != null) {
      try {
        score = livePlayer.getNetScore();
      } catch (Exception e) {
        e.printStackTrace();

      }
    }
    return score;
  }

  public void stopRecordSaver() {
    // Releases the shared file-save dispatcher; the fileSaveListener field is left as is.
    LiveFileSaveEventDispatcher.getInstance().release();
  }

  /**
   * Stored and returned for callers only; this class never runs it.
   */
  private Runnable pendingCallback = null;

  public Runnable getPendingCallback() {
    return this.pendingCallback;
  }

  public void setPendingCallback(Runnable callback) {
    this.pendingCallback = callback;
  }

  public void setLiveTag(String tag) {
    // Read by the stream stats reports in onServiceConnected and setPushStream.
    liveTag = tag;
  }
}
