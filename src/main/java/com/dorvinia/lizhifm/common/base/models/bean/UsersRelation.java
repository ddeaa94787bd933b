/*
 * A directed relation from userId to toUserId with a flag word, where bit 0 means followed and bit
 * 1 means program messages are banned. copyFrom goes through mergeFlag, which reuses the relation
 * kept in UsersRelationStorage for the same pair. It merges the new flag under checkFlag with
 * BitUtils.copyBits.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.common.base.models.storage.UsersRelationStorage;
import com.dorvinia.lizhifm.common.base.utils.BitUtils;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class UsersRelation {

    private long userId;
    private long toUserId;
    private long flag;

    public UsersRelation() {

    }
    public UsersRelation(long userId, long toUserId, long flag) {
        this.userId = userId;
        this.toUserId = toUserId;
        this.flag = flag;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public long getFlag() {
        return flag;
    }

    public void setFlag(long flag) {
        this.flag = flag;
    }

    /**
     * 是否已经关注
     */
    public boolean isFollowed() {
        return BitUtils.isBitSet(getFlag(), 0);
    }

    /**
     * 禁止接受节目讯息
     */
    public boolean isBanedProgramMsg() {
        return BitUtils.isBitSet(getFlag(), 1);
    }


    public static UsersRelation copyFrom(LZModelsPtlbuf.usersRelation copy) {
        return mergeFlag(copy.getUserId(), copy.getToUserId(), copy.getFlag(), copy.getCheckFlag());
    }

    /**
     * A found relation is updated in place and returned, so other holders of it see the new flag.
     * A missing one is built by merging into 0L.
     */
    public static UsersRelation mergeFlag(long userId, long toUserId, long flag, long checkFlag) {
        UsersRelation relation = UsersRelationStorage.getInstance().findRelation(userId, toUserId);
        if (relation == null) {
            relation = new UsersRelation(userId, toUserId, BitUtils.copyBits(0L, flag, checkFlag));
        } else {
            relation.setFlag(BitUtils.copyBits(relation.getFlag(), flag, checkFlag));
        }
        return relation;
    }
}
