/*
 * Sends one net-statistics report through the NetScene machinery. The constructor takes the
 * watchdog's kept netWatch records, getSceneType puts them into the request and dispatches the
 * scene, and onResponse logs the outcome before telling the end callback.
 */
package com.dorvinia.lizhifm.modelstat;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetContext;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.NetStatReportRequest;
import com.dorvinia.lizhifm.network.response.NetStatReportScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the net statistics the watchdog (NetContext's ModelStatWatchDog) kept since the last
 * report: a RequestNetStatReport (op REQUEST_NET_STATE_REPORT) with its netWatch records.
 * NotifyReceiver sends one at most every 30 minutes.
 */
public class NetWatchDogScene extends NetScene {

    private final NetStatReportRequest request = new NetStatReportRequest();
    private final NetStatReportScene response = new NetStatReportScene();
    private final List<LZModelsPtlbuf.netWatch> records;

    public NetWatchDogScene() {
        // Taking the records empties the watchdog's list at once, so records watched after this
        // scene is built go to the next report; when the registered watcher is not a
        // ModelStatWatchDog, the report is sent with no records.
        records = NetContext.getNetStatWatch() instanceof ModelStatWatchDog
                ? ((ModelStatWatchDog) NetContext.getNetStatWatch()).takeRecords()
                : new ArrayList<LZModelsPtlbuf.netWatch>();
        setReqResp(new SceneReqResp() {
            @Override
            public int getOP() {
                return BaseClientPacket.REQUEST_NET_STATE_REPORT;
            }

            @Override
            public String getUri() {
                return null;
            }

            @Override
            protected BaseClientPacket createRequestPacket() {
                return request;
            }

            @Override
            protected ProtoScene createResponseParser() {
                return response;
            }
        });
    }

    @Override
    public int getSceneType() {
        // Clearing before adding means a second dispatch of the same scene sends the records once,
        // not twice.
        request.report.clearList().addAllList(records);
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // rcode is logged as -1 when no response message was parsed.
        LogUtils.debug("net stat report of %d records: errType=%s errCode=%s rcode=%s", records.size(), errType, errCode,
                response.responseNetStatReport != null ? response.responseNetStatReport.getRcode() : -1);
        // The end callback is told on every response, success or failure; the taken records are
        // not handed back to the watchdog.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
