/*
 * Sets up the networking layer and passes its events on to the app. init creates the net core and
 * the listener queue and hooks session changes to the message module. initNetProxy then reloads
 * config, configures and activates ITNetClient, and registers callbacks for state changes, auth
 * and pushes. State codes from the client are mapped to app codes and delivered on the main looper
 * to every registered IOnNetworkChange, while pushes are forwarded as broadcasts to
 * NotifyReceiver. init must run before listeners are added or removed, because it creates the
 * queue.
 */
package com.dorvinia.lizhifm.app;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.audio.player.LZAudioPlayer;
import com.dorvinia.lizhifm.boot.NotifyReceiver;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.itnet.services.coreservices.IOnNetworkChange;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.itnet2.remote.PushMessage;
import com.dorvinia.lizhifm.itnet2.utils.NetUtils;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.SceneQueue;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NetworkManager {
    /**
     * The holder class delays creating the instance until getInstance is first called, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        static final NetworkManager instance = new NetworkManager();
    }

    public static NetworkManager getInstance() {
        return InstanceHolder.instance;
    }

    private SceneQueue networkClient;
    private Queue<IOnNetworkChange> networkChangeListeners;

    public void init() {
        NetworkState.initNetCore();
        networkClient = NetworkState.getNetCore();

        // A concurrent queue lets listeners be added or removed from any thread while the main
        // looper iterates it, without a ConcurrentModificationException.
        networkChangeListeners = new ConcurrentLinkedQueue<>();
        // The media player's listener is added only if the player service is present when init
        // runs.
        if (ServiceLocator.VoiceServices.mediaPlayer != null) {
            networkChangeListeners.add(ServiceLocator.VoiceServices.mediaPlayer.getIOnNetworkChange());
        }

        // 初始化session
        initSessionListener();
    }

    /**
     * Nothing is registered when the message module is null.
     */
    private void initSessionListener() {
        if (ServiceLocator.MessageServices.messageModule != null) {
            SessionDbHolder.getSessionDb().setListener(
                    ServiceLocator.MessageServices.messageModule.getOnSessionUserChangedListenerImpl());
        }
    }

    public SceneQueue getNetworkClient() {
        return networkClient;
    }

    public void addNetworkChangeListener(IOnNetworkChange listener) {
        networkChangeListeners.add(listener);
    }

    public void removeNetworkChangeListener(IOnNetworkChange listener) {
        networkChangeListeners.remove(listener);
    }

    public void initNetProxy(Context appContext) {
        LzLogger.log("initNetProxy on thread=%s", Thread.currentThread().getName());

        AppConfig.getInstance().reloadConfig();

        // The session restore runs on the main looper. getDatabase may log a saved user in, and
        // only after that is the uid copied into the request headers, the audio player and the
        // logger. The rest of this method does not wait for this block.
        NetUtils.scheduleOnLooper(Looper.getMainLooper(), () -> {
            AppDbManager.getInstance().getDatabase();
            SessionDBHelper sessionDB = SessionDbHolder.getSessionDb();
            if (sessionDB != null && sessionDB.isLoggedIn()) {
                RequestHeaders.setSessionUserId(sessionDB.getUid());
                LZAudioPlayer.getInstance().syncUserId(sessionDB.getUid());
                LzLogger.setUserId(sessionDB.getUid());
            }
        });

        ITNetClient.getInstance().init(AppContext.getContext(), null);
        ITNetClient.getInstance().setNetTypes(AppConfig.getLogDir());

        ITNetClient.getInstance().setAppConfig(AppConfig.getInstance().getExtendJson());
        ITNetClient.getInstance().setServerConfig(ServerConfig.getInstance().getExtendJson());

        // All handlers are registered before activateNet, which is the last call, so they are in
        // place once the client starts.
        ITNetClient.getInstance().setNetStateListener(state -> dispatchNetworkState(state));

        ITNetClient.getInstance().setAuthHandler(() -> resetConnection());

        ITNetClient.getInstance().setPushHandler(
                -1, f1 -> sendNotifyBroadcast(appContext, f1));

        ITNetClient.getInstance().activateNet();
    }

    /**
     * Answers the client's auth callback by marking the client authenticated.
     */
    private void resetConnection() {
        ITNetClient.getInstance().setAuthenticated(true);
    }

    private void sendNotifyBroadcast(Context appContext, PushMessage f1) {
        // An explicit intent to NotifyReceiver carrying option type 2, the push command id and its
        // payload.
        Intent intent = new Intent(appContext, NotifyReceiver.class);
        intent.putExtra("notify_option_type", 2);
        intent.putExtra("notify_respType", f1.cmdId);
        intent.putExtra("notify_respBuf", f1.data);
        appContext.sendBroadcast(intent);
    }

    private void dispatchNetworkState(final int newState) {
        final int state = mapNetworkState(newState);

        // request the IP URL again for mapped state 5
        if (state == 5) {
            // The IP lookup runs on its own thread so the state callback is not held up by the
            // HTTP call.
            new Thread() {
                @Override
                public void run() {
                    PlatformHttpUtils.getIpInfo(true, AppConfig.getInstance().myIpUrl);
                }
            }.start();
        }

        // notify network changed
        NetUtils.scheduleOnLooper(Looper.getMainLooper(), () -> {
            // Listeners receive the mapped state, so raw 2 arrives as 5, while the log line
            // records the raw value.
            for (IOnNetworkChange change : networkChangeListeners) {
                try {
                    LzLogger.log("IOnNetworkChange newState=%d, change=%s", newState, change);
                    change.fireState(state);
                } catch (Exception e) {
                    //ignores exception of single listener
                }
            }
        });
    }

    /**
     * Maps client codes to app codes: 1 to 6, 2 to 5, 3 and 4 to 0, and every other value,
     * including 0 and negatives, to 4.
     */
    private int mapNetworkState(int itNetState) {
        int state;
        switch (itNetState) {
            case 1:
                state = 6;
                break;
            case 2:
                state = 5;
                break;
            case 3:
            case 4:
                state = 0;
                break;
            default:
                state = 4;
                break;
        }
        return state;
    }

}
