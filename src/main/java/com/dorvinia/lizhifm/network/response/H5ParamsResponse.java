/*
 * Decodes the H5 parameters reply into a public protobuf field and returns its result code, or -1
 * after logging a decoding error.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class H5ParamsResponse
  extends ProtoScene
{
  public LZUserCommonPtlbuf.ResponseH5Params responseH5Params;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      // The message is stored before the code is read, so callers can inspect the parsed fields
      // whatever the result code is.
      this.responseH5Params = LZUserCommonPtlbuf.ResponseH5Params.parseFrom(paramArrayOfByte);
      int i = this.responseH5Params.getRcode();
      return i;
    }
    catch (Exception e)
    {
      LogUtils.error(e);
    }
    return -1;
  }
}
