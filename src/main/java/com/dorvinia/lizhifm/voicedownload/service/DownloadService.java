/*
 * Runs a single-worker download queue for voices behind a bound binder interface. Clients queue
 * downloads and call alertDownload to start work. startNext polls the head into current and starts
 * a thread. runDownload then tries each candidate url through fetch, records the outcome in
 * storage and the callback, clears current and calls startNext again, so the queue drains one item
 * at a time. Binder threads and the worker share the queue, current, cancelled and keepFile: the
 * queue and the idle switch are guarded by the queue's lock, while pauses reach the worker through
 * volatile flags it polls between reads.
 */
package com.dorvinia.lizhifm.voicedownload.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorvinia.lizhifm.network.cdn.CdnProfileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicedownload.DownloadManager;
import com.dorvinia.lizhifm.voicedownload.DownloadUrls;
import com.dorvinia.lizhifm.voicedownload.DownloadingData;
import com.dorvinia.lizhifm.voicedownload.IDownloader;
import com.dorvinia.lizhifm.voicedownload.IDownloaderCallback;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Downloads the queued voices one at a time into their files, resuming from the bytes already
 * written, and keeps their rows in DownloadStorage current. Bound by DownloadClient.
 */
public class DownloadService extends Service {

    /**
     * Written into download.status before each save to storage; the four values are distinct bits.
     */
    private static final int STATUS_DOWNLOADING = 2;
    private static final int STATUS_PAUSED = 4;
    private static final int STATUS_FINISHED = 8;
    private static final int STATUS_FAILED = 16;

    /**
     * Voices waiting to start, guarded by locking the list itself; the running one is taken out
     * and held in current.
     */
    private final LinkedList<Download> queue = new LinkedList<>();
    /**
     * The download the worker is running, or null when idle; set and cleared under the queue lock
     * so startNext and isDownloadQueueEmpty see a consistent idle state.
     */
    private volatile Download current;
    /**
     * Set by pauseDownload on a binder thread and polled by the worker between reads and between
     * urls; keepFile decides whether the partial file stays for a later resume. Both are reset in
     * startNext for each new download.
     */
    private volatile boolean cancelled;
    private volatile boolean keepFile;
    /**
     * Bytes per second over the last report window of at least one second, read by
     * getDownloadingData.
     */
    private volatile float speed;
    private IDownloaderCallback callback;
    /**
     * Running totals over the service's life, shown in the success and failure notifications.
     */
    private int successCount;
    private int failedCount;
    private Thread worker;

