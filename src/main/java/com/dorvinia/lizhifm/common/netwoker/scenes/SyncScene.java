package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.netwoker.packets.NetSceneSyncRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.NetSceneSyncScene;
import com.dorvinia.lizhifm.common.netwoker.scenes2.SceneOp128;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * Syncs the data sets named by the selector bits (op 128). The end listeners read the sync wraps
 * from syncRequest's response. A sync the server pushed is handed to them as it came, with
 * errType 4.
 */
public class SyncScene extends NetScene implements ResponseHandle {
    public SceneOp128 syncRequest;
    public long initialSelector;
    private final int selector;
    private final boolean autoFlow;
    private boolean forcePush;

    public SyncScene(int selector) {
        this(selector, false);
    }

    /**
     * An auto-flow sync turns auto sync back on when it ends.
     */
    public SyncScene(int selector, boolean autoFlow) {
        this.selector = selector;
        this.autoFlow = autoFlow;
        this.syncRequest = new SceneOp128();
        setReqResp(syncRequest);
    }

    /**
     * initialSelector lets the sender tell its own sync from others.
     */
    public SyncScene(int selector, long initialSelector) {
        this(selector);
        this.initialSelector = initialSelector;
    }

    public SyncScene(NetSceneSyncScene pushed, int selector) {
        this.selector = selector;
        this.autoFlow = false;
        this.forcePush = true;
        this.syncRequest = new SceneOp128(pushed);
        setReqResp(syncRequest);
    }

    public boolean isForcePush() {
        return forcePush;
    }

    /**
     * Hands a pushed sync to end, as if it had been answered.
     */
    public void setSceneEnd(ITNetSceneEnd end) {
        this.endCallback = end;
        end.end(4, 0, "", this);
    }

    @Override
    public int getSceneType() {
        ((NetSceneSyncRequest) syncRequest.buildRequest()).syncId = selector;
        return dispatch(syncRequest, this);
    }

    @Override
    public int getCmdId() {
        return syncRequest.getOP();
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        if (autoFlow) {
            NetworkState.getNetCore().setAutoSync(true);
        }
        endCallback.end(errType, errCode, errMsg, this);
    }
}
