package com.dorvinia.lizhifm.model;

/**
 * The screenshot picked for a feedback report, kept as JSON by ScreenShotBitmapInfoStore until the
 * feedback is sent (or the store is cleared).
 */
public class ScreenShotBitmapInfo {
    /** Local path of the screenshot image file. */
    public String path;
    /** When the screenshot was taken, in milliseconds since the epoch. */
    public long takenAt;

    public ScreenShotBitmapInfo() {
    }

    public ScreenShotBitmapInfo(String path, long takenAt) {
        this.path = path;
        this.takenAt = takenAt;
    }
}
