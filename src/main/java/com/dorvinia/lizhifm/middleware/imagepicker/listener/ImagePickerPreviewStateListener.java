package com.dorvinia.lizhifm.middleware.imagepicker.listener;

/**
 * Hears what the user does in an image preview.
 */
public interface ImagePickerPreviewStateListener {
    void onImageSelectedPosition(int position);

    void onLookOriginButtonClick();

    void onSaveImageButtonClick();

    void onCancelDownloadOriginButtonClick();
}
