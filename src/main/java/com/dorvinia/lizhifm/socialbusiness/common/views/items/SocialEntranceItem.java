package com.dorvinia.lizhifm.socialbusiness.common.views.items;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.SocialEntrance;

import me.drakeet.multitype.Item;

/**
 * List item holder for the multitype adapter. The entrance field stays null until assigned.
 */
public class SocialEntranceItem implements Item {

    public SocialEntrance entrance;

}
