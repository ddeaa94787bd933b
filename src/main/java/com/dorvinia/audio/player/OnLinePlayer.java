/*
 * Streams a remote audio file into a local temp file through ranged ConnectionManager download
 * tasks while a media player reads that same file. prepare() creates the temp file, sends the
 * first range request and starts the inherited thread. run() then polls the player state and the
 * buffered byte counts until enough audio lies ahead of the playback position, and calls
 * initPlayer(), which parses the header and prepares the player. The anonymous
 * SplitCallbackListener runs on task callbacks: it updates bufferedPos, endBufferedPos and
 * totalSize, and chains the next range request. Seeks, early completions and errors cancel or
 * restart tasks through sendRequest() and cancelTask(). Preloading hides every event and pauses
 * the download after part of the file arrives.
 */
package com.dorvinia.audio.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;

import com.dorvinia.audio.player.conn.ConnectionListener;
import com.dorvinia.audio.player.conn.ConnectionManager;
import com.dorvinia.audio.player.conn.ConnectionRequest;
import com.dorvinia.audio.player.conn.SplitCallbackListener;
import com.dorvinia.audio.player.conn.SplitTask;
import com.dorvinia.audio.player.event.NetworkEvent;
import com.dorvinia.audio.player.util.OnlineTempFileUtils;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.AudioUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * A streaming player that is handed to each download task as its network-check interface, so tasks
 * can ask needCheckNetwork(); connectionChange() restarts a task that failed with an IO error once
 * Wi-Fi is back.
 */
class OnLinePlayer extends DelayedStartPlayer implements ConnectionListener, SplitTask.NeedCheckNetworkInterface {
    /**
     * Static, so the run loops and onCompletion2 calls of every instance share one monitor; the
     * timed wait() calls in run release it between polls.
     */
    private static final Object runLock = new Object();
    /**
     * Static monitor taken by getPositionAt and by run's isCacheComplete check, so the readiness
     * check never sees half of a seek's changes to the buffer positions.
     */
    private static final Object seekLock = new Object();
    public final boolean isLocal;
    public String sourceUrl2;
    /**
     * Byte offset where the next range task starts; moved by seeks and by the chaining in
     * notifyBufferPos.
     */
    private long startBufferPos;
    /**
     * Highest byte offset reported as written by the current task; compared with the playback byte
     * offset to decide whether playback may continue.
     */
    private long bufferedPos;
    /**
     * End offset of the current range; when bufferedPos reaches it, notifyBufferPos requests the
     * next range.
     */
    private long endBufferedPos;
    /**
     * Total file size in bytes, taken from notifyTotalSize or, failing that, from the temp file's
     * length in initPlayer.
     */
    private long totalSize;
    /**
     * Duration in ms from the prepared player; while it is 0, getBytesForTime returns 0 and
     * getCanPlaySize falls back to readBufferSize.
     */
    private long duration;
    private boolean isBufferedFinished;
    /**
     * Last known playback position in ms, which run converts to a byte offset to compare against
     * bufferedPos.
     */
    private long curTimePos;
    /**
     * Smallest byte count getCanPlaySize will demand; run adds 65536 each time initPlayer reports
     * it needs more data.
     */
    private int readBufferSize;
    /**
     * Milliseconds of audio that must be buffered ahead before playback goes on; onCompletion2
     * widens it by 2000 on each premature end.
     */
    private int canPlayWindow;
    /**
     * Byte offset where audio data starts, found by readHeaderSize; it stays 0 until parsing
     * succeeds or for formats with no recognized header.
     */
    private long headerSize;
    /**
     * Id of the current download task, -1 when none; callbacks from any other task id are ignored.
     */
    private int taskId;
    private int bufferPercent;
    ConnectionRequest request;
    private File tempFile;
    private RandomAccessFile tempRandomAccessFile;
    private boolean isPlayerInited;
    private SplitCallbackListener splitCallbackListener;
    private long startTime2;
    /**
     * Set by the constructor until resumePreload(); while true, dispatchEvent drops every event
     * and run skips playback checks.
     */
    private boolean isPreload;
    private boolean isPreloading;
    /**
     * Retry count reported by the task; NetworkEvent receives 3 minus this value.
     */
    private int retryCount2;
    private int downloadType;
    private INetworkAlert networkAlert;
    /**
     * Set only by an IO error in notifyError; connectionChange retries the download while it is
     * non-null and Wi-Fi is connected.
     */
    private ConnectionRequest retryRequest;
    private String currentUrl;
    /**
     * Keeps run looping and lets sendRequest add tasks; cleared by reset, by pause failures and by
     * unrecoverable errors in notifyError.
     */
    private boolean taskAlive;
    private int pauseCount;
    private long lastHandleTime;
    int handleCount;

    /**
     * Creates a normal, non-preloading player.
     */
    public OnLinePlayer(Context context, String tag, String url, int id, EventListener listener, int seekTime, boolean isLocal, int downloadType) {
        this(context, tag, url, id, listener, seekTime, isLocal, false, downloadType);
    }

