/*
 * Decodes the reply into a ResponseProducts on the public responseProducts field and returns that
 * message's rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ProductsScene extends ProtoScene {

    public LZPayPtlbuf.ResponseProducts responseProducts;

    @Override
    public int parseResponse(byte[] resp) {
        // Stays -1 unless parsing succeeds. For example, a reply with rcode 0 returns 0.
        int retCode = -1;
        try {
            responseProducts = LZPayPtlbuf.ResponseProducts.parseFrom(resp);
            retCode = responseProducts.getRcode();
        } catch (Exception e) {
            // The failure is logged before -1 is returned.
            LogUtils.error(e);
        }
        return retCode;
    }
}
