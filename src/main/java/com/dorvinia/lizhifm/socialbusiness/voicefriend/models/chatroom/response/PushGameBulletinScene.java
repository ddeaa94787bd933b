/*
 * Parses reply bytes as a ResponsePushGameBulletin, stores it in protoResponse, and returns its
 * rcode, or -1 when any exception occurs, with nothing logged.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class PushGameBulletinScene
  extends ProtoScene
{
  public LZGamePtlbuf.ResponsePushGameBulletin protoResponse;
  
  @Override
  public int parseResponse(byte[] data)
  {
    try
    {
      this.protoResponse = LZGamePtlbuf.ResponsePushGameBulletin.parseFrom(data);
      int i = this.protoResponse.getRcode();
      return i;
    }
    catch (Exception e) {}
    // Any exception falls through to here; a failed parseFrom leaves protoResponse untouched.
    return -1;
  }
}
