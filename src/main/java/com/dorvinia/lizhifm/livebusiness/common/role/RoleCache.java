/*
 * Stores role lists per target id and merges role updates into them. Each update replaces or drops
 * the old entry for a role type, and adds the new entry only when its operation is 1. updateRoles
 * first compares the old list with the incoming list to detect a first guardian role, then merges,
 * then reports guardian membership for the id LivePlayerHelper returns. hasRole answers from the
 * first entry of the requested type. RoleManager creates the instances through the package-private
 * constructor.
 */
package com.dorvinia.lizhifm.livebusiness.common.role;

import com.dorvinia.lizhifm.common.base.models.bean.RoleInfo;
import com.dorvinia.lizhifm.livebusiness.common.base.events.FirstGuardianEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveSubscribeChangedEvent;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RoleCache {
    /**
     * Maps a target id to the current role list for that id.
     */
    private Map<Long, List<RoleInfo>> roleMap = new HashMap<>();

    RoleCache() {

    }

    /**
     * Example: stored [type 2 op 1, type 5 op 1] and incoming [type 5 op 0, type 3 op 1] give
     * [type 2, type 3]. The incoming type 5 removes the stored type 5, and because its operation
     * is not 1 it is not added back. A null or empty update returns early and does not notify.
     */
    public void updateRoles(long targetId, List<RoleInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }

        // The stored list is taken out of the map before the first-guardian check, so the check
        // sees the list as it was before this update.
        List<RoleInfo> roleInfos = roleMap.remove(targetId);
        checkFirstGuardian(targetId, infos, roleInfos);
        if (roleInfos == null) {
            roleInfos = new LinkedList<>();
        }
        List<RoleInfo> removeInfos = new LinkedList<>();
        List<RoleInfo> addInfos = new LinkedList<>();
        for (RoleInfo info : infos) {
            // The inner break removes at most one stored entry per incoming entry. A second stored
            // entry of the same type would survive.
            for (RoleInfo item : roleInfos) {
                if (info.roleType == item.roleType) {
                    removeInfos.add(item);
                    break;
                }
            }
            // operation 1: role added
            if (info.operation == 1) {
                addInfos.add(info);
            }
        }
        // Removals are applied before additions, so a new entry takes the place of an old one of
        // the same type.
        roleInfos.removeAll(removeInfos);
        roleInfos.addAll(addInfos);
        roleMap.put(targetId, roleInfos);
        notifyGuardians();
    }

    /**
     * 检查是否首次加入守护团，发送首次加入守护团事件
     * @param roleInfos 最新的角色列表
     * @param olds 原有的角色列表
     */
    private void checkFirstGuardian(long liveId, List<RoleInfo> roleInfos, List<RoleInfo> olds) {
        boolean exist = false;
        if (olds != null) {
            for (RoleInfo info : olds) {
                // role type 5: guardian
                if (info.roleType == 5 && info.operation == 1) {
                    exist = true;
                    break;
                }
            }
        }
        if (!exist) {
            boolean hasGuar = false;
            if (roleInfos != null) {
                for (RoleInfo info : roleInfos) {
                    if (info.roleType == 5 && info.operation == 1) {
                        hasGuar = true;
                        break;
                    }
                }
            }
            if (hasGuar) {
                LogUtils.info("live- checkFristGuardian - 发送首次守护团权限事件");
                EventBus.getDefault().post(new FirstGuardianEvent());
            }
        }
    }

    /**
     * 发送守护团变化事件
     */
    private void notifyGuardians() {
        // The lookup key is whatever getStartTime() returns, so the event fires only if that value
        // matches a target id stored in the map.
        long liveId = LivePlayerHelper.getInstance().getStartTime();
        List<RoleInfo> roleInfos = roleMap.get(liveId);
        if (roleInfos == null || roleInfos.size() <= 0) {
            return;
        }
        if (roleInfos != null && roleInfos.size() != 0) {
            for (RoleInfo info : roleInfos) {
                if (info.roleType == 5 && info.operation == 1) {
                    LogUtils.info("live- discoverGuardPersonAndSendEvent - 发送守护团成员事件");
                    EventBus.getDefault().post(new LiveSubscribeChangedEvent(1));
                    break;
                }
            }
        }
    }

    /**
     * Clears every other target first, so afterwards the cache holds only this one id.
     */
    public void setRoles(long targetId, List<RoleInfo> roleInfos) {
        roleMap.clear();
        roleMap.put(targetId, roleInfos);
    }

    public List<RoleInfo> getRoles(long targetId) {
        return roleMap.get(targetId);
    }

    public void clear() {
        roleMap.clear();
    }

    /**
     * Only the first entry of the requested type is checked, and the result is its operation == 1.
     * Missing, null or empty lists give false.
     */
    public boolean hasRole(long targetId, int role) {
        List<RoleInfo> roleInfos = getRoles(targetId);
        if (roleInfos != null && !roleInfos.isEmpty()) {
            for (RoleInfo info : roleInfos) {
                if (info.roleType == role) {
                    return info.operation == 1;
                }
            }
        }
        return false;
    }

}
