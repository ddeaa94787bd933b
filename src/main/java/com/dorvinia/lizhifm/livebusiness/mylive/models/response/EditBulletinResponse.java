/*
 * Decodes reply bytes into a ResponseEditBulletin message held in the public field response119,
 * and returns that message's rcode.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class EditBulletinResponse extends ProtoScene
{
    public LZLiveBusinessPtlbuf.ResponseEditBulletin response119;

    @Override
    public int parseResponse(byte[] buffer)
    {
        // Returned as -1 when parseFrom or getRcode throws, after the exception is logged as an
        // error.
        int rcode = -1;
        try
        {
            response119 = LZLiveBusinessPtlbuf.ResponseEditBulletin.parseFrom(buffer);
            rcode = response119.getRcode();
        }
        catch (Exception e)
        {
            LogUtils.error(e);
        }
        return rcode;
    }
}
