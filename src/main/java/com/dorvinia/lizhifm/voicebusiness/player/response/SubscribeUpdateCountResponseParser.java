/*
 * Parses the reply as ResponseSubscribeUpdateCount, keeps it in subscribeUpdateCount for callers
 * to read, and returns its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.player.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SubscribeUpdateCountResponseParser extends ProtoScene {

    public LZPodcastBusinessPtlbuf.ResponseSubscribeUpdateCount subscribeUpdateCount;

    @Override
    public int parseResponse(byte[] bArr) {
        try {
            subscribeUpdateCount = LZPodcastBusinessPtlbuf.ResponseSubscribeUpdateCount.parseFrom(bArr);
            return subscribeUpdateCount.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
            // A decoding exception is logged at error level and turned into -1, leaving
            // subscribeUpdateCount unchanged.
            return -1;
        }
    }

}
