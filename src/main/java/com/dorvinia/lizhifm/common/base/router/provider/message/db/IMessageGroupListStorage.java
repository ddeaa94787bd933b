/*
 * Adds a message group row from an id, a target user id and a bound-user type.
 */
package com.dorvinia.lizhifm.common.base.router.provider.message.db;

public interface IMessageGroupListStorage {
    void addGroup(long id, long targetUserId, int bindedUserType);
}
