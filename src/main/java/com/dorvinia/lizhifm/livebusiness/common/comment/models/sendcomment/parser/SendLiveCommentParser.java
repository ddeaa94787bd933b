/*
 * Decodes the body of a send-comment reply into ResponseSendLiveComment and returns its rcode, or
 * -1 when parsing throws. On failure the error is logged and response keeps whatever value it had
 * before, null if nothing was parsed yet.
 */
package com.dorvinia.lizhifm.livebusiness.common.comment.models.sendcomment.parser;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SendLiveCommentParser extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseSendLiveComment response;
    @Override
    public int parseResponse(byte[] body) {
        int rcode =-1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseSendLiveComment.parseFrom(body);
            rcode = response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return rcode;

    }

}
