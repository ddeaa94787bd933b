/*
 * Decodes reply bytes into an LZLivePtlbuf ResponseOpenLive message held in response133, and
 * returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class OpenLiveResponse extends ProtoScene
{
    public LZLivePtlbuf.ResponseOpenLive response133;

    @Override
    public int parseResponse(byte[] buffer)
    {
        // Stays -1 if parseFrom or getRcode throws; the exception is logged as an error.
        int rcode = -1;
        try
        {
            response133 = LZLivePtlbuf.ResponseOpenLive.parseFrom(buffer);
            rcode = response133.getRcode();
        }
        catch (Exception e)
        {
            LogUtils.error(e);
        }
        return rcode;
    }
}
