/*
 * A user's current-activity entry, with the user, status text, action, animation, colors and
 * display text, copied from a protobuf message. It implements MultiType's Item so it can appear in
 * a MultiType list. Each call builds a new object, and fields the message lacks keep their Java
 * defaults: null for strings and the user, 0 for statusColor.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social.msg;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;

import me.drakeet.multitype.Item;

public class UserDoingThing implements Item {

	public UserPlus userPlus;//用户
	public String status;//正在干什么
	public String action;//动作
	public String statusAnimationUrl;//动画地址
	public String subtitle;//正在什么主播电台做什么
	/**
	 * Held as a long, matching the protobuf getter.
	 */
	public long statusColor;//动画颜色
	public String extraInfo;// 额外信息
	public String imageUrl;//图片地址
	public String title;//标题

	/**
	 * Copies each field only when its has-method reports it present. UserPlus is converted through
	 * its own copyFrom.
	 */
	public static UserDoingThing copyFrom(LZSNSModelsPtlbuf.userDoingThing userDoingThing) {
		UserDoingThing thing = new UserDoingThing();
		if (userDoingThing.hasUserPlus()) {
			thing.userPlus = UserPlus.copyFrom(userDoingThing.getUserPlus());
		}
		if (userDoingThing.hasStatus()) {
			thing.status = userDoingThing.getStatus();
		}
		if (userDoingThing.hasAction()) {
			thing.action = userDoingThing.getAction();
		}
		if (userDoingThing.hasStatusAnimationUrl()) {
			thing.statusAnimationUrl = userDoingThing.getStatusAnimationUrl();
		}
		if (userDoingThing.hasSubtitle()) {
			thing.subtitle = userDoingThing.getSubtitle();
		}
		if (userDoingThing.hasStatusColor()) {
			thing.statusColor = userDoingThing.getStatusColor();
		}
		if (userDoingThing.hasExtraInfo()) {
			thing.extraInfo = userDoingThing.getExtraInfo();
		}
		if (userDoingThing.hasImageUrl()) {
			thing.imageUrl = userDoingThing.getImageUrl();
		}
		if (userDoingThing.hasTitle()) {
			thing.title = userDoingThing.getTitle();
		}
		return thing;
	}
}
