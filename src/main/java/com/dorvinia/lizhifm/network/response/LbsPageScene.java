/*
 * Decodes the LBS page reply into a public field, returns its result code or -1 on failure, and
 * also exposes the message through a getter.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;

public class LbsPageScene
  extends ProtoScene
{
  public LZAdBusinessPtlbuf.ResponseLbsPage responseLbsPage;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      this.responseLbsPage = LZAdBusinessPtlbuf.ResponseLbsPage.parseFrom(paramArrayOfByte);
      int i = this.responseLbsPage.getRcode();
      return i;
    }
    catch (Exception e)
    {
      // Errors are printed to standard error, not logged through LogUtils.
      e.printStackTrace();
    }
    return -1;
  }
  
  public LZAdBusinessPtlbuf.ResponseLbsPage getResponseLbsPage()
  {
    return this.responseLbsPage;
  }
}
