/*
 * Counters and a bit-flag word for a user's extended profile. copyFrom fetches the instance stored
 * for the message's user id from UserPlusExPropertyStorage, falls back to a new object, and
 * overwrites it. The existing flag is merged with the message's flag and check mask through
 * BitUtils.copyBits. Bit 0 and bit 1 of that flag back the two close-receive checks.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.common.base.models.storage.UserPlusExPropertyStorage;
import com.dorvinia.lizhifm.common.base.utils.BitUtils;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class UserPlusExProperty {
    /**
     * Bit positions within flag read by the two isCloseReceive methods.
     */
    public static int CLOSE_RECEIVE_LITCHI_ON_RECORD_PROGRAM_LEFT_MOVE_INDEX = 0;
    public static int CLOSE_RECEIVE_LITCHI_ON_LIVE_LEFT_MOVE_INDEX = 1;

    public long userId;

    public int followCount;

    public int fansCount;

    public int voiceCount;

    public long totalPlayCount;

    public long flag;

    public int myMedalCount;

    public String tagStr;

    public int playlistCount;

    public int likeVoiceCount;

    public int boughtVoiceCount;

    public int trendCount;


    public static UserPlusExProperty copyFrom(LZModelsPtlbuf.userPlusExProperty copy) {
        // When a stored instance exists, the fields below are written into that shared object.
        UserPlusExProperty target = UserPlusExPropertyStorage.getInstance().getProperty(copy.getUserId());

        if (target == null) {
            target = new UserPlusExProperty();
        }

        target.userId = copy.getUserId();
        target.followCount = copy.getFollowCount();
        target.fansCount = copy.getFansCount();
        target.voiceCount = copy.getVoiceCount();
        target.totalPlayCount = copy.getTotalPlayCount();
        // The previous flag value takes part in the merge, which is why a stored instance matters
        // here.
        target.flag = BitUtils.copyBits(target.flag, copy.getFlag(), copy.getCheckFlag());

        target.myMedalCount = copy.getMyMedalCount();
        target.tagStr = copy.getTagsStr();

        target.trendCount = copy.getTrendCount();
        // likeVoiceCount and boughtVoiceCount are not set here, so they keep their stored or
        // default values.
        target.playlistCount = copy.getPlaylistCount();

        return target;
    }

    public boolean isCloseReceiveLichiOnRecordProgram() {
        return BitUtils.isBitSet(flag, CLOSE_RECEIVE_LITCHI_ON_RECORD_PROGRAM_LEFT_MOVE_INDEX);
    }

    public boolean isCloseReceiveLichiOnLive() {
        return BitUtils.isBitSet(flag, CLOSE_RECEIVE_LITCHI_ON_LIVE_LEFT_MOVE_INDEX);
    }
}
