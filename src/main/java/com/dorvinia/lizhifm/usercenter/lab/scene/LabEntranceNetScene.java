/*
 * Connects the lab entrance request packet and reply parser to the network layer. Each instance
 * creates one packet and one parser and returns those same objects whenever the base class asks
 * for them. Values set on the packet are therefore the ones sent, and the parsed reply is read
 * back from the same parser.
 */
package com.dorvinia.lizhifm.usercenter.lab.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.usercenter.lab.parser.LabEntranceResponseParser;
import com.dorvinia.lizhifm.usercenter.lab.request.LabEntranceRequest;

public class LabEntranceNetScene extends SceneReqResp {
    private LabEntranceRequest request = new LabEntranceRequest();
    private LabEntranceResponseParser responseParser = new LabEntranceResponseParser();

    @Override
    public int getOP() {
        // Operation code for this call; LabEntranceSyncScene also returns it from getCmdId.
        return 5759;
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
        return 1;
    }
}
