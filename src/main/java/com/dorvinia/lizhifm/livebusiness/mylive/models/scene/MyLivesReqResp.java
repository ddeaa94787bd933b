/*
 * Wires a MyLivesScene request packet and a MyLivesResponse parser into SceneReqResp under op 372,
 * and inherits buildResponse and getResponse without change. The constructor creates both objects
 * once, and the factory overrides return those fields, so repeated calls reach the same request
 * and parser instances.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.scene;

import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.MyLivesScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.MyLivesResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class MyLivesReqResp extends SceneReqResp {
    private MyLivesScene request;
    private MyLivesResponse response;

    public MyLivesReqResp() {
        super();
        // Assigned after super(), so these fields are still null while the base constructor runs.
        request = new MyLivesScene();
        response = new MyLivesResponse();
    }

    @Override
    public int getOP() {
        return 372;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

}
