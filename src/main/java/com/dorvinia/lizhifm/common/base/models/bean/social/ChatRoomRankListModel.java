package com.dorvinia.lizhifm.common.base.models.bean.social;

import java.util.List;

public class ChatRoomRankListModel {
    public String action;
    public List<Object> simpleUsers;
    public String chartTitle;
}
