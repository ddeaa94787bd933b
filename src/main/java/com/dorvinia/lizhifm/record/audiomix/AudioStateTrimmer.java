/*
 * Reads a saved mix state, moves the active track's position back by 8 on a long click or 10
 * otherwise, clamped at 0, and writes it back as origPath.cfg.
 */
package com.dorvinia.lizhifm.record.audiomix;

import java.io.File;

/**
 * trim playing position
 */
public class AudioStateTrimmer {
    private AudioStateStore store = null;

    public void trimPositions(String origPath, boolean longClick) {
        if (store == null) {
            store = new AudioStateStore();
        }

        AudioMixState aes = store.readState(origPath);

        int tval;
        if (longClick) {
            tval = 8;
        } else {
            tval = 10;
        }

        // music1On takes precedence: only song1Pos moves when it is set, and song2Pos moves only
        // when music is off and the effect is on.
        if (aes.music1On) {
            if (aes.song1Pos > tval) {
                aes.song1Pos -= tval;
            } else {
                aes.song1Pos = 0;
            }
        } else if (aes.audioEffectOn) {
            if (aes.song2Pos > tval) {
                aes.song2Pos -= tval;
            } else {
                aes.song2Pos = 0;
            }
        }

        File f = new File(origPath);
        if (f.exists()) {
            f.delete();
        }

        store.writeState(origPath, aes);
    }
}
