/*
 * Decodes reply bytes into the ResponseCloseLive message that CloseLiveScene.onResponse reads, and
 * returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class CloseLiveResponse extends ProtoScene
{
    public LZLivePtlbuf.ResponseCloseLive response118;

    @Override
    public int parseResponse(byte[] buffer)
    {
        // Stays -1 if parseFrom or getRcode throws; the exception is logged as an error.
        int rcode = -1;
        try
        {
            response118 = LZLivePtlbuf.ResponseCloseLive.parseFrom(buffer);
            rcode = response118.getRcode();
        }
        catch (Exception e)
        {
            LogUtils.error(e);
        }
        return rcode;
    }
}
