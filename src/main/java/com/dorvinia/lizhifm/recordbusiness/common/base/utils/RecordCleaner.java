/*
 * clearRecordingFiles clears the popup's song list, resets RecordManager, clears the saved
 * last-recording preferences and deletes cache, status and default voice files. cancelRecording
 * pauses the recording and any open mic, background music or effect, then calls cancelRecord and
 * stopRecording on RecordManager. cancelRecording uses three separate try blocks so a failure in
 * one stage still lets the later stages run.
 */
package com.dorvinia.lizhifm.recordbusiness.common.base.utils;

import com.dorvinia.lizhifm.common.base.models.bean.RecordConfig;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioMixClient;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.recordbusiness.common.prefs.RecordPrefs;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.AttachedPopupWindow;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RecordCleaner {

  public static Map<Long, Boolean> recordFlags = new HashMap<>();
  public static boolean cancelled = false;

  /** 清理录制文件 */
  public static void clearRecordingFiles() {
    AttachedPopupWindow.clearSongs();
    RecordManager.getInstance().reset();
    RecordPrefs.setLastRecordFilePath(null);
    // 删除录音缓存文件
    String path = PathManager.getInstance().getUploadPath();
    // The upload path is joined to the file name with no separator added, so it must already end
    // with one.
    File file = new File(path + "recording_cache.dat");
    // Logs the boolean from delete() when the file exists and the fixed marker text when it does
    // not.
    LogUtils.info("bqtb   删除recording_cache.dat文件：" + (file.exists() ? file.delete() : "失败"));
    file = new File(path + "recording.aac");
    LogUtils.info("bqtb   删除recording.aac文件：" + (file.exists() ? file.delete() : "失败"));
    file = new File(AudioMixClient.recordStatusPath);
    LogUtils.info("bqtb   删除recordStatus文件：" + (file.exists() ? file.delete() : "失败"));
    file = new File(AudioMixClient.crashRecordStatusPath);
    LogUtils.info(
        "bqtb   删除recordStatusForCrash文件：" + (file.exists() ? file.delete() : "失败"));
    // Deleted silently, unlike the files above, with no log of the outcome.
    file = new File(RecordConfig.DEFAULT_RECORD_VOICE_PATH);
    if (file.exists()) {
      file.delete();
    }
    RecordPrefs.setLastRecordProgramId(-1L);
    RecordPrefs.setLastSoundStationId(0L);

    // Runs after the preference writes, removing further crash status files through
    // AudioMixClient.
    AudioMixClient.deleteCrashStatusFiles();
  }

  public static void cancelRecording() {
    try {
      RecordManager.getInstance().pauseAudioRecord();
      // Each live source is paused only when its own query reports it active.
      if (RecordManager.getInstance().isOpenMic()) {
        RecordManager.getInstance().closeUIMic();
      }
      if (RecordManager.getInstance().isBgMusicPlaying()) {
        RecordManager.getInstance().pauseUIBgMusic();
      }
      if (RecordManager.getInstance().isAudioEffectPlaying()) {
        RecordManager.getInstance().pauseUIAudioEffect();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    // Kept apart from the pause block so an exception while pausing still lets cancelRecord run,
    // and the same split lets stopRecording run if cancelRecord throws.
    try {
      LogUtils.info("bqtb  开始cancelRecord");
      if (RecordManager.getInstance() != null) {
        RecordManager.getInstance().cancelRecord();
      }
      LogUtils.info("bqtb  结束cancelRecord");
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      LogUtils.info("bqtb  开始stopRecording");
      if (RecordManager.getInstance() != null) {
        RecordManager.getInstance().stopRecording();
      }
      LogUtils.info("bqtb  结束stopRecording");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
