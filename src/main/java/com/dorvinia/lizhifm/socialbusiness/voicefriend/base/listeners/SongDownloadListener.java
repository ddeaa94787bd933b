/*
 * Tracks one song's download and relays its state as DownloadProgressEvent posts on the default
 * EventBus. Download callbacks only update the status and progress fields, while a runnable on the
 * main handler, started once the connection is made, posts the current values every 300 ms until
 * completion, failure or cancellation removes it. On completion the temporary file is renamed to
 * its final name before the last event goes out. Events are posted only while the song's id is in
 * the collection returned by VoiceFriendRoomState's getMessages.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners;

import com.dorvinia.lizhifm.common.base.models.bean.social.Song;
import com.dorvinia.lizhifm.download.DownloadException;
import com.dorvinia.lizhifm.download.DownloadListener;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.DownloadProgressEvent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls.SongDownloadHelper;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceRoomDownloadManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class SongDownloadListener implements DownloadListener {

    private Song song;
    private int progress;
    // 状态: 1 下载中, 0 完成, 5 失败
    private int downloadStatus = 2;
    private long updateIntervalMs = 300L;
    /**
     * Reposts itself after each run, so it keeps firing on the main thread until removeCallbacks
     * stops it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.debug("[dev download] delayUpdateProgressRunnable--run(), downloadStatus=%d, progress = %d", downloadStatus, progress);
            postProgressEvent();
            ThreadUtils.MainHandler.postDelayed(this, updateIntervalMs);
        }
    };

    public SongDownloadListener(Song song) {
        this.song = song;
    }

    private void postProgressEvent() {
        // A song whose id is no longer in the room state's messages is skipped silently, for
        // periodic and final posts alike.
        if (!VoiceFriendRoomState.getInstance().getMessages().contains(song.id)) {
            return;
        }
        DownloadProgressEvent downloadProgressEvent = new DownloadProgressEvent(song, downloadStatus, progress);
        EventBus.getDefault().post(downloadProgressEvent);
    }

    @Override
    public void onStarted(String url) {
        //begin download
    }

    @Override
    public void onConnecting(String url) {
        //connect
    }

    @Override
    public void onConnected(String url, long total, boolean isRangeSupported) {
        //connected
        LogUtils.debug("[dev] onConnected");
        // Starts the periodic posting; no event goes out before this unless the download completes
        // or fails.
        ThreadUtils.MainHandler.postDelayed(progressRunnable, updateIntervalMs);

    }

    @Override
    public void onProgress(String url, long downloaded, long total, int percentage) {
        //downloading and update progress
        LogUtils.debug("[dev] onProgress(),  total = %d, progress = %d", total, percentage);
        // Only the fields change here; the runnable delivers them, so subscribers see progress on
        // the 300 ms ticks, not on every callback.
        downloadStatus = 1;
        progress = percentage;
    }

    @Override
    public void onCompleted(String url) {
        //download complete
        LogUtils.debug("[dev] onCompleted()");
        downloadStatus = 0;
        progress = 100;
        // Renaming before posting puts the final file in place, when the rename succeeds, before
        // subscribers see status 0.
        renameTempFile();
        postProgressEvent();
        ThreadUtils.MainHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onDownloadPaused(String url) {
        //download paused
    }

    @Override
    public void onDownloadCanceled(String url) {
        //download canceled
        ThreadUtils.MainHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onFailed(String url, DownloadException exception) {
        //download failed
        LogUtils.debug("[dev] onFailed: %s, song name: %s", exception.getMessage(), song != null ? song.name : "");
        downloadStatus = 5;
        progress = 0;
        // Posts status 5 once directly, then stops the runnable so no later periodic post repeats
        // older values.
        postProgressEvent();
        ThreadUtils.MainHandler.removeCallbacks(progressRunnable);
    }


    /**
     * 将.tmp文件改为最终文件
     */
    private void renameTempFile() {
        File tempFile = new File(VoiceRoomDownloadManager.VOICE_ROOM_DIR + SongDownloadHelper.toFileName(song.url) + ".tmp");
        File finalFile = new File(VoiceRoomDownloadManager.VOICE_ROOM_DIR + SongDownloadHelper.toFileName(song.url));
        // Renames only when the .tmp file exists and no final file does, so an existing final file
        // is left untouched and the .tmp stays.
        if (tempFile.exists() && !finalFile.exists()) {
            if (tempFile.renameTo(finalFile)) {
                LogUtils.debug("[dev] file rename success！file path is %s", finalFile.getAbsolutePath());
            }
        }
    }
}
