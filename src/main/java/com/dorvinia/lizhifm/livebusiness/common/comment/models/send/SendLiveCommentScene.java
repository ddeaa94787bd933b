/*
 * Serialises a send-live-comment request into protobuf bytes. The live id, type and reply id are
 * always written. The send type, photo, content and at-users are added only when they hold a
 * value, so unset fields stay absent from the request.
 */
package com.dorvinia.lizhifm.livebusiness.common.comment.models.send;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.AtUser;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

public class SendLiveCommentScene extends BaseClientPacket {

  public long liveId;
  public String content;
  public int type;
  public LZModelsPtlbuf.photoReqUpload photo;
  public List<AtUser> atUsers;
  public long replyId;
  /**
   * -1 marks "not set"; any other value, including 0, is written.
   */
  public int sendType = -1;//发送弹幕类型
  @Override
  public byte[] write() {
    LZLiveBusinessPtlbuf.RequestSendLiveComment.Builder builder = LZLiveBusinessPtlbuf.RequestSendLiveComment.newBuilder();
    // These three fields are written even when they are 0, unlike the optional fields below.
    builder.setHead(RequestHeaders.buildHead()).setLiveId(liveId).setType(type).setReplyId(replyId);
    if(sendType!=-1){
      builder.setSendType(sendType);
    }
    if (photo != null) {
      builder.setPhoto(photo);
    }
    if (content != null) {
      builder.setContent(content);
    }
    if (atUsers != null && atUsers.isEmpty()==false) {
        for (AtUser atUser : atUsers) {
            // String concatenation always produces a non-null String for setName; a null name
            // becomes the text "null".
            builder.addAtUsers(LZModelsPtlbuf.atUser.newBuilder().setName("" + atUser.name).setUserId(atUser.userId).build());
        }
    }
    return builder.build().toByteArray();
  }
}
