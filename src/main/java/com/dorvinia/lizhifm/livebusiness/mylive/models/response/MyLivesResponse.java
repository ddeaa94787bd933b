/*
 * Decodes reply bytes into an LZLivePtlbuf ResponseMyLives message held in response132, and
 * returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class MyLivesResponse extends ProtoScene
{
    public LZLivePtlbuf.ResponseMyLives response132;

    @Override
    public int parseResponse(byte[] buffer)
    {
        // Stays -1 if parseFrom or getRcode throws; the exception is logged as an error.
        int rcode = -1;
        try
        {
            response132 = LZLivePtlbuf.ResponseMyLives.parseFrom(buffer);
            rcode = response132.getRcode();
        }
        catch (Exception e)
        {
            LogUtils.error(e);
        }
        return rcode;
    }
}
