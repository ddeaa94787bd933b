/*
 * Syncs the lab entrance list from the server into local storage. The constructor reads the
 * timestamp saved by the last stored sync and registers the inner net scene. getSceneType copies
 * page and timestamp onto the request packet and dispatches it, with this object as the response
 * handler. onResponse replaces the stored entrances and saves the new timestamp inside one
 * database transaction, but only when the reply carries a timestamp that differs from the one
 * sent. endCallback is then signalled whether or not anything was written.
 */
package com.dorvinia.lizhifm.usercenter.lab.sync;

import com.dorvinia.lizhifm.common.base.models.bean.social.LabEntrance;
import com.dorvinia.lizhifm.common.base.models.storage.TimeStampStore;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.usercenter.lab.parser.LabEntranceResponseParser;
import com.dorvinia.lizhifm.usercenter.lab.request.LabEntranceRequest;
import com.dorvinia.lizhifm.usercenter.lab.scene.LabEntranceNetScene;
import com.dorvinia.lizhifm.usercenter.storage.LabEntranceStorage;

public class LabEntranceSyncScene extends NetScene implements ResponseHandle {
    public LabEntranceNetScene netScene = new LabEntranceNetScene();
    public int page;
    public String timestamp;

    public LabEntranceSyncScene(int page) {
        this.page = page;
        // Taken from the last sync that stored a list; onResponse compares the reply's timestamp
        // against this value.
        this.timestamp = TimeStampStore.getInstance().getTimeStamp(TimeStampStore.LAB_ENTRANCE_LIST_KEY);
        setReqResp(netScene);
    }

    @Override
    public int getSceneType() {
        // page and timestamp are copied onto the packet just before dispatch, so values changed
        // after construction are the ones used.
        LabEntranceRequest request = (LabEntranceRequest) netScene.buildRequest();
        request.page = page;
        request.timestamp = timestamp;
        return dispatch(netScene, this);
    }

    @Override
    public int getCmdId() {
        return netScene.getOP();
    }

    @Override
    public void onResponse(int type, int errorType, int errorCode,
                           String errorMsg, ITReqResp req) {
        // Only a reply with errorType 0 and a non-null req is considered; any failure skips
        // storage and goes straight to endCallback.
        if (errorType == 0 && req != null) {
            LZPodcastBusinessPtlbuf.ResponseGetLabEntranceList response =
                    ((LabEntranceResponseParser) req.getResponse()).response;
            // A missing timestamp, or one equal to the value sent, leaves storage untouched.
            // Example: with stored "a", a reply "a" writes nothing, while a reply "b" replaces the
            // list and saves "b".
            if (response != null &&
                    response.hasTimestamp() &&
                    !response.getTimestamp().equals(timestamp)) {
                // The timestamp save, the clear and every insert run between beginTransaction and
                // endTransaction on this session id, and the transaction is marked successful only
                // after the last insert.
                int sessionId = SessionDbHolder.getAppDatabase().beginTransaction();
                TimeStampStore.getInstance().saveTimeStamp(TimeStampStore.LAB_ENTRANCE_LIST_KEY, response.getTimestamp());

                // Old entrances are removed before the new ones go in, so a reply with an empty
                // list leaves storage empty.
                LabEntranceStorage.getInstance().clearEntrances();
                int labEntrancesCount = response.getLabEntranceListCount();
                LogUtils.debug("onResponse labEntrancesCount=%s,timestamp=%s",
                        labEntrancesCount,
                        response.getTimestamp());
                if (labEntrancesCount > 0) {
                    for (LZModelsPtlbuf.labEntrance labEntrance : response.getLabEntranceListList()) {
                        LabEntrance entrance = LabEntrance.copyFrom(labEntrance);
                        long result = LabEntranceStorage.getInstance().insertEntrance(entrance);
                        LogUtils.debug("onResponse result=%s", result);
                    }
                }
                SessionDbHolder.getAppDatabase().setTransactionSuccessful(sessionId);
                SessionDbHolder.getAppDatabase().endTransaction(sessionId);
            }
        }
        // Reached after both the stored and the skipped paths, so the caller hears the scene ended
        // in either case.
        endCallback.end(errorType, errorCode, errorMsg, this);
    }
}
