/*
 * List item built from a protocol extended tag message. Each of name, action and thumbUrl is
 * copied only when the message has that field; otherwise it stays null.
 */
package com.dorvinia.lizhifm.voicebusiness.channel.model;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

public class ExtTagItem implements Item {
  public String name;
  public String action;
  public String thumbUrl;

  public ExtTagItem(LZModelsPtlbuf.podcastExtTagInfo info) {
    if (info.hasAction()) {
      action = info.getAction();
    }
    if (info.hasName()) {
      name = info.getName();
    }
    if (info.hasThumbUrl()) {
      thumbUrl = info.getThumbUrl();
    }
  }
}
