/*
 * Worker thread that pulls audio frames from an RTMP URL through JNIRtmpDump and writes them to a
 * stereo 16-bit STREAM_MUSIC AudioTrack. setDataSource must be called before start, because run
 * passes the stored url to rtmpInit. After each successful connect the loop pauses and waits on
 * pauseLock until resumePlay is called. When the native session is not alive, the loop reconnects.
 * It gives up with onPause(201) after three failed inits or eight empty reads before the first
 * frame. destroyRtmp frees the track and session under rtmpLock and is called at the end of run,
 * as well as from RTMPPlayer.release.
 */
package com.dorvinia.lizhifm.liveplayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;

import com.dorvinia.lizhifm.liveutilities.JNIRtmpDump;
import com.dorvinia.lizhifm.sdk.platformtools.JNICrashCapture;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.PathUtils;
import com.dorvinia.lizhifm.utilities.PackageVersion;

/**
 * This thread is responsible to connect to rtmp server to
 * get audio stream
 */
public class RtmpPlayThread extends Thread {

    public static int sampleRate = 44100;
    /**
     * Shared by all instances, so native crash capture is initialised only by the first thread to
     * reach run.
     */
    public static boolean crashCaptureReady = false;

    private static int channelConfig;

    /**
     * Minimum gap between reportData calls.
     */
    private static long reportIntervalMs = 1000;

    private Context context;

    private RTMPPlayer player;

    private RTMPPlayer.OnRTMPTheadListener listener;


    static {
        channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
    }

    /**
     * Doubles the size until it reaches at least 20000 bytes; for example, 7056 becomes 14112 and
     * then 28224.
     */
    private static int computeBufferSize(int bufferSize) {
        return bufferSize < 20000 ? computeBufferSize(2 * bufferSize) : bufferSize; // TODO:
        // adjust
        // it
    }

    public void setListener(RTMPPlayer.OnRTMPTheadListener listener) {
        this.listener = listener;
    }

