/*
 * Builds the joined-quns request from keyword and the common request head, and returns the
 * protobuf bytes.
 */
package com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class GetJoinedQunsScene extends BaseClientPacket
{
  public String keyword;

  @Override
  public byte[] write()
  {
    LZSNSBusinessPtlbuf.RequestGetJoinedQuns.Builder localBuilder = LZSNSBusinessPtlbuf.RequestGetJoinedQuns.newBuilder();
    // keyword goes into the timestamp field; null is replaced by the empty string, so the field is
    // always set.
    localBuilder.setTimestamp(this.keyword == null ? "" : this.keyword);
    localBuilder.setHead(RequestHeaders.buildHead());
    return localBuilder.build().toByteArray();
  }
}
