/*
 * Decodes reply bytes into an LZLivePtlbuf ResponseUserSwitchPK message held in response136, and
 * returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

public class UserSwitchPKResponse extends ProtoScene {
    public LZLivePtlbuf.ResponseUserSwitchPK response136;
    @Override
    public int parseResponse(byte[] buffer) {
        // Stays -1 if parsing or reading the rcode throws; the exception is not logged.
        int rcode = -1;
        try {
            this.response136 = LZLivePtlbuf.ResponseUserSwitchPK.parseFrom(buffer);
            rcode = this.response136.getRcode();
        } catch (Exception e) {
        }
        return rcode;
    }
}
