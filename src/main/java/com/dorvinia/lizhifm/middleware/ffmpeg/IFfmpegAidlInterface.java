/*
 * Binder interface for composing an MP4 from frame parameters, an audio file and a music track at
 * an offset, reporting through LPLZVideoKitCallback, plus a call to cancel the composition.
 */
package com.dorvinia.lizhifm.middleware.ffmpeg;

import android.os.IInterface;
import android.os.RemoteException;

import com.dorvinia.lizhifm.middleware.ffmpeg.listener.LPLZVideoKitCallback;
import com.dorvinia.lizhifm.middleware.ffmpeg.model.PLZFrameParam;

public interface IFfmpegAidlInterface extends IInterface {
    void generateMP4(int width, int height, int bitRate, PLZFrameParam[] frameParam, String audioPath, String output,
                     String musicPath, int musicOffset, LPLZVideoKitCallback videoListener) throws RemoteException;

    void cancelComposite() throws RemoteException;
}
