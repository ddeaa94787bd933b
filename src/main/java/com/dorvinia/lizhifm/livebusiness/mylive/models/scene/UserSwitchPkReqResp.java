/*
 * Sets up op 381 on SceneReqResp with a UserSwitchPkScene request and a UserSwitchPKResponse
 * parser, both created in the constructor and returned by the factory overrides. It keeps the
 * inherited buildResponse and getResponse. It adds getUserSwitchPK, which reads the parser's
 * response136 field directly.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.scene;

import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.UserSwitchPkScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.UserSwitchPKResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

public class UserSwitchPkReqResp extends SceneReqResp {
    private UserSwitchPkScene request;
    private UserSwitchPKResponse response;

    public UserSwitchPkReqResp() {
        super();
        request = new UserSwitchPkScene();
        response = new UserSwitchPKResponse();
    }

    @Override
    public int getOP() {
        return 381;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        // Returns 1, as FanMedalRankReqResp does, while the other scenes here return 0.
        return 1;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    /**
     * 获取切换PK的响应
     */
    public LZLivePtlbuf.ResponseUserSwitchPK getUserSwitchPK() {
        // Reads the field from the parser instance made in the constructor without calling
        // buildResponse, so it returns whatever response136 holds at the moment of the call.
        return response.response136;
    }
}
