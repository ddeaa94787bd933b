/*
 * Serializes a field-less check for whether online service is available: the request holds only
 * the head returned by RequestHeaders.buildHead() on each write() call.
 */
package com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class HasOnlineServiceScene extends BaseClientPacket
{
  @Override
  public byte[] write()
  {
    LZCommonBusinessPtlbuf.RequestHasOnlineService.Builder localBuilder = LZCommonBusinessPtlbuf.RequestHasOnlineService.newBuilder();
    localBuilder.setHead(RequestHeaders.buildHead());
    return localBuilder.build().toByteArray();
  }
}
