/*
 * Builds an image-preview request that sends imageUrl and the common head.
 */
package com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class PreviewImageScene extends BaseClientPacket
{
  public String imageUrl;

  @Override
  public byte[] write()
  {
    LZSNSBusinessPtlbuf.RequestPreviewImage.Builder localBuilder = LZSNSBusinessPtlbuf.RequestPreviewImage.newBuilder();
    // imageUrl is written into the message's text field without a null check, so it must be set
    // before write() is called.
    localBuilder.setText(this.imageUrl);
    localBuilder.setHead(RequestHeaders.buildHead());
    return localBuilder.build().toByteArray();
  }
}
