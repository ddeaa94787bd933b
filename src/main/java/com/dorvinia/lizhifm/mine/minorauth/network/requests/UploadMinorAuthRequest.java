/*
 * Serializes the minor-auth upload request as protobuf bytes: the common header from
 * RequestHeaders.buildHead plus, when set, the image converted with toPb.
 */
package com.dorvinia.lizhifm.mine.minorauth.network.requests;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.model.UserAuthImage;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class UploadMinorAuthRequest extends BaseClientPacket {

    public UserAuthImage image;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestUploadMinorAuth.Builder builder = LZLiveBusinessPtlbuf.RequestUploadMinorAuth.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // With a null image the request is still written, only without the image field.
        if (image!=null){
            builder.setImage(image.toPb());
        }
        return builder.build().toByteArray();
    }
}
