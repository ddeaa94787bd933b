/*
 * Parses the image-preview reply into previewImageResponse and returns its rcode. Any exception
 * during decoding is ignored, so the method returns -1 and the field keeps its earlier value.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.parser;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class PreviewImageParser extends ProtoScene {
    public LZSNSBusinessPtlbuf.ResponsePreviewImage previewImageResponse;
    @Override
    public int parseResponse(byte[] bytes) {
        int result = -1;
        try {
            previewImageResponse = LZSNSBusinessPtlbuf.ResponsePreviewImage.parseFrom(bytes);
            result = previewImageResponse.getRcode();
        } catch (Exception ex) {
        }
        return result;
    }
}
