/*
 * Serializes the identity check upload. The image comes from authImage.toPb, and the name and id
 * number come from authInfo; agreed and a head are always set.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.model.UserAuthImage;
import com.dorvinia.lizhifm.model.UserAuthInfo;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;

/**
 * Uploads the user's identity check: the photo, the name and id number, and whether the user agreed.
 */
public class UploadAuthRequest extends BaseClientPacket {
    public UserAuthImage authImage;
    public UserAuthInfo authInfo;
    public boolean agreed;

    @Override
    public byte[] write() {
        LZUserPtlbuf.RequestUploadAuth.Builder builder = LZUserPtlbuf.RequestUploadAuth.newBuilder();
        if (authImage != null) {
            builder.setImage(authImage.toPb());
        }
        // A null authInfo skips both fields. When it is present, name and id are each checked on
        // their own, so either can be sent without the other.
        if (authInfo != null) {
            if (authInfo.name != null) {
                builder.setName(authInfo.name);
            }
            if (authInfo.id != null) {
                builder.setIdNumber(authInfo.id);
            }
        }
        // agreed is a primitive, so a new instance sends false unless set.
        builder.setAgreed(agreed);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