    private final IDownloader.Stub binder = new IDownloader.Stub() {
        @Override
        public void setDownloadCallback(IDownloaderCallback downloadCallback) {
            callback = downloadCallback;
        }

        @Override
        public void addToDownload(Download download) {
            synchronized (queue) {
                // Any earlier entry for the same voice is dropped first, so a voice waits at most
                // once and moves to the tail. Adding does not start the worker; alertDownload
                // does.
                removeQueued(download.voiceId);
                queue.add(download);
            }
        }

        @Override
        public void removeFromDownload(Download download) {
            synchronized (queue) {
                removeQueued(download.voiceId);
            }
        }

        @Override
        public void pauseDownload(long voiceId, boolean writeFile) {
            Download running = current;
            // Only the running voice can be paused; a queued one stays in the queue.
            if (running != null && running.voiceId == voiceId) {
                // keepFile is written before the volatile cancelled, so a worker that sees
                // cancelled also sees the matching keepFile.
                keepFile = writeFile;
                cancelled = true;
            }
        }

        @Override
        public void alertDownload() {
            startNext();
        }

        @Override
        public boolean isDownloadQueueEmpty() {
            synchronized (queue) {
                // Counts both waiting and running work, so this is true only when nothing is
                // queued and no download is in progress.
                return queue.isEmpty() && current == null;
            }
        }

        @Override
        public boolean isPaused() {
            return isDownloadQueueEmpty();
        }

        @Override
        public DownloadingData getDownloadingData(long voiceId) {
            // current is read once so the check and the copy use the same download even if the
            // worker clears it meanwhile; any other voice gets null.
            Download running = current;
            if (running == null || running.voiceId != voiceId) {
                return null;
            }
            DownloadingData data = new DownloadingData();
            data.updateFrom(running);
            data.speed = speed;
            data.canNext = true;
            return data;
        }

        @Override
        public void saveValidCdnHost(String cdnHost, List<String> validHosts) {
            CdnProfileUtils.saveCdnHosts(cdnHost, validHosts);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Walks backwards so a removal does not shift indices still to be visited, and removes every
     * match. Callers hold the queue lock.
     */
    private void removeQueued(long voiceId) {
        for (int i = queue.size() - 1; i >= 0; i--) {
            if (queue.get(i).voiceId == voiceId) {
                queue.remove(i);
            }
        }
    }

    private void startNext() {
        synchronized (queue) {
            // Returns while a download runs or an earlier worker is still alive. The worker calls
            // startNext from its own thread at the end of runDownload, when current is already
            // null but that thread is still alive, so its own thread is exempt; otherwise the
            // queue would stop after one item.
            if (current != null || worker != null && worker != Thread.currentThread() && worker.isAlive()) {
                return;
            }
            if (queue.isEmpty()) {
                return;
            }
            current = queue.poll();
            cancelled = false;
            keepFile = true;
            final Download download = current;
            // The count still waiting after the poll, for the new-download notification: with A
            // and B queued, A runs with left 1 and B later runs with left 0.
            final int left = queue.size();
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    runDownload(download, left);
                }
            }, "voice-download");
            worker.start();
        }
    }

    private void runDownload(Download download, int left) {
        try {
            if (callback != null) {
                callback.showNewDownloadNotification(download, left);
            }
        } catch (RemoteException e) {
            LogUtils.error(e);
        }
        download.status = STATUS_DOWNLOADING;
        DownloadManager.getInstance().getStorage().saveDownload(download, true);
        boolean done = false;
        // Urls are tried in order. An IOException moves on to the next url, while any return from
        // fetch, finished or stopped, ends the loop. If every url throws, or there are none, done
        // stays false.
        for (String url : candidateUrls(download)) {
            if (cancelled) {
                break;
            }
            try {
                done = fetch(download, url);
                break;
            } catch (IOException e) {
                LogUtils.error(e);
            }
        }
        // A pause is checked before the outcome, so a stopped download is recorded as paused and
        // counts as neither success nor failure. With keepFile false the partial file is deleted
        // and the size reset to zero; otherwise the next fetch resumes from the file's length.
        if (cancelled) {
            download.status = STATUS_PAUSED;
            if (!keepFile && download.filePath != null) {
                new File(download.filePath).delete();
                download.downloadedSize = 0;
            }
        } else if (done) {
            download.status = STATUS_FINISHED;
            download.lastModifyTime = System.currentTimeMillis();
            successCount++;
        } else {
            download.status = STATUS_FAILED;
            failedCount++;
        }
        DownloadManager.getInstance().getStorage().saveDownload(download, true);
        boolean empty;
        // current is cleared in the same lock as the queue is read, so downloadFinished goes out
        // only when nothing was waiting at that moment.
        synchronized (queue) {
            current = null;
            empty = queue.isEmpty();
        }
        try {
            if (callback != null) {
                // A paused download refreshes neither the success nor the failure notification.
                if (done) {
                    callback.refreshDownloadSuccessNotification(successCount);
                } else if (!cancelled) {
                    callback.refreshDownloadFailedNotification(failedCount);
                }
                if (empty) {
                    callback.downloadFinished();
                }
            }
        } catch (RemoteException e) {
            LogUtils.error(e);
        }
        startNext();
    }

    /** The url on the chosen cdn host, then on each valid host, then the backup url. */
    private List<String> candidateUrls(Download download) {
        // Duplicates are skipped, so a host that resolves to an url already listed is tried once;
        // the host list is copied before iterating. With neither url nor backupUrl the list is
        // empty and the download ends as failed.
        List<String> urls = new ArrayList<>();
        if (download.url != null) {
            urls.add(DownloadUrls.resolveDefaultCdnUrl(download.url));
            for (String host : new ArrayList<>(CdnProfileUtils.cdnHosts)) {
                String url = DownloadUrls.resolveCdnUrl(download.url, host);
                if (!urls.contains(url)) {
                    urls.add(url);
                }
            }
        }
        if (download.backupUrl != null && !urls.contains(download.backupUrl)) {
            urls.add(download.backupUrl);
        }
        return urls;
    }

    /** Returns true when the whole file is written, false when the download was stopped. */
    private boolean fetch(Download download, String url) throws IOException {
        File file = new File(download.filePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Bytes already on disk from an earlier run are the resume point.
        long start = file.exists() ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("User-Agent",
                DownloadUrls.buildUserAgent(String.valueOf(SessionDbHolder.getSessionDb().getUid())));
        if (start > 0) {
            // Asks only for the bytes from the resume point on; with 300000 bytes on disk the
            // header reads bytes=300000-.
            connection.setRequestProperty("Range", "bytes=" + start + "-");
        }
        try {
            int code = connection.getResponseCode();
            // A 416 answer to a ranged request is taken to mean the file is already complete, so
            // both sizes become the bytes on disk and no body is read.
            if (code == 416 && start > 0) {
                download.downloadedSize = download.totalSize = (int) start;
                return true;
            }
            // Any other code throws, which sends runDownload on to the next url.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("download " + url + " answered " + code);
            }
            // A 200 answer means the server sent the whole file rather than the range, so writing
            // restarts at byte 0.
            if (code == HttpURLConnection.HTTP_OK) {
                start = 0;
            }
            long length = connection.getContentLength();
            // The total is the resume point plus the body's length, or the stored size when no
            // length is given (-1). For example, 300000 bytes on disk and a 700000-byte partial
            // body give 1000000.
            download.totalSize = (int) (length < 0 ? download.size : start + length);
            download.downloadedSize = (int) start;
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            InputStream in = connection.getInputStream();
            try {
                // Truncating to the resume point drops any bytes past it; after a 200 answer it
                // empties the file.
                out.setLength(start);
                out.seek(start);
                byte[] buffer = new byte[16 * 1024];
                long reported = System.currentTimeMillis();
                long reportedBytes = start;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked after each read and before its write. Returning false leaves the
                    // bytes written so far for a later resume, and the finally blocks still close
                    // the streams and the connection.
                    if (cancelled) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    download.downloadedSize += n;
                    long now = System.currentTimeMillis();
                    if (now - reported >= 1000) {
                        // Speed over the window since the last report: 512000 bytes in 1250 ms
                        // give 409600 bytes per second. Reports go out at most about once a
                        // second.
                        speed = (download.downloadedSize - reportedBytes) * 1000f / (now - reported);
                        reported = now;
                        reportedBytes = download.downloadedSize;
                        report(download);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            // The bytes actually written become the total, whatever length the headers gave.
            download.totalSize = download.downloadedSize;
            return true;
        } finally {
            connection.disconnect();
        }
    }

    private void report(Download download) {
        // Saves the row with its progress, then refreshes the progress notification with the count
        // of voices still waiting.
        DownloadManager.getInstance().getStorage().saveDownload(download, true);
        try {
            if (callback != null) {
                int left;
                synchronized (queue) {
                    left = queue.size();
                }
                callback.refreshDownloadingNotification(download.name, speed, download.downloadedSize, download.totalSize, left);
            }
        } catch (RemoteException e) {
            LogUtils.error(e);
        }
    }
}
