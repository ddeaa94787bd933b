/*
 * Builds one rank list from its protobuf message: the action and chart title are copied only when
 * present, and each user becomes a SimpleUser in message order.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomRankListModel {
    public String action;
    public List<SimpleUser> simpleUsers;
    public String chartTitle;

    public ChatRoomRankListModel(LZGamePtlbuf.chatRoomRankListModel src) {
        if (src.hasAction()) action = src.getAction();
        if (src.hasChartTitle()) chartTitle = src.getChartTitle();
        // Always a new list, so a message with no users still gives an empty list rather than
        // null.
        simpleUsers = new ArrayList<>();
        for (LZModelsPtlbuf.simpleUser user : src.getUsersList()) {
            simpleUsers.add(new SimpleUser(user));
        }
    }
}
