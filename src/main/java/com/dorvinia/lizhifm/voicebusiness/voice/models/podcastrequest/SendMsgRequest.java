/*
 * Builds a RequestSendMsg message whose receiver string comes from one of several target ids, with
 * the rawData text as its UTF-8 payload. write picks the receiver in a fixed priority order and
 * stores it back into the receiver field. It then logs the type, receiver and payload before
 * serializing. joinUserTargets turns the user id list into one comma-separated receiver string.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

/**
 * 发送消息请求
 */
public class SendMsgRequest extends BaseClientPacket {
    public String rawData;
    public List<Long> userIds;
    public String receiver;
    public int type;
    public long momentId;
    public long radioId;
    public long specialId;
    public long commentId;
    public long feedId;
    public long snsId;
    public long programId;
    public long liveId;

    @Override
    public byte[] write() {
        LZSocialSendMsgPtlbuf.RequestSendMsg.Builder builder = LZSocialSendMsgPtlbuf.RequestSendMsg.newBuilder();
        builder.setType(type);
        // 多用户选择
        if (userIds != null && userIds.size() > 0) {
            receiver = joinUserTargets();
        }
        else if (commentId > 0) {
            receiver = commentId + "@comment";
        }
        else if (feedId > 0) {
            receiver = feedId + "@feed";
        }
        else if (snsId > 0) {
            receiver = snsId + "@sns";
        }
        else if (momentId > 0) {
            receiver = momentId + "@moment";
        }
        else if (programId > 0) {
            receiver = programId + "@program";
        }
        else if (specialId > 0) {
            receiver = specialId + "@special";
        }
        else if (radioId > 0) {
            receiver = radioId + "@radio";
        }
        else if (liveId > 0) {
            receiver = liveId + "@live";
        }
        LogUtils.error("ITRequestSendMessage type=%s,toReceiver=%s，rawData=%s", type, receiver, rawData);
        // A null receiver is sent as an empty string, because the protobuf setter would reject
        // null.
        builder.setReceiver(receiver == null ? "" : receiver);
        if (rawData != null && rawData.length() > 0) {
            builder.setRawData(ByteString.copyFromUtf8(rawData));
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }

    private String joinUserTargets() {
        StringBuilder stringBuilder = new StringBuilder();
        if (userIds == null || userIds.size() == 0) {
            return stringBuilder.toString();
        }
        for (int i = 0; i < userIds.size(); ++i) {
            // Non-positive ids are dropped; for ids [3, 7] the result is "3@user,7@user".
            if (userIds.get(i) > 0) {
                stringBuilder.append(userIds.get(i)).append("@user");
                if (i != userIds.size() - 1) {
                    stringBuilder.append(",");
                }
            }
        }
        return stringBuilder.toString();
    }
}
