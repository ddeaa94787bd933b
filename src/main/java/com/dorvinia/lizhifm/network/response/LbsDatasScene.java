/*
 * Parses the LBS data reply into a public field and returns its result code; the getter returns
 * the same stored message.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LbsDatasScene
  extends ProtoScene
{
  public LZAdBusinessPtlbuf.ResponseLbsDatas responseLbsDatas;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      this.responseLbsDatas = LZAdBusinessPtlbuf.ResponseLbsDatas.parseFrom(paramArrayOfByte);
      int i = this.responseLbsDatas.getRcode();
      return i;
    }
    catch (Exception e)
    {
      LogUtils.error(e);
    }
    return -1;
  }
  
  /**
   * Returns null until a parse has succeeded, and after a failed parse it still returns the last
   * successfully parsed message.
   */
  public LZAdBusinessPtlbuf.ResponseLbsDatas getResponseLbsDatas()
  {
    return this.responseLbsDatas;
  }
}
