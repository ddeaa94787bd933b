package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import java.util.List;

public class ChatRoomRankListModel {
    public String action;
    public List<SimpleUser> simpleUsers;
    public String chartTitle;
}
