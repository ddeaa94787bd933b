package com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview;

import android.media.MediaScannerConnection;

import com.dorvinia.lizhifm.plugin.imagepicker.utils.CameraUtils;

import java.io.File;

/**
 * What one kind of preview (normal, removing, selecting) does with the screen's events: a tap on
 * the picture (by default the bars are toggled), a new page (by default the page is shown), and
 * the end of the screen.
 */
public abstract class BasePreviewModel {

    public void onImageClick() {
        onPreviewClick();
    }

    public void onPositionChanged(int position) {
        showItem(position);
    }

    public void destroy() {
        release();
    }

    public void onPreviewClick() {
        toggleBars();
    }

    public void showItem(int position) {
        showPage(position);
    }

    /** Shows or hides the title and select bars; previews without bars keep them as they are. */
    public void toggleBars() {
    }

    /** Shows the page at position; previews that show items override showItem instead. */
    public void showPage(int position) {
    }

    /** Makes a picture saved into the storage folder show in the system's photo album. */
    protected void saveFile(File file) {
        MediaScannerConnection.scanFile(CameraUtils.getAppContext(), new String[]{file.getAbsolutePath()}, null, null);
    }

    public abstract void release();
}
