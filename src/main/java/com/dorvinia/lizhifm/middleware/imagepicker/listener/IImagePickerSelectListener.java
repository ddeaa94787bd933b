/*
 * Binder interface that hands back the chosen BaseMedia list. BaseMedia is Parcelable, so the list
 * can cross process boundaries.
 */
package com.dorvinia.lizhifm.middleware.imagepicker.listener;

import android.os.IInterface;
import android.os.RemoteException;

import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;

import java.util.List;

public interface IImagePickerSelectListener extends IInterface {
    /**
     * 图片选中后调用
     */
    void onImageSelected(List<BaseMedia> images) throws RemoteException;
}
