/*
 * A single shared instance serves the whole app, and getInstance() starts binding to the service.
 * Playback calls such as playTrack, stop and seekTo go through call(), which runs them on the
 * current MediaPlayerDispatcher, or queues them in pending and binds. onServiceConnected registers
 * the event dispatcher with the service and installs a RemoteDispatcher that reports failures back
 * through fail(). It then sends the stored settings and runs the queued calls. Settings are kept
 * in fields so they survive a rebind. Getters and changeQuality never queue; they read the
 * dispatcher at the moment of asking.
 */
package com.dorvinia.audio.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of the player: it binds to MediaPlayerService, which plays in its own process, passes the
 * app's calls to it, and hands its state, progress, buffering, errors and programme to the listeners. Calls
 * made before the service is bound wait and go once it is; getters answer -1, null or 0 until then. When the
 * service goes away, it is bound again and the settings are handed to it anew.
 */
public class LZAudioPlayer implements ServiceConnection, RemoteFail {

    /** Hears the player. States: 5 playing, 6 paused, 1 stopped, 3 and 4 preparing and buffering. */
    public interface AudioPlayerListener {
        void onStateChange(String tag, int state);

        void onError(String tag, int errorCode, String errorMessage);

        void onBufferingUpdate(String tag, float percent);

        void onProgress(String tag, int position);
    }

    /** Also hears which programme plays. */
    public interface AudioPlayerPlusPlayingDataChangeListener extends AudioPlayerListener {
        void onPlayingDataChange(String tag, PlayingData playingData);
    }

    /**
     * Created eagerly. getInstance() asks to bind on every call, so a failed or lost binding is
     * tried again the next time the player is fetched.
     */
    private static final LZAudioPlayer instance = new LZAudioPlayer();

    /**
     * Registered with the service on each new connection; it passes the service's callbacks on to
     * the added listeners.
     */
    private final PlayerEventDispatcher events = new PlayerEventDispatcher();
    /**
     * Calls made while no dispatcher exists, in arrival order. They are guarded by this object's
     * lock and emptied in onServiceConnected.
     */
    private final List<Runnable> pending = new ArrayList<>();
    /**
     * Volatile so the lock-free getters see a dispatcher set or cleared on the binder thread; null
     * means unbound.
     */
    private volatile MediaPlayerDispatcher dispatcher;
    /**
     * True while a bindService request is outstanding, so repeated calls don't bind twice.
     */
    private boolean binding;

    /**
     * The last value of each setting, replayed by resendSettings to every new connection. The
     * boxed ones stay null until first set, so a setting never given is never sent.
     */
    private INetworkAlert networkAlert;
    private String mediaButtonReceiverClassName;
    private String appConfig;
    private Long userId;
    private Boolean buffSoundEnable;

    public static LZAudioPlayer getInstance() {
        instance.bind();
        return instance;
    }

