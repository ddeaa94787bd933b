/*
 * Turns the mini-prop ranks reply bytes into a protobuf message held in a public field, and
 * returns that message's result code.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class MiniPropRanksScene
  extends ProtoScene
{
  public LZSocialSendMsgPtlbuf.ResponseMiniPropRanks responseMiniPropRanks;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      this.responseMiniPropRanks = LZSocialSendMsgPtlbuf.ResponseMiniPropRanks.parseFrom(paramArrayOfByte);
      int i = this.responseMiniPropRanks.getRcode();
      return i;
    }
    catch (Exception e)
    {
      // Any exception is logged and then turned into the -1 return below instead of propagating.
      LogUtils.error(e);
    }
    return -1;
  }
}
