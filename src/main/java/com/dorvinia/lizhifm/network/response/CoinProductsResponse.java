/*
 * Decodes the coin-products reply bytes, stores the message in a public field, and returns its
 * result code.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class CoinProductsResponse
  extends ProtoScene
{
  public LZPayPtlbuf.ResponseCoinProducts responseCoinProducts;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      this.responseCoinProducts = LZPayPtlbuf.ResponseCoinProducts.parseFrom(paramArrayOfByte);
      int i = this.responseCoinProducts.getRcode();
      return i;
    }
    catch (Exception e)
    {
      LogUtils.error(e);
    }
    // This is reached only through the catch, because a successful parse returns from inside the
    // try; -1 marks a parse failure.
    return -1;
  }
}
