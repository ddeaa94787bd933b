/*
 * Parses the general-comments reply into the inherited response field, typed by the generic
 * argument, and returns its result code or -1.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class GeneralCommentsResponse
  extends ProtoScene<LZSocialSendMsgPtlbuf.ResponseGeneralComments>
{
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      this.response = LZSocialSendMsgPtlbuf.ResponseGeneralComments.parseFrom(paramArrayOfByte);
      int i = this.response.getRcode();
      return i;
    }
    catch (Exception e)
    {
      // Only the exception's string form is logged, so the stack trace is not recorded here.
      LogUtils.error("ResponseGeneralComments.read() :" + e);
    }
    return -1;
  }
}
