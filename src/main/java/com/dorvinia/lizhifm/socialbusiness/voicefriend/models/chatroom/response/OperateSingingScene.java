/*
 * Parses reply bytes as a ResponseOperateSinging, keeps the message in protoResponse for callers,
 * and returns its rcode, or -1 after logging any exception.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class OperateSingingScene
  extends ProtoScene
{
  public LZGamePtlbuf.ResponseOperateSinging protoResponse;
  
  @Override
  public int parseResponse(byte[] data)
  {
    try
    {
      this.protoResponse = LZGamePtlbuf.ResponseOperateSinging.parseFrom(data);
      int i = this.protoResponse.getRcode();
      return i;
    }
    catch (Exception e)
    {
      LogUtils.debug(e);
    }
    // Reached only after an exception; a failed parseFrom leaves protoResponse unchanged.
    return -1;
  }
}
