/*
 * Binder interface for preview-state events: the position of the image now shown and three button
 * taps, each call able to throw RemoteException across processes.
 */
package com.dorvinia.lizhifm.middleware.imagepicker.listener;

import android.os.IInterface;
import android.os.RemoteException;

public interface IImagePickerPreviewStateListener extends IInterface {
    void onImageSelectedPosition(int position) throws RemoteException;

    void onLookOriginButtonClick() throws RemoteException;

    void onSaveImageButtonClick() throws RemoteException;

    void onCancelDownloadOriginButtonClick() throws RemoteException;
}
