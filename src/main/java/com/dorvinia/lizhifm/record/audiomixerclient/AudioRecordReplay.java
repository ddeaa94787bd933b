/*
 * Plays back a recorded file on its own thread. The constructor starts the thread, and run()
 * creates a stereo 16-bit 44100 Hz AudioTrack. It then loops until release() is called, decoding
 * bytes from a JNIFFmpegStream into buffer and writing them to the track. startReplay and
 * stopReplayWithNotify run on the caller's thread and steer that loop through the volatile
 * stopped, paused and released flags; the stream is swapped and read only under the monitor on
 * this. samplePosition counts frames played and becomes milliseconds for getPositionMs and
 * listener updates.
 */
package com.dorvinia.lizhifm.record.audiomixerclient;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegStream;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class AudioRecordReplay extends Thread {
    private final int frameSize = 2048;
    private final int bytesPerSample = 2;
    private final int sampleRate = 44100;
    private AudioTrack audioTrack;
    private JNIFFmpegStream stream = null;
    /**
     * True while idle; the loop reads from the stream only when this is false, and it starts true
     * so nothing plays before startReplay.
     */
    private volatile boolean stopped;
    /**
     * Set by the loop whenever it sees stopped or runs out of data; stopReplayWithNotify waits for
     * it as the sign that no write is under way.
     */
    private volatile boolean paused;
    private volatile boolean released;
    private RecordReplayListener listener;
    private String path;
    private long decodeStart = 0;
    /**
     * Frames since the last start, seeded from the start offset; at 44100 per second, 88200 means
     * 2000 ms.
     */
    private long samplePosition = 0;
    private int minBufferSize;
    private int bufferSize;
    /**
     * 8192 bytes holds 2048 stereo 16-bit frames per read.
     */
    private byte[] buffer = new byte[8192];
    private boolean finished = false;

    public AudioRecordReplay(String path) {
        audioTrack = null;
        stream = null;
        released = false;
        stopped = true;
        paused = false;
        finished = false;
        this.path = path;
        // Because the thread starts here, audioTrack is built asynchronously and may still be null
        // when startReplay first runs; run() then plays it itself.
        this.start();
    }

    /**
     * Doubles until at least 20000 bytes, e.g. 3528 becomes 7056, 14112, then 28224; the argument
     * must be positive.
     */
    private static int ensureBufferSize(int min) {
        int size = min;
        while (size < 20000) {
            size *= 2;
        }
        return size;
    }

    public void setListener(RecordReplayListener listener) {
        this.listener = listener;
    }

    public void startReplay(long decodeStart) {
        LogUtils.info("RecordEngine start replay");
        if (stopped == false) {
            LogUtils.info("RecordEngine replay already start");
            return;
        }

        if (listener != null) {
            listener.onEditPlayStart();
        }
        if (audioTrack != null) {
            // 3 is AudioTrack.PLAYSTATE_PLAYING; this restarts a track that stopReplay stopped.
            if (3 != audioTrack.getPlayState()) {
                audioTrack.play();
            }
        }

        // Same monitor as the read in run(), so the loop never reads a stream while it is being
        // destroyed or replaced.
        synchronized (this) {
            if (stream != null) {
                stream.decoderDestroy();
                stream = null;
            }
            if (!StringUtils2.isEmpty(path)) {
                stream = new JNIFFmpegStream(path);
                LogUtils.info("RecordEngine replay %d new JNIFFmpegStream %d", hashCode(), stream.hashCode());
                if (decodeStart > 0) {
                    stream.skipSamples(decodeStart);
                }
            }
        }
        // 毫秒转换为采样位置
        samplePosition = (decodeStart * sampleRate / 1000);
        // Cleared only once the new stream is ready, because the loop starts reading as soon as
        // this is false.
        stopped = false;
        paused = false;
        LogUtils.info("RecordEngine start replay finish");
    }

    public void stopReplay() {
        stopReplayWithNotify(false);
    }

    public void stopReplayWithNotify(boolean notify) {
        LogUtils.info("RecordEngine stop replay");
        // A second call returns here, so the listener hears one stop per start.
        if (stopped == false) {
            stopped = true;
        } else {
            LogUtils.info("RecordEngine replay already stop");
            return;
        }

        // Waits up to 30 × 10 ms for the loop to set paused before stopping the track; when called
        // from run() itself, paused is already true and the wait ends at once.
        int count = 30;
        while (count > 0) {
            try {
                if (paused) {
                    paused = false;
                    LogUtils.info("RecordEngine pause count %d", 30 - count);
                    break;
                } else {
                    count--;
                    sleep(10);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
        if (audioTrack != null) {
            audioTrack.stop();
        }
        samplePosition = 0;
        if (listener != null) {
            listener.onEditPlayStop(notify);
        }
        LogUtils.info("RecordEngine stop replay finish");
    }

    public long getPositionMs() {
        return samplePosition * 1000 / sampleRate;
    }

    public boolean isReplaying() {
        return !stopped;
    }

    @Override
    public void run() {
        // Creation is tried twice; with no usable track the thread exits and nothing ever plays.
        audioTrack = createAudioTrack();
        if (audioTrack == null) {
            audioTrack = createAudioTrack();
        }
        if (audioTrack == null) {
            LogUtils.error("RecordEngine mAudioTrack is null");
            return;
        }
        if (3 != audioTrack.getPlayState()) {
            LogUtils.info("RecordEngine play audio track %d", audioTrack.hashCode());
            audioTrack.play();
        }
        try {
            do {
                if (stopped) {
                    paused = true;
                    sleep(1);
                } else {
                    int count;
                    synchronized (this) {
                        // No stream (empty path) yields 0, handled the same as end of data.
                        count = stream != null ? stream.readSamples(buffer, buffer.length) : 0;
                    }
                    if (count > 0) {
                        // count is bytes; dividing by 2 bytes per sample and 2 channels gives
                        // frames, so 8192 bytes adds 2048.
                        samplePosition += (count / bytesPerSample / 2);
                        audioTrack.write(buffer, 0, count);
                        long positionMs = samplePosition * 1000 / sampleRate;
                        if (listener != null) {
                            listener.onEditPlayUpdate(positionMs);
                        }
                    } else {
                        paused = true;
                        // End of data stops playback with notify true; the next startReplay opens
                        // the stream again.
                        stopReplayWithNotify(true);
                    }
                }
            } while (!released);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether the loop ended through release() or an exception, freeing the track and
            // stream on this thread.
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
                LogUtils.info("RecordEngine mAudioTrack %d = null", audioTrack.hashCode());
                audioTrack = null;
            }

            if (stream != null) {
                stream.decoderDestroy();
                LogUtils.info("RecordEngine mStreamDecoder %d = null", stream.hashCode());
                stream = null;
            }
            finished = true;
        }
    }

    private AudioTrack createAudioTrack() {
        minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize > 0) {
            bufferSize = ensureBufferSize(minBufferSize);
            AudioTrack audio = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    sampleRate,
                    AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize,
                    AudioTrack.MODE_STREAM);

            if (audio.getState() == AudioTrack.STATE_INITIALIZED) {
                return audio;
            }
        }
        return null;
    }

    public void release() {
        LogUtils.info("RecordEngine release AudioRecordReplay");
        // Only sets the flag; the loop exits after its current pass and the finally block in run()
        // does the freeing.
        released = true;
    }

    public interface RecordReplayListener {
        void onEditPlayStart();

        void onEditPlayStop(boolean completed);

        void onEditPlayUpdate(long positionMs);
    }

}
