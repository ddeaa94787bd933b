/*
 * Builds the RongYun token request: the common head plus a force flag, serialized to bytes by
 * write().
 */
package com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class GetRongYunTokenScene extends BaseClientPacket
{
  public boolean enabled;

  @Override
  public byte[] write()
  {
    LZSNSBusinessPtlbuf.RequestGetRongYunToken.Builder localBuilder = LZSNSBusinessPtlbuf.RequestGetRongYunToken.newBuilder();
    localBuilder.setHead(RequestHeaders.buildHead());
    // enabled is carried in the force field; the head is set first, but the order of builder calls
    // does not change the encoding.
    localBuilder.setForce(this.enabled);
    return localBuilder.build().toByteArray();
  }
}
