package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.TransactionRecordsRequest;
import com.dorvinia.lizhifm.network.response.TransactionRecordsResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 263 scene pairing a TransactionRecordsRequest with a TransactionRecordsResponse parser.
 */
public class TransactionRecordsReqResp extends SceneReqResp{

    /**
     * Public and non-final: callers can fill or swap these objects, and createRequestPacket
     * returns whatever the field holds when called.
     */
    public TransactionRecordsRequest request = new TransactionRecordsRequest();
    public TransactionRecordsResponse response = new TransactionRecordsResponse();

    @Override
    public int getOP() {
        return 263;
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
