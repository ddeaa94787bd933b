package com.dorvinia.lizhifm.common.base.models.bean;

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
}
