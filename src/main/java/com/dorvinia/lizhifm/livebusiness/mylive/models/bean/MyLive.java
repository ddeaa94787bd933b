/*
 * Holds the anchor's live entry and its price, together with the push URL and call channel. It is
 * built either from the server's protobuf message or from an Android Parcel. The proto constructor
 * fills only the fields the message reports as present. writeToParcel and the Parcel constructor
 * must agree on order: a 1/0 flag, then the live fields, then a second flag, then the two prices.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.ProgramTag;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.livebusiness.common.base.bean.LiveChannelInfo;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LivePrice;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;

/**
 * 我的直播：直播信息与付费价格
 */
public class MyLive implements Parcelable {
    public Live live;
    public LivePrice price;
    /** Where the anchor's room pushes its stream, and the voice channel the push joins (from the server's my-live). */
    public String pushStreamUrl;
    public LiveChannelInfo callChannel;

    public MyLive() {
    }

    /**
     * Each block runs only when its hasX() check passes, so an absent live or price stays null
     * instead of becoming an empty object. getPrice and getDiscountPrice then return 0.
     */
    public MyLive(LZModelsPtlbuf.myLive proto) {
        if (proto.hasLive()) {
            live = new Live();
            live.copyWithProtoBufLive(proto.getLive());
        }
        if (proto.hasPrice()) {
            price = new LivePrice();
            price.originalPrice = proto.getPrice().getOriginalPrice();
            price.discountPrice = proto.getPrice().getDiscountPrice();
        }
        if (proto.hasPushStreamUrl()) {
            pushStreamUrl = proto.getPushStreamUrl();
        }
        if (proto.hasCallChannel()) {
            callChannel = new LiveChannelInfo(proto.getCallChannel());
        }
    }

    /**
     * Reads back what writeToParcel wrote: a live flag and the live's fields, then a price flag
     * and the two prices.
     */
    @SuppressWarnings("unchecked")
    protected MyLive(Parcel in) {
        // Parcel values have no names, so reads must follow writeToParcel field by field. One read
        // out of order shifts every later value, and the price flag is then read from the wrong
        // place.
        if (in.readInt() == 1) {
            live = new Live();
            live.id = in.readLong();
            live.name = in.readString();
            live.text = in.readString();
            live.state = in.readInt();
            live.jockey = in.readLong();
            live.startTime = in.readLong();
            live.endTime = in.readLong();
            live.radioId = in.readLong();
            live.totalListeners = in.readInt();
            live.shareUrl = in.readString();
            live.type = in.readInt();
            // The boolean travels as an int. Only 1 reads back as true.
            live.isPayLive = in.readInt() == 1;
            live.lowStreamFile = in.readString();
            live.image = (Photo) in.readSerializable();
            // The cast holds because writeToParcel always writes tags either as an ArrayList copy
            // or as null.
            live.tags = (ArrayList<ProgramTag>) in.readSerializable();
        }
        if (in.readInt() == 1) {
            price = new LivePrice();
            price.originalPrice = in.readInt();
            price.discountPrice = in.readInt();
        }
    }

    public static final Creator<MyLive> CREATOR = new Creator<MyLive>() {
        @Override
        public MyLive createFromParcel(Parcel in) {
            return new MyLive(in);
        }

        @Override
        public MyLive[] newArray(int size) {
            return new MyLive[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This flag tells the reader whether a live block follows. Without it a null live could
        // not be told apart from real field data.
        dest.writeInt(live != null ? 1 : 0);
        if (live != null) {
            dest.writeLong(live.id);
            dest.writeString(live.name);
            dest.writeString(live.text);
            dest.writeInt(live.state);
            dest.writeLong(live.jockey);
            dest.writeLong(live.startTime);
            dest.writeLong(live.endTime);
            dest.writeLong(live.radioId);
            dest.writeInt(live.totalListeners);
            dest.writeString(live.shareUrl);
            dest.writeInt(live.type);
            dest.writeInt(live.isPayLive ? 1 : 0);
            dest.writeString(live.lowStreamFile);
            dest.writeSerializable(live.image);
            // The copy makes the written value an ArrayList, which the reader casts back to
            // ArrayList<ProgramTag>. A null tag list is written as null.
            dest.writeSerializable(live.tags != null ? new ArrayList<>(live.tags) : null);
        }
        dest.writeInt(price != null ? 1 : 0);
        if (price != null) {
            dest.writeInt(price.originalPrice);
            dest.writeInt(price.discountPrice);
        }
    }

    /**
     * With no price this returns 0. A free live and a live with no price data give the same
     * result.
     */
    public int getPrice() {
        return price != null ? price.originalPrice : 0;
    }

    public int getDiscountPrice() {
        return price != null ? price.discountPrice : 0;
    }

    public boolean hasDiscount() {
        // A discount counts only when discountPrice is above 0. For example, original 100 and
        // discount 0 gives false, and a missing price also gives false.
        return getDiscountPrice() > 0;
    }
}
