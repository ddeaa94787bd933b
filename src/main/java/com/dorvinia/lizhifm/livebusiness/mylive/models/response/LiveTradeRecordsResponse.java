/*
 * Decodes reply bytes into an LZLivePtlbuf ResponseLiveTradeRecords message held in response126,
 * and returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LiveTradeRecordsResponse extends ProtoScene
{
    public LZLivePtlbuf.ResponseLiveTradeRecords response126;

    @Override
    public int parseResponse(byte[] buffer)
    {
        // Returned as -1 when parseFrom or getRcode throws, after the exception is logged as an
        // error.
        int rcode = -1;
        try
        {
            response126 = LZLivePtlbuf.ResponseLiveTradeRecords.parseFrom(buffer);
            rcode = response126.getRcode();
        }
        catch (Exception e)
        {
            LogUtils.error(e);
        }
        return rcode;
    }
}
