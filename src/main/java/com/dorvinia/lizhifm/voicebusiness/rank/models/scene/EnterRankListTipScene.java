/*
 * Parses an enter-rank-list tip reply from bytes into the inherited response field. When decoding
 * succeeds, the method returns the reply's rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.scene;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * com.dorvinia.lizhifm.voicebusiness.rank.models.network.scene
 * descripition:进入榜单提示回包解析
 */
public class EnterRankListTipScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseEnterRankListTip> {
    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response = LZPodcastBusinessPtlbuf.ResponseEnterRankListTip.parseFrom(bytes);
            return response.getRcode();

        } catch (Exception e) {
            // Parse errors of any kind are caught here, logged at debug level, and reported as -1
            // instead of being thrown to the caller.
            LogUtils.debug(e);
            return -1;
        }

    }

}
