/*
 * A group (qun) record built either from a protobuf message or from JSON. Both paths first load
 * any stored Qun with the same id from the message database. They then overwrite only the fields
 * present in the input, so absent fields keep their stored values. When nothing is stored, a new
 * Qun is used with level defaulting to 1.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social.msg;

import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子信息
 */

public class Qun {
	public long id;
	public String title;
	public long creator;
	public int members;
	public Photo cover;
	public int createTime;// 创建时间
	public String announcement;
	public int memberCapacity;
	public String label;// 话唠|妹纸|电影
	public String vest;// 马甲
	public String vestImg;// 马甲图片url
	public String managerImg;// 管理图片
	public String creatorImg;// 老大图片
	/**
	 * Defaults to 1 for a newly created Qun. It is replaced only when the input carries a level.
	 */
	public int level = 1;// 圈子等级
	public int experience;// 经验值
	public int upgradeExperience;// 升级经验值

	/**
	 * The id is always taken from pbQun. Every other field is copied only when its has-method
	 * reports it present.
	 */
	public static Qun copyFrom(LZSNSModelsPtlbuf.qun pbQun) {
		Qun qun = ServiceLocator.MessageServices.messageModuleDB.getQunStorage().getQun(pbQun.getId());
		if (null == qun) {
			qun = new Qun();
		}
		qun.id = pbQun.getId();

		if (pbQun.hasTitle()) {
			qun.title = pbQun.getTitle();
		}

		if (pbQun.hasCreator()) {
			qun.creator = pbQun.getCreator();
		}
		if (pbQun.hasMembers()) {
			qun.members = pbQun.getMembers();
		}
		if (pbQun.hasCover()) {
			qun.cover = new Photo(pbQun.getCover());
		}

		if (pbQun.hasCreateTime()) {
			qun.createTime = pbQun.getCreateTime();
		}
		if (pbQun.hasAnnouncement()) {
			qun.announcement = pbQun.getAnnouncement();
		}
		if (pbQun.hasMemberCapacity()) {
			qun.memberCapacity = pbQun.getMemberCapacity();
		}
		if (pbQun.hasLabel()) {
			qun.label = pbQun.getLabel();
		}
		if (pbQun.hasVest()) {
			qun.vest = pbQun.getVest();
		}
		if (pbQun.hasVestImg()) {
			qun.vestImg = pbQun.getVestImg();
		}
		if (pbQun.hasManagerImg()) {
			qun.managerImg = pbQun.getManagerImg();
		}
		if (pbQun.hasCreatorImg()) {
			qun.creatorImg = pbQun.getCreatorImg();
		}

		if (pbQun.hasLevel()) {
			qun.level = pbQun.getLevel();
		}

		if (pbQun.hasExperience()) {
			qun.experience = pbQun.getExperience();
		}

		if (pbQun.hasUpgradeExperience()) {
			qun.upgradeExperience = pbQun.getUpgradeExperience();
		}
		return qun;
	}

	/**
	 * The id is read as a string and parsed to a long. A missing id, or a value of 0 or less,
	 * returns null before storage is touched. A non-numeric id throws NumberFormatException rather
	 * than JSONException.
	 */
	public static Qun parseJson(JSONObject jsonObject) throws JSONException {
		long id = 0;
		if (jsonObject.has("id")) {
			id = Long.parseLong(jsonObject.getString("id"));
		}
		if (id <= 0) {
			return null;
		}
		
		Qun qun = ServiceLocator.MessageServices.messageModuleDB.getQunStorage().getQun(id);
		if (null == qun) {
            // The id is assigned only on a new instance, because a stored Qun was looked up by
            // this id.
            qun = new Qun();
            qun.id = id;
        }
		if (jsonObject.has("title")) {
			qun.title = jsonObject.getString("title");
		}
		if (jsonObject.has("creator")) {
			qun.creator = jsonObject.getLong("creator");
		}
		if (jsonObject.has("members")) {
			qun.members = jsonObject.getInt("members");
		}
		if (jsonObject.has("cover")) {
			qun.cover = Photo.parseJson(jsonObject.getJSONObject("cover"));
		}
		if (jsonObject.has("createTime")) {
			qun.createTime = jsonObject.getInt("createTime");
		}
		if (jsonObject.has("announcement")) {
			qun.announcement = jsonObject.getString("announcement");
		}
		if (jsonObject.has("memberCapacity")) {
			qun.memberCapacity = jsonObject.getInt("memberCapacity");
		}

		if (jsonObject.has("label")) {
			qun.label = jsonObject.getString("label");
		}
		if (jsonObject.has("vest")) {
			qun.vest = jsonObject.getString("vest");
		}
		if (jsonObject.has("vestImg")) {
			qun.vestImg = jsonObject.getString("vestImg");
		}
		if (jsonObject.has("managerImg")) {
			qun.managerImg = jsonObject.getString("managerImg");
		}
		if (jsonObject.has("creatorImg")) {
			qun.creatorImg = jsonObject.getString("creatorImg");
		}
		
		if (jsonObject.has("level")) {
			qun.level = jsonObject.getInt("level");
		}
		
		if (jsonObject.has("experience")) {
			qun.experience = jsonObject.getInt("experience");
		}
		
		if(jsonObject.has("upgradeExperience")){
			qun.upgradeExperience = jsonObject.getInt("upgradeExperience");
		}
		return qun;
	}
}
