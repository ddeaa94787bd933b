/*
 * Holds one process-wide RoleManager with three RoleCache instances: live, talk and guard roles.
 * dispatchRole chooses the cache by the update's targetType and merges the role infos into it.
 * Only live-role updates also post UserRoleChangedEvent. Callers read the caches through the
 * getters.
 */
package com.dorvinia.lizhifm.livebusiness.common.role;

import com.dorvinia.lizhifm.common.base.models.bean.UserRole;
import com.dorvinia.lizhifm.livebusiness.common.base.events.UserRoleChangedEvent;

import org.greenrobot.eventbus.EventBus;

public class RoleManager {
    private static RoleManager instance;
    private RoleCache liveRoles = new RoleCache();
    private RoleCache talkRoles = new RoleCache();
    private RoleCache guardRoles = new RoleCache();

    private RoleManager() {
    }

    /**
     * Creation is guarded by a class lock, and the lock is taken on every call.
     */
    public static final RoleManager getInstance() {
        synchronized (RoleManager.class) {
            if (instance == null) {
                instance = new RoleManager();
            }
        }
        return instance;
    }

    public void dispatchRole(UserRole userRole) {
        if (userRole == null) {
            return;
        }
        // Target type 1 updates live roles, 2 updates talk roles and 3 updates guard roles. Any
        // other type, and a null update, is ignored.
        switch (userRole.targetType) {
            case 1:
                getLiveRoles().updateRoles(userRole.targetId, userRole.infos);
                // Posted after the merge, so subscribers receive the updated live cache together
                // with the raw update.
                EventBus.getDefault().post(new UserRoleChangedEvent(liveRoles, userRole));
                break;
            case 2:
                getTalkRoles().updateRoles(userRole.targetId, userRole.infos);
                break;
            case 3:
                getGuardRoles().updateRoles(userRole.targetId, userRole.infos);
                break;
            default:
                break;
        }
    }

    public RoleCache getLiveRoles() {
        return liveRoles;
    }

    public RoleCache getTalkRoles() {
        return talkRoles;
    }

    public RoleCache getGuardRoles() {
        return guardRoles;
    }

}
