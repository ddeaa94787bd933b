/*
 * Serializes an update to a qun's info: qunId is always sent as id, and name and description are
 * added only when they are non-null.
 */
package com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class UpdateQunInfoScene extends BaseClientPacket
{
  public long qunId;
  public String name;
  public String description;

  @Override
  public byte[] write()
  {
    LZSNSBusinessPtlbuf.RequestUpdateQunInfo.Builder localBuilder = LZSNSBusinessPtlbuf.RequestUpdateQunInfo.newBuilder();
    localBuilder.setId(this.qunId);
    // name fills the announcement field and description fills the vest field; a null value leaves
    // its field unset instead of failing in the protobuf setter.
    if (this.name != null)
      localBuilder.setAnnouncement(this.name);
    if (this.description != null)
      localBuilder.setVest(this.description);
    localBuilder.setHead(RequestHeaders.buildHead());
    return localBuilder.build().toByteArray();
  }
}
