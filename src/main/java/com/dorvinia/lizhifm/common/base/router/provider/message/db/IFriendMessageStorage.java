/*
 * Stores friend invite messages. It adds a message, checks whether a user has an invite, lists all
 * messages, marks every one read, and deletes by sender or by bound user.
 */
package com.dorvinia.lizhifm.common.base.router.provider.message.db;

import com.dorvinia.lizhifm.common.base.models.bean.FriendMessage;

import java.util.List;

public interface IFriendMessageStorage {
    void addFriendMsg(FriendMessage msg);
    /**
     * 标记所有的邀请信息为已读
     */
    void markedAllMsgAsReadedStatus();
    boolean isHasInviteMsg(long userId);

    List<FriendMessage> getAllFriendMsgs();

    int deleteMsgBySenderId(long userId, long bindedUserid);

    int deleteMsgByMsdId(long bindedUserid);
}
