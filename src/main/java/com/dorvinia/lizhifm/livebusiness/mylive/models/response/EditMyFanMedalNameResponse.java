/*
 * Decodes reply bytes into a ResponseEditMyFanMedalName message held in the public field
 * response120, and returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class EditMyFanMedalNameResponse extends ProtoScene
{
    public LZLiveBusinessPtlbuf.ResponseEditMyFanMedalName response120;

    @Override
    public int parseResponse(byte[] buffer)
    {
        // Left at -1 if parseFrom or getRcode throws; the exception goes only to the debug log.
        int rcode = -1;
        try
        {
            response120 = LZLiveBusinessPtlbuf.ResponseEditMyFanMedalName.parseFrom(buffer);
            rcode = response120.getRcode();
        }
        catch (Exception e)
        {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
