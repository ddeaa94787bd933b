/*
 * Maps a voice chat room's protobuf message onto plain fields, turning nested messages into their
 * own bean types through each type's copyFrom. Every field is guarded by its has check, so
 * anything the message omits stays null for objects and 0 for numbers, which lets a caller tell an
 * absent string from an empty one.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;

/**
 * 声聊房
 */
public class VoiceChatRoom {
    public SimpleUser creator;
    public long id;
    public String number;
    public String name;
    public String topic;
    public long appId;
    public String channel;
    public String password;
    public int members;
    public int flag;
    public VoiceChatRoomType type;
    public String coverUrl;
    public String helpUrl;
    public int litchiCount;
    public String giftStatementsUrl;
    public VoiceChatRoomLevel voiceChatRoomLevel;
    public ChatRoomKaraokeLevel availableMinKaraokeLevel;
    public ChatRoomKaraokeLevel availableMaxKaraokeLevel;
    public VoiceChatRoomDetail voiceChatRoomDetail;

    /**
     * Always builds a fresh room; unlike VoiceChatRoomDetail and VoiceChatRoomLevel, there is no
     * form that updates an existing object.
     */
    public static VoiceChatRoom copyFrom(LZGamePtlbuf.voiceChatRoom src) {
        VoiceChatRoom dst = new VoiceChatRoom();
        // The creator is wrapped in a new SimpleUser built from the sub-message.
        if (src.hasCreator()) dst.creator = new SimpleUser(src.getCreator());
        if (src.hasId()) dst.id = src.getId();
        if (src.hasNumber()) dst.number = src.getNumber();
        if (src.hasName()) dst.name = src.getName();
        if (src.hasTopic()) dst.topic = src.getTopic();
        if (src.hasAppId()) dst.appId = src.getAppId();
        if (src.hasChannel()) dst.channel = src.getChannel();
        if (src.hasPassword()) dst.password = src.getPassword();
        if (src.hasMembers()) dst.members = src.getMembers();
        if (src.hasFlag()) dst.flag = src.getFlag();
        if (src.hasType()) dst.type = VoiceChatRoomType.copyFrom(src.getType());
        if (src.hasCoverUrl()) dst.coverUrl = src.getCoverUrl();
        if (src.hasHelpUrl()) dst.helpUrl = src.getHelpUrl();
        if (src.hasLitchiCount()) dst.litchiCount = src.getLitchiCount();
        if (src.hasGiftStatementsUrl()) dst.giftStatementsUrl = src.getGiftStatementsUrl();
        // The protobuf field is named level but is stored in voiceChatRoomLevel.
        if (src.hasLevel()) dst.voiceChatRoomLevel = VoiceChatRoomLevel.copyFrom(src.getLevel());
        if (src.hasAvailableMinKaraokeLevel()) dst.availableMinKaraokeLevel = ChatRoomKaraokeLevel.copyFrom(src.getAvailableMinKaraokeLevel());
        if (src.hasAvailableMaxKaraokeLevel()) dst.availableMaxKaraokeLevel = ChatRoomKaraokeLevel.copyFrom(src.getAvailableMaxKaraokeLevel());
        // The detail is built through the one-argument VoiceChatRoomDetail.copyFrom, so it is a
        // new object and does not merge into any earlier detail.
        if (src.hasVoiceChatRoomDetail()) dst.voiceChatRoomDetail = VoiceChatRoomDetail.copyFrom(src.getVoiceChatRoomDetail());
        return dst;
    }
}
