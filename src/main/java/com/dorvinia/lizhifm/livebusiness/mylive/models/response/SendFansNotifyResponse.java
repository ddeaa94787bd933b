/*
 * Decodes reply bytes into the ResponseSendFansNotify message that SendFansNotifyScene.onResponse
 * reads from response134, and returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SendFansNotifyResponse extends ProtoScene
{
    public LZLiveBusinessPtlbuf.ResponseSendFansNotify response134;

    @Override
    public int parseResponse(byte[] buffer)
    {
        // Stays -1 if parseFrom or getRcode throws; the exception is logged as an error.
        int rcode = -1;
        try
        {
            response134 = LZLiveBusinessPtlbuf.ResponseSendFansNotify.parseFrom(buffer);
            rcode = response134.getRcode();
        }
        catch (Exception e)
        {
            LogUtils.error(e);
        }
        return rcode;
    }
}
