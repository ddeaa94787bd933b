/*
 * Flattens a protobuf simpleUserRadio into plain fields and can turn them into a User carrying a
 * one-element radio list.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleUserRadio {

	public long userId;
	public String userName;
	public Photo portrait;
	public long radioId;
	public String radioName;
	public String radioBand;
	public int radioFlag;
	public int gender;

	/**
	 * Scalars are copied unconditionally, and portrait stays null when the message has none. Each
	 * call logs the copied name, ids and flag.
	 */
	public static SimpleUserRadio createSimpleUserRadioFromPutobuf(LZModelsPtlbuf.simpleUserRadio pbRadio) {
		SimpleUserRadio radio = new SimpleUserRadio();
		radio.userId = pbRadio.getUserId();
		radio.userName = pbRadio.getUserName();
		if (pbRadio.hasPortrait()) {
			radio.portrait = new Photo(pbRadio.getPortrait());
		}
		radio.radioId = pbRadio.getRadioId();
		radio.radioName = pbRadio.getRadioName();
		radio.radioBand = pbRadio.getRadioWaveband();
		radio.radioFlag = pbRadio.getRadioFlag();
		radio.gender = pbRadio.getGender();
		LogUtils.error("TPX Search UserName: " + radio.userName + ", UserId" + radio.userId+ ", radioName" + radio.radioName
		+ ", radioBand" + radio.radioBand+ ", falg" + radio.radioFlag);
		return radio;
	}

	/**
	 * Only id, name, portrait, gender and a list holding radioId are set, and other User fields
	 * keep their defaults. The portrait object is shared by reference, not copied.
	 */
	public static User getUser(SimpleUserRadio i) {
		User user = new User();
		user.id = i.userId;
		user.name = i.userName;
		user.portrait = i.portrait;
		List<Long> radio = new ArrayList<Long>();
		radio.add(i.radioId);
		user.radio = radio;
		user.gender = i.gender;
		return user;
	}
}
