/*
 * Decodes reply bytes into a ResponseFanMedalRank message held in the public field response121,
 * and returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class FanMedalRankResponse extends ProtoScene
{
    public LZLiveBusinessPtlbuf.ResponseFanMedalRank response121;

    @Override
    public int parseResponse(byte[] buffer)
    {
        // Left at -1 if parseFrom or getRcode throws; the exception goes only to the debug log.
        int rcode = -1;
        try
        {
            response121 = LZLiveBusinessPtlbuf.ResponseFanMedalRank.parseFrom(buffer);
            rcode = response121.getRcode();
        }
        catch (Exception e)
        {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
