/*
 * Parses reply bytes as a ResponseInviteToChatRoom, keeps the message in protoResponse for
 * callers, and returns its rcode, or -1 after logging any exception.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class InviteToChatRoomScene
  extends ProtoScene
{
  public LZGamePtlbuf.ResponseInviteToChatRoom protoResponse;
  
  @Override
  public int parseResponse(byte[] data)
  {
    try
    {
      this.protoResponse = LZGamePtlbuf.ResponseInviteToChatRoom.parseFrom(data);
      int i = this.protoResponse.getRcode();
      return i;
    }
    catch (Exception e)
    {
      LogUtils.debug(e);
    }
    // Reached only after an exception; if parseFrom threw, protoResponse keeps its earlier value.
    return -1;
  }
}
