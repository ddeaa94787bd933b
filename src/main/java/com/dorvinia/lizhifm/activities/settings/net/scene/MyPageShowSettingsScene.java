/*
 * Ties the page-show-settings request packet to its response parser for the scene base class. One
 * request and one parser are made in the constructor and handed to the base class on demand; both
 * response getters return the base class's built response cast to the typed parser.
 */
package com.dorvinia.lizhifm.activities.settings.net.scene;

import com.dorvinia.lizhifm.activities.settings.model.MyPageShowSettingsRequest;
import com.dorvinia.lizhifm.activities.settings.response.GetMyPageShowSettingsParser;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class MyPageShowSettingsScene extends SceneReqResp {

    private MyPageShowSettingsRequest request;
    private GetMyPageShowSettingsParser response;

    public MyPageShowSettingsScene() {
        request = new MyPageShowSettingsRequest();
        response = new GetMyPageShowSettingsParser();
    }

    @Override
    public ProtoScene buildResponse() {
        // Goes through getTypedResponse, so the base type and typed callers get one parser object.
        return getTypedResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getTypedResponse();
    }

    @Override
    public int getOP() {
        // Fixed operation number, different from that of each other scene in this package.
        return 5748;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        // The same packet object is returned on every call instead of a new one.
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
     * super.buildResponse() avoids recursing into the override; the cast fails with
     * ClassCastException on any other parser type.
     */
    public GetMyPageShowSettingsParser getTypedResponse() {
        return (GetMyPageShowSettingsParser) super.buildResponse();
    }
}
