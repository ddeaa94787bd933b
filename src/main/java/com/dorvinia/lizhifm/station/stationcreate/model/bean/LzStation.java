/*
 * Holds one station's editable data, carries it between Android components as a Parcelable, and
 * converts category tags between a comma-separated string and a list. The Parcel constructor reads
 * fields in exactly the order that writeToParcel writes them, so the two must change together.
 */
package com.dorvinia.lizhifm.station.stationcreate.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LzStation implements Parcelable {
    public long stationId;
    public long userId;
    public long status;
    public String stationName;
    public long lastModified;
    public int rank;
    public int visibility;
    public long createTime;
    public String description;
    public String announcement;
    public List<String> tags;
    public String intro;
    public int price;
    public int payType;

    /**
     * The cover fields describe an image. ManageStationScene turns them into an upload descriptor
     * only when coverPath is set and does not start with http.
     */
    public String coverPath;
    public long coverSize;
    public int coverHeight;
    public int coverWidth;
    public boolean coverOriginal;
    public String coverFormat;

    public LzStation() {
    }


    /**
     * Reads in the same order as writeToParcel. A field added to one side and not the other shifts
     * every later read.
     */
    protected LzStation(Parcel in) {
        stationId = in.readLong();
        userId = in.readLong();
        status = in.readLong();
        stationName = in.readString();
        lastModified = in.readLong();
        rank = in.readInt();
        visibility = in.readInt();
        createTime = in.readLong();
        description = in.readString();
        announcement = in.readString();
        tags = in.createStringArrayList();
        intro = in.readString();
        price = in.readInt();
    }

    public static final Creator<LzStation> CREATOR = new Creator<LzStation>() {
        @Override
        public LzStation createFromParcel(Parcel in) {
            return new LzStation(in);
        }

        @Override
        public LzStation[] newArray(int size) {
            return new LzStation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(stationId);
        dest.writeLong(userId);
        dest.writeLong(status);
        dest.writeString(stationName);
        dest.writeLong(lastModified);
        dest.writeInt(rank);
        dest.writeInt(visibility);
        dest.writeLong(createTime);
        dest.writeString(description);
        dest.writeString(announcement);
        dest.writeStringList(tags);
        dest.writeString(intro);
        dest.writeInt(price);
    }


    /**
     * Splits on commas without trimming. "a,b" gives [a, b]. "a,," gives [a], because split drops
     * trailing empty strings. ",," gives an empty array, so the method returns null, as it does
     * for null or empty input.
     */
    public static List<String> splitTags(String tags) {
        List<String> list = null;
        List<String> tempList = new ArrayList<>();
        if (!TextUtils.isEmpty(tags)) {
            String[] tagArray = tags.split("\\,");
            if (tagArray.length > 0) {
                tempList.addAll(Arrays.asList(tagArray));
                list = tempList;
            }
        }
        return list;
    }

    /**
     * Reverses splitTags. For [a, b] the builder holds "a,b," and the last comma is deleted,
     * giving "a,b". A null or empty list returns null.
     */
    public static String joinTags(List<String> tags) {
        String str = null;
        if (tags != null && tags.size() > 0) {
            StringBuilder stringBuilder= new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                stringBuilder.append(tags.get(i)).append(',');
            }
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
            str = stringBuilder.toString();
        }
        return str;
    }
}
