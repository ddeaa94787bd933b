/*
 * Resolves a request key and body on the server into a CDN IP list. The caller fills requestKey,
 * requestBody and cdnResult before the scene runs, and getSceneType copies the key and body into
 * the packet. On success the response's raw data is parsed as a cdnIPs message and stored into
 * cdnResult. The listener is then notified, and endCallback runs whatever the outcome.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.common.netwoker.packets.ResultParsePacket;
import com.dorvinia.lizhifm.common.netwoker.responses.ResultParseResponse;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.cdn.CdnIpHolder;
import com.dorvinia.lizhifm.network.cdn.CdnIpList;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 查询 {请求key:ip列表} 的对应关系。
 */
public class ITRequestResultParseScene
        extends NetScene<LZCommonPartPtlbuf.ResponseResultParse>
        implements ResponseHandle {

    /**
     * Called only after a successful parse, and only when cdnResult is non-null.
     */
    private ResultParseListener listener;
    public String requestKey;
    public ByteString requestBody;
    /**
     * Holder supplied by the caller; its ipList is replaced on success, so it must be set before
     * the response arrives, or the parsed result is dropped.
     */
    public CdnIpHolder cdnResult;

    @Override
    public int getSceneType() {
        ResultParsePacket req = (ResultParsePacket) getReqResp().buildRequest();
        req.content = this.requestKey;
        req.data = this.requestBody;
        return dispatch(getReqResp(), this);
    }

    @Override
    public long getTimeout() {
        // Fixed 5000 ms, independent of the base timeout.
        return 5 * 1000L;
    }

    @Override
    public int getCmdId() {
        return getReqResp().getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // Only errType 0 is accepted here; rcode must be 0 and raw data present.
        if (errType == 0 && reqResp != null) {
            LZCommonPartPtlbuf.ResponseResultParse resp = ((ResultParseResponse) reqResp.getResponse()).response;
            if (resp != null && resp.getRcode() == 0 && resp.hasRawData()) {
                try {
                    CdnIpList cdn = new CdnIpList();
                    // Raw data is itself a serialized cdnIPs message; malformed bytes throw, which
                    // is logged and leaves cdnResult and the listener untouched.
                    cdn.parseIps(LZModelsPtlbuf.cdnIPs.parseFrom(resp.getRawData()));
                    if (cdnResult != null) {
                        cdnResult.ipList = cdn;
                        if (listener != null) {
                            listener.onParse(cdnResult);
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    LogUtils.error(e);
                }
            }
        }
        this.endCallback.end(errType, errCode, errMsg, this);
    }

    public interface ResultParseListener {
        void onParse(CdnIpHolder cdnResult);
    }
}
