/*
 * Keeps friend relations with the session user, added, checked and removed by user id.
 */
package com.dorvinia.lizhifm.common.base.router.provider.message.db;

public interface IFriendStorage {
    void addFriend(long userId);

    boolean isFriendRelationWithSessionUser(long userId);

    void removeRelation(long userId);
}
