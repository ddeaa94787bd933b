/*
 * Parses the check-apps reply into a protobuf message, exposes it through a public field, and
 * returns its result code.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class CheckAppsResponse
  extends ProtoScene
{
  public LZUserCommonPtlbuf.ResponseCheckApps responseCheckApps;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      // An empty array parses to a message with no fields set, so the result code is then the
      // field's default.
      this.responseCheckApps = LZUserCommonPtlbuf.ResponseCheckApps.parseFrom(paramArrayOfByte);
      int i = this.responseCheckApps.getRcode();
      return i;
    }
    catch (Exception e)
    {
      LogUtils.error(e);
    }
    return -1;
  }
}
