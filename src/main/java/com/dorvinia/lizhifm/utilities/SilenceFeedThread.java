/*
 * Keeps an AudioPlayer fed with silence. The constructor opens a 44100 Hz two-channel player. run
 * writes a 2048-sample block of silenceValue, sleeping 10 ms between writes, until requestStop
 * sets the volatile flag. The finally block then stops and drops the player.
 */
package com.dorvinia.lizhifm.utilities;

import java.util.Arrays;

public class SilenceFeedThread extends Thread {
    private AudioPlayer player = null;
    private short silenceValue = 0;
    private volatile boolean stopRequested = false;

    public SilenceFeedThread() {
        this.player = new AudioPlayer();
        this.player.start(44100, 2);
    }

    @Override
    public void run() {
        // Clearing the flag here means that a requestStop made before the thread starts running is
        // discarded.
        this.stopRequested = false;
        short[] silenceData = new short[2048];
        Arrays.fill(silenceData, this.silenceValue);
        try {
            while (!this.stopRequested) {
                if (this.player != null) {
                    this.player.write(silenceData, silenceData.length);
                }
                sleep(10L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (this.player != null) {
                this.player.stop();
                this.player = null;
            }
        }
    }

    public void requestStop() {
        this.stopRequested = true;
    }
}
