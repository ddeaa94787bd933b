package com.dorvinia.lizhifm.livebusiness.liveplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveEngineService;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSpeaker;
import com.dorvinia.lizhifm.livebusiness.liveplayer.services.LivePlayerService;
import com.dorvinia.lizhifm.liveplayer.ILivePlayer;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

import java.util.List;

/**
 * The listener side of live playback: binds LivePlayerService, hands it the live that
 * LivePlayerHelper holds, and answers state queries. Requests made before the service is bound run
 * once it connects. Player states: 1 playing, 3 paused or stopped, 4 no player, 5 buffering.
 */
public class LiveEngine implements ILiveEngineService {

    public interface OnSpeakListener {
        void speak(List<FunSpeaker> speakers);
    }

    private ILivePlayer player;
    private boolean binding;
    private boolean playPending;
    private boolean paused;
    private boolean stopped;
    private boolean autoReconnect;
    private boolean mobileNetworkAllowed = true;
    private int role;
    private Long speakerId;
    private OnSpeakListener speakListener;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binding = false;
            player = ILivePlayer.Stub.asInterface(service);
            try {
                if (player != null) {
                    player.setEventHandler(LivePlayerEventDispatcher.getInstance());
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
            if (playPending) {
                play();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            player = null;
            binding = false;
        }
    };

    private void bindService() {
        if (player != null || binding) {
            return;
        }
        Context context = AppContext.getContext();
        binding = context.bindService(new Intent(context, LivePlayerService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Plays the live of LivePlayerHelper (id and url), binding the service first when needed.
     */
    public void play() {
        if (!mobileNetworkAllowed && !NetworkUtils.isWifiConnected(AppContext.getContext())) {
            return;
        }
        LivePlayerHelper helper = LivePlayerHelper.getInstance();
        if (player == null) {
            playPending = true;
            bindService();
            return;
        }
        if (helper.getLiveUrl() == null) {
            playPending = true;
            return;
        }
        playPending = false;
        stopped = false;
        paused = false;
        try {
            player.playStream(helper.getLiveId(), helper.getLiveUrl(), true);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Called when the live's stream address is known; a play asked for before then starts now.
     */
    public void onParseFinish() {
        if (playPending) {
            play();
        }
    }

    /**
     * Stops the stream for now (network lost, mobile data refused); play or resumeLivePlayer
     * starts it again.
     */
    public void pause() {
        paused = true;
        if (player != null) {
            try {
                player.pause();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * Tells the player whether the device has a network, so it waits instead of retrying.
     */
    public void setNetworkAvailable(boolean available) {
        if (player != null) {
            try {
                player.setNetWorkState(available);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * false: the user refused to play over mobile data, so the stream starts only on Wi-Fi.
     */
    public void setMobileNetworkAllowed(boolean allowed) {
        this.mobileNetworkAllowed = allowed;
    }

    public void resumeLivePlayer() {
        if (!stopped) {
            play();
        }
    }

    /**
     * Stops the stream; with release the player also gives up its decoder.
     */
    public void destroyLivePlayer(boolean release) {
        playPending = false;
        if (player == null) {
            return;
        }
        try {
            if (release) {
                player.release();
            } else {
                player.stop();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Gives the player up so that another audio can play; LivePlayerHelper keeps the live (id and
     * url), so resumeLivePlayer can start it again.
     */
    public void destroyLivePlayerAndSaveData() {
        destroyLivePlayer(true);
    }

    public void destroyLivePlayerService() {
        playPending = false;
        if (player != null) {
            try {
                player.destroy();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        if (player != null || binding) {
            try {
                AppContext.getContext().unbindService(connection);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        player = null;
        binding = false;
    }

    /**
     * The live the player holds, or LivePlayerHelper's when no player is bound.
     */
    public void getLiveId(BaseCallback<Long> callback) {
        long liveId = LivePlayerHelper.getInstance().getLiveId();
        if (player != null) {
            try {
                liveId = player.getLiveId();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        if (callback != null) {
            callback.onResponse(liveId);
        }
    }

    public void getState(BaseCallback<Integer> callback) {
        int state = 4;
        if (player != null) {
            try {
                state = player.getState();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        if (callback != null) {
            callback.onResponse(state);
        }
    }

    public void isPlay(final BaseCallback<Boolean> callback) {
        getState(new BaseCallback<Integer>() {
            @Override
            public void onResponse(Integer state) {
                if (callback != null) {
                    callback.onResponse(state == 1 || state == 5);
                }
            }
        });
    }

    /**
     * Stalled: asked to play, neither paused nor stopped, but the player is not playing.
     */
    public boolean isStalled() {
        if (paused || stopped || player == null) {
            return false;
        }
        try {
            int state = player.getState();
            return state != 1 && state != 5;
        } catch (Exception e) {
            LogUtils.error(e);
            return false;
        }
    }

    public Bundle getStatsBundle() {
        if (player != null) {
            try {
                return player.getReportData();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        return new Bundle();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSpeakerId(Long speakerId) {
        this.speakerId = speakerId;
    }

    public void setSpeakListener(Long speakerId, OnSpeakListener listener) {
        this.speakerId = speakerId;
        this.speakListener = listener;
    }

    /**
     * Hands the speakers of the current live to the listener registered for its speaker id.
     */
    public void dispatchSpeakers(List<FunSpeaker> speakers) {
        if (speakListener != null) {
            speakListener.speak(speakers);
        }
    }

    public void reset() {
        paused = false;
        stopped = false;
        playPending = false;
        speakerId = null;
    }

    public void release() {
        destroyLivePlayer(true);
        speakListener = null;
    }
}
