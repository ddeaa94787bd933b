/*
 * Decodes the delete-trend-message reply into a public field and returns its result code, or -1
 * when parsing fails.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class DeleteTrendMessageScene
  extends ProtoScene
{
  public LZCommonBusinessPtlbuf.ResponseDeleteTrendMessage responseDeleteTrendMessage;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      this.responseDeleteTrendMessage = LZCommonBusinessPtlbuf.ResponseDeleteTrendMessage.parseFrom(paramArrayOfByte);
      int i = this.responseDeleteTrendMessage.getRcode();
      return i;
    }
    catch (Exception e) {}
    return -1;
  }
}
