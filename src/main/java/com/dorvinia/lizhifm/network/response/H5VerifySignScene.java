/*
 * Decodes the H5 sign-verification reply, keeps the message in a public field, and returns its
 * result code.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class H5VerifySignScene
  extends ProtoScene
{
  public LZCommonPartPtlbuf.ResponseH5VerifySign responseH5VerifySign;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      this.responseH5VerifySign = LZCommonPartPtlbuf.ResponseH5VerifySign.parseFrom(paramArrayOfByte);
      int i = this.responseH5VerifySign.getRcode();
      return i;
    }
    catch (Exception e)
    {
      LogUtils.error(e);
    }
    // A -1 here means the bytes could not be parsed, and the field then keeps its previous value,
    // which is null if no parse has succeeded.
    return -1;
  }
}
