/*
 * A user's role, level and badges within one group. copyFrom gets the instance from the group user
 * role storage, keyed by group id, user id and role, and then overwrites it with the message
 * contents.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social.msg;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:用户群信息
 */

public class UserInfoForQun{

    public long userId;
    public List<UserBadgeForQun> userBadges = new ArrayList<>();
    public int role;
    public int level;
    public long qunId;
    public String levelUrl;
    public String levelPageUrl;

    /**
     * The storage result is dereferenced directly, so it must be non-null. Role, level and both
     * URLs are overwritten even when the message omits them.
     */
    public static UserInfoForQun copyFrom(LZSNSModelsPtlbuf.userInfoForQun userInfoForQun) {
        UserInfoForQun info = ServiceLocator.MessageServices.messageModuleDB.getQunUserRoleStorage()
                .getUserInfoForQun(userInfoForQun.getQunId(), userInfoForQun.getUserId(), userInfoForQun.getRole());
        info.role = userInfoForQun.getRole();
        info.level = userInfoForQun.getLevel();
        info.levelUrl = userInfoForQun.getLevelUrl();
        info.levelPageUrl = userInfoForQun.getLevelPageUrl();
        // The badge list is cleared first and then refilled from the message, so badges the server
        // no longer sends are dropped. An empty badge list in the message leaves the list empty.
        info.userBadges.clear();
        if (userInfoForQun.getBadgesCount() > 0) {
            for (LZSNSModelsPtlbuf.userBadgeForQun userBadge : userInfoForQun.getBadgesList()) {
                info.userBadges.add(UserBadgeForQun.copyFrom(userBadge));
            }
        }

        return info;
    }

}
