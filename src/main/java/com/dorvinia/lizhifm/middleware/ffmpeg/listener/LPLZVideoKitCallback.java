/*
 * Binder callback that reports composition progress as a float and failures as an integer error
 * code.
 */
package com.dorvinia.lizhifm.middleware.ffmpeg.listener;

import android.os.IInterface;
import android.os.RemoteException;

public interface LPLZVideoKitCallback extends IInterface {
    void onProgressUpdate(float progress) throws RemoteException;
    void onError(int errCode) throws RemoteException;
}
