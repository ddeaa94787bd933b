/*
 * Background thread that takes PCM shorts queued by feedPcm, encodes them in 1024-short blocks
 * through the native AAC encoder and appends the output to the save path. It also keeps the byte
 * size of each frame it writes. The thread idles while recording is switched off and reopens the
 * file when setSavePath changes the path. Cut requests posted through the static requestCut are
 * applied by removing whole frames from the end of the file, using the size list. Written audio is
 * capped at maxLengthMillis, and after a stop request the loop ends once less than one block is
 * buffered.
 */
package com.dorvinia.lizhifm.record.audiomix;

import com.dorvinia.lizhifm.livebroadcast.AudioRingBuffer;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.lizhifm.record.recordutilities.JNIAACEncode;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class AacAiEncodeThread extends Thread {

    //录制时间
    public static long recordTime = 0L;
    private JNIAACEncode encoder;
    private int channels;
    private int sampleRate;
    private int bitrate;
    private int bitsPerByte;
    private int bufferSize;
    /**
     * Set from other threads by requestStop or stopRecording; volatile so the run loop sees the
     * change.
     */
    private volatile boolean stopRequested;
    private volatile boolean cancelled;
    private long encoderHandle;
    private long existingLength;
    private RandomAccessFile outputFile;
    /**
     * Scratch value for cutFramesFromFile. It first holds the sum of the removed frame sizes, then
     * the absolute offset the file is cut back to.
     */
    private long removedBytes;
    /**
     * Byte size of each frame this thread has written, in file order. Cuts pop entries from the
     * end, and the list size drives getRecordedMillis.
     */
    private List<FrameInfo> frameSizes;
    private String savePath;
    private AudioRecordListener listener;
    private AudioRingBuffer pcmBuffer;
    //剪辑中，True表示有待处理的剪辑
    private static volatile boolean cutPending = false;
    //剪辑的帧数
    private static long pendingCutFrames = 0L;

    //path更新（由于录制路径可能在录制过程中更新，因此增加了这一判断条件）
    private boolean pathChanged;

    //是否进行录制
    private boolean recordAIOn;

    private int maxLengthSeconds;
    /**
     * Effective cap in milliseconds; the default is 7200 s, that is 7,200,000 ms.
     */
    private int maxLengthMillis;


    public AacAiEncodeThread() {
        encoder = null;
        channels = 1;
        sampleRate = 44100;
        // 0x1f400 is 128000 bps. Channels and bitrate are read only when run() calls encoder.init,
        // so the format setter must be called before the thread starts.
        bitrate = 0x1f400;
        bitsPerByte = 8;
        bufferSize = 2048;
        stopRequested = false;
        cancelled = false;
        existingLength = 0L;
        outputFile = null;
        removedBytes = 0L;
        frameSizes = new ArrayList<FrameInfo>();
        savePath = "mnt/sdcard/183/pureVoice.aac";
        pathChanged = false;
        recordAIOn = false;
        maxLengthSeconds = 60 * 120;
        maxLengthMillis = maxLengthSeconds * 1000;
        pcmBuffer = new AudioRingBuffer(204800);
    }

    /**
     * 开始停止录制标识
     */
    public void setRecordAIOn(boolean isOpen) {
        LogUtils.debug("AACEncodeAIThread" + " setRecordAIOn isOpen = " + isOpen);
        // Only a change of state acts. Switching on starts this thread; switching off makes run()
        // sleep instead of encoding, and lets a stop request end the loop.
        if (isOpen == recordAIOn) {
            return;
        }
        recordAIOn = isOpen;
        if (recordAIOn) {
            start();
        }
    }

    public void setRecordAIMaxLength(int lengthByS) {
        LogUtils.debug("AACEncodeAIThread" + " setRecordAIMaxLength lengthByS = " + lengthByS);
        // A negative value restores the default: 90 gives 90,000 ms, and -1 gives 7,200,000 ms.
        if (lengthByS < 0) {
            maxLengthMillis = maxLengthSeconds * 1000;
        } else {
            maxLengthMillis = lengthByS * 1000;
        }
    }

    public void setRecordAIFormat(int RecordAIChannel, int RecordAIBitrate) {
        LogUtils.debug("AACEncodeAIThread" + " setRecordAIBitrate bitrate = " + RecordAIBitrate);
        // A channel count other than 1 or 2 falls back to 1, and a bitrate outside 32000..320000
        // falls back to 128000.
        if (RecordAIChannel > 2 || RecordAIChannel < 1) {
            channels = 1;
        } else {
            channels = RecordAIChannel;
        }
        if (RecordAIBitrate > 320000 || RecordAIBitrate < 32000) {
            bitrate = 128000;
        } else {
            bitrate = RecordAIBitrate;
        }
    }

    public void feedPcm(short[] data, int size) {
        if (pcmBuffer != null) {
            pcmBuffer.write(data, size);
        }
    }

    public void setSavePath(String path) {
        LogUtils.debug("AACEncodeAIThread" + " setResource savePath = " + path);
        // Only a different path sets pathChanged, so run() reopens the file once for each real
        // change.
        if (!path.equals(savePath)) {
            savePath = path;
            pathChanged = true;
        }
    }

    /**
     * 录音停止
     */
    public void requestStop() {
        stopRequested = true;
    }

    @Override
    public void run() {
        LogUtils.error("AACEncodeAIThread is running");
        encoder = new JNIAACEncode();
        int aacFrameLen[] = new int[1];
        encoderHandle = encoder.init(channels, sampleRate, bitrate, aacFrameLen);
        LogUtils.error("AACEncodeAIThread is running aacFrameLen = " + aacFrameLen[0]);
        short[] pcm = new short[bufferSize / 2];
        long startTime = System.currentTimeMillis();
        try {
            File f = new File(savePath);
            if (!f.exists()) {
                boolean res = f.createNewFile();
                LogUtils.debug("AACEncodeAIThread" + " createNewFile res = " + res);
            }
            outputFile = new RandomAccessFile(savePath, "rw");
            existingLength = f.length();
            outputFile.seek(existingLength);
            // Integer arithmetic truncates to whole seconds before scaling. For example, 100,000
            // bytes at 128,000 bps gives 800,000 / 128,000 = 6, then 6000 ms. The value is
            // computed once and counts toward the length cap.
            int recordFileOldTime = (int) (existingLength * 8 / bitrate * 1000);
            LogUtils.error("AACEncodeAIThread is running recordFileOldTime = " + recordFileOldTime);
            int skipFrameCount = 10;
            boolean isFirstEncoding = false;
            int cutSkipFrameCunt = 0;
            boolean isFrameListCutted = false;
            // With skipFrameCount at 10 nothing is skipped. When appending to a non-empty file the
            // count restarts at 0, so the first two encoded frames (counts 0 and 1) are dropped.
            if (existingLength > 0) {
                skipFrameCount = 0;
                isFirstEncoding = true;
            }
            do {
                // After a stop request the loop ends once the buffered blocks are encoded.
                if (stopRequested && (pcmBuffer == null || !recordAIOn
                        || pcmBuffer.available() < bufferSize / 2)) {
                    LogUtils.debug("AACEncodeAIThread" + " run break");
                    break;
                }
                // A new path takes effect between blocks. The old file is closed, the new one is
                // opened at its end, and the two-frame skip is re-armed if the file holds data;
                // frameSizes is not reset.
                if (pathChanged) {
                    outputFile.close();
                    outputFile = new RandomAccessFile(savePath, "rw");
                    f = new File(savePath);
                    existingLength = f.length();
                    outputFile.seek(existingLength);
                    if (existingLength > 0) {
                        skipFrameCount = 0;
                        isFirstEncoding = true;
                    }
                    pathChanged = false;

                }
                // The volatile flag is checked without the lock. The count is then copied and the
                // flag cleared under the class lock that requestCut uses, so a request is never
                // half-read.
                if (cutPending) {
                    LogUtils.error("AACEncodeAIThread is running isFrameListCutted = " + cutPending);
                    long cutFrames;
                    synchronized (AacAiEncodeThread.class) {
                        cutFrames = pendingCutFrames;
                        cutPending = false;
                    }
                    if (cutFramesFromFile(outputFile, cutFrames)) {
                        isFrameListCutted = true;
                    }
                }
                // Waits 2 ms while recording is off or less than one full 1024-short block is
                // buffered.
                if (!recordAIOn || (pcmBuffer != null && pcmBuffer.available() < bufferSize / 2)) {
                    sleep(2L);
                } else {
                    pcmBuffer.read(pcm, bufferSize / 2);
                    byte[] encoded = encoder.encode(encoderHandle, pcm, bufferSize / 2);
                    if (encoded.length != 0) {
                        if (isFrameListCutted) {
                            // After a cut, three non-empty frames are dropped: the counter goes
                            // 0→1 and 1→2, then resets at 2. A continue inside do-while jumps to
                            // the !cancelled check, so recordTime is not refreshed for those
                            // blocks.
                            if (cutSkipFrameCunt >= 2) {
                                //因为编码器可能存在延时现象的 所以 测速前几帧不写入文件
                                isFrameListCutted = false;
                                cutSkipFrameCunt = 0;
                            } else {
                                cutSkipFrameCunt++;
                            }
                            continue;
                        }
                        if (skipFrameCount < 2 && isFirstEncoding) {
                            skipFrameCount++;
                            continue;
                        }
                        // For example, 100 listed frames give about 2322 ms; with 6000 ms already
                        // in the file, frames are written only while the sum stays below
                        // maxLengthMillis. Frames past the cap are encoded but discarded.
                        if (getRecordedMillis() + recordFileOldTime < maxLengthMillis) {
                            //录制时长在最大值内
                            outputFile.write(encoded, 0, encoded.length);
                            FrameInfo frameInfo = new FrameInfo();
                            frameInfo.byteLength = encoded.length;
                            frameSizes.add(frameInfo);
                        }
                        skipFrameCount++;
                        isFirstEncoding = false;
                    }
                    try {
                        // 录制时长 = aac长度（字节）* 8 / aac的码率(bps) / 1000
                        recordTime = (long) ((1.0d * outputFile.length() * 8) / bitrate / 1000);
                    } catch (Exception e) {
                        LogUtils.error(e, "write error", new Object[0]);
                        listener.onRecordFileLostError();
                        break;
                    }
                }
            } while (!cancelled);
            // A cancelled run restores an appended file to the length it had when it was opened.
            if (cancelled && existingLength > 0) {
                outputFile.setLength(existingLength);
            }

            // Drops any bytes beyond the current write position before the file is closed.
            if (outputFile.length() > outputFile.getFilePointer()) {
                outputFile.setLength(outputFile.getFilePointer());
            }

            outputFile.close();
            outputFile = null;
            encoder.destroy(encoderHandle);
            LogUtils.debug("AACEncodeAIThread", "AACencode over");
            return;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug("AACEncodeAIThread" + " Exception time = " + (System.currentTimeMillis() - startTime));
            if (outputFile != null) {
                try {
                    outputFile.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
                outputFile = null;
            }
            encoder.destroy(encoderHandle);
        } finally {
            // stopRequested is set on every exit path before the listener is told that encoding
            // finished.
            stopRecording();
            if (listener != null) {
                LogUtils.debug("AACEncodeAIThread" + " finish encode, isCancel is %b", cancelled);
                listener.onEncodeFinished();
            }
        }
    }

    /**
     * 发送剪辑的请求
     *
     * @param frames 剪辑的帧数
     */
    public static synchronized void requestCut(long frames) {
        // Static and synchronized on the class, matching the block in run(). A second request that
        // arrives before run() takes the first one replaces its frame count.
        pendingCutFrames = frames;
        cutPending = true;
    }

    public boolean cutFramesFromFile(RandomAccessFile recordOutputFile, long cutFrames) {
        boolean result = false;

        // A null file, a non-positive count or a missing list leaves the file untouched and
        // returns false. Past this guard the result is true, even when an IOException is only
        // printed.
        if (recordOutputFile != null && cutFrames > 0 && frameSizes != null) {
            result = true;

            try {
                // A request larger than the recorded frames is clamped, so cutting 50 frames when
                // 30 are listed removes all 30.
                if (cutFrames > frameSizes.size()) {
                    cutFrames = frameSizes.size();
                }

                removedBytes = 0L;
                for (int i = 0; i < cutFrames; ++i) {
                    //从文件后面往前剪，所以帧大小列表也要从后往前减掉对应长度
                    removedBytes += frameSizes.get(frameSizes.size() - 1).byteLength;
                    frameSizes.remove(frameSizes.size() - 1);
                }
                // Turns the removed total into the new end offset. For example, pointer 10,000
                // minus three frames of 370 bytes gives 8890.
                removedBytes = recordOutputFile.getFilePointer() - removedBytes;
                recordOutputFile.seek(removedBytes);

                int i = 0;
                byte[] header = new byte[4];
                // Scans forward one byte at a time, at up to 2049 offsets, for the pattern that
                // isAdtsHeader accepts. On a match the pointer returns to the match, so the cut
                // falls just before it. With no match, the pointer stays just after the last four
                // bytes read.
                while (true) {
                    recordOutputFile.read(header, 0, 4);
                    if (isAdtsHeader(header)) {
                        recordOutputFile.seek(i + removedBytes);
                        break;
                    }
                    if (i >= 2048) {
                        break;
                    }
                    i++;
                    recordOutputFile.seek(i + removedBytes);
                }
                // Truncates at the pointer, which is also where the next frame will be appended.
                recordOutputFile.setLength(recordOutputFile.getFilePointer());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 录制的总毫秒数
     *
     * @return 录制的总毫秒数
     */
    public double getRecordedMillis() {
        // Each frame holds 1024 samples at 44.1 samples per millisecond, so 43 frames give about
        // 998.5 ms.
        return 1.0d * frameSizes.size() * 1024 / 44.1;
    }

    public void stopRecording() {
        stopRequested = true;
    }

    private boolean isAdtsHeader(byte[] array) {
        // Compares the first four bytes with a fixed pattern, so the array needs at least four
        // elements.
        return array[0] == -1 && array[1] == -15 && array[2] == 80 && array[3] == -128;
    }

    public class FrameInfo {
        int byteLength = 0;
    }
}
