/*
 * Gives the SceneReqResp base a request packet, a response parser and fixed values for op 1558.
 * The request and the parser are made once in the constructor and held in private fields. Every
 * call to createRequestPacket or createResponseParser therefore returns that same instance.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.PersonalSocialSettingsRequest;
import com.dorvinia.lizhifm.network.response.PersonalSocialSettingsResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 1558 scene pairing a PersonalSocialSettingsRequest with a PersonalSocialSettingsResponse
 * response parser.
 */
public class PersonalSocialSettingsReqResp extends SceneReqResp {
    private PersonalSocialSettingsRequest request;
    private PersonalSocialSettingsResponse response;

    public PersonalSocialSettingsReqResp() {
        this.request = new PersonalSocialSettingsRequest();
        this.response = new PersonalSocialSettingsResponse();
    }

    @Override
    public int getOP() {
        return 1558;
    }

    @Override
    public String getUri() {
        // Always null; getOP and reqRespFlag are the only values that set this scene apart.
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.response;
    }

    @Override
    public int reqRespFlag() {
        // Returns 0, unlike the 1 used by the CheckApps, Feedback and UserCreatedQuns scenes.
        return 0;
    }
}
