/*
 * Decodes reply bytes into a ResponseMyLiveTagList message held in the public field response130,
 * and returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class MyLiveTagListResponse extends ProtoScene
{
    public LZLiveBusinessPtlbuf.ResponseMyLiveTagList response130;

    @Override
    public int parseResponse(byte[] buffer)
    {
        // Left at -1 if parseFrom or getRcode throws; the exception goes only to the debug log.
        int rcode = -1;
        try
        {
            response130 = LZLiveBusinessPtlbuf.ResponseMyLiveTagList.parseFrom(buffer);
            rcode = response130.getRcode();
        }
        catch (Exception e)
        {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
