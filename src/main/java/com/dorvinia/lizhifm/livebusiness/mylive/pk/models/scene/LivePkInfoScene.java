/*
 * Parses the raw bytes of the PK info reply into response137 and returns its rcode, or -1 when
 * parsing throws. Because the field is only assigned after a successful parse, a failure leaves
 * its earlier value, which is null at first.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * PK信息请求场景
 */
public class LivePkInfoScene extends ProtoScene {

    /**
     * 获取PK相关信息
     */
    public LZLiveBusinessPtlbuf.ResponseLivePKInfo response137;

    @Override
    public int parseResponse(byte[] bytes) {

        int ret = -1;
        try {
            response137 = LZLiveBusinessPtlbuf.ResponseLivePKInfo.parseFrom(bytes);
            ret = response137.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }

}
