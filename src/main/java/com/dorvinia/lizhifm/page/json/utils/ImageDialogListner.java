package com.dorvinia.lizhifm.page.json.utils;

/**
 * Shows the image dialog once ImageDialogHelper has its image ready.
 */
public interface ImageDialogListner {
    void showDialog();
}
