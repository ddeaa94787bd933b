/*
 * Decodes the PK operation reply into response142 and returns the rcode inside it. Any exception
 * is caught without logging, so callers only see -1, with response142 unchanged.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

/**
 * PK操作请求场景
 */
public class PkOperationScene extends ProtoScene {

    /**
     * PK操作响应
     */
    public LZLivePtlbuf.ResponsePKOperation response142;

    @Override
    public int parseResponse(byte[] bytes) {

        int ret = -1;
        try {
            response142 = LZLivePtlbuf.ResponsePKOperation.parseFrom(bytes);
            ret = response142.getRcode();
        } catch (Exception e) {

        }
        return ret;
    }


}
