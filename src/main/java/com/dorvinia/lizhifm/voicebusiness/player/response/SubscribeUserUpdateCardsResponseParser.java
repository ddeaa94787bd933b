/*
 * Decodes the reply as ResponseSubcribeUserUpdateCards, spelled as in the protocol class, into
 * subscribeUserUpdateCards, and returns its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.player.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SubscribeUserUpdateCardsResponseParser extends ProtoScene {

    public LZPodcastBusinessPtlbuf.ResponseSubcribeUserUpdateCards subscribeUserUpdateCards;

    @Override
    public int parseResponse(byte[] bArr) {
        try {
            subscribeUserUpdateCards = LZPodcastBusinessPtlbuf.ResponseSubcribeUserUpdateCards.parseFrom(bArr);
            return subscribeUserUpdateCards.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
            // If decoding throws, the error is logged at error level and -1 is returned, with the
            // field left unchanged.
            return -1;
        }
    }

}
