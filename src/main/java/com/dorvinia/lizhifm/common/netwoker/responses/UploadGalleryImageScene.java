/*
 * Parses the reply bytes into responseUploadGalleryImage and returns the rcode from that message.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class UploadGalleryImageScene extends ProtoScene {

    public LZUserPtlbuf.ResponseUploadGalleryImage responseUploadGalleryImage;

    @Override
    public int parseResponse(byte[] resp) {
        // Left at -1 if parsing fails. A reply with rcode 0 yields 0.
        int retCode = -1;
        try {
            responseUploadGalleryImage = LZUserPtlbuf.ResponseUploadGalleryImage.parseFrom(resp);
            retCode = responseUploadGalleryImage.getRcode();
        } catch (Exception e) {
            // Logs the exception, and the public field is not reassigned on this path.
            LogUtils.error(e);
        }
        return retCode;
    }
}
