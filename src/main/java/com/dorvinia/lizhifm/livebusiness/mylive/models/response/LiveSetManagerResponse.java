/*
 * Decodes reply bytes into a ResponseLiveSetManager message held in the public field response125,
 * and returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LiveSetManagerResponse extends ProtoScene
{
    public LZLiveBusinessPtlbuf.ResponseLiveSetManager response125;

    @Override
    public int parseResponse(byte[] buffer)
    {
        // Left at -1 if parseFrom or getRcode throws; the exception goes only to the debug log.
        int rcode = -1;
        try
        {
            response125 = LZLiveBusinessPtlbuf.ResponseLiveSetManager.parseFrom(buffer);
            rcode = response125.getRcode();
        }
        catch (Exception e)
        {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
