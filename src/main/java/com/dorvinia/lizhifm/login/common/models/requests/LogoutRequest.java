/*
 * Pairs a SetPasswordScene request packet with a SetPwdScene response parser under op 18. Each
 * instance creates the two objects once, and the factory methods return those same objects on
 * every call.
 */
package com.dorvinia.lizhifm.login.common.models.requests;

import com.dorvinia.lizhifm.login.common.models.network.clientpackets.SetPasswordScene;
import com.dorvinia.lizhifm.login.common.models.scene2.SetPwdScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LogoutRequest extends SceneReqResp {
    private SetPasswordScene request = new SetPasswordScene();
    private SetPwdScene response = new SetPwdScene();

    @Override
    public int getOP() {
        return 18;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    public int reqRespFlag() {
        // Flag 1 matches the value used by the other request classes here.
        return 1;
    }

}
