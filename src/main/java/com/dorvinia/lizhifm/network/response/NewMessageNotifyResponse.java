/*
 * Parses the new-message-notify reply into the inherited, generically typed response field and
 * returns its result code, or -1 on any failure.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class NewMessageNotifyResponse
  extends ProtoScene<LZCommonBusinessPtlbuf.ResponseNewMessageNotify>
{
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      this.response = LZCommonBusinessPtlbuf.ResponseNewMessageNotify.parseFrom(paramArrayOfByte);
      int i = this.response.getRcode();
      return i;
    }
    catch (Exception e) {}
    return -1;
  }
}
