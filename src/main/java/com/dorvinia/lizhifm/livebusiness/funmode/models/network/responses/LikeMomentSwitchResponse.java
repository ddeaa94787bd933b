/*
 * Decodes a like-moment switch reply into response86 and reports the rcode found in it. Any
 * exception during parsing is logged and turned into a return value of -1.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LikeMomentSwitchResponse extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSwitch response86;
    @Override
    public int parseResponse(byte[] bytes) {
        // -1 marks a failed parse; in that case response86 is not reassigned.
        int ret = -1;
        try {
            response86 = LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSwitch.parseFrom(bytes);
            ret = response86.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }
}
