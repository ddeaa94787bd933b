/*
 * Encodes a request for several users' info within one qun, putting qunId, the userIds list and
 * the common head into a RequestGetUserInfoForQun protobuf.
 */
package com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

import java.util.List;

public class GetUserInfoForQunScene extends BaseClientPacket
{
  public long qunId;
  public List<Long> userIds;

  @Override
  public byte[] write()
  {
    LZSNSBusinessPtlbuf.RequestGetUserInfoForQun.Builder localBuilder = LZSNSBusinessPtlbuf.RequestGetUserInfoForQun.newBuilder();
    localBuilder.setQunId(this.qunId);
    // Each id in userIds is appended to the repeated field in list order, and an empty list sends
    // none.
    localBuilder.addAllUserIds(this.userIds);
    localBuilder.setHead(RequestHeaders.buildHead());
    return localBuilder.build().toByteArray();
  }
}
