package com.dorvinia.lizhifm.livebusiness.frontpage.tabs.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parser of LiveCardTabsScene: keeps the live card tabs and returns the server rcode, or -1 when
 * the bytes don't parse.
 */
public class LiveCardTabsResponse extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseLiveCardTabs response;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
            response = LZLiveBusinessPtlbuf.ResponseLiveCardTabs.parseFrom(buffer);
            return response.getRcode();
        } catch (Exception x) {
            LogUtils.error(x);
        }
        return -1;
    }
}
