/*
 * Describes a user badge shown in the voice chat room. Its flag packs one bit for each place the
 * badge may appear. copyFrom fills the inherited image fields and the flag from a protocol
 * message. The isShowIn methods and the filter helpers test those bits, so a list of badges can be
 * narrowed to one display place. It overrides the spacing, height and badge type hooks of its
 * image badge parent.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.common.base.utils.BitUtils;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 语聊房中显示的勋章
 */
public class UserBadgesForVoiceChatRoom extends UserImageBadge {
    /**
     * Each index names one bit of flag. ROOM_SONG_LIST has no isShowIn method and is tested
     * through createUserBadgesForVoiceChatRoomFilter.
     */
    public static final int LEFT_MOVE_INDEX_SHOW_IN_SCREEN_MESSAGE = 0;
    public static final int LEFT_MOVE_INDEX_SHOW_IN_PROFILE = 1;
    public static final int LEFT_MOVE_INDEX_SHOW_IN_MIC_QUEUE = 2;
    public static final int LEFT_MOVE_INDEX_SHOW_IN_JOIN_CHAT_ROOM_TIPS = 3;
    public static final int LEFT_MOVE_INDEX_SHOW_IN_ON_LINE_LIST = 4;
    public static final int LEFT_MOVE_INDEX_SHOW_IN_ROOM_SONG_LIST = 5;


    // 位标志，各位由 LEFT_MOVE_INDEX_* 指定
    public int flag;

    /**
     * Fields absent from the message keep their defaults, and a missing flag makes every isShowIn
     * method return false.
     */
    public static UserBadgesForVoiceChatRoom copyFrom(LZGamePtlbuf.userBadgesForVoiceChatRoom userBadge) {
        UserBadgesForVoiceChatRoom userBadgeModel = new UserBadgesForVoiceChatRoom();
        if (userBadge.hasBadgeUrl()) {
            userBadgeModel.badgeUrl = userBadge.getBadgeUrl();
        }
        if (userBadge.hasAspect()) {
            userBadgeModel.aspect = userBadge.getAspect();
        }

        if (userBadge.hasText()) {
            userBadgeModel.text = userBadge.getText();
        }

        if (userBadge.hasFlag()) {
            userBadgeModel.flag = userBadge.getFlag();
        }

        return userBadgeModel;
    }

    @Override
    protected int getImagesSpace() {
        // Space between badge images is a fixed 4 dp, converted to pixels.
        return DensityUtils2.dpToPx(4f);
    }

    @Override
    protected int getImageHeight(int imageSize) {
        // imageSize is read as dp and converted to pixels.
        return DensityUtils2.dpToPx(imageSize);
    }

    @Override
    public int getBadgeType() {
        // A fixed value, the same for every instance whatever its flag.
        return 2;
    }

    /**
     * 判断勋章是否适合在屏幕消息显示
     */
    public boolean isShowInScreenMessage() {
        return BitUtils.isBitSet(flag, LEFT_MOVE_INDEX_SHOW_IN_SCREEN_MESSAGE);
    }

    /**
     * 判断勋章是否适合在个人资料中展示
     */
    public boolean isShowInProfile() {
        return BitUtils.isBitSet(flag, LEFT_MOVE_INDEX_SHOW_IN_PROFILE);
    }

    /**
     * 判断勋章是否适合在排麦队列展示
     */
    public boolean isShowInMicQueue() {
        return BitUtils.isBitSet(flag, LEFT_MOVE_INDEX_SHOW_IN_MIC_QUEUE);
    }

    /**
     * 判断勋章是否适合在进入聊天室提示中显示
     */
    public boolean isShowInJoinChatRoomTips() {
        return BitUtils.isBitSet(flag, LEFT_MOVE_INDEX_SHOW_IN_JOIN_CHAT_ROOM_TIPS);
    }

    public boolean isShowInOnLineList(){
        return BitUtils.isBitSet(flag,LEFT_MOVE_INDEX_SHOW_IN_ON_LINE_LIST);
    }

    public static interface Filter {
        boolean filter(UserBadgesForVoiceChatRoom userBadge);
    }

    /**
     * 过滤勋章
     */
    public static List<UserBadgesForVoiceChatRoom> filterUserBadgesForVoiceChatRoom(List<UserBadgesForVoiceChatRoom> userBadgesForVoiceChatRooms, Filter filter) {
        List<UserBadgesForVoiceChatRoom> temp = new ArrayList<>();
        if (null != userBadgesForVoiceChatRooms && userBadgesForVoiceChatRooms.size() > 0) {
            for (UserBadgesForVoiceChatRoom userBadgesForVoiceChatRoom : userBadgesForVoiceChatRooms) {
                if (filter.filter(userBadgesForVoiceChatRoom)) temp.add(userBadgesForVoiceChatRoom);
            }
        }

        return temp;
    }

    /**
     * 创建勋章过滤器
     */
    public static Filter createUserBadgesForVoiceChatRoomFilter(final int leftMoveIndex) {
        return new Filter() {
            @Override
            public boolean filter(UserBadgesForVoiceChatRoom userBadge) {
                return BitUtils.isBitSet(userBadge.flag, leftMoveIndex);
            }
        };
    }
}
