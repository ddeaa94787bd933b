/*
 * Decodes the reply to a network statistics report into a public field and returns its result
 * code, logging and returning -1 on parse errors.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class NetStatReportScene
  extends ProtoScene
{
  public LZUserCommonPtlbuf.ResponseNetStatReport responseNetStatReport;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      // Storing the message lets later code read fields beyond the result code.
      this.responseNetStatReport = LZUserCommonPtlbuf.ResponseNetStatReport.parseFrom(paramArrayOfByte);
      int i = this.responseNetStatReport.getRcode();
      return i;
    }
    catch (Exception e)
    {
      LogUtils.error(e);
    }
    return -1;
  }
}
