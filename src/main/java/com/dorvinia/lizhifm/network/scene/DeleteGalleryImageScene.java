/*
 * Asks the server to delete one gallery picture and, on success, removes the matching local
 * record. galleryId is sent as imageType and pictureId as imageId. onResponse checks the reply's
 * rcode and calls endCallback.end on every path.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.DeleteGalleryImageRequest;
import com.dorvinia.lizhifm.network.request2.DeleteGalleryImageReqResp;
import com.dorvinia.lizhifm.network.response.DeleteGalleryImageResponse;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class DeleteGalleryImageScene extends NetScene implements ResponseHandle {
    public DeleteGalleryImageReqResp request;
    public int galleryId;
    public long pictureId;

    public DeleteGalleryImageScene(int galleryId, long pictureId) {
        this.request = new DeleteGalleryImageReqResp();
        this.galleryId = galleryId;
        this.pictureId = pictureId;
        // Logged at error level, both here and in onResponse.
        LogUtils.error("ITRequestDeleteGalleryImageScene galleryId=%s,pictureId=%s", new Object[]{galleryId, pictureId});
    }

    @Override
    public int getSceneType() {
        DeleteGalleryImageRequest req = (DeleteGalleryImageRequest) this.request.buildRequest();
        req.imageType = this.galleryId;
        req.imageId = this.pictureId;
        return this.dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return this.request.getOP();
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.error("ITRequestDeleteGalleryImageScene onResponse errType=%s,errCode=%s,errMsg=%s", new Object[]{errType, errCode, errMsg});
        if (errType == 0 && reqResp != null) {
            LZUserPtlbuf.ResponseDeleteGalleryImage response = ((DeleteGalleryImageResponse) reqResp.getResponse()).responseDeleteGalleryImage;
            if (response != null) {
                // Only rcode 0 deletes anything locally. The case falls through into an empty
                // default, which has no effect.
                switch (response.getRcode()) {
                    case 0:
                        // The local delete goes through the audio storage's deleteByListId, using
                        // the picture id.
                        AppDbManager.getInstance().getDatabase().getAudioStorage().deleteByListId(this.pictureId);
                    default:
                }
            }
        }

        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
