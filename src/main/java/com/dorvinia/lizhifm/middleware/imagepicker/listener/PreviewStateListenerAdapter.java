/*
 * Gives an empty body to every ImagePickerPreviewStateListener callback, so callers can subclass
 * it and override only the events they need.
 */
package com.dorvinia.lizhifm.middleware.imagepicker.listener;

/**
 * 预览状态适配器
 *
 */

public class PreviewStateListenerAdapter implements ImagePickerPreviewStateListener {
    @Override
    public void onImageSelectedPosition(int position) {

    }

    @Override
    public void onLookOriginButtonClick() {

    }

    @Override
    public void onSaveImageButtonClick() {

    }

    @Override
    public void onCancelDownloadOriginButtonClick() {

    }
}
