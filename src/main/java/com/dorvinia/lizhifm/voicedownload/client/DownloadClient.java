/*
 * Starts and binds DownloadService and relays its remote events to one app-supplied
 * DownloadServiceCallback. On connect, the binder is wrapped as an IDownloader and given an
 * IDownloaderCallbackImpl that forwards each event to the stored callback. The same IDownloader is
 * then handed to the callback's onServiceConnected. The connection and the callback are static, so
 * a later bind replaces the callback used by later connections. startService before bindService
 * keeps the service running apart from the binding, until unbindDownloadService stops it.
 */
package com.dorvinia.lizhifm.voicedownload.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicedownload.IDownloader;
import com.dorvinia.lizhifm.voicedownload.IDownloaderCallback;
import com.dorvinia.lizhifm.voicedownload.model.Download;
import com.dorvinia.lizhifm.voicedownload.service.DownloadService;

public class DownloadClient {

	/**
	 * App-side receiver for download events. Methods reached through IDownloaderCallbackImpl run
	 * on binder threads when the service is in another process.
	 */
	public interface DownloadServiceCallback {
		void refreshDownloadFailedNotification(int size);

		void refreshDownloadSuccessNotification(int count);

		void refreshDownloadingNotification(String programName, float speed,
				int currentSize, int size, int downloadingCount);

		void showNewDownloadNotification(Download programData, int index);

		void downloadFinished();

		void onServiceConnected(IDownloader downloader);
        
        boolean isOpenAndNotError();
	}

	private static ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			LogUtils.debug("on download service connected");
			IDownloader downloader = IDownloader.Stub.asInterface(service);
			try {
				downloader
						.setDownloadCallback(new IDownloaderCallbackImpl(
								downloadServiceCallback));
			} catch (RemoteException e) {
				// When registering the remote callback fails, the trace is printed and
				// onServiceConnected is still delivered below.
				e.printStackTrace();
			}
			if (downloadServiceCallback != null)
				downloadServiceCallback.onServiceConnected(downloader);
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			LogUtils.debug("on download service disconnected");
		}
	};

	private static DownloadServiceCallback downloadServiceCallback;

	public static void bindDownloadService(Context c,
			DownloadServiceCallback callback) {
		try {
			Intent intent = new Intent(c, DownloadService.class);
			intent.setPackage(c.getPackageName());
			c.startService(intent);
			c.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			// Stored only when both service calls succeed. An exception is logged and leaves the
			// previous callback in place.
			downloadServiceCallback = callback;
		} catch (Exception e) {
			LogUtils.error(e);
		}

	}

	public static void unbindDownloadService(Context c) {
		// unbindService throws IllegalArgumentException if this connection is not bound on that
		// context, and stopService is then not reached.
		c.unbindService(serviceConnection);
		c.stopService(new Intent(c, DownloadService.class));
	}

	/**
	 * Binder stub that logs each remote event and forwards it to the captured callback only when
	 * that callback is non-null.
	 */
	private static class IDownloaderCallbackImpl extends IDownloaderCallback.Stub {
		private Context context = AppContext.getContext();
		private DownloadServiceCallback callback;

		public IDownloaderCallbackImpl(DownloadServiceCallback callback) {
			this.callback = callback;
		}

		@Override
		public void showNewDownloadNotification(Download programData, int count)
				throws RemoteException {
			LogUtils.error("IDownloaderCallbackImpl showNewDownloadNotification");
			if (callback != null)
				callback.showNewDownloadNotification(programData, count);
		}

		@Override
		public void refreshDownloadingNotification(String programName,
				float speed, int currentSize, int size, int downloadingCount)
				throws RemoteException {
			LogUtils.error("IDownloaderCallbackImpl refreshDownloadingNotification");
			if (callback != null)
				callback.refreshDownloadingNotification(programName, speed,
						currentSize, size, downloadingCount);
		}

		@Override
		public void refreshDownloadSuccessNotification(int count)
				throws RemoteException {
			LogUtils.error("IDownloaderCallbackImpl refreshDownloadSuccessNotification");
			if (callback != null)
				callback.refreshDownloadSuccessNotification(count);
		}

		@Override
		public void refreshDownloadFailedNotification(int size)
				throws RemoteException {
			LogUtils.error("IDownloaderCallbackImpl refreshDownloadFailedNotification");
			if (callback != null)
				callback.refreshDownloadFailedNotification(size);
		}

		@Override
		public void downloadFinished() throws RemoteException {
			LogUtils.error("IDownloaderCallbackImpl downloadFinished");
			if (callback != null)
				callback.downloadFinished();
		}

	}
}
