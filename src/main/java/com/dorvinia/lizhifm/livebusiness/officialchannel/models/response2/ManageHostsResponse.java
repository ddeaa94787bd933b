/*
 * Parses the reply bytes of a manage-hosts call into a protobuf message and returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ManageHostsResponse extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseManageHosts response;

    @Override
    public int parseResponse(byte[] data) {
        // The method returns -1 if parsing throws, after the exception is logged at debug level.
        // The response field is then left unchanged.
        int rcode = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseManageHosts.parseFrom(data);
            rcode = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
