/*
 * Receives player callbacks through the IPlayerStateResponse binder stub and relays them to
 * registered AudioPlayerListeners on the main thread via ThreadUtils.MainHandler. State changes
 * are recorded in the state field and in the synchronized extras map, which also keeps the latest
 * playing data and position for getExtra(). A state of 5 starts a one-second timer that polls
 * LZAudioPlayer's current position on an io thread and delivers it on the main thread; any other
 * state and every event stop that timer. Error codes are turned into localized messages before
 * listeners see them.
 */
package com.dorvinia.audio.player;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.lzplayer.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

class PlayerEventDispatcher extends IPlayerStateResponse.Stub {

    /**
     * Last state passed to dispatchStateChange(); 1 until the first change arrives.
     */
    private int state = 1;

    private List<LZAudioPlayer.AudioPlayerListener> listeners = Collections.synchronizedList(new ArrayList<LZAudioPlayer.AudioPlayerListener>());

    /**
     * Holds the keys "data", "state" and "position"; it is touched only inside the synchronized
     * putExtra and getExtra.
     */
    private HashMap<String, Object> extras = new HashMap<>();

    /**
     * Non-null only while the progress timer is running.
     */
    private Disposable progressTimer;

    public int getState() {
        return state;
    }

    public void addListener(LZAudioPlayer.AudioPlayerListener listener) {
        // contains() compares with equals(), so a listener equal to one already registered is not
        // added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LZAudioPlayer.AudioPlayerListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void fireStateChange(String tag, int state, long pos, boolean backgroud) {
        LogUtils.debug("LZAudioPlayer fireStateChange:tag_%s,state_%d,curPos_%d,isExit_%b", tag, state, pos, backgroud);
        // Listeners are told of the state before the timer is started or stopped.
        dispatchStateChange(tag, state);
        if (state == 5) {// 启动进度监听
            startProgressTimer();
        } else {
            stopProgressTimer();
        }
    }

    @Override
    public void fireEventChange(String tag, int event) {
        LogUtils.debug("LZAudioPlayer fireEventChange:tag_%s,event_%d", tag, event);
        // Only event 0 is rebroadcast, as state 7; every event, including the others, stops the
        // progress timer.
        if (event == 0) {
            dispatchStateChange(tag, 7);
        }
        stopProgressTimer();
    }

    @Override
    public void fireOnError(final String tag, final int errorCode) {
        // The message is looked up and listeners are called on the main thread, not on the thread
        // delivering the callback.
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                String error = "";
                // Codes 2 and 5 share the CDN connection message; codes with no case, such as 0 or
                // 4, leave error as initialised.
                switch (errorCode) {
                    case 3:
                        error = AppContext.getContext().getString(R.string.fmradio_player_err_media);
                        break;
                    case 1:
                        error = AppContext.getContext().getString(R.string.fmradio_player_err_disk);
                        break;
                    case 6:
                        error = AppContext.getContext().getString(R.string.fmradio_player_err_disk_create_file_faile);
                        break;
                    case 2:
                    case 5:
                        error = AppContext.getContext().getString(R.string.cdn_connect_err);
                        break;
                    case 7:
                        error = AppContext.getContext().getString(R.string.fmradio_player_err_cdn_failed);
                        break;
                    case -1001:
                        error = AppContext.getContext().getString(R.string.fmradio_player_err_file_name);
                        break;
                    case -1002:
                        error = AppContext.getContext().getString(R.string.fmradio_player_err_file_data_with_mp3);
                        break;
                    case -1003:
                        error = AppContext.getContext().getString(R.string.fmradio_player_err_file_decode_with_mp3);
                        break;
                    case -1004:
                        error = AppContext.getContext().getString(R.string.fmradio_player_err_file_data_with_m4a);
                        break;
                    case -1005:
                        error = AppContext.getContext().getString(R.string.fmradio_player_err_opensles_player);
                        break;
                    default:
                        break;
                }
                LogUtils.debug("LZAudioPlayer fireOnError:tag_%s,err_%d, msg_%s", tag, errorCode, error);
                for (LZAudioPlayer.AudioPlayerListener listener : listeners) {
                    listener.onError(tag, errorCode, error);
                }
            }
        });
    }

    @Override
    public void fireOnBufferingUpdate(final String tag, final float percent) {
        LogUtils.debug("LZAudioPlayer fireOnBufferingUpdate:tag_%s, percent_%f", tag, percent);
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LZAudioPlayer.AudioPlayerListener listener : listeners) {
                    listener.onBufferingUpdate(tag, percent);
                }
            }
        });
    }

    @Override
    public void fireOnPlayingProgramChanged(final String tag, final PlayingData data, boolean showNotification) {
        LogUtils.debug("LZAudioPlayer fireOnPlayingProgramChanged:tag_%s, showNotification_%b", tag, showNotification);
        // Stored before posting, so getExtra("data") already returns it before any listener runs.
        this.putExtra("data", data);
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LZAudioPlayer.AudioPlayerListener listener : listeners) {
                    // Only listeners implementing the playing-data interface are told;
                    // showNotification is only logged.
                    if (listener instanceof LZAudioPlayer.AudioPlayerPlusPlayingDataChangeListener) {
                        ((LZAudioPlayer.AudioPlayerPlusPlayingDataChangeListener) listener).onPlayingDataChange(tag, data);
                    }
                }
            }
        });
    }

    public synchronized void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getExtra(String key) {
        Object value = extras.get(key);
        return value == null ? null : (T) value;
    }

    private void dispatchStateChange(final String tag, int newState) {
        LogUtils.debug("LZAudioPlayer state change:" + newState);
        // The field changes at once on the calling thread while listeners are called later, so
        // getState() can already show a newer value than the one a listener is receiving.
        state = newState;
        final int finalNewState = newState;
        PlayerEventDispatcher.this.putExtra("state", finalNewState);
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LZAudioPlayer.AudioPlayerListener listener : listeners) {
                    listener.onStateChange(tag, finalNewState);
                }
            }
        });
    }

    private void startProgressTimer() {
        // Stopping first keeps at most one timer alive, so a repeated state 5 restarts the
        // one-second count.
        stopProgressTimer();
        // The first tick comes after 1000 ms, and each tick reads the position on an io thread.
        progressTimer = io.reactivex.Flowable.interval(1000, TimeUnit.MILLISECONDS, Schedulers.io())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return LZAudioPlayer.getInstance().getCurrentPosition();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer position) throws Exception {
                        LogUtils.debug("LZAudioPlayer onProgress:" + position);
                        PlayerEventDispatcher.this.putExtra("position", position);

                        for (LZAudioPlayer.AudioPlayerListener listener : listeners) {
                            // The tag is read from LZAudioPlayer on each tick, not taken from the
                            // state change that started the timer.
                            listener.onProgress(LZAudioPlayer.getInstance().getTag(), position);
                        }
                    }
                });
    }

    private void stopProgressTimer() {
        // The null check lets this run repeatedly with no effect once stopped.
        if (progressTimer != null) {
            progressTimer.dispose();
            progressTimer = null;
        }
    }
}
