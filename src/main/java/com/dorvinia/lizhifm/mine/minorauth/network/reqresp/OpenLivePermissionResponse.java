/*
 * Pairs the open-live-permission request packet with its response parser for op 4630. The
 * constructor creates both once, and the base class obtains them through createRequestPacket and
 * createResponseParser. OpenLivePermissionModel reads the parsed protobuf back through
 * getPermission after the scene ends.
 */
package com.dorvinia.lizhifm.mine.minorauth.network.reqresp;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.IBaseLiveResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.mine.minorauth.network.requests.OpenLivePermissionRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class OpenLivePermissionResponse extends SceneReqResp implements IBaseLiveResponse {

    private OpenLivePermissionRequest request;
    private com.dorvinia.lizhifm.mine.minorauth.network.response.OpenLivePermissionResponse data;

    public OpenLivePermissionResponse() {
        request = new OpenLivePermissionRequest();
        data = new com.dorvinia.lizhifm.mine.minorauth.network.response.OpenLivePermissionResponse();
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

    public com.dorvinia.lizhifm.mine.minorauth.network.response.OpenLivePermissionResponse getData() {
        // Calls super explicitly because buildResponse below is overridden to call this method;
        // calling the overridden one would recurse forever.
        return (com.dorvinia.lizhifm.mine.minorauth.network.response.OpenLivePermissionResponse) super.buildResponse();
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
        // Must equal the op 4630 that OpenLivePermissionModel registers its end listener under.
        return 4630;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Nullable
    public LZLiveBusinessPtlbuf.ResponseOpenLivePermission getPermission() {
        // Read straight from the parser field rather than through getData, and may be null, as the
        // annotation and the model's null check show.
        return data.response160;
    }

    @Nullable
    @Override
    public Object getResponseData() {
        // Returns the same object as getPermission, including null.
        return getPermission();
    }
}
