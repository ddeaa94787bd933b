/*
 * Gives the network layer one ExitStationRequest packet and one ResponseParser, both created with
 * the scene and returned by their create methods, together with the op number that getOP returns.
 */
package com.dorvinia.lizhifm.station.common.scene.reqresp;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.station.common.scene.request.ExitStationRequest;

/**
 * Pairs the request packet and the response parser for leaving a station.
 */
public class ExitStationScene extends SceneReqResp {

    /**
     * Created once and returned by every createRequestPacket call, so one instance serves for the
     * scene's lifetime.
     */
    private ExitStationRequest request = new ExitStationRequest();
    private ResponseParser responseParser = new ResponseParser();

    @Override
    public int getOP() {
        return 5676;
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
    static class ResponseParser extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseExitLizhiStation> {
        @Override
        public int parseResponse(byte[] buffer) {
            // The result stays -1 if parseFrom throws on a malformed buffer or any other exception
            // occurs; the exception is only logged.
            int ret = -1;
            try {
                // The parsed message is kept in the response field inherited from ProtoScene, so
                // it can be read after parsing.
                response = LZPodcastBusinessPtlbuf.ResponseExitLizhiStation.parseFrom(buffer);
                ret = response.getRcode();
            } catch (Exception e) {
                LogUtils.debug(e);
            }
            return ret;
        }
    }
}
