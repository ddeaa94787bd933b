/*
 * Builds the comment-notification page request: start, count and cursor plus the common head go
 * into a RequestCommentNotifys protobuf, and write() returns its wire bytes.
 */
package com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class CommentNotifysScene extends BaseClientPacket
{
  public int count;
  public String cursor;
  public int start;

  @Override
  public byte[] write()
  {
    LZCommonBusinessPtlbuf.RequestCommentNotifys.Builder localBuilder = LZCommonBusinessPtlbuf.RequestCommentNotifys.newBuilder();
    localBuilder.setStart(this.start);
    localBuilder.setCount(this.count);
    // A null cursor becomes a two-space string, because protobuf string setters reject null.
    localBuilder.setCursor(this.cursor == null ? "  " : this.cursor);
    localBuilder.setHead(RequestHeaders.buildHead());
    return localBuilder.build().toByteArray();
  }
}
