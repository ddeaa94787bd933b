/*
 * Decodes reply bytes into the ResponseSetMyLiveMode message that SetMyLiveModeScene reads from
 * response135, and returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class SetMyLiveModeResponse extends ProtoScene
{
    public LZLiveBusinessPtlbuf.ResponseSetMyLiveMode response135;

    @Override
    public int parseResponse(byte[] buffer)
    {
        // Stays -1 if parseFrom or getRcode throws, and nothing is logged in that case.
        int rcode = -1;
        try
        {
            this.response135 = LZLiveBusinessPtlbuf.ResponseSetMyLiveMode.parseFrom(buffer);

            rcode = response135.getRcode();
        }
        catch (Exception e)
        {
        }
        return rcode;
    }
}
