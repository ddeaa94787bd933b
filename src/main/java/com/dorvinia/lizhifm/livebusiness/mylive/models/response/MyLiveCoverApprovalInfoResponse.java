/*
 * Decodes reply bytes into a ResponseMyLiveCoverApprovalInfo message held in the public field
 * response127, and returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class MyLiveCoverApprovalInfoResponse extends ProtoScene
{
    public LZLiveBusinessPtlbuf.ResponseMyLiveCoverApprovalInfo response127;

    @Override
    public int parseResponse(byte[] buffer)
    {
        // Left at -1 if parseFrom or getRcode throws; the exception goes only to the debug log.
        int rcode = -1;
        try
        {
            response127 = LZLiveBusinessPtlbuf.ResponseMyLiveCoverApprovalInfo.parseFrom(buffer);
            rcode = response127.getRcode();
        }
        catch (Exception e)
        {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
