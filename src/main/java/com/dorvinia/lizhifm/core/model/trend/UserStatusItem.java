/*
 * Holds one user's status entry for a multitype list: an action, a status text, the user, an
 * optional icon URL and a color. fromStatus builds it from a protocol userShowStatus message and
 * also saves the user to local storage.
 */
package com.dorvinia.lizhifm.core.model.trend;

import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

public class UserStatusItem implements Item {

    public String action;
    public String status;
    public SimpleUser user;

    @Nullable
    public String iconUrl;

    /**
     * 当前状态的颜色，未设置时为 -1
     */
    @ColorInt
    public long color = 0xFFFFFFFF;

    /**
     * 将Protocol中的Status转换为UserStatusItem
     */
    public static UserStatusItem fromStatus(LZModelsPtlbuf.userShowStatus status) {
        UserStatusItem item = new UserStatusItem();
        item.user = new SimpleUser(status.getUser());
        // Each conversion writes the user to the user info storage as a side effect, so building
        // items also fills that storage.
        AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveSimpleUser(item.user);
        item.action = status.getAction();
        item.status = status.getStatus();
        item.iconUrl = status.getIconUrl();
        // When the message carries no color, the field keeps its initializer value.
        if (status.hasColor()) {
            item.color = status.getColor();
        }
        return item;
    }
}
