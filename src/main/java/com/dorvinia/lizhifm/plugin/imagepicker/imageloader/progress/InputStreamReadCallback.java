package com.dorvinia.lizhifm.plugin.imagepicker.imageloader.progress;

/**
 * Hears the progress of an image download: bytes read so far of the total.
 */
public interface InputStreamReadCallback {
    void onRead(int loaded, long total);
}
