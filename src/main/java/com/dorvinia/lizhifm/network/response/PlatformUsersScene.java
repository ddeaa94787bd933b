/*
 * Decodes the platform-users reply bytes into a public protobuf field and returns its result code,
 * or -1 after logging a parse error.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PlatformUsersScene
  extends ProtoScene
{
  public LZUserPtlbuf.ResponsePlatformUsers responsePlatformUsers;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      // An empty array yields a message with every field unset rather than an exception.
      this.responsePlatformUsers = LZUserPtlbuf.ResponsePlatformUsers.parseFrom(paramArrayOfByte);
      int i = this.responsePlatformUsers.getRcode();
      return i;
    }
    catch (Exception e)
    {
      LogUtils.error(e);
    }
    return -1;
  }
}
