/*
 * Decodes a reply to a member-role change into the public changeRoleResponse field and returns its
 * rcode. Any exception thrown while decoding is swallowed, so the method returns -1 and the field
 * keeps the value it held before the call.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.parser;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class ChangeQunMemberRoleParser extends ProtoScene {

    public LZSNSBusinessPtlbuf.ResponseChangeQunMemberRole changeRoleResponse;

    @Override
    public int parseResponse(byte[] bytes) {
        int result = -1;
        try {
            changeRoleResponse = LZSNSBusinessPtlbuf.ResponseChangeQunMemberRole.parseFrom(bytes);
            result = changeRoleResponse.getRcode();
        } catch (Exception ex) {
        }
        return result;
    }
}
