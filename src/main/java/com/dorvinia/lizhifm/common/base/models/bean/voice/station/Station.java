/*
 * Station model used as a list item and passed between components as a Parcelable. It is built
 * from a protobuf station, where fields copy only when set, or rebuilt from a Parcel that
 * writeToParcel produced. The two optional nested objects, exProperty and passModeProperty, travel
 * behind a 1 or 0 presence flag. Readers and writers must keep the same order, or every later
 * field shifts.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice.station;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import java.util.List;
import me.drakeet.multitype.Item;

public class Station implements Item, Parcelable {
    public static final int STATION_ROLE_OWNER = 0;
    public long stationId;
    public String name;
    public SimpleUser owner;
    public StationExProperty exProperty;
    public String intro;
    public int role;
    public long userId;
    public String cover;
    public int topicMode;
    public String shareUrl;
    public PassModeProperty passModeProperty;
    /**
     * Initialized here so the Parcel constructor can read straight into it and the protobuf
     * constructor can append to it.
     */
    public List<String> categoryTags = new ArrayList<>();
    public int getTopicModeType() {
        return topicMode;
    }

    public Station() {
    }

    /** The pass mode of a station: the level a member reaches by posting. */
    public static class PassModeProperty {
        public int passLevel;
    }

    public Station(LZModelsPtlbuf.station src) {
        Station dst = this;
        if (src.hasStationId()) dst.stationId = src.getStationId();
        if (src.hasName()) dst.name = src.getName();
        if (src.hasOwner()) dst.owner = new SimpleUser(src.getOwner());
        if (src.hasIntro()) dst.intro = src.getIntro();
        if (src.hasRole()) dst.role = src.getRole();
        if (src.hasUserId()) dst.userId = src.getUserId();
        if (src.hasCover()) dst.cover = src.getCover();
        if (src.hasTopicMode()) dst.topicMode = src.getTopicMode();
        if (src.hasShareUrl()) dst.shareUrl = src.getShareUrl();
        // Tags are appended to the list, which starts empty, so the result keeps the order of the
        // message's repeated field.
        dst.categoryTags.addAll(src.getCategoryTagsList());
    }

    protected Station(Parcel in) {
        stationId = in.readLong();
        name = in.readString();
        owner = in.readParcelable(SimpleUser.class.getClassLoader());
        intro = in.readString();
        role = in.readInt();
        userId = in.readLong();
        cover = in.readString();
        topicMode = in.readInt();
        shareUrl = in.readString();
        // readStringList fills the existing list in place, which works because the field
        // initializer has already run.
        in.readStringList(categoryTags);
        // A flag of 1 means the writer had an exProperty; any other value leaves exProperty null
        // and skips its three values.
        if (in.readInt() == 1) {
            exProperty = new StationExProperty();
            exProperty.memberCount = in.readInt();
            exProperty.postCount = in.readInt();
            // operatingDays gets a fresh list first because readList adds into the list it is
            // given.
            exProperty.operatingDays = new ArrayList<>();
            in.readList(exProperty.operatingDays, Integer.class.getClassLoader());
        }
        if (in.readInt() == 1) {
            passModeProperty = new PassModeProperty();
            passModeProperty.passLevel = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(stationId);
        dest.writeString(name);
        dest.writeParcelable(owner, flags);
        dest.writeString(intro);
        dest.writeInt(role);
        dest.writeLong(userId);
        dest.writeString(cover);
        dest.writeInt(topicMode);
        dest.writeString(shareUrl);
        dest.writeStringList(categoryTags);
        // For example, no exProperty and a pass level of 3 writes 0, then 1, then 3 after the
        // tags.
        dest.writeInt(exProperty != null ? 1 : 0);
        if (exProperty != null) {
            dest.writeInt(exProperty.memberCount);
            dest.writeInt(exProperty.postCount);
            dest.writeList(exProperty.operatingDays);
        }
        dest.writeInt(passModeProperty != null ? 1 : 0);
        if (passModeProperty != null) {
            dest.writeInt(passModeProperty.passLevel);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Station> CREATOR = new Creator<Station>() {
        @Override
        public Station createFromParcel(Parcel in) {
            return new Station(in);
        }

        @Override
        public Station[] newArray(int size) {
            return new Station[size];
        }
    };
}
