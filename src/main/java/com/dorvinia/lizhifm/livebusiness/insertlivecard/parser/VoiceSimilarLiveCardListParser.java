/*
 * Turns the raw reply bytes of the similar live card list request into its protobuf message and a
 * result code.
 */
package com.dorvinia.lizhifm.livebusiness.insertlivecard.parser;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class VoiceSimilarLiveCardListParser extends ProtoScene<LZLiveBusinessPtlbuf.ResponseVoiceSimilarLiveCardList> {

    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response = LZLiveBusinessPtlbuf.ResponseVoiceSimilarLiveCardList.parseFrom(bytes);
            return response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return -1;
    }
}
