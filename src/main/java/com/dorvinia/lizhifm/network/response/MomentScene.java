/*
 * Parses a single-moment reply into a public protobuf field and returns its result code, or -1 for
 * malformed bytes.
 */
package com.dorvinia.lizhifm.network.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZMomentPtlbuf;

public class MomentScene
  extends ProtoScene
{
  public LZMomentPtlbuf.ResponseMoment responseMoment;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      this.responseMoment = LZMomentPtlbuf.ResponseMoment.parseFrom(paramArrayOfByte);
      int i = this.responseMoment.getRcode();
      return i;
    }
    catch (InvalidProtocolBufferException e) {}
    return -1;
  }
}
