/*
 * Holds a lightweight user record (id, name, gender, portrait). It can be built from a full User,
 * a protobuf message, JSON, a database cursor, a parcel, or the local user store looked up by id.
 * Equality and hashing look only at userId, so two instances with the same id but different names
 * are equal and collide in sets and maps. The JSON writer and parseJson agree on sending userId as
 * a string.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import me.drakeet.multitype.Item;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleUser implements Parcelable, Item {
    public long userId;
    public String name;
    public int gender;
    /**
     * Starts as an empty Photo; constructors that copy from another source may replace it with
     * theirs.
     */
    public Photo portrait = new Photo();
    public long popularityValue = 0;    //跟受欢迎人气相关

    public SimpleUser() {

    }

    public SimpleUser(long userId, String name, Photo portrait, int gender) {
        this.userId = userId;
        this.name = name;
        this.portrait = portrait;
        this.gender = gender;
    }

    /**
     * Reads userId, name and gender in the same order writeToParcel writes them, so a change to
     * one side must be mirrored in the other. The portrait keeps its initial empty Photo.
     */
    protected SimpleUser(Parcel in) {
        userId = in.readLong();
        name = in.readString();
        gender = in.readInt();
    }

    /**
     * A null user leaves every field at its default, so the result has userId 0 and an empty
     * Photo.
     */
    public SimpleUser(User user) {
        if (user != null) {
            this.userId = user.id;
            this.name = user.name;
            this.portrait = user.portrait;
            this.gender = user.gender;
        }
    }

    /**
     * Copies only the fields the message marks as present; absent ones keep their defaults.
     */
    public SimpleUser(LZModelsPtlbuf.simpleUser simpleUser) {
        if (simpleUser.hasUserId()) userId = simpleUser.getUserId();
        if (simpleUser.hasName()) name = simpleUser.getName();
        if (simpleUser.hasPortrait()) portrait = new Photo(simpleUser.getPortrait());
        if (simpleUser.hasGender()) gender = simpleUser.getGender();
    }

    /**
     * Both "userId" and "id" are accepted. "id" is read second, so when both exist it wins:
     * {"userId":1,"id":2} gives userId 2. Any exception is logged and stops parsing, and fields
     * read before it stay set.
     */
    public SimpleUser(JSONObject object) {
        try {
            if (object.has("userId")) this.userId = object.getLong("userId");
            if (object.has("id")) this.userId = object.getLong("id");
            if (object.has("name")) this.name = object.getString("name");
            if (object.has("portrait"))
                this.portrait = Photo.parseJson(object.getJSONObject("portrait"));
            if (object.has("gender")) this.gender = object.getInt("gender");
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Looks the user up in UserStorage and copies it through SimpleUser(User); when the store
     * returns null, every field keeps its default.
     */
    public SimpleUser(long userId) {
        this(UserStorage.getInstance().getUser(userId));
    }

    @Override public int hashCode() {
        return Long.valueOf(userId).hashCode();
    }

    /**
     * Matches only objects of exactly this class with the same userId, which keeps equals
     * consistent with hashCode.
     */
    @Override public boolean equals(Object target) {
        if (target == null)
            return false;
        if (target.getClass() == this.getClass()) {
            SimpleUser tmp = (SimpleUser) target;
            return this.userId == tmp.userId;
        }
        return false;
    }

    /**
     * Expects a row with columns id, name and gender and the six ptr_ columns, which fill the
     * thumb and original parts of a fresh Photo.
     */
    public static SimpleUser fromCursor(Cursor cursor) {
        SimpleUser user = new SimpleUser();
        user.portrait = new Photo();
        user.userId = cursor.getLong(cursor.getColumnIndex("id"));
        user.name = cursor.getString(cursor.getColumnIndex("name"));
        user.gender = cursor.getInt(cursor.getColumnIndex("gender"));
        user.portrait.thumb.file = cursor.getString(cursor.getColumnIndex("ptr_t_f"));
        user.portrait.thumb.width = cursor.getInt(cursor.getColumnIndex("ptr_t_w"));
        user.portrait.thumb.height = cursor.getInt(cursor.getColumnIndex("ptr_t_h"));
        user.portrait.original.file = cursor.getString(cursor.getColumnIndex("ptr_o_f"));
        user.portrait.original.width = cursor.getInt(cursor.getColumnIndex("ptr_o_w"));
        user.portrait.original.height = cursor.getInt(cursor.getColumnIndex("ptr_o_h"));
        return user;
    }

    /**
     * Does the same copy as SimpleUser(User) but without its null check, so the user must not be
     * null.
     */
    public static SimpleUser fromUser(User user) {
        SimpleUser simple = new SimpleUser();
        simple.userId = user.id;
        simple.name = user.name;
        simple.portrait = user.portrait;
        simple.gender = user.gender;
        return simple;
    }

    /**
     * Reads userId as a string and parses it, so both numeric and quoted ids work. An empty string
     * leaves 0, and an "id" key is ignored. A parse error is logged and the partly filled object
     * is still returned.
     */
    public static SimpleUser parseJson(JSONObject object) {
        SimpleUser m = new SimpleUser();
        try {
            if (object.has("userId")) {
                String userStr = object.getString("userId");
                if (!StringUtils2.isEmpty(userStr)) {
                    m.userId = Long.parseLong(userStr);
                }
            }
            if (object.has("name")) m.name = object.getString("name");
            if (object.has("portrait"))
                m.portrait = Photo.parseJson(object.getJSONObject("portrait"));
            if (object.has("gender")) m.gender = object.getInt("gender");
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return m;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", String.valueOf(userId));
            object.put("name", name);
            object.put("portrait", portrait.toJson());
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return object;
    }

    /**
     * True only when a session is logged in and its uid equals userId.
     */
    public boolean isMySelf() {
        SessionDBHelper sh = SessionDbHolder.getSessionDb();
        if (sh.isLoggedIn() && sh.getUid() == this.userId) {
            return true;
        }
        return false;
    }

    /**
     * Returns the thumbnail file path, or an empty string (never null) when portrait, thumb or
     * file is missing.
     */
    public String getImage() {
        if (portrait != null && portrait.thumb != null && portrait.thumb.file != null) {
            return portrait.thumb.file;
        }
        return "";
    }

    @Override public String toString() {
        return "SimpleUser{" + "userId=" + userId + ", name='" + name + '\'' + ", portrait=" + portrait + ", gender="
                + gender + '}';
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(name);
        dest.writeInt(gender);
    }

    public static final Creator<SimpleUser> CREATOR = new Creator<SimpleUser>() {
        @Override public SimpleUser createFromParcel(Parcel in) {
            return new SimpleUser(in);
        }

        @Override public SimpleUser[] newArray(int size) {
            return new SimpleUser[size];
        }
    };
}
