/*
 * A list item for a multitype adapter that pairs a user's relation, their UserPlus profile and an
 * item type. The overloads that take protobuf messages convert them through each class's copyFrom,
 * and the relation that comes back may be the instance kept in UsersRelationStorage.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.common.base.utils.SizeHolder;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

public class UserFansFollowBean implements Item {
    public static final int TYPE_NORMAL_ITEM = 0;
    public static final int TYPE_MOST_VISIT_ITEM = 1;

    /**
     * Starts with all eight sizes at zero.
     */
    public SizeHolder layoutConfig=new SizeHolder(0,0,0,0,0,0,0,0);
    private UsersRelation mUsersRelation;
    private UserPlus mUserPlus;
    /**
     * One of the TYPE_ constants; it stays 0 (TYPE_NORMAL_ITEM) unless it is set.
     */
    private int type;

    public UsersRelation getUsersRelation() {
        return mUsersRelation;
    }

    public void setUsersRelation(UsersRelation mUsersRelation) {
        this.mUsersRelation = mUsersRelation;
    }

    public void setUsersRelation(LZModelsPtlbuf.usersRelation usersRelation) {
        mUsersRelation = UsersRelation.copyFrom(usersRelation);
    }

    public UserPlus getUserPlus() {
        return mUserPlus;
    }

    public void setUserPlus(UserPlus mUserPlus) {
        this.mUserPlus = mUserPlus;
    }

    public void setUserPlus(LZModelsPtlbuf.userPlus userPlus) {
        mUserPlus = UserPlus.copyFrom(userPlus);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
