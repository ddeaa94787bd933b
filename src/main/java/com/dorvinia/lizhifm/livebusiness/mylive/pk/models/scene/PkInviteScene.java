/*
 * Parses the PK invite reply into response141 and returns its rcode. A parse failure is swallowed
 * silently, gives -1 and leaves response141 as it was.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

public class PkInviteScene extends ProtoScene {
    /**
     * pk邀请结果回执
     */
    public LZLivePtlbuf.ResponsePKInvite response141;

    @Override
    public int parseResponse(byte[] bytes) {

        int ret = -1;
        try {
            response141 = LZLivePtlbuf.ResponsePKInvite.parseFrom(bytes);
            ret = response141.getRcode();
        } catch (Exception e) {

        }

        return ret;
    }
}
