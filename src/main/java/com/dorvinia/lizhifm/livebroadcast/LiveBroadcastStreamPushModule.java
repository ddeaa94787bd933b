/*
 * Runs a thread that drains interleaved PCM from an AudioRingBuffer in 2048-short blocks,
 * AAC-encodes each block through JNIAACEncode, sends it with LiveBroadcastRtmpPusher and, when a
 * file path is set, appends the same encoded frames to a local recording. The call order is
 * start() to open the encoder and connection, then the optional setters, then Thread.start().
 * release() clears ready so run() leaves its loop and frees the file, sender and encoder in its
 * finally block. Connection state arrives through setRtmpConnected and URL changes through
 * onSendUrlChanged. While either static readiness flag is false, the loop sends encoded silence
 * instead, and per-frame counters feed the per-second reports and the 0–10 send levels.
 */
package com.dorvinia.lizhifm.livebroadcast;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorvinia.lizhifm.record.recordutilities.JNIAACEncode;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class LiveBroadcastStreamPushModule extends Thread {
    private static final String TAG = "LiveBroadcastStreamPushModule";
    private AudioRingBuffer consumer = null;//音频数据的生产者和消费者列队
    private String liveFilePath = null; //直播录制文件路径

    private RandomAccessFile recordFile = null; //录制文件


    private short[] pcmData = null;

    private LiveBroadcastRtmpPusher rtmpPusher = null;
    private JNIAACEncode aacEncode = null;
    private int channelCount = 2;
    private int sampleRate = 44100;
    /**
     * 128000 bps, handed to the encoder at init and returned by getBitRate.
     */
    private int bitRateInitialValue = 64000 * 2;
    /**
     * Handle returned by aacEncode.init; start() treats 1 and -1 as failure, and every encode and
     * destroy call passes it back.
     */
    private long encodeHandle = 0;
    private int maxInputSize = 0;
    private boolean ready = false;
    private String url = null;
    /**
     * Shorts per block, interleaved over two channels, so one block holds 1024 samples per
     * channel; that is the mOneFrameBytes used to turn frame counts into milliseconds.
     */
    private int mSamplesEveryTime = 2048;
    private int mOneFrameBytes = 1024;
    private LiveBroadcastRtmpPusher.RtmpPusherListener rtmpPusherListener;

    /**
     * Cap checked against the file pointer before each write, so the file can pass 190 MB by at
     * most one frame.
     */
    private int maxRecordLen = 1024 * 1024 * 190;//最大文件长度;
    /**
     * Doubled after the first warning, to 360 MB, which is above the cap, so the warning fires
     * once per run.
     */
    private int maxRecordWarningLen = 1024 * 1024 * 180;//文件长度提醒阈值180M


    private long mLiveRecordMillis_Base = 0;//直播录制时间

    /**
     * Minimum gap in milliseconds between reportData calls.
     */
    private static long mReportInterval = 1000;
    private LiveBroadcastEngine.LiveBroadcastFileSaveListener fileSaveListener;
    private LiveBroadcastEngine.LiveBroadcastStreamPushListener streamPushListener;

    private short[] silenceData = new short[mSamplesEveryTime];
    /**
     * 2 * 0.6 * 44100 = 52920, minus 52920 % 2048 (1720), gives 51200 shorts, or 25 whole blocks;
     * a backlog this large is treated as network jitter and discarded.
     */
    private int standardBufferLen = (int) (channelCount * 0.6 * sampleRate - (channelCount * 0.6 * sampleRate) % mSamplesEveryTime);//缓冲数据阈值

    private int sendCount = 0; //发送的帧个数
    private long sendSize = 0; //发送的帧数据总大小
    private long lastReportTime = 0; // 上次上报的系统时间
    private boolean running = false; // 是否处于推流状态
    /**
     * 2048 * 1000 / 44100 / 2 = 23.2, truncated to 23 ms, the play time of one stereo block.
     */
    private long AudioTimeIntervals = (long) (mSamplesEveryTime * 1.0 * 1000 / sampleRate / 2d);//获取音频间隔
    /**
     * 23 / 3 truncates to 7 ms.
     */
    private long sleepTimeIntervals = (long) (AudioTimeIntervals * 1.0 / 3d);//等待数据时的休眠间隔
    private boolean urlChanged = false; //音频推流的链接是否发生变化
    /**
     * Starts true so that a release() before run() ever starts frees the sender and encoder
     * itself.
     */
    private boolean released = true;//推流线程资源是否已经被释放
    private boolean pendingReset = false;//是否处于重置状态
    private boolean rtmpConnected = false;
    /**
     * Byte length of the recording file, refreshed after each frame and reported in AudioInfo.
     */
    private long mLiveRecordLen_Base = 0;
    /**
     * Count of encoded frames in the recording, seeded from the previous duration in run().
     */
    private long mLiveRecordNum_Base = 0;
    private int mOneMB = 1024 * 1024;
    /**
     * tempTime/tempCount serve getSendBitrateLevel and tempTime2/tempCount2 serve
     * getSendFrameLevel; each counter grows once per frame pushed while connected.
     */
    long tempTime = System.currentTimeMillis();
    long tempCount = 0;
    long tempTime2 = System.currentTimeMillis();
    long tempCount2 = 0;

    /**
     * Returns false, leaving ready false so a later run() skips its loop at once, when encoder
     * init fails; the RTMP connection is started before the encoder either way.
     */
    public boolean start(LiveBroadcastRtmpPusher.RtmpPusherListener rtmpPusherListener, AudioRingBuffer consumer, String url) {
        LogUtils.error("LiveBroadcastStreamPushModule init streamUrl = " + url);
        boolean is = false;
        this.consumer = consumer;
        this.rtmpPusherListener = rtmpPusherListener;
        connectRtmp(url, this.rtmpPusherListener);
        this.url = url;
        aacEncode = new JNIAACEncode();
        int mMaxInputSize[] = new int[1];
        // mMaxInputSize is a one-element out-parameter filled by the native init.
        encodeHandle = aacEncode.init(channelCount, sampleRate, bitRateInitialValue, mMaxInputSize);
        if (encodeHandle != 1 && encodeHandle != -1) {
            maxInputSize = mMaxInputSize[0];
            // A single block buffer reused for every ring-buffer read.
            pcmData = new short[mSamplesEveryTime];
            ready = true;

            for (int i = 0; i < mSamplesEveryTime; i++) {
                silenceData[i] = 0;
            }
            sendCount = 0;
            sendSize = 0;
            lastReportTime = 0;
            pendingReset = false;
            // Cleared so run() treats the link as down until setRtmpConnected(true) is called.
            rtmpConnected = false;
            is = true;
        }
        return is;
    }

    /**
     * A null URL leaves the current sender untouched; otherwise the old sender is released before
     * the new one is created, so at most one is held, and the link counts as down until
     * setRtmpConnected(true).
     */
    private void connectRtmp(String url, LiveBroadcastRtmpPusher.RtmpPusherListener rtmpPusherListener) {
        if (url != null) {
            rtmpConnected = false;
            if (rtmpPusher != null) {
                rtmpPusher.releaseSender();
                rtmpPusher = null;
            }
            rtmpPusher = new LiveBroadcastRtmpPusher(rtmpPusherListener);
            rtmpPusher.initRtmpUrl(url);
        }
    }

    /**
     * pause and resumePush only toggle running, which only resumeRtmp reads here.
     */
    public void pause() {
        running = false;
    }

    public void resumePush() {
        running = true;
    }

    public void setRtmpConnected(boolean rtmpConnected) {
        LogUtils.debug(TAG + " rtmpInitSuc isSuc=%s", rtmpConnected);
        if (rtmpConnected) {
            // Restarts the report clock so the first report after a connect covers a full
            // interval.
            lastReportTime = System.currentTimeMillis();
        }
        this.rtmpConnected = rtmpConnected;
    }

    public void onSendUrlChanged(String url) {
        LogUtils.debug(TAG + " onSendURLChanged newURL=%s", url);
        // A null or identical URL is ignored; run() reconnects and clears the flag on its next
        // connected pass with data ready.
        if (url != null && (this.url == null || !this.url.equals(url))) {
            this.url = url;
            urlChanged = true;
        }
    }

    public String getStreamUrl() {
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public void resumeRtmp() {
        LogUtils.error("LiveLinkSender resumeRtmpStatus ! ");
        // Reconnects only while pushing is on and the link is down.
        if (running && !rtmpConnected) {
            connectRtmp(url, rtmpPusherListener);
        }
    }

    public void setStreamPushListener(LiveBroadcastEngine.LiveBroadcastStreamPushListener listener) {
        LogUtils.error(TAG + " setStreamPushListener listener = " + listener);
        streamPushListener = listener;
    }

    public void setFileSaveListener(LiveBroadcastEngine.LiveBroadcastFileSaveListener listener) {
        LogUtils.error(TAG + " setFileSaveListener listener = " + listener);
        fileSaveListener = listener;
    }

    /**
     * Must be called before Thread.start(), since run() reads the path and the base duration once
     * at its start.
     */
    public void setRecordSaveStatus(String liveFilePath, long mLiveRecordMillis_Base) {
        LogUtils.debug(TAG + " setRecordSaveStatus liveFilePath = " + liveFilePath);
        LogUtils.debug(TAG + " setRecordSaveStatus duration = " + mLiveRecordMillis_Base);
        this.liveFilePath = liveFilePath;
        this.mLiveRecordMillis_Base = mLiveRecordMillis_Base;
    }

    @Override
    public void run() {
        released = false;
        long lastTime = 0;
        // i counts encoded frames; starting at 10 writes every frame to the file, while the reset
        // to 0 for an existing file skips frames 0 and 1.
        int i = 10;
        try {
            if (!StringUtils2.isEmpty(liveFilePath)) {
                File mdLiveFile = new File(liveFilePath);
                if (!mdLiveFile.exists()) {
                    LogUtils.debug(TAG + " createNewFile result = " + mdLiveFile.createNewFile());
                }
                // Opened read-write and positioned at the end, so new frames are appended.
                recordFile = new RandomAccessFile(liveFilePath, "rw");
                long nFileLen = mdLiveFile.length();
                recordFile.seek(nFileLen);
                if (0 < nFileLen) {
                    i = 0;//续写已有文件时丢弃开头两帧
                    mLiveRecordLen_Base = nFileLen;
                }
            }
            if (mLiveRecordMillis_Base != 0) {
                // Converts the prior duration to a frame count, e.g. 10000 ms gives 10000 * 44100
                // / 1000 / 1024 = 430, plus 30, so 460; the base is then zeroed so it is applied
                // once.
                mLiveRecordNum_Base = (long) (1.0 * mLiveRecordMillis_Base * sampleRate / 1000.0
                        / mOneFrameBytes) + 30;
                mLiveRecordMillis_Base = 0;
            }
            LogUtils.error(TAG + " run start !");
            lastTime = System.currentTimeMillis();
            // silenceDelay is the time after lastTime at which the next silent frame is due; it
            // grows by 23 ms per silent frame and resets once real data flows.
            long silenceDelay = AudioTimeIntervals;
            int errorCount = 0;
            while (ready) {
                // While disconnected nothing is encoded; a backlog of 51200 shorts or more
                // triggers onNetworkJitter and drops the whole blocks, but only when a listener is
                // set.
                if (!rtmpConnected) {
                    if (consumer.available() >= standardBufferLen) {
                        if (streamPushListener != null) {
                            LogUtils.error(TAG + " onNetworkJitter !");
                            streamPushListener.onNetworkJitter();
                            // Only whole blocks are dropped; a remainder under 2048 shorts stays
                            // queued.
                            int num = consumer.available() / mSamplesEveryTime;
                            for (int j = 0; j < num; j++) {
                                consumer.read(pcmData, pcmData.length);
                            }
                        }
                    }
                    sleep(sleepTimeIntervals);
                } else {
                    // Silence is sent when either the remote data flag or the recording flag is
                    // false.
                    if (!LiveBroadcastVoiceConnectData.remoteDataReady || !LiveBroadcastVoiceRecorder.isRecording) {
                        // 没有可推送的数据时按固定间隔发送静音帧
                        if (System.currentTimeMillis() - lastTime > silenceDelay) {
                            sendSilenceFrame();
                            silenceDelay += AudioTimeIntervals;
                            LogUtils.error(TAG + " isStartRecording = " + silenceDelay);
                        }
                        sleep(AudioTimeIntervals);
                        continue;
                    }
                    lastTime = System.currentTimeMillis();
                    silenceDelay = AudioTimeIntervals;
                    // A URL change is handled on this pass without reading, so the audio waits in
                    // the buffer.
                    if (urlChanged) {
                        connectRtmp(url, this.rtmpPusherListener);
                        urlChanged = false;
                    } else {
                        // Waits until a full 2048-short block is available.
                        if (consumer.available() < pcmData.length) {
                            sleep(sleepTimeIntervals);
                            continue;
                        }
                        // On jitter every whole block is read and pcmData keeps the last one,
                        // which is the block that gets encoded and sent.
                        if (consumer.available() >= standardBufferLen) {
                            if (streamPushListener != null) {
                                LogUtils.error(TAG + " onNetworkJitter !");
                                streamPushListener.onNetworkJitter();
                                int num = consumer.available() / mSamplesEveryTime;
                                for (int j = 0; j < num; j++) {
                                    consumer.read(pcmData, pcmData.length);
                                }
                            }
                        } else {
                            consumer.read(pcmData, pcmData.length);
                        }
                        byte[] mData = null;
                        if (aacEncode != null) {
                            mData = aacEncode.encode(encodeHandle, pcmData, pcmData.length);
                        }

                        // Post-increment: starting from 0, frames 0 and 1 fail the check and are
                        // only sent, not written.
                        if (i++ >= 2) {
                            if (recordFile != null) {
                                if (recordFile.getFilePointer() < maxRecordLen) {
                                    try {
                                        mLiveRecordNum_Base++;
                                        recordFile.write(mData, 0, mData.length);
                                    } catch (IOException ioException) {
                                        if (fileSaveListener != null) {
                                            LogUtils.debug(TAG + " write error, maybe the file is not exist ! mLiveFilePath = " + liveFilePath);
                                            fileSaveListener.onWriteError(liveFilePath, LiveBroadcastEngine.streamPushErrorCode);
                                        }
                                        if (recordFile != null) {
                                            recordFile.close();
                                            recordFile = null;
                                        }
                                    }
                                    // After crossing 180 MB the listener is warned and the
                                    // threshold doubles; without a listener neither happens.
                                    if (recordFile != null && recordFile.getFilePointer() > maxRecordWarningLen) {
                                        if (fileSaveListener != null) {
                                            LogUtils.debug(TAG + " write error, the write len is 180M ! mLiveFilePath = " + liveFilePath);
                                            fileSaveListener.onWriteLenMAXComing(liveFilePath, buildAudioInfo(mLiveRecordLen_Base, mLiveRecordNum_Base));
                                            maxRecordWarningLen *= 2;
                                        }
                                    }
                                } else {
                                    // At the cap the file is closed so later frames are only sent;
                                    // the close happens only when a listener is set.
                                    if (fileSaveListener != null) {
                                        LogUtils.debug(TAG + " write error, the write len is 190M ! mLiveFilePath = " + liveFilePath);
                                        fileSaveListener.onWriteLenMAX(liveFilePath, buildAudioInfo(mLiveRecordLen_Base, mLiveRecordNum_Base));
                                        if (recordFile != null) {
                                            recordFile.close();
                                            recordFile = null;
                                        }
                                    }
                                }
                            }
                            try {
                                if (recordFile != null) {
                                    mLiveRecordLen_Base = recordFile.length();
                                }
                            } catch (IOException e) {
                                if (fileSaveListener != null) {
                                    LogUtils.debug(TAG + " write error, maybe the file is not exist ! mLiveFilePath = " + liveFilePath);
                                    fileSaveListener.onWriteError(liveFilePath, LiveBroadcastEngine.streamPushEventCode);
                                    if (recordFile != null) {
                                        recordFile.close();
                                        recordFile = null;
                                    }
                                }
                            }
                        }
                        // Rechecked because the link state can change while the block is being
                        // read and encoded.
                        if (rtmpConnected) {
                            tempCount++;
                            tempCount2++;
                            if (rtmpPusher.sendPacket(mData, mData.length) > 0) {
                                errorCount = 0;
                                sendCount++;
                                // Each sent frame adds 10 bytes on top of its payload to the
                                // reported size.
                                sendSize += 10 + mData.length;
                                // 上报
                                if (streamPushListener != null && System.currentTimeMillis() - lastReportTime > mReportInterval) {
                                    streamPushListener.reportData(rtmpPusher.getInitStartTime(), rtmpPusher.getInitSuccessTime(), sendCount, sendSize);
                                    sendCount = 0;
                                    sendSize = 0;
                                    lastReportTime = System.currentTimeMillis();
                                }
                            } else {
                                errorCount++;
                                // Five failed sends in a row trigger a reconnect and
                                // onNetworkInterrupt; any success in between resets the count.
                                if (errorCount == 5) {
                                    connectRtmp(url, this.rtmpPusherListener);
                                    if (streamPushListener != null && errorCount == 5) {
                                        streamPushListener.onNetworkInterrupt(url);
                                        LogUtils.debug(TAG + " push stream interrupt !");
                                    }
                                    errorCount = 0;
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.error(TAG + " release finished !");
            // onWriteFinished fires only if the file is still open, not after it was closed on an
            // error or at the cap.
            if (fileSaveListener != null && recordFile != null) {
                LogUtils.debug(TAG + " write finish ! mLiveFilePath = " + liveFilePath);
                fileSaveListener.onWriteFinished(liveFilePath, buildAudioInfo(mLiveRecordLen_Base, mLiveRecordNum_Base));
            }
            if (recordFile != null) {
                try {
                    recordFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                recordFile = null;
            }
            if (rtmpPusher != null) {
                rtmpPusher.releaseSender();
                rtmpPusher = null;
            }
            if (aacEncode != null) {
                aacEncode.destroy(encodeHandle);
                aacEncode = null;
            }
            // Tells release() the thread has already freed the sender and encoder.
            released = true;
        }
    }

    public long getRecordedDuration() {
        // Frames times 1024 samples over 44100 Hz, e.g. 460 frames gives 460 * 1024 * 1000 / 44100
        // = 10681 ms.
        return (long) (1.0 * mLiveRecordNum_Base * mOneFrameBytes * 1000 / sampleRate);
    }

    public long getFileLength() {
        return mLiveRecordLen_Base;
    }

    /**
     * Uses the same frame-to-milliseconds formula as getRecordedDuration, applied to the given
     * counts.
     */
    public AudioInfo buildAudioInfo(long liveRecordLen_Base, long liveRecordNum_Base) {
        AudioInfo info = new AudioInfo();
        info.durationMillis = (long) (liveRecordNum_Base * 1.0 * mOneFrameBytes * 1000 / sampleRate);
        info.fileLength = liveRecordLen_Base;
        return info;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBitRate() {
        return bitRateInitialValue;
    }

    /**
     * Dropped when no sender exists; the sendPacket result is ignored.
     */
    public void sendFrame(byte[] frame, int size) {
        if (rtmpPusher != null) {
            rtmpPusher.sendPacket(frame, size);
        }
    }

    public void sendSyncInfo(byte[] data, int size) {
        if (rtmpPusher != null) {
            rtmpPusher.sendSyncInfo(data, size);
        }
    }

    /**
     * Encodes one 2048-short block of zeros with the same encoder handle and sends it; it does
     * nothing before start() or after the encoder is destroyed.
     */
    public void sendSilenceFrame() {
        byte[] data = null;
        if (aacEncode != null && silenceData != null) {
            data = aacEncode.encode(encodeHandle, silenceData, silenceData.length);
        }
        if (rtmpPusher != null && data != null) {
            rtmpPusher.sendPacket(data, data.length);
        }
    }

    public int getSendBitrateLevel() {
        long passTime = (System.currentTimeMillis() - tempTime);
        // Ten times the ratio of audio time sent to wall time, rounded and capped at 10, e.g. 43
        // frames in 1000 ms gives 10 * 43 * 1024 * 1000 / 44100 / 1000 = 9.98, which rounds to 10.
        int bitrate = (int) Math.round(10.0 * tempCount * mOneFrameBytes * 1000.0 / sampleRate / passTime);
        int result;
        if (bitrate <= 10) {
            result = bitrate;
        } else {
            result = 10;
        }
        tempTime = System.currentTimeMillis();
        tempCount = 0;
        return result;
    }

    public int getSendFrameLevel() {
        long passTime = (System.currentTimeMillis() - tempTime2);
        // Same ratio as getSendBitrateLevel but truncated, so the 9.98 example yields 9; each
        // method resets only its own counter pair.
        int bit = (int) (10.0 * tempCount2 * mOneFrameBytes * 1000.0 / sampleRate / passTime);
        int result;
        if (bit <= 10) {
            result = bit;
        } else {
            result = 10;
        }
        tempTime2 = System.currentTimeMillis();
        tempCount2 = 0;
        return result;
    }

    public void release() {
        LogUtils.error(TAG + " release !");
        // If run() has finished or never started, the sender and encoder are freed here; otherwise
        // run()'s finally block frees them once the loop sees ready false.
        ready = false; //通知推流线程退出
        url = "";
        sendCount = 0;
        sendSize = 0;
        lastReportTime = 0;
        if (released) {
            if (rtmpPusher != null) {
                rtmpPusher.releaseSender();
                rtmpPusher = null;
            }
            if (aacEncode != null) {
                aacEncode.destroy(encodeHandle);
                aacEncode = null;
            }
        }
    }

    /**
     * Parcel fields are written and read in the same order, duration then length; changing one
     * side requires changing the other.
     */
    public static class AudioInfo implements android.os.Parcelable {
        public long durationMillis;             // 录制文件时间
        public long fileLength;              // 录制文件长度

        public AudioInfo() {
        }

        protected AudioInfo(Parcel in) {
            durationMillis = in.readLong();
            fileLength = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(durationMillis);
            dest.writeLong(fileLength);
        }

        public static final Creator<AudioInfo> CREATOR = new Creator<AudioInfo>() {
            @Override
            public AudioInfo createFromParcel(Parcel in) {
                return new AudioInfo(in);
            }

            @Override
            public AudioInfo[] newArray(int size) {
                return new AudioInfo[size];
            }
        };
    }
}
