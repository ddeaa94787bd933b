/*
 * Encodes a create-qun request that carries only the common request head; the class has no fields,
 * so write() needs no setup before it is called.
 */
package com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class CreateQunScene extends BaseClientPacket
{
  @Override
  public byte[] write()
  {
    LZSNSBusinessPtlbuf.RequestCreateQun.Builder localBuilder = LZSNSBusinessPtlbuf.RequestCreateQun.newBuilder();
    localBuilder.setHead(RequestHeaders.buildHead());
    return localBuilder.build().toByteArray();
  }
}
