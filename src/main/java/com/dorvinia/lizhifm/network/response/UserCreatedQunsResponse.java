/*
 * Decodes the user-created-quns reply into a public protobuf field and returns its result code, or
 * -1 on any exception.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class UserCreatedQunsResponse
  extends ProtoScene
{
  public LZSNSBusinessPtlbuf.ResponseGetUserCreatedQuns responseGetUserCreatedQuns;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      this.responseGetUserCreatedQuns = LZSNSBusinessPtlbuf.ResponseGetUserCreatedQuns.parseFrom(paramArrayOfByte);
      int i = this.responseGetUserCreatedQuns.getRcode();
      return i;
    }
    catch (Exception e) {}
    return -1;
  }
}
