/*
 * Decodes the PK rank operation reply into response138 and hands back its rcode. Any exception
 * during decoding is logged at debug level and yields -1, and in that case response138 keeps
 * whatever it held before.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * PK排行榜操作
 */
public class LivePkRankOperationScene extends ProtoScene {

    /**
     * PK排行榜操作响应
     */
    public LZLiveBusinessPtlbuf.ResponseLivePKRankOperation response138;

    @Override
    public int parseResponse(byte[] bytes) {

        int ret = -1;
        try {
            response138 = LZLiveBusinessPtlbuf.ResponseLivePKRankOperation.parseFrom(bytes);
            ret = response138.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }
}
