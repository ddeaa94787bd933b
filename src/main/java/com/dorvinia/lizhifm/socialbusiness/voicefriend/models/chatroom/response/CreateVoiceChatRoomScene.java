/*
 * Parses reply bytes as a ResponseCreateVoiceChatRoom, stores it in protoResponse, and returns its
 * rcode, or -1 when any exception occurs, with nothing logged.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class CreateVoiceChatRoomScene
  extends ProtoScene
{
  public LZGamePtlbuf.ResponseCreateVoiceChatRoom protoResponse;
  
  @Override
  public int parseResponse(byte[] data)
  {
    try
    {
      this.protoResponse = LZGamePtlbuf.ResponseCreateVoiceChatRoom.parseFrom(data);
      int i = this.protoResponse.getRcode();
      return i;
    }
    catch (Exception e) {}
    // Any exception falls through to here; a failed parseFrom leaves protoResponse untouched.
    return -1;
  }
}