    /**
     * Also records minBufferSize and bufferSize in fields. Returns null when the minimum size is
     * not positive or the track fails to initialise.
     */
    private AudioTrack createAudioTrack() {
        minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize > 0) {
            bufferSize = computeBufferSize(minBufferSize);

            AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);

            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                return audioTrack;
            }
        }
        return null;
    }

    /**
     * run waits on this monitor while paused; requestStop, destroyRtmp and resumePlay wake it.
     */
    private Object pauseLock = new Object();

    private AudioTrack audioTrack = null;
    private String url;
    private JNIRtmpDump rtmpDump = null;
    private byte[] frameBuffer;
    /**
     * Guards audioTrack and rtmpDump so that destroyRtmp, called from another thread, does not
     * free them in the middle of a read or write.
     */
    private byte[] rtmpLock = new byte[0];
    /**
     * Set to true after each successful connect, so playback stays paused until resumePlay is
     * called.
     */
    private boolean paused;
    private int minBufferSize;
    private int bufferSize;
    private boolean stopRequested;

    private int unusedCount = 0;

    // Statistics passed to reportData
    private long totalReadTime;
    private long firstReadTime;
    private long firstWriteTime;
    private long totalBytes;
    private long startTime = 0;
    private long lastReportTime;
    private int frameCountSinceReport;

    int startMode = 0;

    public RtmpPlayThread(Context context, RTMPPlayer player, int startMode) {
        this.context = context;
        stopRequested = false;
        this.player = player;
        this.startMode = startMode;
    }

    /**
     * The loop sees the flag at its next check; a thread waiting while paused is woken so that it
     * can exit.
     */
    public void requestStop() {
        stopRequested = true;
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }

    /**
     * Safe to call more than once, because each resource is nulled after it is freed. startTime
     * and lastReportTime are not reset here.
     */
    public void destroyRtmp() {
        LogUtils.debug("RtmpPlayThread destroyRtmp");
        stopRequested = true;
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
        synchronized (rtmpLock) {
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
            if (rtmpDump != null) {
                rtmpDump.rtmpRelease();
                rtmpDump = null;
            }
        }
        totalReadTime = 0;
        firstReadTime = 0;
        firstWriteTime = 0;
        totalBytes = 0;
        frameCountSinceReport = 0;
    }

    @Override
    public void run() {
        int failedCount = 0;
        int dataFrameEmptyCount = 0;
        // Creation is tried twice. If both attempts fail, run ends without any listener callback.
        audioTrack = createAudioTrack();
        if (audioTrack == null) {
            audioTrack = createAudioTrack();
        }

        if (audioTrack != null) {
            // Native crash capture is initialised once per process
            if (!crashCaptureReady) {
                JNICrashCapture.initial(PathUtils.getNativeCrashPath(PackageVersion.getVersionName(context), 2));
                LogUtils.error("JNICrashCapture rtmp stream play thread start to run!");
                crashCaptureReady = true;
            }

            if (listener != null) {
                listener.onPrepare();
            }
                LogUtils.error("rtmp stream play thread start to run!");

            long countFrame = 0;

            int res;
            synchronized (rtmpLock) {
                rtmpDump = new JNIRtmpDump();
                rtmpDump.setRTMPTheadListener(listener);
                // Set only once per thread object, so it marks the first connect attempt.
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
                res = rtmpDump.rtmpInit(url);
                // An init failure counts as the first failure and marks the session as not alive,
                // so the loop below retries the connection.
                if (res == -1) {
                    failedCount = 1;
                    rtmpDump.setAlive(false);
                    LogUtils.debug("RtmpPlayThread rtmpInit res = " + res);
                } else {
                    failedCount = 0;
                    rtmpDump.setAlive(true);
                    paused = true;
                    if (listener != null) {
                        listener.onPrepared();
                    }
                    LogUtils.debug("RtmpPlayThread rtmpInit res = " + res);
                }
            }
            try {
                do {
                    // paused is checked outside the lock and then again inside it. The while loop
                    // keeps waiting across spurious wakeups and exits when stopped.
                    if (paused && audioTrack != null) {
                        synchronized (pauseLock) {
                            if (paused && !stopRequested) {
                                audioTrack.pause();
                            }
                            while (paused && !stopRequested) {
                                pauseLock.wait();
                            }
                        }
                        if (stopRequested) {
                            break;
                        }

                    }

                    synchronized (rtmpLock) {
                        if (!rtmpDump.isAlive()) {
                            res = rtmpDump.rtmpInit(url);
                            // Failures are counted as follows: the first init is 1, and each
                            // failed retry adds one, with a 200 ms sleep in between. The third
                            // failure calls onPause(201) and leaves the loop, but only when a
                            // listener is set; without one, retries continue.
                            if (res == -1) {
                                failedCount++;
                                rtmpDump.setAlive(false);
                                LogUtils.error("RtmpPlayThread rtmpInit res = " + res);
                                if (stopRequested) {
                                    break;
                                } else {
                                    sleep(200);
                                    if (failedCount >= 3) {
                                        if (listener != null) {
                                            listener.onPause(201);
                                            LogUtils.error("RtmpPlayThread rtmpInit failed callback");
                                            break;
                                        }
                                    }
                                    // In a do-while loop, continue jumps to the !stopRequested
                                    // test.
                                    continue;
                                }
                            } else {
                                failedCount = 0;
                                LogUtils.debug("RtmpPlayThread rtmpInit res = " + res);
                                rtmpDump.setAlive(true);
                                paused = true;
                                if (listener != null) {
                                    listener.onPrepared();
                                }
                            }
                        }
                        // totalReadTime adds the time spent in rtmpRead and is reset after each
                        // report.
                        long startReadTime = System.currentTimeMillis();
                        if (rtmpDump != null) {
                            frameBuffer = rtmpDump.rtmpRead();
                            totalReadTime +=  (System.currentTimeMillis() - startReadTime);
                            if (firstReadTime == 0) {
                                firstReadTime = System.currentTimeMillis();
                            }
                        }
                        if (rtmpDump != null && frameBuffer != null) {
                            int frameBufferLength = frameBuffer.length;
                            // Frames of 8 bytes or fewer are neither written nor counted as empty.
                            if (frameBufferLength > 8) {
                                audioTrack.write(frameBuffer, 0, frameBufferLength);
                                    countFrame++;
                                    if (firstWriteTime == 0) firstWriteTime = System.currentTimeMillis();
                                    totalBytes += frameBufferLength;
                                    frameCountSinceReport++;
                                            if (listener != null) {
                                                // onPlay fires once, on the first frame written.
                                                if (countFrame == 1) {
                                                    listener.onPlay();
                                                }
                                                // lastReportTime starts at 0, so the first written
                                                // frame reports at once. After that, a report is
                                                // sent when more than 1000 ms have passed. The
                                                // per-interval counters are reset after each report,
                                                // while the first-read and first-write times are
                                                // kept.
                                                if (System.currentTimeMillis() - lastReportTime > reportIntervalMs) {
                                                    listener.reportData(startTime, firstReadTime, firstWriteTime, frameCountSinceReport,
                                                            totalReadTime, totalBytes);
                                                    lastReportTime = System.currentTimeMillis();
                                                    frameCountSinceReport = 0;
                                                    totalReadTime = 0;
                                                    totalBytes = 0;
                                                }
                                            }
                            }
                        } else if (rtmpDump == null || frameBuffer == null) {
                            // Only null reads before any frame is written count here. Eight of
                            // them, with 200 ms sleeps between, trigger onPause(201) and end the
                            // loop when a listener is set. After the first frame, null reads only
                            // sleep.
                            if (countFrame == 0 && frameBuffer == null) {
                                dataFrameEmptyCount++;
                                if (dataFrameEmptyCount >= 8) {
                                    if (listener != null) {
                                        listener.onPause(201);
                                        LogUtils.error("RtmpPlayThread rtmpInit suc but read data failed!");
                                        break;
                                    }
                                }
                            }
                            sleep(200);
                        }
                    }
                } while (!stopRequested);
            } catch (Exception e) {
                LogUtils.error("jsmith rtmp thread error!" + e);
                if (listener != null) {
                    listener.onError();
                }
            } finally {
                try {
                    LogUtils.error("jsmith rtmp destroy! mStopRtmp = " + stopRequested);
                    destroyRtmp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The url is kept as the string form of the Uri and used by every rtmpInit call in run.
     */
    public void setDataSource(Context context, Uri uri) {
        this.context = context;
        url = uri.toString();
    }
    
    /**
     * Only sets the flag; run pauses the track at the start of its next iteration.
     */
    public synchronized void pause() {
        paused = true;
    }

    /**
     * Restarts the track before waking the waiter. A single notify is enough, because run is the
     * only thread that waits on pauseLock.
     */
    public synchronized void resumePlay() {
        synchronized (pauseLock) {
            paused = false;
            if (audioTrack != null) {
                audioTrack.play();
            }
            pauseLock.notify();
        }
    }

    public boolean isPlaying() {
        return isAlive() && !paused && !stopRequested;
    }
}
