/*
 * Parses the server bytes into ResponseGeneralUserSetting, stores the result in the inherited
 * response field and returns its rcode. If parsing throws, the exception is logged, -1 is returned
 * and response is left unchanged.
 */
package com.dorvinia.lizhifm.activities.settings.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class GetGeneralUserSettingParser extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseGeneralUserSetting> {
    @Override
    public int parseResponse(byte[] bytes) {
        int errCode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseGeneralUserSetting.parseFrom(bytes);
            errCode = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return errCode;
    }
}
