/*
 * Serializes a query about the message-sending relation for one user, putting userId and the
 * common request head into a RequestGetCanSendMsgRelation protobuf.
 */
package com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class GetCanSendMsgRelationScene extends BaseClientPacket
{
  public long userId;

  @Override
  public byte[] write()
  {
    LZPodcastBusinessPtlbuf.RequestGetCanSendMsgRelation.Builder localBuilder = LZPodcastBusinessPtlbuf.RequestGetCanSendMsgRelation.newBuilder();
    // userId is sent as given, so an unset field goes out as 0.
    localBuilder.setUserId(this.userId);
    localBuilder.setHead(RequestHeaders.buildHead());
    return localBuilder.build().toByteArray();
  }
}
