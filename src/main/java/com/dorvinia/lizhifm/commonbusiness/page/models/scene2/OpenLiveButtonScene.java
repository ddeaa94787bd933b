/*
 * Network scene that decodes a ResponseOpenLiveButton protobuf into response50 and returns its
 * rcode. Any exception is logged at debug level and gives -1; if parsing fails, response50 keeps
 * its earlier value.
 */
package com.dorvinia.lizhifm.commonbusiness.page.models.scene2;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class OpenLiveButtonScene extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseOpenLiveButton response50;

    @Override
    public int parseResponse(byte[] bArr) {
        int i = -1;
        try {
            this.response50 = LZLiveBusinessPtlbuf.ResponseOpenLiveButton.parseFrom(bArr);
            i = this.response50.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return i;
    }

}
