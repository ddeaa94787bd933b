/*
 * Parses reply bytes as a ResponseGetChatRoomTabList, stores it in the inherited response field
 * typed by the ProtoScene generic, and returns its rcode, or -1 after logging.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class GetChatRoomTabListScene
  extends ProtoScene<LZGamePtlbuf.ResponseGetChatRoomTabList>
{
  @Override
  public int parseResponse(byte[] data)
  {
    try
    {
      this.response = LZGamePtlbuf.ResponseGetChatRoomTabList.parseFrom(data);
      int i = this.response.getRcode();
      return i;
    }
    catch (Exception e)
    {
      LogUtils.debug(e);
    }
    // Reached only after an exception; a failed parseFrom leaves response unchanged.
    return -1;
  }
}
