/*
 * Gives the base class operation code 5650, a null URI, response flag 1 and one
 * ReportPodcastActionRequest with its ReportPodcastActionResponseParser, both created in the
 * constructor.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.ReportPodcastActionRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.ReportPodcastActionResponseParser;

public class RequestReportPodcastActionScene extends SceneReqResp {

    private ReportPodcastActionRequest request;
    private ReportPodcastActionResponseParser response;

    public RequestReportPodcastActionScene(){
        request = new ReportPodcastActionRequest();
        response = new ReportPodcastActionResponseParser();
    }

    @Override
    public int getOP() {
        return 5650;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Returns the single packet made in the constructor on every call, so repeated calls never
     * discard data already written into it.
     */
    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
