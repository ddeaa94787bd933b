/*
 * Encodes a request for chat extended functions, sending type and, when present, keyword alongside
 * the common head.
 */
package com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class GetChatExtendedFunctionsScene extends BaseClientPacket
{
  public String keyword;
  public int type;

  @Override
  public byte[] write()
  {
    LZSNSBusinessPtlbuf.RequestGetChatExtendedFunctions.Builder localBuilder = LZSNSBusinessPtlbuf.RequestGetChatExtendedFunctions.newBuilder();
    localBuilder.setType(this.type);
    // keyword fills the message's timestamp field; the null check leaves that field unset instead
    // of passing null, which a protobuf string setter rejects.
    if (this.keyword != null)
      localBuilder.setTimestamp(this.keyword);
    localBuilder.setHead(RequestHeaders.buildHead());
    return localBuilder.build().toByteArray();
  }
}
