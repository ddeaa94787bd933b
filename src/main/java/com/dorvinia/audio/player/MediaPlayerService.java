/*
 * Android service that hosts the player. onCreate sets up the app context, the native libraries
 * and a single StreamingMediaPlayer held statically, which onBind hands out as the binder. Player
 * callbacks arrive through the PlayerStateResponse methods and are posted on the default EventBus
 * as state-change and program-change events; error, buffering and generic events are ignored.
 * Destroying the service releases the player and services, then kills its own process.
 */
package com.dorvinia.audio.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.audio.player.services.PlayerServices;
import com.dorvinia.audio.player.service.event.PlayingProgramChangedEvent;
import com.dorvinia.audio.player.service.event.ServiceCreatedEvent;
import com.dorvinia.audio.player.service.event.ServiceDestroyedEvent;
import com.dorvinia.audio.player.service.event.StateChangedEvent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class MediaPlayerService extends Service implements PlayerStateResponse {

	/**
	 * Static and created in onCreate; onBind and onStartCommand read it without a null check.
	 */
	private static StreamingMediaPlayer binder;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.info("MediaPlayerService onStartCommand~~~threadID:%s", Thread.currentThread());

		super.onStart(intent, startId);
		// Forward the current state
		try {
			// Each start command re-posts the current state so listeners can catch up; with no
			// tag, "-1000" and position 0 are posted.
			if (binder.getTag() != null) {
				fireStateChange(binder.getTag(), binder.getState(), binder.getCurrentPosition(), false);
			} else {
				fireStateChange("-1000", binder.getState(), 0, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// START_STICKY asks the system to recreate the service after it kills it.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtils.info("MediaPlayerService onBind~~~ threadID:%s", Thread.currentThread());
		return binder.asBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtils.info("MediaPlayerService onUnBind~~~ threadID:%s", Thread.currentThread());
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppContext.init(this);
		// Native libraries load before the StreamingMediaPlayer is built.
		loadNativeLibraries();
		LogUtils.debug("MediaPlayerService create Service:" + android.os.Process.myPid());
		binder = new StreamingMediaPlayer(this);

		PlayerServices.init();
		EventBus.getDefault().post(new ServiceCreatedEvent(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().post(new ServiceDestroyedEvent(this));
		binder.release();
		PlayerServices.release();
		stopForeground(true);
		// Ends the process after cleanup, so nothing from this player survives into the next
		// creation.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// PlayerStateResponse
	@Override
	public void fireStateChange(String tag, int state, long position, boolean isAutoPlay) {
		// The position is not carried in the event; the program comes from
		// binder.getPlayingData().
		EventBus.getDefault().post(new StateChangedEvent(this, tag, binder.getPlayingData(), state, isAutoPlay));
	}

	@Override
	public void fireOnError(String tag, int what) {

	}

	@Override
	public void fireOnPlayingProgramChanged(String tag, PlayingData program, boolean isAutoPlay) {
		try {
			// binder.getState() can throw RemoteException; that and any other failure are only
			// logged.
			EventBus.getDefault().post(new PlayingProgramChangedEvent(this, program, isAutoPlay, binder.getState()));
		} catch (RemoteException e) {
			LogUtils.error(e);
		} catch (Exception e) {
			LogUtils.error(e);
		}
	}

	@Override
	public void fireOnBufferingUpdate(String tag, float percent) {

	}

	@Override
	public void fireEventChange(String tag, int event) {
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LogUtils.info("MediaPlayerService IMediaPlayerService.onLowMemory] ...");
	}

	private void loadNativeLibraries() {
		LibraryLoader.loadLibrary("audioprocess");
		LibraryLoader.loadLibrary("encoder");
		LibraryLoader.loadLibrary("decoder");
		LibraryLoader.loadLibrary("resample");
		LibraryLoader.loadLibrary("apm-rtmpdump");
	}
}
