/*
 * Stores user roles per qun, keyed by qun id and user id. It supports role lookup, counting joined
 * quns for a bound user, and clearing one role from a user.
 */
package com.dorvinia.lizhifm.common.base.router.provider.message.db;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.UserInfoForQun;

public interface IQunUserRoleStorage {
    void replace(long qunId, long userId, int role);

    UserInfoForQun getUserInfoForQun(long qunId, long userId, int status);

    int getJoinedQunCount(long bindedUserId);

    int getRole(long id, long currentUserId);

    void clearByUserIdAndRole(long userId, int oldRole);
}
