/*
 * Decodes the latest-PK reply into response140 and returns its rcode. If parsing throws, the
 * exception is caught without logging, -1 is returned, and response140 stays unchanged.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * 我的最新一场pk信息
 */
public class MyLatestPkInfoScene extends ProtoScene {

    /**
     * 获取最新一场PK的响应
     */
    public LZLiveBusinessPtlbuf.ResponseMyLatestPKInfo response140;

    @Override
    public int parseResponse(byte[] bytes) {

        int ret = -1;

        try {
            response140 = LZLiveBusinessPtlbuf.ResponseMyLatestPKInfo.parseFrom(bytes);
            ret = response140.getRcode();
        } catch (Exception e) {

        }

        return ret;
    }
}
