/*
 * Parses reply bytes as a ResponseSendGameGift into the inherited response field and returns its
 * rcode, or -1 on any exception, which is not logged.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class SendGameGiftResultScene
  extends ProtoScene<LZGamePtlbuf.ResponseSendGameGift>
{
  @Override
  public int parseResponse(byte[] data)
  {
    try
    {
      this.response = LZGamePtlbuf.ResponseSendGameGift.parseFrom(data);
      int i = this.response.getRcode();
      return i;
    }
    catch (Exception e) {}
    // Any exception ends here; a failed parseFrom leaves response unchanged.
    return -1;
  }
}