    /**
     * isPreload true starts in the preloading mode described on isPreloading.
     */
    public OnLinePlayer(Context context, String tag, String url, int id, EventListener listener, int seekTime, boolean isLocal, boolean isPreload, int downloadType) {
        super(context, tag, url, id, seekTime, listener);
        // Initial 64 KiB minimum buffer, used until the duration is known.
        this.readBufferSize = 65536;
        this.canPlayWindow = 2000;
        this.curTimePos = 0L;
        this.taskId = -1;
        this.bufferPercent = 0;
        this.isPreload = false;
        this.isPreloading = false;
        this.isPlayerInited = false;
        this.sourceUrl2 = url;
        this.currentUrl = url;
        // Receives all download-task callbacks; sendRequest and reset also synchronize on this
        // object to guard taskAlive.
        this.splitCallbackListener = new SplitCallbackListener() {
            // Last fraction of the file reported through event 14; it only rises, so after a
            // backward seek no progress is sent until the buffer passes it again.
            private float lastProgress = 0.0F;

            @Override
            public boolean notifyBufferPos(SplitTask task, Bundle statusData, long bufferredPos, long endPos) {
                LogUtils.debug("notifyBufferPos: startBufferPos = %s, bufferredPos = %s, endPos = %s, taskid = %s, task.getId = %s", OnLinePlayer.this.startBufferPos, bufferredPos, endPos, OnLinePlayer.this.taskId, task.getTaskId());
                if (OnLinePlayer.this.taskId >= 0 && OnLinePlayer.this.taskId == task.getTaskId()) {
                    if (task.isValid()) {
                        // The pair -1, -1 is treated as the whole file being present, so both
                        // positions jump to totalSize.
                        if (bufferredPos == -1L && endPos == -1L) {
                            OnLinePlayer.this.bufferedPos = OnLinePlayer.this.totalSize;
                            OnLinePlayer.this.endBufferedPos = OnLinePlayer.this.totalSize;
                        } else {
                            OnLinePlayer.this.bufferedPos = bufferredPos;
                            OnLinePlayer.this.endBufferedPos = endPos;
                        }
                    }

                    // Progress is dispatched only when it grows by more than one percent: with
                    // totalSize 1,000,000 and lastProgress 0.05, bufferedPos 61,000 gives 0.061
                    // and is sent, but 59,000 is not.
                    if (OnLinePlayer.this.totalSize > 0L && (float) OnLinePlayer.this.bufferedPos * 1.0F / (float) OnLinePlayer.this.totalSize - this.lastProgress > 0.01F) {
                        this.lastProgress = (float) OnLinePlayer.this.bufferedPos * 1.0F / (float) OnLinePlayer.this.totalSize;
                        OnLinePlayer.this.dispatchEvent(14, 0, this.lastProgress);
                    }

                    // A finished range chains the next request: it starts at the old range's end,
                    // or wraps to 0 when the range reached totalSize, so that bytes skipped before
                    // a seek point are fetched afterwards.
                    if (OnLinePlayer.this.bufferedPos == OnLinePlayer.this.endBufferedPos) {
                        LogUtils.debug("range: curBufferedPos = %s, endBufferedPos = %s", OnLinePlayer.this.bufferedPos, OnLinePlayer.this.endBufferedPos);
                        if (OnLinePlayer.this.endBufferedPos == OnLinePlayer.this.totalSize) {
                            OnLinePlayer.this.startBufferPos = 0L;
                        } else {
                            OnLinePlayer.this.startBufferPos = OnLinePlayer.this.endBufferedPos;
                        }

                        OnLinePlayer.this.sendRequest();
                    }

                    // while preloading only a part of the file is buffered ahead
                    if (OnLinePlayer.this.isPreloading) {
                        // With endPos 8,000,000, the download pauses after 2,000,000 bytes on
                        // Wi-Fi and after 800,000 bytes otherwise; resumePreload resumes it.
                        if (endPos > 0L) {
                            if (NetworkUtils.isWifiConnected(AppContext.getContext())) {
                                if (bufferredPos > endPos / 4L) {
                                    OnLinePlayer.this.pauseDownload();
                                }
                            } else if (bufferredPos > endPos / 10L) {
                                OnLinePlayer.this.pauseDownload();
                            }
                        }

                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean notifyTotalSize(SplitTask task, long total) {
                LogUtils.debug("notifyTotalSize: total = %s", total);
                if (OnLinePlayer.this.totalSize != total) {
                    OnLinePlayer.this.totalSize = total;

                    try {
                        if (OnLinePlayer.this.tempRandomAccessFile != null && OnLinePlayer.this.tempRandomAccessFile.length() != total) {
                            OnLinePlayer.this.tempRandomAccessFile.setLength(total);
                        }
                    } catch (IOException ex) {
                        LogUtils.error(ex);
                    }

                }
                return false;
            }

            @Override
            public void notifyError(SplitTask task, int errType, int errCode, Bundle statusData) {
                LogUtils.info("[OnLinePlayer notifyError] isBufferedFinished = %s, errType = %s, errCode = %s, taskId = %s, this.taskid = %s，" + " curState = %s", OnLinePlayer.this.isBufferedFinished, errType, errCode, task.getTaskId(), OnLinePlayer.this.taskId, Integer.valueOf(OnLinePlayer.this.getPlayerState()));

                try {
                    URL url = new URL(task.getRequest().getUrl());
                    EventBus.getDefault().post(new NetworkEvent(task.getRequest().getUrl(), InetAddress.getByName(url.getHost()).getHostAddress(), 3, task.getStartTime(), task.getEndTime(), 3 - OnLinePlayer.this.retryCount2, "Error: errType: " + errType + ";errCode: " + errCode, task.getRequest().getHeaders().get("Range")));
                } catch (Exception ex) {
                    LzLogger.log(ex.getMessage());
                }

                // Errors are handled only when status data is present, the buffer has not finished
                // and the failing task is the current one; only the retry count is taken before
                // the task id check.
                if (statusData != null) {
                    if (!OnLinePlayer.this.isBufferedFinished) {
                        int tId = task.getTaskId();
                        OnLinePlayer.this.retryCount2 = statusData.getInt("retry");
                        if (tId == OnLinePlayer.this.taskId) {
                            // Each error type maps to a pending-seek code; a cancel (-5) records
                            // nothing, and in the default branch a zero type or code, or a 2xx
                            // code, records nothing.
                            switch (errType) {
                                case -1:
                                    LogUtils.info("[OnLinePlayer notifyError] (%s) ERR_TIMEOUT", errType);
                                    OnLinePlayer.this.setPendingSeek(2, 2L);
                                    break;
                                case -2:
                                    LogUtils.info("[OnLinePlayer notifyError] (%s) ERR_IO", errType);
                                    OnLinePlayer.this.setPendingSeek(2, errCode);
                                    OnLinePlayer.this.retryRequest = OnLinePlayer.this.request;
                                    break;
                                case -5:
                                    LogUtils.info("[OnLinePlayer notifyError] (%s) ERR_CANCEL", errType);
                                    break;
                                case -6:
                                    LogUtils.info("[OnLinePlayer notifyError] (%s) ERR_DISK", errType);
                                    OnLinePlayer.this.setPendingSeek(1, -100L);
                                    break;
                                case -7:
                                    LogUtils.info("[OnLinePlayer notifyError] (%s) ERR_REDIRECT", errType);
                                    OnLinePlayer.this.setPendingSeek(5, 3L);
                                    break;
                                case -8:
                                    LogUtils.info("[OnLinePlayer notifyError] (%s) ERR_INIT_TASK", errType);
                                    OnLinePlayer.this.setPendingSeek(6, -100L);
                                    break;
                                case -9:
                                    LogUtils.info("[OnLinePlayer notifyError] (%s) ERR_CDN_AUTH", errType);
                                    OnLinePlayer.this.setPendingSeek(7, errCode);
                                    break;
                                default:
                                    LogUtils.info("[OnLinePlayer notifyError] (%s) ERR_REQUEST or ERRSERVER", errType);
                                    if (errType != 0 && errCode != 0) {
                                        if (errCode >= 200 && errCode < 300) {
                                            break;
                                        }

                                        OnLinePlayer.this.setPendingSeek(2, errCode);
                                    }
                            }

                            // The error stops playback only when the bytes buffered ahead fit in
                            // the play window and no seek is pending. Example: duration 200,000
                            // ms, totalSize 4,000,000 and headerSize 0 give canPlaySize 40,000; at
                            // curTimePos 50,000 the pause offset is 1,000,000, and bufferedPos
                            // 1,030,000 leaves 30,000, which stops playback and the run loop.
                            long canPlaySize = OnLinePlayer.this.getCanPlaySize(OnLinePlayer.this.canPlayWindow);
                            long curPausePos = OnLinePlayer.this.getBytesForTime(OnLinePlayer.this.curTimePos) + OnLinePlayer.this.headerSize;
                            long unPlaySize = OnLinePlayer.this.bufferedPos - curPausePos;
                            if (unPlaySize <= canPlaySize && (OnLinePlayer.this.retryCount == OnLinePlayer.this.curTimePos || OnLinePlayer.this.curTimePos == 0L)) {
                                OnLinePlayer.this.dispatchEvent(2, OnLinePlayer.this.seekTarget, OnLinePlayer.this.tag);
                                OnLinePlayer.this.updateState(2);
                                OnLinePlayer.this.taskAlive = false;
                            }

                        }
                    }
                }
            }

            @Override
            public void notifyFinish(SplitTask task, int errType, int errCode, Bundle statusData) {
                OnLinePlayer.this.isBufferedFinished = errType == 0;
                if (OnLinePlayer.this.isBufferedFinished && statusData != null && statusData.getInt("error") != 0) {
                    OnLinePlayer.this.setPendingSeek(1, -100L);
                    OnLinePlayer.this.dispatchEvent(2, OnLinePlayer.this.seekTarget, OnLinePlayer.this.tag);
                }

                try {
                    URL url = new URL(task.getRequest().getUrl());
                    EventBus.getDefault().post(new NetworkEvent(task.getRequest().getUrl(), InetAddress.getByName(url.getHost()).getHostAddress(), 2, task.getStartTime(), task.getEndTime(), 3 - OnLinePlayer.this.retryCount2, "", task.getRequest().getHeaders().get("Range")));
                } catch (Exception ex) {
                    LzLogger.log(ex.getMessage());
                }

                LogUtils.debug("[notifyFinish] isBufferedFinished = %s", OnLinePlayer.this.isBufferedFinished);
                if (statusData != null) {
                    OnLinePlayer.this.retryCount2 = statusData.getInt("retry");
                }

                OnLinePlayer.this.dispatchEvent(13, 0, (Object) null);
                OnLinePlayer.this.dispatchEvent(14, 0, 1.0F);
            }

            @Override
            public boolean receiveData(SplitTask task, Bundle statusData, byte[] data) {
                return true;
            }

            @Override
            public void notifyRetryCount(SplitTask task, int retryCount) {
                if (OnLinePlayer.this.taskId == task.getId()) {
                    OnLinePlayer.this.retryCount2 = retryCount;
                }

            }

            @Override
            public void notifyConnectStep(SplitTask task, int step) {
                if (OnLinePlayer.this.bufferedPos < OnLinePlayer.this.startBufferPos || OnLinePlayer.this.bufferedPos - OnLinePlayer.this.startBufferPos >= OnLinePlayer.this.getCanPlaySize(2000) || OnLinePlayer.this.getPlayerState() == 2 || OnLinePlayer.this.getPlayerState() == 1) {
                    return;
                }

                if (OnLinePlayer.this.retryCount != OnLinePlayer.this.curTimePos && OnLinePlayer.this.curTimePos != 0L) {
                    OnLinePlayer.this.retryCount = (int) OnLinePlayer.this.curTimePos;
                }

                switch (step) {
                    case 1:
                        if (OnLinePlayer.this.player.isPlaying()) {
                            OnLinePlayer.this.player.pause();
                        }

                        OnLinePlayer.this.updateState(5);
                        break;
                    case 2:
                        try {
                            URL url = new URL(task.getRequest().getUrl());
                            EventBus.getDefault().post(new NetworkEvent(task.getRequest().getUrl(), InetAddress.getByName(url.getHost()).getHostAddress(), 0, task.getStartTime(), task.getEndTime(), 3 - OnLinePlayer.this.retryCount2, "", task.getRequest().getHeaders().get("Range")));
                        } catch (Exception ex) {
                            LzLogger.log(ex.getMessage());
                        }
                        break;
                    case 3:
                        try {
                            URL url = new URL(task.getRequest().getUrl());
                            EventBus.getDefault().post(new NetworkEvent(task.getRequest().getUrl(), InetAddress.getByName(url.getHost()).getHostAddress(), 1, task.getStartTime(), task.getEndTime(), 3 - OnLinePlayer.this.retryCount2, "", task.getRequest().getHeaders().get("Range")));
                        } catch (Exception ex) {
                            LzLogger.log(ex.getMessage());
                        }
                }

            }
        };
        this.isLocal = isLocal;
        this.taskAlive = true;
        this.handleCount = 0;
        this.isPreload = isPreload;
        // Preloading begins at once, so no events leave this player until resumePreload() clears
        // it.
        if (this.isPreload) {
            this.isPreloading = true;
        }

        this.pauseCount = 0;
        this.handleCount = 0;
        this.downloadType = downloadType;
    }

    /**
     * Does nothing when no task exists, as does resumeDownload below.
     */
    private void pauseDownload() {
        if (this.taskId != -1) {
            ConnectionManager.getInstance().getTaskManager().pauseTask(this.taskId);
        }

    }

    private void resumeDownload() {
        if (this.taskId != -1) {
            ConnectionManager.getInstance().getTaskManager().resumeTask(this.taskId);
        }

    }

    /**
     * Returns 0 when the player is ready, 1 when more data is needed, -1 on failure and -2 when
     * the disk is full; run switches on these values. A player that is already playing counts as
     * initialized and returns 0 right away.
     */
    private int initPlayer() {
        int retFlag = -1;
        if (this.player != null) {
            if (this.player.isPlaying()) {
                this.isPlayerInited = true;
                this.paused = true;
                if (this.getPlayerState() != 0) {
                    this.updateState(0);
                }

                return 0;
            }

            try {
                // The file is opened lazily because onCompletion2 closes it to force a re-prepare
                // over the longer file.
                if (this.tempRandomAccessFile == null) {
                    this.tempRandomAccessFile = new RandomAccessFile(this.tempFile, "rw");
                }
            } catch (Exception ex) {
                LogUtils.error(ex, "OnLinePlayer FILE NOT FOUND", new Object[0]);
            }

            try {
                if (this.tempRandomAccessFile != null) {
                    int headerFlag;
                    // Preparation happens once per initialization; later calls skip to the seek
                    // and window checks with headerFlag 0.
                    if (!this.isPlayerInited) {
                        this.player.reset();
                        headerFlag = this.readHeaderSize();
                        // readHeaderSize moves the file pointer, so it is reset to 0 before the
                        // player opens the file.
                        this.tempRandomAccessFile.seek(0L);
                        if (headerFlag == 0) {
                            LogUtils.info("initPlayer totalSize = %s, fileLength = %s, curBufferedPos = %s, headerSize = %s", this.totalSize, this.tempRandomAccessFile.length(), this.bufferedPos, this.headerSize);
                            // An unknown total size is taken from the file's length; a known one
                            // stretches the file so the player sees the full length.
                            if (this.totalSize <= 0L) {
                                this.totalSize = this.tempRandomAccessFile.length();
                            } else {
                                this.tempRandomAccessFile.setLength(this.totalSize);
                            }

                            // At least one byte past the header must be buffered before preparing,
                            // unless the download is already complete.
                            if (this.bufferedPos <= this.headerSize && !this.isBufferedFinished) {
                                headerFlag = 1;
                            } else {
                                try {
                                    this.player.setDataSource(this.tempFile.getAbsolutePath(), this.totalSize);
                                    this.player.prepare();
                                    this.player.setSpeed(this.speed);
                                } catch (IOException ex) {
                                    LogUtils.error(ex);
                                    OnlineTempFileUtils.clearTempFile(this.sourceUrl2);
                                    this.dispatchEvent(2, 5, this.tag);
                                    throw ex;
                                }

                                this.duration = this.player.getDuration();
                                this.isPlayerInited = true;
                            }
                        }
                    } else {
                        headerFlag = 0;
                    }

                    // retryCount holds a pending seek time. If it differs from curTimePos,
                    // getPositionAt restarts the download at that point and 1 is returned; if it
                    // matches, the player seeks there and the pending value is cleared.
                    if (this.isPlayerInited) {
                        LogUtils.info("initPlayer seekTo = %s, curTimePos = %s", this.retryCount, this.curTimePos);
                        this.paused = true;
                        if (this.retryCount > 0) {
                            if (this.retryCount != this.curTimePos) {
                                this.getPositionAt(this.retryCount);
                                retFlag = 1;
                            } else {
                                this.player.seekTo(this.retryCount);
                                this.retryCount = 0;
                                retFlag = headerFlag;
                            }
                        } else {
                            // With no pending seek, playback waits until canPlaySize bytes past
                            // the header are buffered, for example 40,000 bytes for a 2000 ms
                            // window on a 4,000,000-byte, 200,000 ms file.
                            long canPlaySize = this.getCanPlaySize(this.canPlayWindow);
                            LogUtils.info("canPlaySize = %s, curBufferedPos = %s", canPlaySize, this.bufferedPos);
                            if (!this.isBufferedFinished && this.bufferedPos - this.headerSize < canPlaySize) {
                                retFlag = 1;
                            } else {
                                retFlag = headerFlag;
                            }
                        }
                    } else {
                        retFlag = headerFlag;
                    }
                }
            } catch (Exception ex) {
                LogUtils.info(ex, "OnLinePlayer initPlayer", new Object[0]);
                String message = ex.getMessage();
                // Running out of disk space is told apart from other failures so run can report
                // event 2 with argument 1 instead of 3.
                if (message != null && message.contains("No space left on device")) {
                    retFlag = -2;
                }
            }
        }

        LogUtils.info("initPlayer return flag = %s", retFlag);
        return retFlag;
    }

    /**
     * Returns 0 once headerSize is known, 1 while too few bytes are buffered to decide, and -1 on
     * a read error or an unwalkable MP4 layout. It is only called from initPlayer, which resets
     * the file pointer afterwards.
     */
    private int readHeaderSize() {
        int retFlag = -1;
        if (this.tempRandomAccessFile == null) {
            retFlag = -1;
        } else if (!this.isBufferedFinished && this.bufferedPos < 10L) {
            retFlag = 1;
        } else if (this.headerSize > 0L) {
            retFlag = 0;
        } else {
            parseHeader:
            {
                try {
                    retFlag = 1;
                    byte[] buffer = new byte[10];
                    this.tempRandomAccessFile.seek(0L);
                    long size1 = 0L;
                    if (this.tempRandomAccessFile.read(buffer) > 0) {
                        ;
                    }

                    // MP4: walk the boxes after "ftyp" until the "mdat" box is reached
                    if (buffer[4] == 102 && buffer[5] == 116 && buffer[6] == 121 && buffer[7] == 112) {
                        // Box sizes are big-endian 32-bit values built from the first four bytes.
                        size1 = (buffer[0] & 255) << 24 | (buffer[1] & 255) << 16 | (buffer[2] & 255) << 8 | buffer[3] & 255;
                        this.tempRandomAccessFile.seek(8L);

                        do {
                            // Each box is skipped by its size: getFilePointer() - 8 is the start
                            // of the box just read, and adding its size gives the next box's
                            // start. For example, an ftyp box of size 32 read at offset 0 leaves
                            // the pointer at 8, so the next box starts at 8 - 8 + 32 = 32. If that
                            // next box header lies beyond the downloaded bytes, it returns 1 to
                            // wait instead of reading unwritten parts of the file.
                            // A box smaller than its own header, or a finished file that ends
                            // before an mdat box, cannot be walked, so it fails with -1. While
                            // downloading, a small size may be unwritten bytes, so it waits.
                            if (size1 < 8L || this.isBufferedFinished && this.tempRandomAccessFile.getFilePointer() + size1 > this.tempRandomAccessFile.length()) {
                                retFlag = this.isBufferedFinished ? -1 : 1;
                                break parseHeader;
                            }

                            if (!this.isBufferedFinished && this.tempRandomAccessFile.getFilePointer() - 8L + size1 > this.bufferedPos) {
                                retFlag = 1;
                                break parseHeader;
                            }

                            this.tempRandomAccessFile.seek(this.tempRandomAccessFile.getFilePointer() - 8L + size1);
                            this.tempRandomAccessFile.read(buffer, 0, 8);
                            size1 = (buffer[0] & 255) << 24 | (buffer[1] & 255) << 16 | (buffer[2] & 255) << 8 | buffer[3] & 255;
                            LogUtils.info("buffer = %s(%s), header = %s, filePointer = %s, curBufferedPos = %s", new String(buffer, 0, 8), this.bytesToHexString(buffer, 0, 8), size1, this.tempRandomAccessFile.getFilePointer(), this.bufferedPos);
                        } while (buffer[4] != 109 || buffer[5] != 100 || buffer[6] != 97 || buffer[7] != 116);

                        // headerSize ends as the offset of the mdat box header. Example: ftyp of
                        // 32 bytes at 0 and moov of 1000 bytes at 32 put mdat at 1032, so the
                        // pointer reads 1040 after its header and headerSize becomes 1032.
                        this.headerSize = this.tempRandomAccessFile.getFilePointer() - 8L;
                        retFlag = 0;
                    } else if (buffer[0] == 73 && buffer[1] == 68 && buffer[2] == 51) {
                        // ID3v2 tag: size is stored in 7-bit bytes
                        this.headerSize = (long) ((buffer[6] << 21) + (buffer[7] << 14) + (buffer[8] << 7) + buffer[9]);
                        retFlag = 0;
                    } else {
                        // Any other format returns 0 and leaves headerSize at 0, so byte offsets
                        // are computed from the start of the file.
                        retFlag = AudioUtils.isValidHeader(buffer, 10) ? 0 : 0;
                    }
                } catch (Exception ex) {
                    LogUtils.error(ex);
                    retFlag = -1;
                }
            }

            LogUtils.info("[readHeaderSize] initPlayer headSize = %s", this.headerSize);
        }

        return retFlag;
    }

    /**
     * Builds a log string such as "[0,1f,]" for the bytes 0x00 and 0x1f, looping from bIndex while
     * the index is below length.
     */
    private String bytesToHexString(byte[] src, int bIndex, int length) {
        StringBuilder stringBuilder = new StringBuilder("[");

        for (int i = bIndex; i < length; ++i) {
            int v = src[i] & 255;
            String hv = Integer.toHexString(v);
            stringBuilder.append(hv + ",");
        }

        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Closes the open file. Only after a complete download is the file at the cache path for
     * sourceUrl2 deleted; tempFile is cleared and every exception is swallowed.
     */
    private void closeAndDeleteTempFile() {
        try {
            if (this.tempRandomAccessFile != null) {
                this.tempRandomAccessFile.close();
                this.tempRandomAccessFile = null;
            }

            if (this.tempFile != null && this.isBufferedFinished) {
                String finalTmpPath = OnlineTempFileUtils.getCacheFilePath(this.sourceUrl2);
                if (finalTmpPath != null) {
                    File finalTmpFile = new File(finalTmpPath);

                    try {
                        if (finalTmpFile.exists()) {
                            finalTmpFile.delete();
                        }
                    } catch (Exception ex) {
                        LogUtils.error(ex, "OnLinePlayer", new Object[0]);
                    }
                }
            }
        } catch (Exception ignored) {
            ;
        }

        this.tempFile = null;
    }

    /**
     * Called from connectionChange. It sets the temp file to totalSize, then starts a new task
     * from the byte offset of the player's current position and clears retryRequest so the retry
     * is not repeated.
     */
    private void retryDownload() {
        try {
            LogUtils.info("network available again,continue the buffer task failed");
            if (this.tempRandomAccessFile != null) {
                try {
                    this.tempRandomAccessFile.setLength(this.getCacheSize());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                this.request.setUrl(this.sourceUrl2);
                this.taskId = ConnectionManager.getInstance().getTaskManager().addCommnTask(this.request, 3, this.getBytesForTime((long) this.player.getCurrentPosition()), this.getTempFilePath(), this.splitCallbackListener, this);
                this.retryRequest = null;
            }
        } catch (Exception ex) {
            LogUtils.error(ex, "OnLinePlayer", new Object[0]);
        }

    }

    /**
     * Maps a time linearly onto the audio bytes after the header: with totalSize 4,000,000,
     * headerSize 40,000 and duration 198,000, time 99,000 gives 3,960,000 * 99,000 / 198,000 =
     * 1,980,000. It returns 0 while the duration is unknown.
     */
    private long getBytesForTime(long time) {
        return this.duration > 0L && this.totalSize > this.headerSize ? (this.totalSize - this.headerSize) * time / this.duration : 0L;
    }

    /**
     * A zero position is ignored unless a seek has just completed, so curTimePos keeps its last
     * nonzero value; read failures are ignored.
     */
    private void updateCurTime(boolean isSeekComplete) {
        synchronized (this) {
            try {
                long position = this.getPlayerPosition();
                if (isSeekComplete || position != 0L) {
                    this.curTimePos = position;
                }
            } catch (Exception ignored) {
                ;
            }

        }
    }

    private String getTempFilePath() {
        String tempFile = OnlineTempFileUtils.getTempFilePath(this.sourceUrl2);
        LogUtils.info("tempFile = %s", tempFile);
        return tempFile;
    }

    /**
     * A task is created unless a network check is required and the device is on a network other
     * than Wi-Fi. In that case, if the state is 4 or 5 and too little is buffered, the player
     * moves to state 1, which cancels the task, and the network alert is shown.
     */
    private void sendRequest() {
        if (!this.needCheckNetwork() || !NetworkUtils.isNetworkAvailable(AppContext.getContext()) || NetworkUtils.isWifiConnected(AppContext.getContext())) {
            this.currentUrl = this.sourceUrl2;
            this.request = new ConnectionRequest(this.currentUrl, this.tag, this.cacheMode, this.downloadType);
            this.request.setMethod("GET");
            LogUtils.info("range sendRequest request.url = %s, startBufferPos = %s", this.request.getUrl(), this.startBufferPos);
            // taskAlive is read under the listener lock that reset also holds, so no task can be
            // added after reset has cancelled the current one.
            synchronized (this.splitCallbackListener) {
                if (this.taskAlive) {
                    this.taskId = ConnectionManager.getInstance().getTaskManager().addCommnTask(this.request, 3, this.startBufferPos, this.getTempFilePath(), this.splitCallbackListener, this);
                }
            }

            LogUtils.info("%s start the taskid = %s tag = %s", this.isPreload ? "Preload" : "Play", this.taskId, this.tag);
        } else if ((this.getPlayerState() == 4 || this.getPlayerState() == 5) && !this.isCacheComplete()) {
            this.startPlayback();
            this.showNetworkAlert();
        }

    }

    /**
     * Resets taskId to -1 so later callbacks from the removed task fail the id checks.
     */
    private void cancelTask() {
        if (this.taskId != -1) {
            LogUtils.info("%s remove the taskid = %s tag = %s", this.isPreload ? "Preload" : "Play", this.taskId, this.tag);
            ConnectionManager.getInstance().getTaskManager().removeTask(this.taskId);
            this.taskId = -1;
        }

    }

    @Override
    public boolean isCacheComplete() {
        boolean canPlay = true;
        if (!this.isBufferedFinished) {
            long curPausePos = this.getBytesForTime(this.curTimePos) + this.headerSize;
            long unPlaySize = this.bufferedPos - curPausePos;
            long canPlaySize = this.getCanPlaySize(this.canPlayWindow);
            LogUtils.info("curPausePos = %s, bufferedSize = %s, canPlayedSize = %s, endBufferedPos = %s", curPausePos, unPlaySize, canPlaySize, this.endBufferedPos);
            if ((this.endBufferedPos <= 0L || this.endBufferedPos > curPausePos) && unPlaySize <= canPlaySize) {
                canPlay = false;
            }
        }

        return canPlay;
    }

    @Override
    protected long getBufferedPosition() {
        return this.isBufferedFinished ? this.totalSize : this.bufferedPos;
    }

    @Override
    protected long getPositionAt(int pos) {
        synchronized (seekLock) {
            LogUtils.info("seekTo_to_setRange.... seekTo function cancelTask");
            this.cancelTask();
            long seekToBytes = this.getBytesForTime((long) pos);
            long seekToSizePos = this.headerSize + seekToBytes;
            LogUtils.info("seekToSizePos = %s, seekToPos = %s", seekToSizePos, pos);
            if (pos >= 0 && this.totalSize > 0L) {
                int state = this.getPlayerState();
                LogUtils.info("state = %s", state);
                if (state != 0 && state != 6 && state != 1 && state != 5 && state != 4) {
                    return 0L;
                } else {
                    this.retryCount = pos;
                    // With the whole file present the player seeks directly; otherwise it pauses,
                    // records pos as the current time and enters state 5 (unless in state 1) until
                    // the new range arrives.
                    if (this.isBufferedFinished) {
                        this.player.seekTo(pos);
                        this.updateCurTime(true);
                        this.paused = true;
                        if (this.getPlayerState() == 5) {
                            this.updateState(0);
                        }
                    } else {
                        try {
                            if (this.player.isPlaying()) {
                                this.player.pause();
                            }

                            this.curTimePos = (long) pos;
                            this.paused = false;
                        } catch (Exception ex) {
                            this.taskAlive = false;
                            this.reset();
                            LogUtils.info(ex, "OnLinePlayer", new Object[0]);
                        }

                        if (state != 1) {
                            this.updateState(5);
                        }
                    }

                    long oldbuff = this.startBufferPos;
                    // The new range starts 1000 ms before the target. Example: pos 61,000 with
                    // headerSize 40,000, totalSize 4,000,000 and duration 198,000 maps 60,000 ms
                    // to 1,200,000 bytes, so startBufferPos is 1,240,000.
                    this.startBufferPos = pos - 1000 > 0 ? this.getBytesForTime((long) (pos - 1000)) + this.headerSize : 0L;
                    // bufferedPos drops back to the new start when the seek goes backward or past
                    // the buffered data; a forward seek inside the buffered bytes keeps it.
                    if (this.startBufferPos < oldbuff || this.startBufferPos > this.bufferedPos) {
                        this.bufferedPos = this.startBufferPos;
                    }

                    LogUtils.info("seekTo_to_setRange.... seekTo function set curBufferedPos = %s", this.bufferedPos);
                    LogUtils.info("seekToSizePos = %s, seekToPos = %s, startBufferPos = %s", seekToSizePos, pos, this.startBufferPos);
                    // With an unknown total, the range end is set near Long.MAX_VALUE so the first
                    // bufferPos callback cannot match it by accident.
                    this.endBufferedPos = this.totalSize > 0L ? this.totalSize : 9223372036854775806L;
                    if (state != 1) {
                        this.sendRequest();
                    }

                    return (long) pos;
                }
            } else {
                return 0L;
            }
        }
    }

    @Override
    protected void dispatchEvent(int type, int arg, Object obj) {
        if (!this.isPreloading) {
            super.dispatchEvent(type, arg, obj);
        }

    }

    @Override
    public void connectionChange(Context context) {
        if (retryRequest != null && NetworkUtils.isWifiConnected(AppContext.getContext())) {
            this.retryDownload();
        }
    }

    @Override
    protected void onCompletion2(ILizhiMediaPlayer mp) {
        LogUtils.info("OnLinePlayer onCompletionLogic");
        synchronized (runLock) {
            if (this.duration > 0L && this.curTimePos + 2000L >= this.duration) {
                this.curTimePos = this.duration;
                this.dispatchEvent(1, 0, (Object) null);
            } else {
                this.retryCount = (int) this.curTimePos;
                this.canPlayWindow += 2000;
                boolean canPlay = this.isCacheComplete();
                LogUtils.debug("OnLinePlayer first piece on completion involked doplay = %s, canPlayTime = %s, taskId = %s", canPlay, this.canPlayWindow, this.taskId);
                mp.pause();
                this.updateState(5);
                // Enough data means the file is closed and the player marked uninitialized, so run
                // prepares it again over the longer file; otherwise the download is restarted if
                // no task is running.
                if (canPlay) {
                    this.isPlayerInited = false;
                    if (this.tempRandomAccessFile != null) {
                        try {
                            this.tempRandomAccessFile.close();
                        } catch (IOException ignored) {
                            ;
                        }

                        this.tempRandomAccessFile = null;
                    }
                } else if (this.taskId == -1 || !ConnectionManager.getInstance().getTaskManager().isRunningTask(this.taskId)) {
                    this.sendRequest();
                }
            }

        }
    }

    @Override
    protected boolean isPlaying() {
        int state = this.getPlayerState();
        return state == 0 || state == 4 || state == 5;
    }

    @Override
    protected long getCacheSize() {
        return this.totalSize;
    }

    @Override
    protected long getCurrentPosition() {
        return this.curTimePos;
    }

    @Override
    protected long getDuration() {
        return this.duration;
    }

    @Override
    protected boolean prepare() {
        this.isBufferedFinished = false;
        this.updateState(4);
        this.tempFile = new File(this.getTempFilePath());
        File internetFile = this.tempFile.getParentFile();
        if (!internetFile.exists()) {
            internetFile.mkdirs();
        }

        try {
            File externalStorageDir = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(externalStorageDir.getPath());
            long blockSize = (long) stat.getBlockSize();
            long availableByte = (long) stat.getAvailableBlocks() * blockSize;
            DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            // Free space is rounded to two decimals in GiB, so 4 MiB free gives 0.0039, formats as
            // ".00" and parses as 0; event 2 with argument 1 is sent, but preparation continues.
            String sdSpaceStr = decimalFormat.format((double) availableByte / 1024.0D / 1024.0D / 1024.0D);
            double sdSpace = Double.valueOf(sdSpaceStr).doubleValue();
            if (sdSpace == 0.0D) {
                this.dispatchEvent(2, 1, this.tag);
            }

            if (!this.tempFile.exists()) {
                this.tempFile.createNewFile();
                OnlineTempFileUtils.recordTempFile(this.sourceUrl2);
            }
        } catch (IOException ex) {
            LogUtils.error(ex, "OnLinePlayer", new Object[0]);
            this.dispatchEvent(2, 6, this.tag);
            return false;
        }

        this.startTime2 = System.currentTimeMillis();
        this.sendRequest();

        try {
            if (!this.isAlive()) {
                this.start();
            }

            return true;
        } catch (IllegalThreadStateException ex) {
            LogUtils.error(ex, "OnLinePlayer", new Object[0]);
            return false;
        }
    }

    @Override
    protected void startPlayback() {
        if (this.player != null) {
            this.updateState(1);
            if (this.paused) {
                this.player.pause();
            }

            if (!NetworkUtils.isWifiConnected(this.context)) {
                this.cancelTask();
            }
        } else {
            this.updateState(2);
        }

    }

    @Override
    protected void pausePlayback() {
        if (this.player != null && this.paused && !this.isPreloading) {
            boolean canPlay = this.isCacheComplete();
            if (canPlay) {
                this.startAfterDelay(canPlay);
            } else if (this.taskId == -1 || !ConnectionManager.getInstance().getTaskManager().isRunningTask(this.taskId)) {
                this.sendRequest();
            }

            if (this.handleCount == 0) {
                this.lastHandleTime = System.currentTimeMillis();
                ++this.handleCount;
            }
        }

    }

    @Override
    protected void resumePlayback() {
        if (this.player != null) {
            this.updateState(0);
        }

    }

    @Override
    protected void stopPlayback() {
        if (this.player != null) {
            if (!this.paused) {
                this.updateState(5);
                if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                    this.dispatchEvent(2, 2, this.tag);
                } else if (this.taskId == -1 || !ConnectionManager.getInstance().getTaskManager().isRunningTask(this.taskId)) {
                    this.sendRequest();
                }
            } else if (this.isCacheComplete()) {
                this.player.start();
                this.updateState(0);
            } else {
                this.updateState(5);
                if (this.taskId == -1 || !ConnectionManager.getInstance().getTaskManager().isRunningTask(this.taskId)) {
                    this.sendRequest();
                }
            }
        }

    }

    @Override
    protected void reset() {
        super.reset();
        synchronized (this.splitCallbackListener) {
            this.taskAlive = false;
            this.cancelTask();
        }

        this.updateState(2);
        if (this.player != null) {
            synchronized (this) {
                try {
                    if (this.player != null) {
                        if (this.isPlayerInited) {
                            this.player.stop();
                        }

                        this.player.release();
                        this.player = null;
                    }
                } catch (Exception ex) {
                    LogUtils.error(ex, "OnLinePlayer", new Object[0]);
                }

            }
        }

        if (this.tempRandomAccessFile != null) {
            try {
                this.tempRandomAccessFile.close();
            } catch (IOException ex) {
                LogUtils.error(ex, "OnLinePlayer", new Object[0]);
            }

            this.tempRandomAccessFile = null;
        }

        this.duration = 0L;
        this.retryCount = 0;
        this.bufferedPos = 0L;
        this.endBufferedPos = 0L;
        this.closeAndDeleteTempFile();
        this.context = null;
    }

    @Override
    public void run() {
        synchronized (runLock) {
            while (this.taskAlive) {
                boolean doplay;
                switch (this.getPlayerState()) {
                    case 0:
                    case 6:
                        if (this.isPreloading) {
                            try {
                                runLock.wait(500L);
                            } catch (InterruptedException ignored) {
                                ;
                            }
                            continue;
                        }

                        this.bufferPercent = 100;
                        this.updateCurTime(false);
                        if (this.isBufferedFinished || this.endBufferedPos <= 0L) {
                            try {
                                runLock.wait(100L);
                            } catch (InterruptedException ignored) {
                                ;
                            }
                            continue;
                        }

                        long canPlaySize = this.getCanPlaySize(this.canPlayWindow);
                        long curPausePos = this.getBytesForTime(this.curTimePos) + this.headerSize;
                        // Playback pauses when the buffer ahead is no larger than the play window
                        // and the range still extends past the position: with canPlaySize 40,000,
                        // pause offset 1,000,000 and bufferedPos 1,030,000 it pauses and saves the
                        // time for a seek back.
                        if (this.bufferedPos - curPausePos <= canPlaySize && this.endBufferedPos > curPausePos) {
                            try {
                                ++this.pauseCount;
                                this.player.pause();
                            } catch (Exception ex) {
                                this.taskAlive = false;
                                this.reset();
                                LogUtils.info(ex, "OnLinePlayer", new Object[0]);
                            }

                            this.updateState(5);
                            this.retryCount = (int) this.curTimePos;
                            LogUtils.info("playing to pause: seekTo = %s", this.retryCount);
                            if (this.taskId == -1 || !ConnectionManager.getInstance().getTaskManager().isRunningTask(this.taskId)) {
                                this.sendRequest();
                            }
                        }

                        try {
                            runLock.wait(100L);
                        } catch (InterruptedException ignored) {
                            ;
                        }
                        continue;
                    case 1:
                        break;
                    case 4:
                    case 5:
                        this.paused = false;
                        break;
                    default:
                        try {
                            runLock.wait(500L);
                        } catch (InterruptedException ignored) {
                            ;
                        }
                        continue;
                }

                synchronized (seekLock) {
                    doplay = this.isCacheComplete();
                }

                LogUtils.debug("OnLinePlayer case init,buffering,puased... doplay = %s, canPlayTime = %s", doplay, this.canPlayWindow);
                if (this.isBufferedFinished) {
                    this.bufferPercent = 100;
                }

                // Initialization is tried only when enough is cached and the state is not 1, so
                // state 1 only polls.
                if (this.getPlayerState() != 1 && doplay) {
                    this.bufferPercent = 100;
                    int _flag = this.initPlayer();
                    LogUtils.debug("initPlayer result =%s", _flag);
                    if (_flag == 0) {
                        this.pausePlayback();
                    } else if (_flag == 1) {
                        // More data is needed, so the minimum buffer grows by 64 KiB before the
                        // next try.
                        this.readBufferSize += 65536;
                        this.updateState(5);
                    } else if (_flag == -2) {
                        this.updateState(2);
                        OnlineTempFileUtils.clearTempFile(this.sourceUrl2);
                        this.dispatchEvent(2, 1, this.tag);
                    } else {
                        this.updateState(2);
                        OnlineTempFileUtils.clearTempFile(this.sourceUrl2);
                        this.dispatchEvent(2, 3, this.tag);
                    }
                }

                try {
                    runLock.wait(100L);
                } catch (InterruptedException ignored) {
                    ;
                }
            }
        }
    }

    /**
     * Converts a window in ms into audio bytes: 2000 ms of a 198,000 ms file with 3,960,000 audio
     * bytes gives 40,000. Any zero result, including an unknown duration, falls back to
     * readBufferSize.
     */
    private long getCanPlaySize(int canPlayWindow) {
        long canPlaySize = 0L;
        if (this.duration > 0L) {
            canPlaySize = (long) canPlayWindow * (this.totalSize - this.headerSize) / this.duration;
        }

        if (canPlaySize <= 0L) {
            canPlaySize = (long) this.readBufferSize;
        }

        return canPlaySize;
    }

    /**
     * Ends preloading: a complete download reports event 13 at once, otherwise the paused task
     * resumes; startTime2 restarts either way.
     */
    public void resumePreload() {
        this.isPreloading = false;
        if (this.isBufferedFinished) {
            this.dispatchEvent(13, 0, (Object) null);
        } else {
            this.resumeDownload();
        }

        this.startTime2 = System.currentTimeMillis();
    }

    public void setNetworkAlert(INetworkAlert alert) {
        this.networkAlert = alert;
    }

    @Override
    public boolean needCheckNetwork() {
        boolean need = false;
        if (this.networkAlert != null) {
            try {
                need = this.networkAlert.needCheckNetwork();
            } catch (RemoteException ex) {
                LogUtils.error(ex);
            }
        }

        LogUtils.info("qinglan needCheckNetwork need = %s", need);
        return need;
    }

    /**
     * Does nothing without an alert; remote failures are only logged.
     */
    private void showNetworkAlert() {
        if (this.networkAlert != null) {
            try {
                this.networkAlert.showOrSaveNetworkAlertState();
            } catch (RemoteException ex) {
                LogUtils.error(ex);
            }
        }

    }
}
