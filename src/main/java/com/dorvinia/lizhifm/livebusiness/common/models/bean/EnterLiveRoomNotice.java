/*
 * Mutable bean for a room-entry notice that fillFrom fills from a protobuf enterLiveRoomNotice.
 * Scalar and string fields are overwritten only when the message carries them, so values from an
 * earlier fillFrom call survive a later one. The mount is built through UserMount.copyFrom, and
 * each badge icon is wrapped in a BadgeImage. isFromMainData is set to false at construction and
 * fillFrom never touches it.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.BadgeImage;
import com.dorvinia.lizhifm.common.base.models.bean.live.UserMount;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class EnterLiveRoomNotice {

    public long userId;
    public List<BadgeImage> userIcons;
    public String content;
    public int count;
    public long weight;
    public UserMount mount;
    public String userCover;
    /**
     * Set only by code outside this class; starts false and fillFrom leaves it unchanged.
     */
    public boolean isFromMainData;//是否来源于mainData
    public EnterLiveRoomNotice() {
        isFromMainData = false;
    }

    /**
     * Can be called more than once on the same object: present fields replace old ones and absent
     * ones keep their earlier values.
     */
    public void fillFrom(LZModelsPtlbuf.enterLiveRoomNotice enterLiveRoomNotice) {
        if (enterLiveRoomNotice.hasUserId()) {
            userId = enterLiveRoomNotice.getUserId();
        }
        if (enterLiveRoomNotice.hasContent()) {
            content = enterLiveRoomNotice.getContent();
        }
        if (enterLiveRoomNotice.hasWeight()) {
            weight = enterLiveRoomNotice.getWeight();
        }
        if (enterLiveRoomNotice.hasCount()) {
            count = enterLiveRoomNotice.getCount();
        }
        if (enterLiveRoomNotice.hasMount()) {
            mount = UserMount.copyFrom(enterLiveRoomNotice.getMount());
        }
        if (enterLiveRoomNotice.hasUserCover()) {
            userCover = enterLiveRoomNotice.getUserCover();
        }
        // userIcons is rebuilt as a new list on each call, so icons never pile up across calls,
        // and it is an empty list rather than null when there are none.
        userIcons = new ArrayList<>();
        if (enterLiveRoomNotice.getUserIconsCount() > 0) {
            BadgeImage badgeImage;
            for (LZModelsPtlbuf.badgeImage badgeImageItem: enterLiveRoomNotice.getUserIconsList()) {
                 badgeImage = new BadgeImage(badgeImageItem);
                 userIcons.add(badgeImage);
            }
        }

    }

    @Override
    public String toString() {
        return "EnterLiveRoomNotice{" +
                "userId=" + userId +
                ", userIcons=" + userIcons +
                ", content='" + content + '\'' +
                ", count=" + count +
                ", weight=" + weight +
                ", mount=" + mount +
                ", isFromMainData=" + isFromMainData +
                '}';
    }
}
