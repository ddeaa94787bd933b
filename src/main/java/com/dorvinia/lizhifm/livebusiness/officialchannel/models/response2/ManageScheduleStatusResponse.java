/*
 * Parses the reply bytes of a schedule-status change into a protobuf message and returns its
 * rcode.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ManageScheduleStatusResponse extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseManageScheduleStatus response;

    @Override
    public int parseResponse(byte[] data) {
        // The method returns -1 when parseFrom throws. The exception is only logged at debug
        // level, and response keeps its earlier value.
        int rcode = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseManageScheduleStatus.parseFrom(data);
            rcode = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
