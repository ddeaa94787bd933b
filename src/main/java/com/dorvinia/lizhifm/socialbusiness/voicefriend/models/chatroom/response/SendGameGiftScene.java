/*
 * Parses reply bytes as a ResponseSendGameGift, stores it in its own protoResponse field, and
 * returns its rcode, or -1 on any exception, unlogged.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class SendGameGiftScene
  extends ProtoScene
{
  public LZGamePtlbuf.ResponseSendGameGift protoResponse;
  
  @Override
  public int parseResponse(byte[] data)
  {
    try
    {
      this.protoResponse = LZGamePtlbuf.ResponseSendGameGift.parseFrom(data);
      int i = this.protoResponse.getRcode();
      return i;
    }
    catch (Exception e) {}
    // Any exception ends here; a failed parseFrom leaves protoResponse untouched.
    return -1;
  }
}
