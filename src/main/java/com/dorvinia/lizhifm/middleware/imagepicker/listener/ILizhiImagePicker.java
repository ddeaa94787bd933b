/*
 * Binder interface for pushing into a picker the same kinds of state ImagePicker keeps in its
 * statics: the FunctionConfig, the preview media list, and the select and preview-state listeners
 * in their binder forms.
 */
package com.dorvinia.lizhifm.middleware.imagepicker.listener;

import android.os.IInterface;
import android.os.RemoteException;

import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;

import java.util.List;

public interface ILizhiImagePicker extends IInterface {
    void setFunctionConfig(FunctionConfig functionConfig) throws RemoteException;

    void setPreviewMedia(List<BaseMedia> previewMedia) throws RemoteException;

    void setImagePickerSelectListener(IImagePickerSelectListener imagePickerSelectListener) throws RemoteException;

    void setImagePickerPreviewStateListener(IImagePickerPreviewStateListener imagePickerPreviewStateListener) throws RemoteException;
}
