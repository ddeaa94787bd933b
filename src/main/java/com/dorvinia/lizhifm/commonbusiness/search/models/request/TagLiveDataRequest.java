/*
 * Builds an LZPodcastBusinessPtlbuf.RequestTagLiveData message from an optional tag id and an
 * optional tag name, both held as strings, plus the request head.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class TagLiveDataRequest extends BaseClientPacket{
   public String tagName;
   public String tagId;
    @Override
  public byte[] write() {
          
          LZPodcastBusinessPtlbuf.RequestTagLiveData.Builder builder = LZPodcastBusinessPtlbuf.RequestTagLiveData.newBuilder();
          builder.setHead(RequestHeaders.buildHead());
          // tagId is a String here, and only null skips it, so an empty id is still sent. The same
          // rule applies to tagName below.
          if (tagId != null) {
              builder.setTagId(tagId);
          }
          if (tagName != null) {
              builder.setTagName(tagName);
          }
          return builder.build().toByteArray();
      }
}
