/*
 * Serializes a request that changes one member's role in a qun: the three public fields and the
 * common request head are copied into a RequestChangeQunMemberRole protobuf, and write() returns
 * its encoded bytes.
 */
package com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class ChangeQunMemberRoleScene extends BaseClientPacket
{
  public long qunId;
  public long memberId;
  public int role;

  @Override
  public byte[] write()
  {
    LZSNSBusinessPtlbuf.RequestChangeQunMemberRole.Builder localBuilder = LZSNSBusinessPtlbuf.RequestChangeQunMemberRole.newBuilder();
    localBuilder.setQunId(this.qunId);
    // memberId is sent in the message's userId field.
    localBuilder.setUserId(this.memberId);
    localBuilder.setRole(this.role);
    localBuilder.setHead(RequestHeaders.buildHead());
    return localBuilder.build().toByteArray();
  }
}
