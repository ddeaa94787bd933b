/*
 * Parses a user list reply into the inherited response field and returns its rcode. When parsing
 * throws, the exception is logged at debug level, -1 is returned and response is left as it was.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene3;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class UserListScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseUserListFromIdList> {
    @Override
    public int parseResponse(byte[] data) {
        int rcode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseUserListFromIdList.parseFrom(data);
            rcode = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
