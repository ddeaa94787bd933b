/*
 * Holds a short user summary (id, name, portrait Photo, gender) built from a protobuf message, a
 * JSON object passed to the constructor, or parseJson. Equality and hashing use userId alone, so
 * two instances with the same id are equal whatever their names or portraits. That lets sets and
 * maps treat users by id.
 */
package com.dorvinia.lizhifm.pay.order.modle;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

public class SimpleUser {
    public long userId;
    public String name;
    /**
     * Starts as an empty Photo; the protobuf and JSON paths keep it when no portrait is given, but
     * the four-argument constructor may store null.
     */
    public Photo portrait = new Photo();
    public int gender;

    public SimpleUser() {
    }

    public SimpleUser(long userId, String name, Photo portrait, int gender) {
        this.userId = userId;
        this.name = name;
        this.portrait = portrait;
        this.gender = gender;
    }

    /**
     * Fields missing from the message keep their defaults: 0, a null name and the empty portrait.
     */
    public SimpleUser(LZModelsPtlbuf.simpleUser simpleUser) {
        if (simpleUser.hasUserId()) {
            userId = simpleUser.getUserId();
        }
        if (simpleUser.hasName()) {
            name = simpleUser.getName();
        }
        if (simpleUser.hasPortrait()) {
            portrait = new Photo(simpleUser.getPortrait());
        }
        if (simpleUser.hasGender()) {
            gender = simpleUser.getGender();
        }
    }

    public SimpleUser(JSONObject json) {
        try {
            if (json.has("userId")) {
                userId = json.getLong("userId");
            }
            // "id" is read after "userId", so when both exist "id" wins; {"userId":1,"id":2} gives
            // 2.
            if (json.has("id")) {
                userId = json.getLong("id");
            }
            if (json.has("name")) {
                name = json.getString("name");
            }
            if (json.has("portrait")) {
                portrait = Photo.parseJson(json.getJSONObject("portrait"));
            }
            if (json.has("gender")) {
                gender = json.getInt("gender");
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public int hashCode() {
        return Long.valueOf(userId).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Comparing getClass means a subclass instance is never equal to a SimpleUser.
        return obj != null && obj.getClass() == this.getClass() && this.userId == ((SimpleUser) obj).userId;
    }

    /**
     * Unlike the JSON constructor, this ignores "id" and reads "userId" as a string through
     * Long.parseLong. A non-numeric value throws, is logged, and leaves userId 0 with the later
     * fields unread.
     */
    public static SimpleUser parseJson(JSONObject obj) {
        SimpleUser simpleUser = new SimpleUser();
        try {

            if (obj.has("userId")) {
                simpleUser.userId = Long.parseLong(obj.getString("userId"));
            }
            if (obj.has("name")) {
                simpleUser.name = obj.getString("name");
            }
            if (obj.has("portrait")) {
                simpleUser.portrait = Photo.parseJson(obj.getJSONObject("portrait"));
            }
            if (obj.has("gender")) {
                simpleUser.gender = obj.getInt("gender");
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return simpleUser;
    }
}
