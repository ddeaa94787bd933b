/*
 * Parses reply bytes as a ResponseRegisterUploadingSong, stores it in the response field inherited
 * from ProtoScene, and returns its rcode, or -1 after logging any exception.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RegisterUploadingSongScene
  extends ProtoScene<LZGamePtlbuf.ResponseRegisterUploadingSong>
{
  @Override
  public int parseResponse(byte[] data)
  {
    try
    {
      this.response = LZGamePtlbuf.ResponseRegisterUploadingSong.parseFrom(data);
      int i = this.response.getRcode();
      return i;
    }
    catch (Exception e)
    {
      LogUtils.debug(e);
    }
    // The -1 path runs only after an exception; a failed parseFrom leaves response as it was.
    return -1;
  }
}
