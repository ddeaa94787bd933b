/*
 * Holds a count and the liking users that LikeUserProvider hands to PostLikeUserItem; callers set
 * both fields directly.
 */
package com.dorvinia.lizhifm.station.postinfo.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;

import java.util.List;

import me.drakeet.multitype.Item;

/**
 * @see com.dorvinia.lizhifm.station.postinfo.views.widgets.PostLikeUserItem
 */
public class PostLikeUsers implements Item {

    public int count;

    public List<SimpleUser> likeUsers;

}
