/*
 * Turns raw reply bytes into a ResponsePlayH5OperationActivities message stored in the inherited
 * response field. The message's rcode becomes the parse result.
 */
package com.dorvinia.lizhifm.voicebusiness.player.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 播放页配置运营活动解析
 */
public class PlayH5OperationActivitiesResponseParser extends ProtoScene<LZPodcastBusinessPtlbuf.ResponsePlayH5OperationActivities> {

    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponsePlayH5OperationActivities.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
            // Any exception while parsing is logged at debug level and maps to -1.
            return -1;
        }
    }
}
