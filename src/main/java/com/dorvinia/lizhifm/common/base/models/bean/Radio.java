/*
 * Models a radio station filled from the protocol radio message or the smaller radioProperty
 * message, with a flag bitmask that the is/has methods test. The full copy overwrites only the
 * scalar fields the message carries, but always rebuilds jockeys, exTags and radioIdenties. The
 * WithRadioStamp variant also takes radioStamp. Static helpers build notification keys and store a
 * per-radio live permission as a "true"/"false" record in ShareStorage.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.common.base.models.storage.PayPromoteStorage;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ImageDialogRecord;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ShareStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Radio {
	public long id;
	public String name;
	public String intro;
	public String waveband;
	public Photo cover;
	public List<Long> jockeys;

	public int listeners;
	public int programs;
	public long playCount; // 播放量
	public int albums;
	public int comments;// 电台留言数
	public int updatedCount;
	public List<TagInfo> exTags;
	public int albumStamp;

	public int programStamp;

	public int flag;

	public String shareUrl = "";

	public int radioStamp;
	public List<RadioIdenty> radioIdenties; // 电台头衔
	public Label label;

	/**
	 * Tests bit 4 of flag: flag 6 has it, flag 3 does not.
	 */
	public boolean hasCommunity() {
		return ((flag & 4) == 4);
	}

	public static final int FLAG_LIVE = 22; // 直播
	public static final int FLAG_PRIVATE = 8;
	public static final int FLAG_COPY_RIGHT_FORBIDDEN = 32;
	public static final int FLAG_WE_MEDIA_AD = 64; // 自媒体电台
	public static final int FLAG_LIVE_STUDIO = 128; // 直播工作室
	public static final int FLAG_PAY_PROMOTE = 256; // 付费推广电台

	/**
	 * Fields absent from the message keep their previous values, so calling this on an existing
	 * object merges rather than resets; id is always overwritten.
	 */
	public void copyWithProtoBufRadioWithoutRadioStamp(LZModelsPtlbuf.radio radio) {
		id = radio.getId();
		if (radio.hasName()) {
			this.name = radio.getName();
		}
		if (radio.hasIntro()) {
			this.intro = radio.getIntro();
		}
		if (radio.hasWaveband()) {
			this.waveband = radio.getWaveband();
		}
		if (radio.hasCover()) {
			this.cover = new Photo(radio.getCover());
		}
		this.jockeys = new ArrayList<Long>();
		// User ids come from the full jockeys list when it is non-empty; otherwise the message's
		// exJockeysId list is assigned as it is, replacing the list just created.
		if (radio.getJockeysCount() > 0) {// 优先取jockeys列表中的用户ID
			for (LZModelsPtlbuf.user u : radio.getJockeysList()) {
				this.jockeys.add(u.getId());
			}
		} else {// 否则取exJockeysId列表
			this.jockeys = radio.getExJockeysIdList();
		}
		if (radio.hasListeners()) {
			this.listeners = radio.getListeners();
		}
		if (radio.hasPrograms()) {
			this.programs = radio.getPrograms();
		}
		if (radio.hasPlayCount()) {
			this.playCount = radio.getPlayCount();
		}
		if (radio.hasAlbums()) {
			this.albums = radio.getAlbums();
		}
		if (radio.hasUpdatedCount()) {
			this.updatedCount = radio.getUpdatedCount();
		}
		this.exTags = new ArrayList<TagInfo>();
		for (int i = 0; i < radio.getExTagsCount(); ++i) {
			TagInfo tagInfo = new TagInfo(radio.getExTags(i));
			this.exTags.add(tagInfo);
		}
		if (radio.hasFlag()) {
			this.flag = radio.getFlag();
		}
		LogUtils.debug("Radio copyWithProtoBufRadioWithoutRadioStamp flag=%s", flag);
		if (radio.hasShareUrl()) {
			this.shareUrl = radio.getShareUrl();
		}
		// radioIdenties is always reset, and each entry is tagged with this radio's id.
		radioIdenties = new ArrayList<RadioIdenty>();
		if (radio.getRadioIdentiesCount() > 0) {
			for (LZModelsPtlbuf.radioIdenty r : radio.getRadioIdentiesList()) {
				radioIdenties.add(RadioIdenty.copyFrom(id, r));
			}
			// Sorts by ascending weight, so the entry with the lowest weight comes first.
			Collections.sort(radioIdenties, RadioIdenty.getComparator());
		}
		if (radio.hasComments()) {
			this.comments = radio.getComments();
		}
		if (radio.hasLabel()) {
			this.label = new Label(radio.getLabel());
		}
	}

	public void copyWithProtoBufRadioWithRadioStamp(LZModelsPtlbuf.radio radio) {
		copyWithProtoBufRadioWithoutRadioStamp(radio);
		// Read without a presence check, so a message lacking radioStamp sets the field to the
		// message's default value.
		this.radioStamp = radio.getRadioStamp();
	}

	public boolean isPrivateRadio() {
		// True when bit 8 is set in flag.
		return ((flag & FLAG_PRIVATE) > 0);
	}

	public boolean isOpenLiveStudio() {
		if ((flag & FLAG_LIVE_STUDIO) > 0) {
			LogUtils.debug("Radio isOpenLiveStudio true,flag=%s", flag);
			return true;
		} else {
			LogUtils.debug("Radio isOpenLiveStudio false,flag=%s", flag);
			return false;
		}
	}

	// 判断是否开通直播
	public boolean isOpenLive() {
		// FLAG_LIVE is 22 (16 + 4 + 2), so any one of those bits makes this true; for example flag
		// 4 returns true here and in hasCommunity.
		if ((flag & FLAG_LIVE) > 0) {
			LogUtils.debug("Radio isOpenLive true,flag=%s", flag);
			return true;
		} else {
			LogUtils.debug("Radio isOpenLive false,flag=%s", flag);
			return false;
		}
	}

	public boolean hasCopyRightForbidden() {
		return ((flag & FLAG_COPY_RIGHT_FORBIDDEN) > 0);
	}

	public boolean hasWeMediaAd() {
		return ((flag & FLAG_WE_MEDIA_AD) > 0);
	}

	/**
	 * Uses none of this object's fields; the answer comes from PayPromoteStorage for the given
	 * radio, user and pay code.
	 */
	public boolean isPayPromote(long radioId, long userId, int payCode) {
		return PayPromoteStorage.getInstance().hasPromoteRadio(radioId, userId, payCode);
	}

	public static String notificationKey(long radioId) {
		// For example radioId 42 gives updateRadioKeyId=42.
		return String.format("updateRadioKeyId=%d", radioId);
	}

	public static String favorNotificationKey(long radioId) {
		return String.format("updateFavorRadioKeyId=%d", radioId);
	}

	public void copyWithProtoBufRadioProperty(LZModelsPtlbuf.radioProperty radioProperty) {
		// Every field here is overwritten unconditionally, and fields such as cover, intro and
		// exTags are left as they were.
		name = radioProperty.getName();
		flag = radioProperty.getFlag();
		programs = radioProperty.getPrograms();
		listeners = radioProperty.getListeners();
		playCount = radioProperty.getPlayCount();
		comments = radioProperty.getComments();
	}

	/**
	 * 设置是否有直播权限
	 *
	 * @param radioId
	 * @param isOpenLive
	 */
	public static void setHasLivePermission(long radioId, boolean isOpenLive) {
		ImageDialogRecord record = new ImageDialogRecord();
		// The key is "LivePermission" followed by the id, e.g. LivePermission42;
		// getHasLivePermission reads the same key.
		record.key = "LivePermission" + String.valueOf(radioId);
		record.value = isOpenLive ? "true" : "false";
		ShareStorage.getInstance().save(record);
	}

	/**
	 * 是否有直播权限（从本地存储读取）
	 *
	 * @param radioId
	 */
	public static boolean getHasLivePermission(long radioId) {
		boolean hasLivePermission = false;
		// Non-positive ids skip storage and give false; otherwise only a stored value of exactly
		// "true" counts, so a missing record also gives false.
		if (radioId > 0) {
			ImageDialogRecord record = ShareStorage.getInstance().findByKey("LivePermission" + String.valueOf(radioId));
			hasLivePermission = record != null && ("true".equals(record.value));
		}
		return hasLivePermission;
	}
}
