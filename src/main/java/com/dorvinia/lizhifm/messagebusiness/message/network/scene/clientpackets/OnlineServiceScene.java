/*
 * Serializes an online-service request made up solely of the common head from
 * RequestHeaders.buildHead() and returns the protobuf bytes; the class holds no state of its own.
 */
package com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class OnlineServiceScene extends BaseClientPacket
{
  @Override
  public byte[] write()
  {
    LZCommonBusinessPtlbuf.RequestOnlineService.Builder localBuilder = LZCommonBusinessPtlbuf.RequestOnlineService.newBuilder();
    localBuilder.setHead(RequestHeaders.buildHead());
    return localBuilder.build().toByteArray();
  }
}
