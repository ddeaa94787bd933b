package com.dorvinia.lizhifm.voicedownload;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.util.List;

/**
 * The download service's interface, as its binder hands it to DownloadClient. The service runs in
 * the app's process, so the binder is the service's own Stub.
 */
public interface IDownloader extends IInterface {

    void setDownloadCallback(IDownloaderCallback callback) throws RemoteException;

    /** Queues the download (or updates the queued one of the same voice). */
    void addToDownload(Download download) throws RemoteException;

    /** Takes the voice's download off the queue. */
    void removeFromDownload(Download download) throws RemoteException;

    /** Stops the running download of the voice; with writeFile the bytes received so far are kept. */
    void pauseDownload(long voiceId, boolean writeFile) throws RemoteException;

    /** Starts the next queued download when none runs. */
    void alertDownload() throws RemoteException;

    boolean isDownloadQueueEmpty() throws RemoteException;

    boolean isPaused() throws RemoteException;

    DownloadingData getDownloadingData(long voiceId) throws RemoteException;

    /** Hosts of the cdn that answer: a download's url is tried on them after its own host fails. */
    void saveValidCdnHost(String cdnHost, List<String> validHosts) throws RemoteException;

    abstract class Stub extends Binder implements IDownloader {
        private static final String DESCRIPTOR = "com.dorvinia.lizhifm.voicedownload.IDownloader";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloader asInterface(IBinder binder) {
            return binder == null ? null : (IDownloader) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
