/*
 * Decodes the user medal list reply into a public protobuf field and returns its result code, or
 * -1 on any exception.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class UserMedalListScene
  extends ProtoScene
{
  public LZSNSBusinessPtlbuf.ResponseGetUserMedalList responseGetUserMedalList;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      this.responseGetUserMedalList = LZSNSBusinessPtlbuf.ResponseGetUserMedalList.parseFrom(paramArrayOfByte);
      int i = this.responseGetUserMedalList.getRcode();
      return i;
    }
    catch (Exception e) {}
    return -1;
  }
}
