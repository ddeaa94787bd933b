/*
 * Parses the reply bytes into a ResponseUpdatePersonalSocialSettings on the public field and
 * returns the decoded rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class UpdatePersonalSocialSettingsScene extends ProtoScene {

    public LZSNSBusinessPtlbuf.ResponseUpdatePersonalSocialSettings responseUpdatePersonalSocialSettings;

    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            responseUpdatePersonalSocialSettings = LZSNSBusinessPtlbuf.ResponseUpdatePersonalSocialSettings.parseFrom(resp);
            retCode = responseUpdatePersonalSocialSettings.getRcode();
        } catch (Exception e) {

        }
        // Returns -1 when parsing fails. The exception is not logged, and the field keeps whatever
        // an earlier successful parse left there, or null.
        return retCode;
    }
}
