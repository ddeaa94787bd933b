/*
 * Binds the UserTargetInfoRequest packet and the UserTargetInfoScene parser to command 99 for the
 * shared request/response base class. Unlike UserLatestLiveProtocol, it adds no typed accessor
 * over the base class's response.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.livebusiness.common.models.network.request.UserTargetInfoRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.UserTargetInfoScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class UserTargetInfoProtocol extends SceneReqResp {
    /**
     * Both fields are typed as their base classes, and each is created once and returned on every
     * factory call.
     */
    private BaseClientPacket requestPacket = new UserTargetInfoRequest();
    private ProtoScene          responsePacket = new UserTargetInfoScene();

    public String getUri() {
        return null;
    }

    /**
     * The OP is the command id this pair is sent under; it differs from UserLatestLiveProtocol's 4613.
     */
    public int getOP() {
        return 99;
    }

    public int reqRespFlag() {
        return 1;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestPacket;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responsePacket;
    }

}
