package com.dorvinia.lizhifm.commonbusiness.my.setting.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parses the reply to a live personal setting request.
 */
public class LivePersonalSettingResponseScene extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseLivePersonalSetting response;

    @Override
    public int parseResponse(byte[] data) {
        try {
            response = LZLiveBusinessPtlbuf.ResponseLivePersonalSetting.parseFrom(data);
            return response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
            return -1;
        }
    }
}
