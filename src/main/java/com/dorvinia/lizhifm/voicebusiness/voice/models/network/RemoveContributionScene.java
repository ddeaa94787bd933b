/*
 * Parses a ResponseRemoveContribution reply into its own public field, since the raw ProtoScene
 * base carries no typed response, and returns its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RemoveContributionScene extends ProtoScene {
    /**
     * Stays null until a parse succeeds; failed parses leave its previous value untouched.
     */
    public LZRadioOptionsPtlbuf.ResponseRemoveContribution removeContributionResponse;

    @Override
    public int parseResponse(byte[] bytes) {
        int rCode;
        try {
            removeContributionResponse = LZRadioOptionsPtlbuf.ResponseRemoveContribution.parseFrom(bytes);
            rCode = removeContributionResponse.getRcode();
        } catch (Exception e) {
            // Logged, then reported as -1 so the caller sees a failed result code.
            LogUtils.error(e);
            rCode = -1;
        }
        return rCode;
    }
}
