/*
 * Parses reply bytes as a ResponseReportPlayer, stores it in protoResponse, and returns its rcode,
 * or -1 when any exception occurs, with nothing logged.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class ReportPlayerScene
  extends ProtoScene
{
  public LZGamePtlbuf.ResponseReportPlayer protoResponse;
  
  @Override
  public int parseResponse(byte[] data)
  {
    try
    {
      this.protoResponse = LZGamePtlbuf.ResponseReportPlayer.parseFrom(data);
      int i = this.protoResponse.getRcode();
      return i;
    }
    catch (Exception e) {}
    // Any exception ends here; a failed parseFrom leaves protoResponse untouched.
    return -1;
  }
}
