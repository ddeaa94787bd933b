/*
 * Serializes a gallery photo upload request: write() copies userId and position into a
 * RequestUploadGalleryImage builder, attaches the photo only when one was assigned, adds the
 * common request head and returns the protobuf bytes.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;

/**
 * 上传相册照片
 */
public class GalleryImagePacket extends BaseClientPacket {
    public long userId;
    public int position;
    public LZModelsPtlbuf.photoReqUpload photo;
    @Override
    public byte[] write() {
        LZUserPtlbuf.RequestUploadGalleryImage.Builder builder = LZUserPtlbuf.RequestUploadGalleryImage.newBuilder();
        builder.setPosition(position);
        builder.setUserId(userId);
        // A null photo leaves the photo field unset rather than passing null to the builder.
        if (photo != null) {
            builder.setPhoto(photo);
        }
        builder.setHead(RequestHeaders.buildHead());
        LZUserPtlbuf.RequestUploadGalleryImage pb = builder.build();
        return pb.toByteArray();
    }



}
