/*
 * Builds and starts voice-room downloads of songs, lyrics and audio, naming each local file by a
 * digest of its URL from toFileName. Song, audio and music-folder downloads go through the
 * VoiceRoomDownloadManager singleton, keyed by an id or that digest. Lyrics are fetched
 * synchronously by FileDownloader on an IO thread, and the result is posted back to the main
 * thread. LogDownloadListener is a listener base whose callbacks only log.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls;

import com.dorvinia.lizhifm.common.base.models.bean.social.Song;
import com.dorvinia.lizhifm.common.managers.download.FileDownloader;
import com.dorvinia.lizhifm.download.DownloadException;
import com.dorvinia.lizhifm.download.DownloadListener;
import com.dorvinia.lizhifm.download.DownloadRequest;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StorageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.SongDownloadListener;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceRoomDownloadManager;

import java.io.File;

/**
 * 下载歌曲辅助类
 */
public class SongDownloadHelper {
    /**
     * Resolved once, when the class loads, from external storage; the trailing slash lets a file
     * name be appended directly.
     */
    public static final String MUSIC_DIR = StorageUtils.getExternalStorageDirectory().getPath() + "/music/";

    /**
     * Saves to the voice room folder under the digest name plus a .tmp suffix, without resume, and
     * registers the task under song.id with a SongDownloadListener built for this song.
     */
    public static void downloadSong(final Song song) {
        String fileName = toFileName(song.url);
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(fileName + ".tmp").setUri(song.url).setResumable(false)
                .setFolder(new File(VoiceRoomDownloadManager.VOICE_ROOM_DIR)).build();
        VoiceRoomDownloadManager.getInstance().startDownload(request, song.id, new SongDownloadListener(song));
    }

    public static void downloadLyricAsync(final String url, final LogDownloadListener listener) {
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                // A one-element array lets the anonymous callback record a failure, since it
                // cannot assign a captured local variable.
                final boolean[] failureReported = new boolean[1];
                // Blocks this IO thread while the file is written to the voice room folder under
                // the URL digest; the returned boolean decides which listener callback follows.
                boolean isDownSuccess = FileDownloader.downloadLyricFile(url, new File(VoiceRoomDownloadManager.VOICE_ROOM_DIR, SongDownloadHelper.toFileName(url)), new FileDownloader.OnDownloadListener() {
                    @Override
                    public void onProgressChanged(float v) {

                    }

                    @Override
                    public void onDownloadFailed(final Exception e) {
                        failureReported[0] = true;
                        if (null != listener) {
                            // Callbacks are posted to the main handler, so listeners run on the UI
                            // thread rather than the IO thread.
                            ThreadUtils.MainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailed(url, new DownloadException(e));
                                }
                            });
                        }
                    }
                });

                if (isDownSuccess) {
                    if (null != listener) {
                        ThreadUtils.MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCompleted(url);
                            }
                        });
                    }
                } else {
                    // Posts a generic failure only if onDownloadFailed has not already reported
                    // one, so a failed download produces a single onFailed.
                    if (null != listener && !failureReported[0]) {
                        ThreadUtils.MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailed(url, new DownloadException("download lyric error."));
                            }
                        });
                    }
                }
            }
        });

    }

    public static void downloadAudio(final String url, final LogDownloadListener listener) {
        String fileName = toFileName(url);
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(fileName).setUri(url).setResumable(false)
                .setFolder(new File(VoiceRoomDownloadManager.VOICE_ROOM_DIR)).build();
        // The task key is the digest name, the same value that deleteDownload passes to
        // pauseDownload.
        VoiceRoomDownloadManager.getInstance().startDownload(request, fileName, listener);
    }

    /**
     * The file takes songId as its name inside MUSIC_DIR, but the task key is still the URL
     * digest, matching the key downloadAudio uses for the same URL.
     */
    public static void downloadToMusicDir(String songId, final String url, DownloadListener listener) {
        String fileName = toFileName(url);
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(songId).setUri(url).setResumable(false).setFolder(new File(MUSIC_DIR)).build();
        VoiceRoomDownloadManager.getInstance().startDownload(request, fileName, listener);
    }

    public static void cancelDownload(String url) {
        VoiceRoomDownloadManager.getInstance().cancelDownload(url);
    }

    /**
     * Returns true when the URL lacks the fixed host substring; a null url throws
     * NullPointerException.
     */
    public static boolean isThirdPartyUrl(String url) {
        return !url.contains("audio-host.example");
    }

    public static void deleteDownload(String url) {
        String fileName = toFileName(url);
        VoiceRoomDownloadManager.getInstance().pauseDownload(fileName);
    }

    /**
     * A given URL maps to the same digest on every call, so separate calls agree on the file name
     * and task key; if digesting throws, the raw URL is used instead.
     */
    public static String toFileName(String url) {
        try {
            return DigestUtils.digestString(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Each callback only writes a debug log, so subclasses override just the events they need,
     * such as the onCompleted and onFailed calls made by downloadLyricAsync.
     */
    public static abstract class LogDownloadListener implements DownloadListener {

        @Override
        public void onStarted(String s) {
            LogUtils.debug("[dev] onStarted");
        }

        @Override
        public void onConnecting(String s) {
            LogUtils.debug("[dev] onConnecting");
        }

        @Override
        public void onConnected(String s, long l, boolean b) {
            LogUtils.debug("[dev] onConnected");
        }

        @Override
        public void onProgress(String s, long l, long l1, int i) {
            LogUtils.debug("[dev] onProgress");
        }

        @Override
        public void onCompleted(String s) {
            LogUtils.debug("[dev] onCompleted");
        }

        @Override
        public void onDownloadPaused(String s) {
            LogUtils.debug("[dev] onDownloadPaused");
        }

        @Override
        public void onDownloadCanceled(String s) {
            LogUtils.debug("[dev] onDownloadCanceled");
        }

        @Override
        public void onFailed(String s, DownloadException e) {
            LogUtils.debug("[dev] onFailed");
        }
    }

}
