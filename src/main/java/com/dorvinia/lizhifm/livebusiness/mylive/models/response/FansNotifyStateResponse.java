/*
 * Decodes reply bytes into a ResponseFansNotifyState message held in the public field response122,
 * and returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class FansNotifyStateResponse extends ProtoScene
{
    public LZLiveBusinessPtlbuf.ResponseFansNotifyState response122;

    @Override
    public int parseResponse(byte[] buffer)
    {
        // Returned as -1 when parseFrom or getRcode throws, after the exception is logged as an
        // error.
        int rcode=-1;
        try
        {
            response122 = LZLiveBusinessPtlbuf.ResponseFansNotifyState.parseFrom(buffer);
            rcode = response122.getRcode();
        }
        catch (Exception e)
        {
            LogUtils.error(e);
        }
        return rcode;
    }
}
