/*
 * Decodes the add-friend reply bytes into a protobuf message kept in a public field, and returns
 * the message's result code.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class AddFriendScene
  extends ProtoScene
{
  public LZUserPtlbuf.ResponseAddFriend responseAddFriend;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      // When parsing throws, this assignment is skipped, so the field keeps its earlier value.
      this.responseAddFriend = LZUserPtlbuf.ResponseAddFriend.parseFrom(paramArrayOfByte);
      int i = this.responseAddFriend.getRcode();
      return i;
    }
    catch (Exception e)
    {
      LogUtils.error(e);
    }
    return -1;
  }
}
