/*
 * Runs one voice recording at a time through the shared record service, then uploads finished
 * recordings one after another. startRecord stops other playback, registers a record-service
 * listener, creates an empty AAC file and stores a RecordInfo under a random UUID. stopRecord
 * pauses the service, and the listener's stop callback calls requestUpload on the main thread when
 * needUpload is set. requestUpload checks the file and the duration, then either sends the upload
 * scene or queues the record. The network end callback stores the server upload id, and
 * upload_voice_identify notifications finish the current upload and take the next one from the
 * queue.
 */
package com.dorvinia.lizhifm.commonbusiness.common.managers;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.listeners.record.RecordManagerListener;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordManagerService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.UploadActivityVoiceResponse;
import com.dorvinia.lizhifm.network.scene.ITUploadActivityVoiceScene;
import com.dorvinia.lizhifm.page.json.utils.H5RecordHelper;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.PathUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

/**
 * Singleton that is both a notification observer and a network-scene end listener, so it receives
 * the send result of the upload scene and the later identify notifications.
 */
public class CommRecordManager implements NotificationObserver, ITNetSceneEnd {

    /**
     * Weak so the singleton does not keep a closed page alive; most entry points return early when
     * the page is gone or finishing (see isActivityAlive).
     */
    private WeakReference<BaseActivity> activity;
    /**
     * The single upload request in flight; a new upload or a new recording cancels it before
     * replacing it.
     */
    private ITUploadActivityVoiceScene uploadScene;

    /**
     * True from a successful startRecord until notifyRecordFinish or notifyRecordError clears it;
     * a startRecord call while it is true returns null.
     */
    private boolean recording = false;
    private List<RecordListener> listeners = new ArrayList<>(4);

    // 所有发生过的录音记录
    private Map<String, RecordInfo> recordsById = new HashMap<>();
    /**
     * Record of the latest startRecord; it stays set after stopping, so getRecordType and the stop
     * callbacks still see it.
     */
    private RecordInfo currentRecord;

    /**
     * FIFO of records whose upload was requested while another was in flight; it is drained only
     * on a successful identify notification.
     */
    private Queue<RecordInfo> pendingUploads = new LinkedList<>();
    /**
     * Record whose upload is in flight; null lets requestUpload start a new upload at once.
     */
    private RecordInfo currentUpload;

    private static boolean recordStarted = false;// 表示是否真正录音了

    /**
     * Holder idiom: the JVM creates the instance lazily and once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static CommRecordManager instance = new CommRecordManager();
    }

    private CommRecordManager() {

    }

    public static CommRecordManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Starts a recording for the page and returns its new record id, or null if one is already
     * running or the page is gone. type is stored with the record and later passed to the upload
     * scene; bgmPath, when set, is looked up among downloaded materials and played from startTime
     * to endTime as background music.
     */
    public String startRecord(BaseActivity baseActivity,
                              int type,
                              String bgmPath,
                              int startTime,
                              int endTime) {
        if (recording) {
            return null;
        }
        // Set before the page check, so it is true even when this call returns null below.
        recordStarted = true;// 设置flag为true
        activity = new WeakReference<>(baseActivity);
        if (!isActivityAlive()) {
            return null;
        }
        // Set before the listener and file are prepared, so a repeated call during setup is
        // refused.
        recording = true;

        LogUtils.debug("startRecord activityType=%s", type);
        // 初始化

        // 停掉上个页面的上传
        if (uploadScene != null) {
            // A new session drops the previous upload; currentUpload is cleared while
            // pendingUploads is left as it is.
            uploadScene.cancelUpload();
            uploadScene = null;
            currentUpload = null;
        }

        // 停掉主播放器的播放
        ServiceLocator.VoiceServices.mediaPlayer.stop(false);

        // The play state arrives asynchronously; the live player is destroyed only if the callback
        // reports it playing.
        ServiceLocator.LiveServices.livePlayer.getLiveEngine().isPlay(new BaseCallback<Boolean>() {
            @Override
            public void onResponse(Boolean result) {
                handlePlayState(result);
            }

            public void handlePlayState(Boolean result) {
                if (result) {
                    ServiceLocator.LiveServices.livePlayer.getLiveEngine().destroyLivePlayer(true);
                }
            }
        });

        // These observers are added again in startUpload, so identify notifications are received
        // only after the next upload starts.
        NotificationCenter.getInstance().removeObserver("upload_voice_identify_err", this);
        NotificationCenter.getInstance().removeObserver("upload_voice_identify_succ", this);
        // 清空遗留的上传
        AppDbManager.getInstance().getDatabase().getSearchStorage().clearAll();
        UploadManager2.getInstance().stopUploads();

        IRecordManagerService manager = ServiceLocator.RecordServices.recordManager;
        // Releases any replay of a previous recording before the listener and file path are
        // replaced.
        manager.destoryAudioRecordReplay();
        // A random UUID keeps ids distinct across sessions; it also becomes the file name, e.g.
        // record/<uuid>.aac.
        final String recordId = UUID.randomUUID().toString();
        currentRecord = new RecordInfo(recordId, type);

        manager.setRecordListner(new RecordManagerListener() {
            @Override
            public void stopRecording() {
                LogUtils.debug("stopRecording");
            }

            // Called by the record service once stopping is done; notifies finish and then, on the
            // main thread, uploads the current record if its needUpload flag was set.
            @Override
            public void onRecordStopFinished() {
                LogUtils.debug("onRecordStopFinished startUpload");
                notifyRecordFinish();

                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // currentRecord is read when the runnable runs, so if a new recording
                        // started in between, the newer record is the one requested.
                        if (currentRecord != null && currentRecord.needUpload) {
                            requestUpload(currentRecord.recordId);
                        }
                    }
                });

            }

