/*
 * Holds one identity-check photo with its type and format codes, and builds the protobuf
 * userAuthImage message from them.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.google.protobuf.ByteString;

/**
 * A photo for identity checking: which photo it is, its format, and the picture.
 */
public class UserAuthImage {
    public int type;
    public int format;
    public byte[] image;

    public UserAuthImage(int type, int format, byte[] image) {
        this.type = type;
        this.format = format;
        this.image = image;
    }

    public LZModelsPtlbuf.userAuthImage toPb() {
        LZModelsPtlbuf.userAuthImage.Builder builder = LZModelsPtlbuf.userAuthImage.newBuilder()
                .setType(type)
                .setFormat(format);
        // A null image leaves the image field unset, so the message still carries type and format;
        // copyFrom copies the bytes, so later changes to the array do not reach the built message.
        if (image != null) {
            builder.setImage(ByteString.copyFrom(image));
        }
        return builder.build();
    }
}