    private synchronized void bind() {
        // Does nothing when already connected or waiting for a connection.
        if (dispatcher != null || binding) {
            return;
        }
        Context context = AppContext.getContext();
        // Without an application context no binding is tried, and queued calls stay queued until a
        // later bind succeeds.
        if (context == null) {
            return;
        }
        // bindService returns false when the service can't be bound, which leaves binding false so
        // the next call tries again.
        binding = context.bindService(new Intent(context, MediaPlayerService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The event dispatcher is registered before the dispatcher is published. If registering
        // fails, the error is only logged and the connection is still used.
        IDispatcher remote = IDispatcher.DispatcherBase.asInterface(service);
        try {
            remote.registerPlayerStateResponse(events);
        } catch (RemoteException e) {
            LogUtils.error(e);
        }
        // The queue is copied and cleared under the lock, then run outside it, so service calls
        // don't hold the lock. Calls made after this point go straight to the new dispatcher.
        List<Runnable> calls;
        synchronized (this) {
            dispatcher = new RemoteDispatcher(remote, this);
            binding = false;
            calls = new ArrayList<>(pending);
            pending.clear();
        }
        // Settings go first, so queued playback calls reach a service that already has the network
        // alert, user id and config.
        resendSettings();
        for (Runnable call : calls) {
            call.run();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        fail();
    }

    /** The service is gone: forget it and bind again. */
    @Override
    public synchronized void fail() {
        // Clearing the dispatcher makes later calls queue and getters return their defaults until
        // the new connection arrives.
        dispatcher = null;
        binding = false;
        bind();
    }

    private void resendSettings() {
        MediaPlayerDispatcher d = dispatcher;
        if (d == null) {
            return;
        }
        if (networkAlert != null) {
            d.setNetworkAlert(networkAlert);
        }
        if (mediaButtonReceiverClassName != null) {
            d.setMediaButtonReceiverClassName(mediaButtonReceiverClassName);
        }
        if (appConfig != null) {
            d.setAppConfig(appConfig);
        }
        if (userId != null) {
            d.syncUserId(userId);
        }
        if (buffSoundEnable != null) {
            d.setBuffSoundEnable(buffSoundEnable);
        }
    }

    /** Runs the call on the service now, or once it is bound. */
    private void call(final Command command) {
        // The dispatcher is read, and the call queued if it is absent, under one lock, so a
        // connection arriving in between can't miss the call.
        MediaPlayerDispatcher d;
        synchronized (this) {
            d = dispatcher;
            if (d == null) {
                pending.add(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the field when run, and onServiceConnected has set it by then.
                        command.run(dispatcher);
                    }
                });
                bind();
                return;
            }
        }
        command.run(d);
    }

    private interface Command {
        void run(MediaPlayerDispatcher d);
    }

    public void addAudioPlayerListener(AudioPlayerListener listener) {
        events.addListener(listener);
    }

    public void removeAudioPlayerListener(AudioPlayerListener listener) {
        events.removeListener(listener);
    }

    /** The controller of the player's state is the first to hear it. */
    public void setPlayStateController(AudioPlayerListener controller) {
        events.addListener(controller);
    }

    public void playTrack(final String url, final String tag, final int atTime, final int duration,
                          final boolean autoStart, final PlayingData playingData) {
        // Queued while unbound, like every call built this way, so the track starts once the
        // service connects.
        call(new Command() {
            @Override
            public void run(MediaPlayerDispatcher d) {
                d.playTrack(url, tag, atTime, duration, autoStart, playingData);
            }
        });
    }

    public void playOrPause() {
        call(new Command() {
            @Override
            public void run(MediaPlayerDispatcher d) {
                d.playOrPause();
            }
        });
    }

    /** Pauses what plays; anything else stays as it is. */
    public void pause() {
        // Asks the service for its state. While unbound the state is -1, so nothing is toggled or
        // queued.
        if (getState() == 5) {
            playOrPause();
        }
    }

    /** Goes on with what is paused; anything else stays as it is. */
    public void resume() {
        if (getState() == 6) {
            playOrPause();
        }
    }

    public void stop() {
        stop(false);
    }

    public void stop(final boolean clear) {
        call(new Command() {
            @Override
            public void run(MediaPlayerDispatcher d) {
                d.stop(clear);
            }
        });
    }

    public void seekTo(final int position) {
        call(new Command() {
            @Override
            public void run(MediaPlayerDispatcher d) {
                d.seekTo(position);
            }
        });
    }

    public void setVolume(final float volume) {
        call(new Command() {
            @Override
            public void run(MediaPlayerDispatcher d) {
                d.setVolume(volume);
            }
        });
    }

    public void setSpeed(final float speed) {
        call(new Command() {
            @Override
            public void run(MediaPlayerDispatcher d) {
                d.setSpeed(speed);
            }
        });
    }

    public void clearPlayerCache() {
        call(new Command() {
            @Override
            public void run(MediaPlayerDispatcher d) {
                d.clearPlayerCache();
            }
        });
    }

    public void pushPlayingData(final PlayingData playingData) {
        call(new Command() {
            @Override
            public void run(MediaPlayerDispatcher d) {
                d.pushPlayingData(playingData);
            }
        });
    }

    public void setRadioCover(final long radioId, final String cover) {
        call(new Command() {
            @Override
            public void run(MediaPlayerDispatcher d) {
                d.setRadioCover(radioId, cover);
            }
        });
    }

    public void saveValidCdnHost(final String filePath, final List<String> hosts) {
        call(new Command() {
            @Override
            public void run(MediaPlayerDispatcher d) {
                d.saveValidCdnHost(filePath, hosts);
            }
        });
    }

    public void savePValidCdnHost(final String filePath, final List<String> hosts) {
        call(new Command() {
            @Override
            public void run(MediaPlayerDispatcher d) {
                d.savePValidCdnHost(filePath, hosts);
            }
        });
    }

    public void setNetworkAlert(INetworkAlert networkAlert) {
        // Stored, then sent at once if connected; otherwise the next connection sends it.
        this.networkAlert = networkAlert;
        resendSettings();
    }

    public void setMediaButtonReceiverClassName(String name) {
        this.mediaButtonReceiverClassName = name;
        resendSettings();
    }

    public void setAppConfig(String appConfig) {
        this.appConfig = appConfig;
        resendSettings();
    }

    public void syncUserId(long userId) {
        this.userId = userId;
        resendSettings();
    }

    public void setBuffSoundEnable(boolean enable) {
        this.buffSoundEnable = enable;
        resendSettings();
    }

    /** Switches to the same programme at another quality; false when the service is not there. */
    public boolean changeQuality(String url) {
        // Never queued: with no connection it returns false and is not retried.
        MediaPlayerDispatcher d = dispatcher;
        return d != null && d.changeQuality(url);
    }

    public int getState() {
        MediaPlayerDispatcher d = dispatcher;
        // -1 while unbound, a value none of the states listed on AudioPlayerListener uses.
        return d == null ? -1 : d.getState();
    }

    public int getCurrentPosition() {
        MediaPlayerDispatcher d = dispatcher;
        return d == null ? -1 : d.getCurrentPosition();
    }

    public int getDuration() {
        MediaPlayerDispatcher d = dispatcher;
        return d == null ? -1 : d.getDuration();
    }

    public String getTag() {
        MediaPlayerDispatcher d = dispatcher;
        return d == null ? null : d.getTag();
    }

    public String getUrl() {
        MediaPlayerDispatcher d = dispatcher;
        return d == null ? null : d.getUrl();
    }

    public String getFinalUrl() {
        MediaPlayerDispatcher d = dispatcher;
        return d == null ? null : d.getFinalUrl();
    }

    public float getBufferPercent() {
        MediaPlayerDispatcher d = dispatcher;
        return d == null ? 0f : d.getBufferPercent();
    }

    public float getSpeed() {
        MediaPlayerDispatcher d = dispatcher;
        // 1 while unbound, the normal speed.
        return d == null ? 1f : d.getSpeed();
    }

    public boolean getWifiLockIsHeld() {
        MediaPlayerDispatcher d = dispatcher;
        return d != null && d.getWifiLockIsHeld();
    }

    public boolean getWakeLockIsHeld() {
        MediaPlayerDispatcher d = dispatcher;
        return d != null && d.getWakeLockIsHeld();
    }

    public int getAudioFocus() {
        MediaPlayerDispatcher d = dispatcher;
        // 0 while unbound.
        return d == null ? 0 : d.getAudioFocus();
    }
}
