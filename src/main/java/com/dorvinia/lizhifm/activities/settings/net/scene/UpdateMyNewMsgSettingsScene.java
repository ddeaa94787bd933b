/*
 * Ties the update-new-message-settings request packet to its response parser for the scene base
 * class. The constructor makes one request, with key and value at 0, and one parser; the base
 * class fetches them through the two create methods, and both response getters return its built
 * response cast to the typed parser.
 */
package com.dorvinia.lizhifm.activities.settings.net.scene;

import com.dorvinia.lizhifm.activities.settings.model.UpdateMyNewMsgSettingsRequest;
import com.dorvinia.lizhifm.activities.settings.response.UpdateMyNewMsgSettingsParser;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class UpdateMyNewMsgSettingsScene extends SceneReqResp {

    private UpdateMyNewMsgSettingsRequest request;
    private UpdateMyNewMsgSettingsParser response;

    public UpdateMyNewMsgSettingsScene() {
        request = new UpdateMyNewMsgSettingsRequest();
        response = new UpdateMyNewMsgSettingsParser();
    }

    @Override
    public ProtoScene buildResponse() {
        // Goes through getTypedResponse, so the base type and typed callers get the same parser
        // object.
        return getTypedResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getTypedResponse();
    }

    @Override
    public int getOP() {
        // Fixed operation number, different from that of each other scene in this package.
        return 5751;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        // One packet instance for the scene's lifetime, so key and value set on it stay until
        // changed.
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    /**
     * super.buildResponse() avoids recursing into the override; the cast throws ClassCastException
     * if the base returns another type.
     */
    public UpdateMyNewMsgSettingsParser getTypedResponse() {
        return (UpdateMyNewMsgSettingsParser) super.buildResponse();
    }
}
