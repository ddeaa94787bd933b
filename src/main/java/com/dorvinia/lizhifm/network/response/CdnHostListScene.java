/*
 * Decodes the CDN host list reply into a public protobuf field and returns its result code, or -1
 * if the bytes are malformed.
 */
package com.dorvinia.lizhifm.network.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class CdnHostListScene
  extends ProtoScene
{
  public LZUserCommonPtlbuf.ResponseCdnHostList responseCdnHostList;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      this.responseCdnHostList = LZUserCommonPtlbuf.ResponseCdnHostList.parseFrom(paramArrayOfByte);
      int i = this.responseCdnHostList.getRcode();
      return i;
    }
    catch (InvalidProtocolBufferException e) {}
    return -1;
  }
}
