/*
 * Decodes the promo image dialog reply into a public protobuf field and returns its result code,
 * or -1 if decoding throws.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PromoImageDialogScene
  extends ProtoScene
{
  public LZCommonBusinessPtlbuf.ResponsePromoImageDialog responsePromoImageDialog;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      this.responsePromoImageDialog = LZCommonBusinessPtlbuf.ResponsePromoImageDialog.parseFrom(paramArrayOfByte);
      int i = this.responsePromoImageDialog.getRcode();
      return i;
    }
    catch (Exception e)
    {
      // Unlike the error-level logging elsewhere in this package, failures here are logged at
      // debug level.
      LogUtils.debug(e);
    }
    return -1;
  }
}
