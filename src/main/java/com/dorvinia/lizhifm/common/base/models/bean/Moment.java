/*
 * Holds one moment post and fills itself from the protocol message through copyWith, wrapping the
 * author and each lauding user in SimpleUser.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class Moment {
    public long id;
    public SimpleUser fromUser;
    public long createTime;
    public String title;
    public String content;
    public int commentsCount;
    public String comments;
    public List<SimpleUser> laudUsers;

    public void copyWith(LZModelsPtlbuf.moment src) {
        if (src.hasId()) id = src.getId();
        if (src.hasFromUser()) fromUser = new SimpleUser(src.getFromUser());
        if (src.hasCreateTime()) createTime = src.getCreateTime();
        if (src.hasTitle()) title = src.getTitle();
        if (src.hasContent()) content = src.getContent();
        if (src.hasCommentsCount()) commentsCount = src.getCommentsCount();
        if (src.hasComments()) comments = src.getComments();
        // The laud list is replaced on every call, while absent scalar fields keep values from an
        // earlier copy. An empty list in the message leaves laudUsers empty, not null.
        laudUsers = new ArrayList<>();
        for (LZModelsPtlbuf.simpleUser user : src.getLaudUsersList()) {
            laudUsers.add(new SimpleUser(user));
        }
    }
}
