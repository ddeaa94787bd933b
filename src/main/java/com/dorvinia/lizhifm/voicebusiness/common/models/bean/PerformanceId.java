/*
 * Parcelable holder for a list of click records, each pairing a user id with a time.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PerformanceId implements Parcelable {


    public List<CLick> clicks;




    protected PerformanceId(Parcel in) {
    }

    public static final Creator<PerformanceId> CREATOR = new Creator<PerformanceId>() {
        @Override
        public PerformanceId createFromParcel(Parcel in) {
            return new PerformanceId(in);
        }

        @Override
        public PerformanceId[] newArray(int size) {
            return new PerformanceId[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * One click record. Its no-argument constructor lets callers fill userId and time directly
     * before parceling.
     */
    public static class CLick implements Parcelable {
        public long userId;
        public long time;

        public CLick() {
        }

        /**
         * Reads userId before time, matching the order writeToParcel writes them. Swapping either
         * side would silently exchange the two longs.
         */
        protected CLick(Parcel in) {
            userId = in.readLong();
            time = in.readLong();
        }

        /**
         * Android looks this field up by name when unparceling, so it must stay public static and
         * be named CREATOR.
         */
        public static final Creator<CLick> CREATOR = new Creator<CLick>() {
            @Override
            public CLick createFromParcel(Parcel in) {
                return new CLick(in);
            }

            @Override
            public CLick[] newArray(int size) {
                return new CLick[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(userId);
            dest.writeLong(time);
        }
    }
}
