/*
 * Parses reply bytes as a ResponseOperateKaraokeCompetition, keeps the message in protoResponse
 * for callers, and returns its rcode, or -1 once any exception has been logged.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class OperateKaraokeCompetitionScene
  extends ProtoScene
{
  public LZGamePtlbuf.ResponseOperateKaraokeCompetition protoResponse;
  
  @Override
  public int parseResponse(byte[] data)
  {
    try
    {
      this.protoResponse = LZGamePtlbuf.ResponseOperateKaraokeCompetition.parseFrom(data);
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
