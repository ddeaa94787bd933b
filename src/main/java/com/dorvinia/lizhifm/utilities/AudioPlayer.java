/*
 * Wraps one AudioTrack for 16-bit PCM output. start builds a track and starts it playing, write
 * pushes sample arrays to it, and stop stops, releases and drops it. If creation failed, or after
 * stop, write does nothing until start runs again.
 */
package com.dorvinia.lizhifm.utilities;

import android.media.AudioTrack;

public class AudioPlayer {
    private AudioTrack track = null;
    private int sampleRate = 44100;
    private int channelCount = 2;
    private int channelConfig = 12;

    public void start(int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        // A channel count other than 1 or 2 keeps the config from the previous call, which starts
        // out as 12.
        if (this.channelCount == 1)
            this.channelConfig = 16;
        else if (this.channelCount == 2) {
            this.channelConfig = 12;
        }
        this.track = createTrack(this.sampleRate, this.channelConfig);
        if(track!=null){
            track.play();
        }

    }

    public void write(short[] rawData, int validLen) {
        if (this.track != null)
            this.track.write(rawData, 0, validLen);
    }

    public void stop() {
        if (this.track != null) {
            this.track.stop();
            this.track.release();
            this.track = null;
        }
    }

    private AudioTrack createTrack(int sampleRateInHz, int channelConfig) {
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, 2);
        AudioTrack track = null;
        // A non-positive minimum means the rate and config were rejected, so no track is built and
        // null is returned.
        if (minBufferSize > 0) {
            int track_buf_size_bytes = adjustBufferSize(minBufferSize);
            track = new AudioTrack(3, sampleRateInHz, channelConfig, 2, track_buf_size_bytes, 1);
            // A track that did not reach state 1 is released at once and null is returned instead.
            if (track.getState() != 1) {
                track.release();
                track = null;
            }
        }

        return track;
    }

    // Doubles the buffer size until it reaches at least 20000 bytes.
    private static int adjustBufferSize(int bufSizeInBytes) {
        // Example: a minimum of 3528 becomes 7056, then 14112, then 28224, which is returned; any
        // input already at or above 20000 comes back unchanged.
        if (bufSizeInBytes < 20000)
            bufSizeInBytes = adjustBufferSize(bufSizeInBytes * 2);
        return bufSizeInBytes;
    }
}
