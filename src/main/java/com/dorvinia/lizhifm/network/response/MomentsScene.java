/*
 * Parses the moments reply into a public protobuf field and returns its result code, or -1 for
 * malformed bytes.
 */
package com.dorvinia.lizhifm.network.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZMomentPtlbuf;

public class MomentsScene
  extends ProtoScene
{
  public LZMomentPtlbuf.ResponseMoments responseMoments;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      // If the bytes are malformed this throws before the assignment, so the field is left
      // unchanged and the method returns -1.
      this.responseMoments = LZMomentPtlbuf.ResponseMoments.parseFrom(paramArrayOfByte);
      int i = this.responseMoments.getRcode();
      return i;
    }
    catch (InvalidProtocolBufferException e) {}
    return -1;
  }
}
