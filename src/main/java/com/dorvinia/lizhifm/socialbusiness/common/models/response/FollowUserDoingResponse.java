/*
 * Parses a follow-users-doing-thing reply body into response186 and returns its rcode for the
 * network layer.
 */
package com.dorvinia.lizhifm.socialbusiness.common.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class FollowUserDoingResponse extends ProtoScene {
    public LZSNSBusinessPtlbuf.ResponseGetFollowUsersDoingThing response186;
    @Override
    public int parseResponse(byte[] body) {
        int rcode = -1;
        try {
            // If parseFrom throws, response186 is not reassigned and keeps its earlier value,
            // which is null before the first successful parse.
            response186 = LZSNSBusinessPtlbuf.ResponseGetFollowUsersDoingThing.parseFrom(body);
            rcode = response186.getRcode();
        } catch (Exception e) {
            // an unparsable body leaves rcode at -1
        }
        return rcode;
    }
}
