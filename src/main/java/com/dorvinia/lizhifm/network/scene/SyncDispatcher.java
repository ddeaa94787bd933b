/*
 * Static entry points for sync. handleSyncBuffer turns a received buffer into a SyncScene bound to
 * the network client. dispatchSelector stores a non-zero selector for a logged-in session and
 * sends a new SyncScene for it.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.netwoker.responses.NetSceneSyncScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.lzlogan.LzLogger;

public class SyncDispatcher {

    /**
     * Parses the sync buffer and hands it to a sync scene.
     *
     * @param buffer
     */
    public static void handleSyncBuffer(byte[] buffer) {

        NetSceneSyncScene scene = new NetSceneSyncScene();
        // The buffer is parsed before the SyncScene is built around this scene.
        scene.parseResponse(buffer);

        // A null buffer is logged as size 0; parseResponse has already received it unchanged.
        int dataLen = buffer == null ? 0 : buffer.length;
        LzLogger.log("NewSyncMgr bufToResp using protobuf ok ,data size=%s", dataLen);
        SyncScene syncScene1 = new SyncScene(scene,1);
        syncScene1.setSceneEnd(NetworkManager.getInstance().getNetworkClient());
    }

    public static void dispatchSelector(long selector, int type, boolean isAutoFlow) {
        LzLogger.log("NewSyncMgr dealWithSelector, selector = %d,type=%s,isFromEvent=%s", selector, type, isAutoFlow);
        // A zero selector sends nothing, although the line above still logs it.
        if (selector != 0) {
            if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                // Stores the selector as session value 17 only when logged in; the request below
                // is sent either way.
                AppDbManager.getInstance().getDatabase().getSessionDBHelper().setValue2(17, Long.valueOf(selector));
            }
            if(isAutoFlow) {
                // Automatic sync is turned off on the client before an auto-flow SyncScene is
                // sent.
                NetworkManager.getInstance().getNetworkClient().setAutoSync(false);
            }
            NetworkManager.getInstance().getNetworkClient().send(new SyncScene(type, isAutoFlow));
        }
    }

}
