/*
 * Decodes a comment-notification reply into the inherited response field and returns its rcode. If
 * parseFrom throws, the exception is ignored, the result stays -1, and response keeps its earlier
 * value.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.parser;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class CommentNotifysParser extends ProtoScene<LZCommonBusinessPtlbuf.ResponseCommentNotifys> {
    @Override
    public int parseResponse(byte[] bytes) {
        int result = -1;
        try {
            response = LZCommonBusinessPtlbuf.ResponseCommentNotifys.parseFrom(bytes);
            result = response.getRcode();
        } catch (Exception ex) {
        }
        return result;
    }
}
