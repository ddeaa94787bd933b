/*
 * Decodes the feedback reply into a public protobuf field and returns its result code, or -1 when
 * decoding throws.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class FeedBackScene
  extends ProtoScene
{
  public LZUserCommonPtlbuf.ResponseFeedBack responseFeedBack;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      this.responseFeedBack = LZUserCommonPtlbuf.ResponseFeedBack.parseFrom(paramArrayOfByte);
      int i = this.responseFeedBack.getRcode();
      return i;
    }
    catch (Exception e)
    {
      // Failures go to standard error as a stack trace, not through LogUtils.
      e.printStackTrace();
    }
    return -1;
  }
}
