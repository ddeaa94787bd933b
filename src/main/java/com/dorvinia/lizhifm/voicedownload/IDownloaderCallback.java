/*
 * Declares the progress and result events the download service reports to its client: a newly
 * queued download, running progress, success and failure counts, and the end of the queue. Stub
 * registers the implementing object under its descriptor in its constructor, and asInterface gets
 * the same object back from an IBinder by a local lookup.
 */
package com.dorvinia.lizhifm.voicedownload;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.dorvinia.lizhifm.voicedownload.model.Download;

/**
 * What the download service reports back to its client (DownloadClient's IDownloaderCallbackImpl).
 */
public interface IDownloaderCallback extends IInterface {

    void showNewDownloadNotification(Download download, int leftCount) throws RemoteException;

    void refreshDownloadingNotification(String name, float speed, int currentSize, int size, int leftCount) throws RemoteException;

    void refreshDownloadSuccessNotification(int successCount) throws RemoteException;

    void refreshDownloadFailedNotification(int failedCount) throws RemoteException;

    void downloadFinished() throws RemoteException;

    abstract class Stub extends Binder implements IDownloaderCallback {
        private static final String DESCRIPTOR = "com.dorvinia.lizhifm.voicedownload.IDownloaderCallback";

        public Stub() {
            // Ties this object to DESCRIPTOR, so queryLocalInterface on its binder returns it.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloaderCallback asInterface(IBinder binder) {
            // Null binder gives null; otherwise only the locally attached object comes back, and a
            // binder without one under DESCRIPTOR also gives null.
            return binder == null ? null : (IDownloaderCallback) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
