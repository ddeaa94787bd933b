/*
 * Serializes a request that deletes one gallery image, identified by imageType and imageId, with a
 * fresh head.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;

/**
 * 删除图片 request
 */

public class DeleteGalleryImageRequest extends BaseClientPacket {

    public int imageType;
    public long imageId;

    @Override
    public byte[] write() {
        LZUserPtlbuf.RequestDeleteGalleryImage.Builder builder = LZUserPtlbuf.RequestDeleteGalleryImage.newBuilder();
        // Both identifiers are primitives and are always written, so an unassigned one goes out as
        // 0 instead of being omitted.
        builder.setImageType(imageType);
        builder.setImageId(imageId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
