/*
 * Parses the PK users reply into response143 and returns its rcode. Exceptions are dropped without
 * logging, so the result is -1 and response143 keeps its previous value.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

/**
 * 用户PK请求场景
 */
public class PkUsersScene extends ProtoScene {

    /**
     * 找PK目标返回
     */
    public LZLivePtlbuf.ResponsePKUsers response143;

    @Override
    public int parseResponse(byte[] bytes) {

        int ret = -1;
        try {
            response143 = LZLivePtlbuf.ResponsePKUsers.parseFrom(bytes);
            ret = response143.getRcode();
        } catch (Exception e) {

        }
        return ret;
    }
}
