package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.DeleteGalleryImageRequest;
import com.dorvinia.lizhifm.network.response.DeleteGalleryImageResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 96 scene pairing a DeleteGalleryImageRequest with a DeleteGalleryImageResponse response parser.
 */
public class DeleteGalleryImageReqResp extends SceneReqResp {
    private DeleteGalleryImageRequest request;
    private DeleteGalleryImageResponse response;

    /**
     * Created once and never reassigned, so createRequestPacket and createResponseParser always
     * return these same two instances; a fresh pair needs a new scene.
     */
    public DeleteGalleryImageReqResp() {
        this.request = new DeleteGalleryImageRequest();
        this.response = new DeleteGalleryImageResponse();
    }

    @Override
    public int getOP() {
        return 96;
    }

    @Override
    public String getUri() {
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
        return 0;
    }
}
