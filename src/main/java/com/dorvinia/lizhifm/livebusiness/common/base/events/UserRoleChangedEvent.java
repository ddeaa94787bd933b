/*
 * Event carrying a RoleCache in Holder's value alongside the UserRole passed with it, so
 * subscribers receive both in one object.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.common.base.models.bean.UserRole;
import com.dorvinia.lizhifm.livebusiness.common.role.RoleCache;

public class UserRoleChangedEvent extends Holder<RoleCache> {

    public UserRole userRole;

    public UserRoleChangedEvent(RoleCache data, UserRole userRole) {
        super(data);
        this.userRole = userRole;
    }
}
