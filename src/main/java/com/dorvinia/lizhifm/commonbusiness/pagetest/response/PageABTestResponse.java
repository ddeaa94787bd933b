/*
 * Parses the page A/B test reply bytes into the inherited response field and returns that reply's
 * rcode.
 */
package com.dorvinia.lizhifm.commonbusiness.pagetest.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PageABTestResponse extends ProtoScene<LZPodcastBusinessPtlbuf.ResponsePageABTestType> {

    @Override
    public int parseResponse(byte[] buff) {
        // -1 is returned when parsing fails, and response then keeps whatever value it held
        // before.
        int rc = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponsePageABTestType.parseFrom(buff);
            rc = response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return rc;
    }

}
