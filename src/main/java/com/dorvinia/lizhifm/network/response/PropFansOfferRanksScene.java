/*
 * Parses the prop fans offer ranks reply into the inherited response field, typed by the generic
 * argument, and returns its result code.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PropFansOfferRanksScene
  extends ProtoScene<LZSocialSendMsgPtlbuf.ResponsePropFansOfferRanks>
{
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      this.response = LZSocialSendMsgPtlbuf.ResponsePropFansOfferRanks.parseFrom(paramArrayOfByte);
      int i = this.response.getRcode();
      return i;
    }
    catch (Exception e)
    {
      // After logging, control falls through to the -1 return, and response keeps its earlier
      // value.
      LogUtils.error(e);
    }
    return -1;
  }
}
