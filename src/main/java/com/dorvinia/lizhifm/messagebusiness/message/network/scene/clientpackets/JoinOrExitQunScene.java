/*
 * Builds a request to join or leave a qun, sending qunId and action with the common head.
 */
package com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class JoinOrExitQunScene extends BaseClientPacket
{
  public long qunId;
  public int action;

  @Override
  public byte[] write()
  {
    LZSNSBusinessPtlbuf.RequestJoinOrExitQun.Builder localBuilder = LZSNSBusinessPtlbuf.RequestJoinOrExitQun.newBuilder();
    localBuilder.setQunId(this.qunId);
    // action is written unchanged to the message's type field, with no range check here.
    localBuilder.setType(this.action);
    localBuilder.setHead(RequestHeaders.buildHead());
    return localBuilder.build().toByteArray();
  }
}
