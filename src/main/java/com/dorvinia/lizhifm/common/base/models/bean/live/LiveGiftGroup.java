/*
 * Converts a gift-group response into LiveGiftGroup objects, each holding its gifts and parcel
 * items plus display data such as title, red mark, position and guide icon and action. The
 * caller's source value is stored on every group and passed to every gift conversion, so all items
 * from one response share it. Getters expose the display fields.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.LiveParcelProduct;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class LiveGiftGroup {
    public List<LiveGiftProduct> gifts;
    public long groupId;
    public String title;
    public boolean red;
    public String productPerformanceId;
    public int position;
    public String guideIcon;
    public String guideAction;
    public int mGroupSource;
    public List<LiveParcelProduct> parcels;
    public long getGroupId() { return groupId; }
    public String getTitle() { return title; }
    public boolean isRed() { return red; }
    public String getGuideIcon() { return guideIcon; }
    public String getGuideAction() { return guideAction; }
    public int getGroupSource() { return mGroupSource; }

    /** Adds the response's groups, with their gifts and parcels, to groups and returns it. */
    public static List<LiveGiftGroup> parseLiveGiftGroups(LZLiveBusinessPtlbuf.ResponseLiveGiftGroup response,
                                                          List<LiveGiftGroup> groups, int source) {
        // Groups are appended in response order after whatever the list already holds; calling
        // twice with the same list adds the groups twice, and groups must not be null.
        for (LZLiveBusinessPtlbuf.liveGiftGroup src : response.getGroupsList()) {
            LiveGiftGroup group = new LiveGiftGroup();
            // These fields are read without has checks, so an unset field takes the protobuf
            // default (0, false or an empty string) instead of null.
            group.groupId = src.getGroupId();
            group.title = src.getTitle();
            group.red = src.getRed();
            // The numeric id is kept as text; for example 123 becomes "123", and an unset id
            // becomes "0".
            group.productPerformanceId = String.valueOf(src.getProductPerformanceId());
            group.position = src.getPosition();
            group.guideIcon = src.getGuideIcon();
            group.guideAction = src.getGuideAction();
            group.mGroupSource = source;
            // Both lists are created for every group, so a group without gifts or parcels has
            // empty lists rather than null.
            group.gifts = new ArrayList<>();
            for (LZModelsPtlbuf.liveGiftProduct gift : src.getGiftsList()) {
                // Each gift also receives the source, matching the group's mGroupSource.
                group.gifts.add(LiveGiftProduct.from(gift, source));
            }
            group.parcels = new ArrayList<>();
            for (LZModelsPtlbuf.liveParcelItem parcel : src.getParcelsList()) {
                group.parcels.add(LiveParcelProduct.from(parcel));
            }
            groups.add(group);
        }
        return groups;
    }
}
