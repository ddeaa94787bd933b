/*
 * Sets up the shared download manager for voice-room resources and keeps a list of the URLs it
 * started, so they can be cancelled together. The holder class creates the instance on the first
 * getInstance call; its constructor configures one download thread with three retries, registers
 * itself for finish callbacks and creates the room and record directories. A URL enters the list
 * when download() accepts it and leaves when its finish callback arrives.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.engine;

import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.download.DownloadConfig;
import com.dorvinia.lizhifm.download.DownloadListener;
import com.dorvinia.lizhifm.download.DownloadManager;
import com.dorvinia.lizhifm.download.DownloadRequest;
import com.dorvinia.lizhifm.download.DownloadTaskFinishListener;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 语音房间资源下载管理器
 */
public class VoiceRoomDownloadManager implements DownloadTaskFinishListener {
    public static final String TAG = VoiceRoomDownloadManager.class.getSimpleName();
    /**
     * Both paths are computed once when the class loads, under the temp path from PathManager; the
     * record directory sits inside the room directory.
     */
    public static final String VOICE_ROOM_DIR = PathManager.getInstance().getTmpPath() + "music_voice_room/";
    public static final String RECORD_DIR = PathManager.getInstance().getTmpPath() + "music_voice_room/record/";
    /**
     * Synchronized list, since it is written both by start calls and by finish callbacks; a URL
     * started twice appears twice and each finish removes one entry.
     */
    private List<String> downloadingUrls = Collections.synchronizedList(new LinkedList<>());

    /**
     * @return 返回VoiceRoomDownloadManager单例
     */
    public static VoiceRoomDownloadManager getInstance() {
        return VoiceRoomDownloadManager.InstanceHolder.INSTANCE;
    }

    /**
     * 静态内部类实现单例
     */
    private static class InstanceHolder {
        private static final VoiceRoomDownloadManager INSTANCE = new VoiceRoomDownloadManager();
    }

    private VoiceRoomDownloadManager() {
        DownloadConfig config = new DownloadConfig.DownloadConfigBuilder()
                .setThreadCount(1)
                .setRetryCount(3)
                .build();
        DownloadManager.getInstance().init(AppContext.getContext(), config);
        DownloadManager.getInstance().registerTaskFinishListener(this);
        FileUtils.createDirectory(VOICE_ROOM_DIR);
        FileUtils.createDirectory(RECORD_DIR);
    }

    public void startDownload(DownloadRequest downLoadRequest, String netUri, DownloadListener downloadListener) {
        // Only downloads the manager accepts are tracked.
        if (DownloadManager.getInstance().download(downLoadRequest, netUri, downloadListener)) {
            downloadingUrls.add(netUri);
        }
    }

    public void pauseDownload(String netUri) {
        // Pausing leaves the URL in the list, so cancelAllDownloads still cancels it.
        DownloadManager.getInstance().pause(netUri);
    }

    public void cancelDownload(String netUri) {
        DownloadManager.getInstance().cancel(netUri);
    }

    public void cancelAllDownloads() {
        // Iterates an array copy, so finish callbacks that remove entries during the loop do not
        // disturb it.
        for (String downloadingUrl: downloadingUrls.toArray(new String[0])) {
            DownloadManager.getInstance().cancel(downloadingUrl);
        }
    }

    public static boolean isFileExists(String localUri) {
        return new File(localUri).exists();
    }

    @Override
    public void onDownloadTaskFinish(String netUri) {
        downloadingUrls.remove(netUri);
    }
}
