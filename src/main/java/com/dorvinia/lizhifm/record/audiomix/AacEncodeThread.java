/*
 * Encoder thread that polls PCM frames from a DataBuffer, encodes them with the native AAC
 * encoder, appends them to the save path and records the byte size of each written frame.
 * setSource, and setListener if notifications are wanted, must be called before start. A cut
 * posted in milliseconds through the static requestCut is turned into a frame count and removed
 * from the end of the file. The same count is forwarded to AacAiEncodeThread. The native buffer is
 * released on every exit.
 */
package com.dorvinia.lizhifm.record.audiomix;

import android.util.Log;

import com.dorvinia.lizhifm.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.lizhifm.record.recordutilities.JNIAACEncode;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class AacEncodeThread extends Thread {

    //最后的输出文件
    public static String lastOutputPath = null;
    //录制时间
    public static long recordedSeconds = 0L;
    //剪辑中，True表示有待处理的剪辑
    private static volatile boolean cutPending = false;
    //剪辑的时长（毫秒）
    private static long pendingCutMillis = 0L;
    private AudioRecordListener listener;
    private JNIAACEncode encoder;
    private DataBuffer dataBuffer;
    private int channels;
    private int sampleRate;
    private int bitrate;
    private int bitsPerByte;
    private volatile boolean stopRequested;
    private volatile boolean cancelled;
    private long encoderHandle;
    private long existingLength;
    private boolean ready;
    private RandomAccessFile outputFile;
    private int frameLength;
    private String savePath;
    private long removedBytes;
    private List<EncodedFrame> frameSizes;

    public AacEncodeThread() {
        encoder = null;
        // The settings are fixed: stereo, 44.1 kHz, 128 kbps. The frame arithmetic in cutFrames
        // relies on 44.1 samples per millisecond.
        channels = 2;
        sampleRate = 44100;
        bitrate = 128000;
        bitsPerByte = 8;
        stopRequested = false;
        cancelled = false;
        existingLength = 0L;
        ready = false;
        outputFile = null;
        frameLength = 0;
        removedBytes = 0L;
        frameSizes = new ArrayList<EncodedFrame>();
    }

    /**
     * 发送剪辑的请求
     * @param millis 剪辑的时长（毫秒）
     */
    public static void requestCut(long millis) {
        // Shares the class lock with run(). A later request made before run() takes the earlier
        // one overwrites its duration.
        synchronized (AacEncodeThread.class) {
            pendingCutMillis = millis;
            cutPending = true;
        }
    }

    public void setListener(AudioRecordListener listener) {
        this.listener = listener;
    }

    public void setSource(DataBuffer dataBuffer, String savePath) {
        this.dataBuffer = dataBuffer;
        this.savePath = savePath;
        lastOutputPath = savePath;
    }

    /**
     * 录音停止
     */
    public void requestStop() {
        stopRequested = true;
    }

    /**
     * 取消编码
     */
    public void cancel() {
        // Makes run() leave its loop at the next condition check. An appended file is then cut
        // back to its original length; a new file keeps what was written.
        cancelled = true;
    }

    @Override
    public void run() {
        LogUtils.debug("AACEncodeThread", "AACEncodeThread is running");
        encoder = new JNIAACEncode();
        int param[] = new int[1];
        encoderHandle = encoder.init(channels, sampleRate, bitrate, param);
        frameLength = param[0];
        ready = false;
        long startTime = System.currentTimeMillis();
        try {
            File f = new File(savePath);
            if (!f.exists()) {
                boolean res = f.createNewFile();
                LogUtils.debug("aac encode thread createNewFile res = " + res);
            }
            outputFile = new RandomAccessFile(savePath, "rw");
            existingLength = f.length();
            outputFile.seek(existingLength);
            int skipFrameCount = 10;
            boolean isFirstEncoding = false;
            int cutSkipFrameCunt = 0;
            boolean isFrameListCutted = false;
            // Appending to a non-empty file drops the first two encoded frames; a new file starts
            // with the count at 10, so nothing is skipped.
            if (existingLength > 0) {
                skipFrameCount = 0;
                isFirstEncoding = true;
            }
            do {
                // The loop ends only when a stop has been requested and the polled frame carries
                // no samples. The current stop flag is handed to the buffer after each poll.
                PcmFrame frame = dataBuffer.poll();
                dataBuffer.setStopRequested(stopRequested);
                if (frame.samples == null && stopRequested) {
                    LogUtils.debug("AACEncodeThread", "enqueue break");
                    break;
                }
                if (frame.samples != null && frame.length != 0) {
                    byte[] encoded = encoder.encode(encoderHandle, frame.samples, frame.length);
                    if (encoded.length != 0) {
                        // After a cut, three non-empty frames are dropped. The continue jumps to
                        // the !cancelled check, so cut handling and the recordedSeconds update are
                        // skipped on those iterations.
                        if (isFrameListCutted) {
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
                        isFirstEncoding = false;
                        outputFile.write(encoded, 0, encoded.length);
                        EncodedFrame encodedFrame = new EncodedFrame();
                        encodedFrame.byteLength = encoded.length;
                        frameSizes.add(encodedFrame);
                        skipFrameCount++;
                    }
                }
                // A pending cut is taken only on an iteration whose polled frame has length 0. The
                // duration is reset to 0 under the same lock that requestCut uses.
                if (cutPending && frame.length == 0) {

                    long cutMillis;
                    synchronized (AacEncodeThread.class) {
                        cutMillis = pendingCutMillis;
                        pendingCutMillis = 0;
                        cutPending = false;
                    }
                    // isFrameListCutted is set whatever cutFrames returns, so any handled cut
                    // drops the next three frames.
                    cutFrames(outputFile, cutMillis);
                    isFrameListCutted = true;
                }
                try {
                    // 录制时长 = aac长度（字节）* 8 / aac的码率(bps)
                    recordedSeconds = (long) ((1.0d * outputFile.length() * 8) / bitrate);
                } catch (Exception e) {
                    LogUtils.error(e, "write error", new Object[0]);
                    listener.onRecordFileLostError();
                    break;
                }
            } while (!cancelled);

            // A cancelled run restores an appended file to the length it had when it was opened.
            if (cancelled && existingLength > 0) {
                outputFile.setLength(existingLength);
            }

            // Drops any bytes beyond the write position before closing.
            if (outputFile.length() > outputFile.getFilePointer()) {
                outputFile.setLength(outputFile.getFilePointer());
            }

            outputFile.close();
            outputFile = null;
            encoder.destroy(encoderHandle);
            LogUtils.debug("encodeThread over", "AACencode over");
            return;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug("aac encode thread Exception time = " + (System.currentTimeMillis() - startTime));
            LogUtils.debug("aac encode thread write error");
            if (outputFile != null) {
                try {
                    outputFile.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
                outputFile = null;
            }
            encoder.destroy(encoderHandle);

            return;
        } finally {
            // Runs after either return, closing the native buffer before the listener hears that
            // encoding finished.
            releaseBuffer();
            if (listener != null) {
                LogUtils.debug("AACEncodeThread finish encode, isCancel is %b", cancelled);
                listener.onEncodeFinished();
            }
        }
    }

    /**
     * 裁剪录音文件
     * @param recordOutputFile 录音的数据缓冲流
     * @param cutMillis 需要裁剪的时长（毫秒）
     * @return 是否裁剪成功
     */
    private boolean cutFrames(RandomAccessFile recordOutputFile, long cutMillis) {
        boolean result = false;
        // A negative duration fails and zero succeeds without touching the file. Past these checks
        // the result is true even when an IOException is only printed.
        if (cutMillis < 0) {
            result = false;
        } else if (cutMillis == 0) {
            result = true;
        } else {
            try {
                if (recordOutputFile == null || recordOutputFile.getFilePointer() < 0) {
                    return false;
                }
                if (recordOutputFile == null || recordOutputFile.getFilePointer() == 0) {
                    return true;
                }

                int i = 0;
                byte[] array = new byte[4];
                // Duration converted to bytes at the nominal bitrate: 1000 ms at 128,000 bps is
                // 16,000 bytes. If the file is not longer than that, it is emptied instead.
                double cutBytes = 1.0d * cutMillis * bitrate / 1000.0D / bitsPerByte;
                if (recordOutputFile.length() > cutBytes) {
                    removedBytes = 0;

                    // 由时长换算帧数（每帧1024个采样）
                    long frameNum = Math.round(cutMillis * 44.1d / 1024);
                    Log.e("getRecTime", "getRecTime cutTimeByMillisecond  getFilePointer frameNum = " + (frameNum - 2));
                    Log.e("getRecTime", "getRecTime cutTimeByMillisecond  getFilePointer mAACFrameList.size() = " + frameSizes.size());
                    // 剪去的帧数减2，且不超过已写入的帧数
                    if ((frameNum - 2) < frameSizes.size()) {
                        frameNum = frameNum - 2;
                    } else {
                        frameNum = frameSizes.size();
                    }
                    // Short cuts remove nothing: 20 ms gives round(0.86) = 1, minus 2 = -1, so the
                    // method returns true unchanged. With 1000 ms and 100 listed frames, 43 − 2 =
                    // 41 frames are cut.
                    if (frameNum <= 0) {
                        return true;
                    }

                    // 通知AI录制线程剪去同样的帧数
                    AacAiEncodeThread.requestCut(frameNum);
                    // frameNum never exceeds the list size here, so popping from the end cannot
                    // run out of entries.
                    for (int j = 0; j < frameNum; ++j) {
                        //从文件后面往前剪，所以帧大小列表也要从后往前减掉对应长度
                        removedBytes += frameSizes.get(frameSizes.size() - 1).byteLength;
                        frameSizes.remove(frameSizes.size() - 1);
                    }

                    // Absolute offset of the new end: the write pointer minus the summed sizes of
                    // the removed frames.
                    removedBytes = recordOutputFile.getFilePointer() - removedBytes;
                    recordOutputFile.seek(removedBytes);
                    // Searches forward, at up to 2049 offsets, for the four-byte pattern. On a
                    // match the pointer returns to it; otherwise it stays after the last bytes
                    // read.
                    do {
                        recordOutputFile.read(array, 0, 4);
                        if (isAdtsHeader(array)) {
                            recordOutputFile.seek(i + removedBytes);
                            break;
                        }
                        if (i >= 2048) {
                            break;
                        }
                        i++;
                        recordOutputFile.seek(i + removedBytes);
                    } while (true);
                } else {
                    // The cut is at least as long as the file, so the file is truncated to empty.
                    recordOutputFile.seek(0L);
                }
                // The truncation point also becomes the position where the next frame is written.
                recordOutputFile.setLength(recordOutputFile.getFilePointer());
            } catch (IOException e) {
                e.printStackTrace();
            }
            result = true;
        }
        return result;
    }

    private boolean isAdtsHeader(byte[] array) {

        return (array[0] == -1) && (array[1] == -15) && (array[2] == 80) && (array[3] == -128);
    }

    /**
     * Current write offset. It returns 0, after printing the exception, when no file is open, such
     * as before run() or after it ends.
     */
    public long getOutputPosition() {
        long result = 0;
        try {
            result = outputFile.getFilePointer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void releaseBuffer() {
        // Closes the native handle only when it is positive. This runs from run()'s finally block,
        // so setSource must have supplied a buffer.
        int handle = dataBuffer.getHandle();

        if (handle > 0) {
            dataBuffer.nativeClose(handle);
        }
    }

    public class EncodedFrame {
        int byteLength = 0;
    }
}
