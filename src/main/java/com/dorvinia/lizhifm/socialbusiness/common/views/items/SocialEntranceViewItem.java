package com.dorvinia.lizhifm.socialbusiness.common.views.items;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.SocialEntrance;

import me.drakeet.multitype.Item;

/**
 * A separate item type from SocialEntranceItem, holding the same field. The entrance field is null
 * until set.
 */
public class SocialEntranceViewItem implements Item {

    public SocialEntrance entrance;

}
