/*
 * Binds the widget request and response packets to op 0x1300 for the network layer. Each instance
 * makes one request and one response object, handed out by createRequestPacket and
 * createResponseParser.
 */
package com.dorvinia.lizhifm.livebusiness.liveavatarwidget.netscene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.request.GetUsersWidgetRequest;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.response.GetUsersWidgetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class GetUsersWidgetNetScene extends SceneReqResp {

    private GetUsersWidgetRequest request;
    private GetUsersWidgetResponse response;

    public GetUsersWidgetNetScene() {
        request = new GetUsersWidgetRequest();
        response = new GetUsersWidgetResponse();
    }


    @Override
    public NetResponse getResponse() {
        // Returns the parsed reply packet through buildResponse.
        return buildResponse();
    }

    @Override
    public int getOP() {
        // The same command id the presenter registers for and matches in end.
        return 0x1300;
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

    @Override
    public int reqRespFlag() {
        return 1;
    }

    @Override
    public ProtoScene buildResponse() {
        return super.buildResponse();
    }
}
