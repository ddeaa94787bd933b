/*
 * Keeps the app's RongIMClient connection through one shared instance that is also the SDK's
 * connect callback. register() must run first: it subscribes to EventBus, installs a status
 * listener that reposts each change as a ConnectionStatusHolder event, and sets the incoming
 * message listener. Connecting uses the token saved in the session database. When that token is
 * empty or the SDK reports it incorrect, a token request is sent on the main thread and retried on
 * failure. Results reach the optional OnConnectCallBack, and success, error or logout reset the
 * retry counter.
 */
package com.dorvinia.lizhifm.messagebusiness.message.managers;

import android.text.TextUtils;

import com.dorvinia.lizhifm.common.base.holder.chat.ChatMarker;
import com.dorvinia.lizhifm.common.base.holder.chat.ConnectionStatusHolder;
import com.dorvinia.lizhifm.common.base.listeners.message.OnConnectCallBack;
import com.dorvinia.lizhifm.messagebusiness.message.base.listeners.RongMessageListener;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetRongYunTokenParser;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.GetRongYunTokenScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RongConnectManager extends RongIMClient.ConnectCallback {

    /**
     * Counts token request attempts; connectSuccess, onError and logout reset it to 0, but
     * onTokenIncorrect does not.
     */
    private int rongReConnectTryCount = 0;
    /**
     * Non-null only while a token request is in flight, so no second request is sent until it
     * ends.
     */
    private GetRongYunTokenScene rongTokenScene;
    /**
     * Kept across calls; connect replaces it only when given a non-null callback.
     */
    private OnConnectCallBack mConnectCallBack;

    private RongIMClient.ConnectionStatusListener connectionStatusListener = new RongIMClient.ConnectionStatusListener() {
        @Override
        public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
            LogUtils.debug("[RongIMClient] OnSessionuserChangedListenerImpl ConnectionStatusListener status = [%s, %s]",
                    connectionStatus.getValue(), connectionStatus.getMessage());
            EventBus.getDefault().post(new ConnectionStatusHolder(connectionStatus));
        }
    };

    public static RongConnectManager getInstance() {
        return SingletonHolder.sInstance;
    }

    private static class SingletonHolder {
        private static final RongConnectManager sInstance = new RongConnectManager();
    }

    public void register() {
        EventBus.getDefault().register(this);
        RongIMClient.setConnectionStatusListener(connectionStatusListener);
        RongIMClient.setOnReceiveMessageListener(RongMessageListener.getInstance());
    }

    @Override
    public void onTokenIncorrect() {
        LogUtils.debug("[RongIMClient] connect onTokenIncorrect tryConnectRongCloudTimes = %s", rongReConnectTryCount);
        requestRongYunTokenAndConnect(true);
    }

    @Override
    public void onSuccess(String s) {
        connectSuccess(s);
    }

    public void connectSuccess(String userId) {
        rongReConnectTryCount = 0;
        LogUtils.debug("[RongIMClient] connect onSuccess s = %s", userId);
        if (null != mConnectCallBack) {
            mConnectCallBack.onSuccess();
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        rongReConnectTryCount = 0;
        LogUtils.debug("[RongIMClient] connect onError errorCode = %s",
                String.format("[%s, %s]", errorCode.getValue(), errorCode.getMessage()));
        if (null != mConnectCallBack) {
            mConnectCallBack.onError(errorCode);
        }
    }

    public void connect(long userId) {
        connect(userId, null);
    }

    /**
     * Any ChatMarker event posted on EventBus triggers a reconnect with the saved token on the
     * main thread; such events only arrive after register().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRongYunConnectEvent(ChatMarker event) {
        connectWithSavedToken();
    }

    public void connect(long userId, OnConnectCallBack connectCallBack) {
        if (null != connectCallBack) {
            mConnectCallBack = connectCallBack;
        }
        connectWithSavedToken();
    }

    public void logout() {
        rongReConnectTryCount = 0;
        RongIMClient.getInstance().logout();
    }

    /**
     * Does nothing when isRongCloudEnabled() is false; otherwise an empty saved token leads to a
     * forced token request instead of a connect.
     */
    private void connectWithSavedToken() {
        if (AppConfig.getInstance().isRongCloudEnabled()) {
            String rongCloudToken = SessionDbHolder.getSessionDb().getRongYunToken();
            if (TextUtils.isEmpty(rongCloudToken)) {
                requestRongYunTokenAndConnect(true);
            } else {
                connectWithToken(rongCloudToken, this);
            }
        }
    }

    private void requestRongYunTokenAndConnect(final boolean force) {
        Runnable connectRunnable = new Runnable() {
            @Override
            public void run() {
                // The count rises before the limit and pending checks. From 0, the first and
                // second calls send a request, and the third reaches 3 and stops. A call made
                // while a request is pending still uses up an attempt.
                rongReConnectTryCount++;
                LogUtils.debug("[RongIMClient] requestRongYunTokenAndConnect tryConnectRongCloudTimes = %s", rongReConnectTryCount);
                // 去请求融云token失败最多重试3次，超过3次不再尝试
                if (rongReConnectTryCount >= 3) {
                    return;
                }
                if (null == rongTokenScene) {
                    rongTokenScene = new GetRongYunTokenScene(force);
                    // The listener is registered for the command id before the send, so it cannot
                    // miss the end of its own scene.
                    NetworkState.getNetCore().addNetSceneEndListener(rongTokenScene.getCmdId(), new ITNetSceneEnd() {
                        @Override
                        public void end(int errType, int errCode, String errMsg, NetScene scene) {
                            // One-shot listener: ends of other scenes with the same command id are
                            // ignored, and it is removed at its own scene's end.
                            if (rongTokenScene != scene) {
                                return;
                            }
                            NetworkState.getNetCore().removeNetSceneEndListener(rongTokenScene.getCmdId(), this);
                            boolean shouldConnect = false;
                            String rongToken = null;
                            if (errType == 0) {
                                // Only a zero errType counts as success; the token comes from the
                                // scene's parsed response, and an empty token is handled like a
                                // failure.
                                rongToken = ((GetRongYunTokenParser) rongTokenScene.scene.buildResponse()).rongYunTokenResponse.getRongYunToken();
                                shouldConnect = !TextUtils.isEmpty(rongToken);
                                if (shouldConnect) {
                                    connectWithToken(rongToken, RongConnectManager.this);
                                }
                            }
                            // Cleared before the retry so the posted runnable sees no pending
                            // scene and sends a new request.
                            rongTokenScene = null;
                            if (!shouldConnect) {
                                // 获取token失败，重新请求token
                                requestRongYunTokenAndConnect(force);
                                LogUtils.debug("[RongIMClient] requestRongYunTokenAndConnect is fail requestRongYunTokenAndConnect again  force is %b", force);
                            }
                        }
                    });
                    NetworkState.getNetCore().send(rongTokenScene);
                }
            }
        };
        ThreadUtils.MainHandler.post(connectRunnable);
    }

    private void connectWithToken(String rongCloudToken, RongIMClient.ConnectCallback callback) {
        // Logs out first so each connect starts from a logged-out client, whatever state an
        // earlier connect left.
        RongIMClient.getInstance().logout();
        RongIMClient.connect(rongCloudToken, callback);
    }

}
