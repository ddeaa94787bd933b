/*
 * Decodes the reply that says which message relations are allowed, storing it in the inherited
 * response field and returning its rcode. Any exception from parseFrom gives -1 and no assignment.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.parser;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class GetCanSendMsgRelationParser extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseGetCanSendMsgRelation> {
    @Override
    public int parseResponse(byte[] bytes) {
        int result = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseGetCanSendMsgRelation.parseFrom(bytes);
            result = response.getRcode();
        } catch (Exception ex) {
        }
        return result;
    }
}
