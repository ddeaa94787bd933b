/*
 * Represents one user's recorded voice, with its template, author, like count and images. It is
 * built from the protocol recordVoice message or from given values, and travels between Android
 * components as a Parcelable. The parcel constructor must read fields in the order writeToParcel
 * writes them: three longs, two strings, an int, a string list, an int, a string and an int.
 * myRankDesc is in neither, so it is null after unparcelling.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class RecordVoice implements Parcelable, Item {

	public static final int TYPE_NORMAL = 0;    //普通朗读
	public static final int TYPE_LEADER = 1;    //领读leader
	public static final int TYPE_GUIDE_READ = 2;    //引导朗读
	public static final int TYPE_GUEST_READ = 3;    //嘉宾朗读
	public static final int TYPE_NULL_LEADER = 4;
	public static final int TYPE_MY_READ = 5;    //我的朗读

	private long templateId;
	private long voiceId;
	private long userId;
	private String userName;
	private String portraitUrl;
	private int laudCount;
	private List<String> imagesList;
	private int voiceDisplayType;
	private String publishText;
	private String myRankDesc;
	private int voiceRank;

	/**
	 * Reading out of writeToParcel's order would shift every later value to the wrong field.
	 */
	protected RecordVoice(Parcel in) {
		templateId = in.readLong();
		voiceId = in.readLong();
		userId = in.readLong();
		userName = in.readString();
		portraitUrl = in.readString();
		laudCount = in.readInt();
		imagesList = in.createStringArrayList();
		voiceDisplayType = in.readInt();
		publishText = in.readString();
		voiceRank = in.readInt();
	}

	/**
	 * Android uses CREATOR to rebuild instances from a parcel and to allocate typed arrays of
	 * them.
	 */
	public static final Creator<RecordVoice> CREATOR = new Creator<RecordVoice>() {
		@Override
		public RecordVoice createFromParcel(Parcel in) {
			return new RecordVoice(in);
		}

		@Override
		public RecordVoice[] newArray(int size) {
			return new RecordVoice[size];
		}
	};

	public RecordVoice() {
	}

	/**
	 * voiceDisplayType and voiceRank stay 0, and myRankDesc stays null, until their setters are
	 * called.
	 */
	public RecordVoice(LZModelsPtlbuf.recordVoice recordVoice) {
		this.templateId = recordVoice.getTemplateId();
		this.voiceId = recordVoice.getUserVoice().getVoice().getVoiceId();
		this.userId = recordVoice.getUserVoice().getUser().getUser().getUserId();
		this.userName = recordVoice.getUserVoice().getUser().getUser().getName();
		// Joins the portrait's base url and its thumbnail file name; for example "img/" and
		// "a.jpg" give "img/a.jpg".
		this.portraitUrl = recordVoice.getUserVoice().getUser().getUser().getPortrait().getUrl() + recordVoice.getUserVoice().getUser().getUser().getPortrait().getThumb().getFile();
		this.laudCount = recordVoice.getUserVoice().getVoice().getExProperty().getLaudedCount();
		// A new list receives the message's images, so edits to imagesList do not reach the
		// message.
		this.imagesList = new ArrayList<String>();
		this.imagesList.addAll(recordVoice.getImagesList());
		if (null != recordVoice.getUserVoice() && null != recordVoice.getUserVoice().getVoice() && null != recordVoice.getUserVoice().getVoice().getDetailProperty()) {
			this.publishText = recordVoice.getUserVoice().getVoice().getDetailProperty().getText();
		}
		LogUtils.info("bqtb " + this.toString());
	}

	/**
	 * Keeps the caller's list itself rather than a copy, and leaves display type, rank and the
	 * text fields at their defaults.
	 */
	public RecordVoice(long templateId, long voiceId, long userId, String userName, String portraitUrl, int laudCount, List<String> imagesList) {
		this.templateId = templateId;
		this.voiceId = voiceId;
		this.userId = userId;
		this.userName = userName;
		this.portraitUrl = portraitUrl;
		this.laudCount = laudCount;
		this.imagesList = imagesList;
	}


	public long getTemplateId() {
		return templateId;
	}

	public long getVoiceId() {
		return voiceId;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public int getLaudCount() {
		return laudCount;
	}

	/**
	 * Returns the held list, so changes made by a caller alter this object.
	 */
	public List<String> getImagesList() {
		return imagesList;
	}

	public void setLaudCount(int laudCount) {
		this.laudCount = laudCount;
	}

	public int getVoiceDisplayType() {
		return voiceDisplayType;
	}

	public void setVoiceDisplayType(int voiceDisplayType) {
		this.voiceDisplayType = voiceDisplayType;
	}

	public int getVoiceRank() {
		return voiceRank;
	}

	public void setVoiceRank(int voiceRank) {
		this.voiceRank = voiceRank;
	}


	public String getPublishText() {
		return publishText;
	}

	public void setPublishText(String publishText) {
		this.publishText = publishText;
	}

	public String getMyRankDesc() {
		return myRankDesc;
	}

	public void setMyRankDesc(String myRankDesc) {
		this.myRankDesc = myRankDesc;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(templateId);
		dest.writeLong(voiceId);
		dest.writeLong(userId);
		dest.writeString(userName);
		dest.writeString(portraitUrl);
		dest.writeInt(laudCount);
		// Pairs with createStringArrayList in the parcel constructor.
		dest.writeStringList(imagesList);
		dest.writeInt(voiceDisplayType);
		dest.writeString(publishText);
		dest.writeInt(voiceRank);
	}
}