            @Override
            public void onRecordCancelFinished() {
                LogUtils.debug("onRecordCancelFinished");
            }

            @Override
            public void onRecordChannelWhiffMic() {
                LogUtils.debug("onRecordChannelWhiffMic");
            }

            // The device blocked the microphone: listeners get error code 1 at once, and after 200
            // ms a dialog is shown whose exit action cancels the recording, stops it and closes
            // the page.
            @Override
            public void recordChannelHasBeenForbidden() {
                LogUtils.debug("recordChannelHasBeenForbidden");
                //录音时被设备禁用
                notifyRecordError(1);
                ThreadUtils.MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page may have closed during the delay, in which case no dialog is
                        // shown.
                        final BaseActivity activity = CommRecordManager.this.activity.get();
                        if (activity == null) {
                            return;
                        }
                        activity.showDialog(activity.getResources().getString(R.string.record_channel_forbidden_error_title),
                                activity.getResources().getString(R.string.record_channel_forbidden_error), "退出", new Runnable() {
                                    @Override
                                    public void run() {
                                        manager.cancelRecord();
                                        // notifyRecordError has already cleared recording, so this
                                        // stopRecord returns at its recording check.
                                        stopRecord(currentRecord != null && currentRecord.needUpload);
                                        activity.finish();
                                    }
                                }, false);
                    }
                }, 200);
            }

            @Override
            public void onRecordChannelRecordingError() {
                LogUtils.debug("onRecordChannelRecordingError");
            }

            @Override
            public void onInitFinishListener(boolean succ) {
                LogUtils.debug("onInitFinishListener succ=%s", succ);
            }

            @Override
            public void onVolumeChanged(float volume) {
                LogUtils.debug("onVolumeChanged volume=%s", volume);
            }

            @Override
            public void onAddVolumeData(float volume) {
                LogUtils.debug("onAddVolumeData volume=%s", volume);
            }

            @Override
            public void onAddMicVolume(float volume) {
                LogUtils.debug("onAddMicVolume volume=%s", volume);
            }

            @Override
            public void onUpDataMusic(long totalTime, long currentTime, boolean postAccompany) {
                LogUtils.debug("onUpDataMusic length=%s,position=%s,isFirst=%s", totalTime, currentTime, postAccompany);
            }

            @Override
            public void onUsbRecording() {
                LogUtils.debug("onUsbRecording");
            }

            @Override
            public void onRecordFileLostError() {
                LogUtils.debug("onRecordFileLostError");
            }

            @Override
            public void onOpenMediaError() {
                LogUtils.debug("onOpenMediaError");
            }

            @Override
            public void onInitMediaError() {
                LogUtils.debug("onInitMediaError");
            }

            @Override
            public void onOutOfMemoryError(){
                LogUtils.debug("onOutOfMemoryError");
            }

            @Override
            public void onMusicFileNonExist() {
                LogUtils.debug("onMusicFileNonExist");
            }

            @Override
            public void onPlayEffect() {
                LogUtils.debug("onPlayEffect");
            }

            @Override
            public void onEffectPlayFinished() {
                LogUtils.debug("onEffectPlayFinished");
            }

            @Override
            public void onPauseEffect() {
                LogUtils.debug("onPauseEffect");
            }

            @Override
            public void onPlayBgMusic() {
                LogUtils.debug("onPlayBgMusic");

            }

            @Override
            public void onPauseBgMusic() {
                LogUtils.debug("onPauseBgMusic");

            }

            // When the background track ends, the recording stops by itself and keeps the
            // needUpload value already on the record, which is false unless an earlier stopRecord
            // set it.
            @Override
            public void onBgMusicPlayFinished() {
                LogUtils.debug("onBgMusicPlayFinished");
                if (currentRecord != null) {
                    stopRecord(currentRecord.needUpload);
                }
            }

        });

        manager.setRecordActivityCreated(true);
        // The file is created empty here; requestUpload later rejects it with code 2 if nothing
        // was written to it.
        String filePath = createRecordFilePath(recordId);
        currentRecord.filePath = filePath;

        manager.setRecordFilePathAndContinueRecordFilePath(filePath, null);


        LogUtils.debug("playBgMusic getRecordFilePath=%s", filePath);
        H5RecordHelper.openMic();

        if (!StringUtils2.isEmpty(bgmPath)) {
            // Background music plays only if the material was downloaded with a file path and its
            // metadata can be read; otherwise recording goes on without it and no error is
            // reported.
            Download download = MaterialDownloadManager.getInstance().getDownload(bgmPath);
            if (download != null && !StringUtils2.isBlankOrNull(download.filePath)) {
                SongInfo songInfo = SongInfo.getSongInfo(new MediaMetadataRetriever(), download.filePath);
                if (songInfo != null) {
                    H5RecordHelper.playBgMusic(songInfo, startTime, endTime);
                }
            }
        }
        // Registered only after setup, so requestUpload can find this id from here on.
        recordsById.put(recordId, currentRecord);
        manager.setRecordSoundType("RECORD_SOUND_CONSOLE_KTV");
        // Listeners hear onRecordStart only when all earlier steps have run.
        notifyRecordStart();
        return currentRecord.recordId;
    }

    /**
     * Stops the running recording and records whether the stop callback should upload it. Nothing
     * happens if the page is gone or nothing is recording; each pause step runs only when that
     * part is active, and the audio mix client is stopped when present.
     */
    public void stopRecord(boolean needUpload) {
        if (!isActivityAlive()) {
            return;
        }

        if (currentRecord == null || !recording) {
            return;
        }

        LogUtils.debug("stopRecord needUpload=%s", needUpload);
        currentRecord.needUpload = needUpload;

        IRecordManagerService manager = ServiceLocator.RecordServices.recordManager;
        manager.pauseAudioRecord();
        if (manager.isOpenMic()) {
            manager.closeMic();
        }

        if (manager.isBgMusicPlaying()) {
            manager.pauseBgMusic();
        }

        if (manager.isAudioEffectPlaying()) {
            manager.pauseAudioEffect();
        }

        if (manager.getAudioMixClient() != null) {
            manager.getAudioMixClient().stopRecord();
        }

        manager.resetRecordTimer();

        // onRecordStopFinished also calls notifyRecordFinish, so listeners may receive
        // onRecordFinish more than once for one recording.
        notifyRecordFinish();
    }

    /**
     * Builds <dir>/record/<recordId>.aac, using PathUtils.filesPath when external storage is
     * writable and the app's internal files directory otherwise. Errors creating the directory or
     * file are only logged, so the path is returned even when the file could not be made.
     */
    public String createRecordFilePath(String recordId) {
        String recordDir = AppContext.getContext().getFilesDir().getAbsolutePath() + "/";
        if (DeviceUtils.isExternalStorageWritable()) {
            recordDir = PathUtils.filesPath;
        }
        String extName = ".aac";
        String fileName = recordId + extName;
        try {
            FileUtils.createDirectory(recordDir + "record/");
            FileUtils.createFile(recordDir + "record/" + fileName);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return recordDir + "record/" + fileName;
    }

    /**
     * Type of the latest record, or 0 before any recording.
     */
    public int getRecordType() {
        return currentRecord != null ? currentRecord.type : 0;
    }

    /**
     * Listeners are notified in the order they were added; each loop checks currentRecord per
     * listener.
     */
    private void notifyRecordStart() {
        for (RecordListener l : listeners) {
            if (currentRecord != null) {
                l.onRecordStart(currentRecord.recordId);
            }
        }
    }

    private void notifyRecordFinish() {
        // Clearing the flag here is what lets the next startRecord proceed.
        recording = false;
        for (RecordListener l : listeners) {
            if (currentRecord != null) {
                l.onRecordFinish(currentRecord.recordId);
            }
        }

    }

    private void notifyRecordError(int errorCode) {
        recording = false;
        for (RecordListener l : listeners) {
            if (currentRecord != null) {
                l.onRecordError(currentRecord.recordId, errorCode);
            }
        }
    }

    /**
     * Listeners are called only while currentUpload is set; type is passed through unchanged, and
     * end() passes 0.
     */
    private void notifyUploadStart(int type, String recordId, long uploadId) {
        LogUtils.debug("onUploadStart");
        for (RecordListener l : listeners) {
            if (currentUpload != null) {
                l.onUploadStart(type, recordId, uploadId);
            }
        }
    }

    /**
     * Unlike the record notifications, this and notifyUploadFail call listeners without checking
     * any state.
     */
    private void notifyUploadFinish(String recordId, long uploadId) {
        LogUtils.debug("onUploadFinish uploadId=%s", uploadId);
        for (RecordListener l : listeners) {
            l.onUploadFinish(recordId, uploadId);
        }
    }

    private void notifyUploadFail(String recordId, long uploadId, int errCode, String errMsg) {
        LogUtils.debug("uploadFail errCode=%s", errCode);
        for (RecordListener l : listeners) {
            l.onUploadFail(recordId, uploadId, errCode, errMsg);
        }
    }

    /**
     * The notification center gets the page as context; it becomes null once the page is
     * collected.
     */
    @Override
    public Context getObserverContext() {
        return activity != null ? activity.get() : null;
    }

    /**
     * Handles identify results for the current upload; they are ignored if the page is gone or no
     * upload is in flight.
     */
    @Override
    public void onNotify(String s, Object o) {
        if (isActivityAlive() && currentUpload != null) {
            LogUtils.debug("WebViewActivity key=%s mUploadId=%s", s, currentUpload.uploadId);
            // An identify error reports failure code 3; currentUpload stays set, so the queue does
            // not advance and later requests are queued behind it.
            if ("upload_voice_identify_err".equals(s)) {
                notifyUploadFail(currentUpload.recordId, currentUpload.uploadId, 3, s);
            } else if ("upload_voice_identify_succ".equals(s)) {
                // A positive upload id means end() already stored the server's id; otherwise the
                // success is reported as failure code 3.
                if (currentUpload.uploadId > 0) {
                    notifyUploadFinish(currentUpload.recordId, currentUpload.uploadId);
                    // Once the record is removed, requestUpload returns 1 for this id.
                    recordsById.remove(currentUpload.recordId);
                    currentUpload = null;

                    // Starts the next queued record, if any, as the new current upload.
                    RecordInfo next = pendingUploads.poll();
                    if (next != null) {
                        currentUpload = next;
                        startUpload();
                    }
                } else {
                    notifyUploadFail(currentUpload.recordId, currentUpload.uploadId, 3, "UploadId不存在");
                }
            }

        }
    }

    /**
     * Checks a record and starts or queues its upload. Returns 0 when accepted, 1 when the id or
     * file is unknown, 2 when the file is empty and 3 when under one second was recorded; the
     * duration check runs last and overrides the others. Example: an empty file (2) with 800 ms
     * recorded gives 800 / 1000 = 0 and returns 3. Synchronized against other requestUpload calls.
     */
    public synchronized int requestUpload(String recordId) {
        RecordInfo info = recordsById.get(recordId);
        if (info == null) {
            return 1;
        }

        // Stays 1 when the path is empty or the file does not exist.
        int errCode = 1;
        //判断文件是否存在
        if (!StringUtils2.isEmpty(info.filePath)) {
            File file = new File(info.filePath);
            if (file.exists()) {
                if (file.length() == 0) {
                    errCode = 2;
                } else {
                    errCode = 0;
                }
            }
        }

        //判断时长是否正确
        long duration = ServiceLocator.RecordServices.recordManager.getRecordMillisecond() / 1000;
        // The duration comes from the record service's timer, not from info, so a queued record is
        // checked against that same value.
        if ((int) duration <= 0) {
            errCode = 3;
        }

        if (errCode == 0) {
            if (currentUpload == null) {
                currentUpload = info;
                startUpload();
            } else {
                // Requesting the id already in flight returns 0 without queueing it.
                if (info.recordId.equals(currentUpload.recordId)) {
                    return 0;
                } else {
                    pendingUploads.offer(info);
                }
            }
        }
        return errCode;
    }

    /**
     * Sends the upload scene for currentUpload, cancelling the previous scene first so only one is
     * pending. The duration is again read from the record service timer in whole seconds.
     */
    private void startUpload() {
        if (currentUpload == null) {
            return;
        }


        LogUtils.debug("uploadRecordVoice start upload:type_%d,path_%s", currentUpload.type, currentUpload.filePath);
        if (uploadScene != null) {
            uploadScene.cancelUpload();
            NetworkManager.getInstance().getNetworkClient().cancel(uploadScene);
        }
        int duration = (int) (ServiceLocator.RecordServices.recordManager.getRecordMillisecond() / 1000);
        // When the factory returns null, no listener or observer is registered and nothing is
        // sent.
        uploadScene = ITUploadActivityVoiceScene.create(
                currentUpload.type,
                currentUpload.filePath,
                duration);
        if (uploadScene != null) {
            // Command id 322 matches the case handled in end().
            NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(322, this);
            NotificationCenter.getInstance().addObserver("upload_voice_identify_err", this);
            NotificationCenter.getInstance().addObserver("upload_voice_identify_succ", this);
            NetworkManager.getInstance().getNetworkClient().send(uploadScene);
        }
    }

    private boolean isActivityAlive() {
        return activity != null && activity.get() != null && !activity.get().isFinishing();
    }

    /**
     * Handles completion of the upload request for command 322. errType 0 or 4 with errCode below
     * 246 counts as sent; then, if the scene is still the current one and the response rcode is 0,
     * the server upload id is stored and onUploadStart fires. Any other result for the current
     * scene reports failure code 3 with the network message.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene == null || !isActivityAlive()) {
            return;
        }

        switch (scene.getCmdId()) {
            case 322:
                if (errType == 0 || errType == 4) {
                    if (errCode < 246) {
                        // Results of a scene that has since been replaced are ignored.
                        if (scene == uploadScene) {
                            LZAsyncUploadPtlbuf.ResponseUploadActivityVoice response = ((UploadActivityVoiceResponse) (((ITUploadActivityVoiceScene) scene).request.getResponse())).responseUploadActivityVoice;
                            if (response != null && response.getRcode() == 0) {
                                if (currentUpload != null) {
                                    currentUpload.uploadId = response.getUploadId();
                                    notifyUploadStart(0, currentUpload.recordId, currentUpload.uploadId);
                                }
                            }
                        }
                        // Returns even when the response is missing or rcode is not 0, so such
                        // replies report neither start nor failure.
                        return;
                    }
                }
                if (scene == uploadScene && currentUpload != null) {
                    notifyUploadFail(currentUpload.recordId, currentUpload.uploadId, 3, errMsg);
                }
                break;
        }
    }

    /**
     * Listeners are held strongly by the singleton; adding the same one twice notifies it twice.
     */
    public void addRecordListener(RecordListener listener) {
        listeners.add(listener);
    }

    /**
     * Callbacks for recording and upload progress, keyed by record id; upload callbacks also carry
     * the server upload id, which is 0 until end() stores it.
     */
    public interface RecordListener {

        /**
         * 录制开始
         */
        void onRecordStart(String recordId);

        /**
         * 录制结束
         */
        void onRecordFinish(String recordId);

        /**
         * 录音错误
         *
         * @param errorCode 错误码：1:设备被禁用
         */
        void onRecordError(String recordId, int errorCode);

        /**
         * 回放开始
         */
        void onReplayStart(String recordId);

        /**
         * 回放结束
         */
        void onReplayFinish(String recordId);

        /**
         * 开始上传
         */
        void onUploadStart(int type, String recordId, long uploadId);

        /**
         * 上传成功
         */
        void onUploadFinish(String recordId, long uploadId);

        /**
         * 上传失败
         */
        void onUploadFail(String recordId, long uploadId, int errCode, String errMsg);
    }

    /**
     * Per-recording state kept in recordsById from startRecord until a successful identify
     * notification removes it.
     */
    private class RecordInfo {
        String recordId;
        String filePath;
        int type;
        /**
         * 0 until end() stores the id from a successful response; onNotify treats 0 as having no
         * id.
         */
        long uploadId;
        /**
         * Set by stopRecord; read by the stop callbacks to decide whether to upload.
         */
        boolean needUpload;

        RecordInfo(String recordId, int type) {
            this.recordId = recordId;
            this.type = type;
        }
    }
}
