/*
 * Gives the network layer a JoinStationRequest packet and a ResponseParser, each made once with
 * the scene, plus the op number from getOP.
 */
package com.dorvinia.lizhifm.station.common.scene.reqresp;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.station.common.scene.request.JoinStationRequest;

/**
 * Pairs the request packet and the response parser for joining a station.
 */
public class JoinStationScene extends SceneReqResp {

    /**
     * Made once and handed out by every createRequestPacket call.
     */
    private JoinStationRequest request = new JoinStationRequest();
    private ResponseParser responseParser = new ResponseParser();

    @Override
    public int getOP() {
        return 5675;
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
        return responseParser;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    /**
     * Returns the response's rcode, or -1 if it cannot be parsed.
     */
    static class ResponseParser extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseJoinLizhiStation> {
        @Override
        public int parseResponse(byte[] buffer) {
            // This is the result when parsing fails. Any exception from parseFrom or getRcode is
            // logged and swallowed, so callers see -1 instead of an exception.
            int ret = -1;
            try {
                // Storing the message in the inherited response field lets other code read it once
                // parseResponse has returned.
                response = LZPodcastBusinessPtlbuf.ResponseJoinLizhiStation.parseFrom(buffer);
                ret = response.getRcode();
            } catch (Exception e) {
                LogUtils.debug(e);
            }
            return ret;
        }
    }
}
