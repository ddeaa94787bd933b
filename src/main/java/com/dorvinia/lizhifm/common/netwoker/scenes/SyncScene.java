package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.base.listeners.Oplog;
import com.dorvinia.lizhifm.common.base.models.storage.OplogStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.netwoker.packets.NetSceneSyncRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.NetSceneSyncScene;
import com.dorvinia.lizhifm.common.netwoker.scenes2.NetSceneSyncReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * Syncs the data sets named by the selector bits (op 128), carrying the queued oplogs to the
 * server. The sync wraps of the answer go to the host's sync dispatch before the end listeners,
 * which read them from syncRequest's response. A sync the server pushed is handed to them as it
 * came, with errType 4.
 */
public class SyncScene extends NetScene implements ResponseHandle {
    public NetSceneSyncReqResp syncRequest;
    public long initialSelector;
    private final int selector;
    private final boolean autoFlow;
    private boolean forcePush;
    private boolean sendsOplogs;

    public SyncScene(int selector) {
        this(selector, false);
    }

    /**
     * An auto-flow sync turns auto sync back on when it ends.
     */
    public SyncScene(int selector, boolean autoFlow) {
        this.selector = selector;
        this.autoFlow = autoFlow;
        this.syncRequest = new NetSceneSyncReqResp();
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
        this.syncRequest = new NetSceneSyncReqResp(pushed);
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
        dispatchSyncData();
        end.end(4, 0, "", this);
    }

    @Override
    public int getSceneType() {
        NetSceneSyncRequest request = (NetSceneSyncRequest) syncRequest.buildRequest();
        request.syncId = selector;
        // The queued operations go out as one batch; while another sync holds a batch, none is
        // taken (getCommands gives an empty list then).
        OplogStorage storage = OplogStorage.getInstance();
        if (storage.getCount() > 0) {
            for (Oplog oplog : storage.getCommands()) {
                request.putSyncData(oplog.getCmd(), oplog.getData());
                sendsOplogs = true;
            }
        }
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
        boolean answered = errType == 0 && ((NetSceneSyncScene) syncRequest.getResponse()).response38 != null;
        // An answered batch is done; otherwise it stays queued for the next sync.
        if (sendsOplogs) {
            sendsOplogs = false;
            OplogStorage.getInstance().switchWriteMode(answered);
        }
        if (answered) {
            dispatchSyncData();
        }
        endCallback.end(errType, errCode, errMsg, this);
    }

    /**
     * A sync cancelled while out (its timeout, or its sender) keeps its batch for the next one.
     */
    @Override
    public void cancelTask() {
        if (taskHandle != null && sendsOplogs) {
            sendsOplogs = false;
            OplogStorage.getInstance().switchWriteMode(false);
        }
        super.cancelTask();
    }

    private void dispatchSyncData() {
        NetSceneSyncScene response = (NetSceneSyncScene) syncRequest.getResponse();
        if (response != null && response.response38 != null) {
            for (LZModelsPtlbuf.syncWrap syncWrap : response.response38.getSyncDataList()) {
                ServiceLocator.HostServices.hostModule.doSyncTask(syncWrap);
            }
        }
    }
}
