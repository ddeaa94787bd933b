/*
 * Pairs the minor-auth upload request packet with its response parser for op 4628. The constructor
 * creates both once, and the base class obtains them through createRequestPacket and
 * createResponseParser. UploadMinorAuthModel reads the parsed protobuf back through getAuth after
 * the scene ends.
 */
package com.dorvinia.lizhifm.mine.minorauth.network.reqresp;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.IBaseLiveResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.mine.minorauth.network.requests.UploadMinorAuthRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class UploadMinorAuthResponse extends SceneReqResp implements IBaseLiveResponse {

    private UploadMinorAuthRequest request;
    private com.dorvinia.lizhifm.mine.minorauth.network.response.UploadMinorAuthResponse data;

    public UploadMinorAuthResponse() {
        request = new UploadMinorAuthRequest();
        data = new com.dorvinia.lizhifm.mine.minorauth.network.response.UploadMinorAuthResponse();
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return data;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    public com.dorvinia.lizhifm.mine.minorauth.network.response.UploadMinorAuthResponse getData() {
        // Uses super explicitly because buildResponse below delegates back to this method; going
        // through the override would recurse without end.
        return (com.dorvinia.lizhifm.mine.minorauth.network.response.UploadMinorAuthResponse) super.buildResponse();
    }

    @Override
    public ProtoScene buildResponse() {
        return getData();
    }

    @Override
    public NetResponse getResponse() {
        return getData();
    }

    @Override
    public int getOP() {
        // Must equal the op 4628 that UploadMinorAuthModel listens on.
        return 4628;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Nullable
    public LZLiveBusinessPtlbuf.ResponseUploadMinorAuth getAuth() {
        // Read directly from the parser field, bypassing getData; may be null, which the model
        // checks before emitting.
        return data.response161;
    }

    @Nullable
    @Override
    public Object getResponseData() {
        // Returns the same value as getAuth, null included.
        return getAuth();
    }
}
