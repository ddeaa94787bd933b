/*
 * Turns the public fields into a RequestManageLizhiStation protobuf message and returns its
 * serialized bytes. The caller fills the fields first, and write() then reads them once. Each
 * message starts with a head from RequestHeaders.buildHead(), and optional values are added only
 * when set.
 */
package com.dorvinia.lizhifm.station.stationcreate.model.b.request;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import java.util.List;

public class ManageStationRequest extends BaseClientPacket {

    public long stationId;
    public long userId;
    public String name;
    public List<String> categoryTags;
    public LZModelsPtlbuf.photoReqUpload cover;
    public String intro;
    public int paymentType;
    public int price;
    public int priority;
    public int sortOrder;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestManageLizhiStation.Builder builder = LZPodcastBusinessPtlbuf.RequestManageLizhiStation.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setStationId(stationId);
        // userId is sent only when it is positive, so zero or a negative id leaves the field
        // unset.
        if (userId > 0) {
            builder.setUserId(userId);
        }
        // name and intro are skipped when null or empty, so an empty string never reaches the
        // builder.
        if(!TextUtils.isEmpty(name)) {
            builder.setName(name);
        }
        if(cover!=null) {
            builder.setCover(cover);
        }
        // A null tag list is skipped, and an empty list adds no tags.
        if (categoryTags != null) {
            builder.addAllCategoryTags(categoryTags);
        }
        if (!TextUtils.isEmpty(intro)) {
            builder.setIntro(intro);
        }
        // These four ints are always set, so the caller's values, or 0 if untouched, always go
        // into the builder.
        builder.setPaymentType(paymentType);
        builder.setPrice(price);
        builder.setPriority(priority);
        builder.setSortOrder(sortOrder);

        return builder.build().toByteArray();
    }
}
