/*
 * Decodes reply bytes into a ResponseMyLiveCoverStatus message held in the public field
 * response128, and returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class MyLiveCoverStatusResponse extends ProtoScene
{
    public LZLiveBusinessPtlbuf.ResponseMyLiveCoverStatus response128;

    @Override
    public int parseResponse(byte[] buffer)
    {
        // Left at -1 if parseFrom or getRcode throws; the exception goes only to the debug log.
        int rcode = -1;
        try
        {
            response128 = LZLiveBusinessPtlbuf.ResponseMyLiveCoverStatus.parseFrom(buffer);
            rcode = response128.getRcode();
        }
        catch (Exception e)
        {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
