/*
 * Parses reply bytes as a ResponseQuitVoiceChatRoom, stores it in protoResponse, and returns its
 * rcode, or -1 when any exception occurs, with nothing logged.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class QuitVoiceChatRoomScene
  extends ProtoScene
{
  public LZGamePtlbuf.ResponseQuitVoiceChatRoom protoResponse;
  
  @Override
  public int parseResponse(byte[] data)
  {
    try
    {
      this.protoResponse = LZGamePtlbuf.ResponseQuitVoiceChatRoom.parseFrom(data);
      int i = this.protoResponse.getRcode();
      return i;
    }
    catch (Exception e) {}
    // Any exception falls through to here; a failed parseFrom leaves protoResponse untouched.
    return -1;
  }
}
