/*
 * Serializes a lookup of one qun's details, placing qunId in the message's id field next to the
 * common request head.
 */
package com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class GetQunInfoScene extends BaseClientPacket
{
  public long qunId;

  @Override
  public byte[] write()
  {
    LZSNSBusinessPtlbuf.RequestGetQunInfo.Builder localBuilder = LZSNSBusinessPtlbuf.RequestGetQunInfo.newBuilder();
    // An unset qunId is sent as 0.
    localBuilder.setId(this.qunId);
    localBuilder.setHead(RequestHeaders.buildHead());
    return localBuilder.build().toByteArray();
  }
}
