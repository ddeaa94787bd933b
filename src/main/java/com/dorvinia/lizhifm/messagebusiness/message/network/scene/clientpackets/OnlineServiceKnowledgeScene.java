/*
 * Encodes an online-service knowledge request that contains only the common request head; there
 * are no fields to fill, so write() can be called right after construction.
 */
package com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class OnlineServiceKnowledgeScene extends BaseClientPacket
{
  @Override
  public byte[] write()
  {
    LZCommonBusinessPtlbuf.RequestOnlineServiceKnowledge.Builder localBuilder = LZCommonBusinessPtlbuf.RequestOnlineServiceKnowledge.newBuilder();
    localBuilder.setHead(RequestHeaders.buildHead());
    return localBuilder.build().toByteArray();
  }
}
