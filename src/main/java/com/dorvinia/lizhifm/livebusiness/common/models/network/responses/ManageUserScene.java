/*
 * Parses response bytes into LZUserPtlbuf.ResponseManageUser, held in response, and returns its
 * rcode.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ManageUserScene extends ProtoScene {
    public LZUserPtlbuf.ResponseManageUser response;

    @Override
    public int parseResponse(byte[] data) {
        // Assigned on both paths: the message's rcode on success, or -1 after the exception is
        // logged through LogUtils.error.
        int ret;
        try {
            response = LZUserPtlbuf.ResponseManageUser.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
            ret = -1;
        }
        return ret;
    }

}
