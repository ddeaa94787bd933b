/*
 * Holds a user profile and fills it from a protobuf user or simple user, a SimpleUser bean, or
 * JSON. copyWithProtoBufUser updates the object it is called on, and createUserFromPbSimpleUser
 * always builds a new one. fromSimpleUser and parseJson first look the id up in UserStorage and
 * overwrite name, gender and portrait on the cached User when one exists, so callers holding that
 * instance see the change. getLocation and isMySelf read the profile against string resources and
 * the current session.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import android.text.TextUtils;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    public static final int GENDER_MALE = 0;
    public static final int GENDER_FEMALE = 1;
    public long id;
    public String name;
    public int age;
    public long birthday;
    public Photo portrait;
    public int gender;
    public String city;
    public String country;
    public String province;
    public String constellation;
    public List<Long> radio;
    public String signature;
    public int userStamp;
    public List<LZModelsPtlbuf.radio> radioList;


    /**
     * id, name, gender and radio are always overwritten; every other field changes only when the
     * message has it. A portrait or city missing from the message leaves the earlier value in
     * place.
     */
    public void copyWithProtoBufUser(LZModelsPtlbuf.user user) {
        this.id = user.getId();
        this.name = user.getName();
        this.gender = user.getGender();
        if (user.hasPortrait()) {
            portrait = new Photo(user.getPortrait());
        }
        this.radioList = user.getRadiosList();
        // Only the first radio's id is kept when the message has radios, e.g. radios with ids 7
        // and 9 give radio = [7]; otherwise the extra radio id list is used as is.
        if (null != radioList && radioList.size() > 0) {
            this.radio = new ArrayList<>();
            this.radio.add(radioList.get(0).getId());
        } else {
            this.radio = user.getExRadiosIdList();
        }

        if (user.hasUserStamp()) {
            this.userStamp = user.getUserStamp();
        }
        if (user.hasAge()) {
            this.age = user.getAge();
        }
        if (user.hasBirthday()) {
            this.birthday = user.getBirthday();
        }

        if (user.hasCity()) {
            this.city = user.getCity();
        }

        if (user.hasCountry()) {
            this.country = user.getCountry();
        }

        if (user.hasProvince()) {
            this.province = user.getProvince();
        }

        if (user.hasConstellation()) {
            this.constellation = user.getConstellation();
        }

        if (user.hasSignature()) {
            this.signature = user.getSignature();
        }

    }

    /**
     * No storage lookup here: the result is always a new User, and fields the message lacks stay
     * null or 0.
     */
    public static User createUserFromPbSimpleUser(LZModelsPtlbuf.simpleUser simpleUser) {
        User user = new User();
        user.id = simpleUser.getUserId();
        if (simpleUser.hasName()) {
            user.name = simpleUser.getName();
        }
        if (simpleUser.hasGender()) {
            user.gender = simpleUser.getGender();
        }
        if (simpleUser.hasPortrait()) {
            user.portrait = new Photo(simpleUser.getPortrait());
        }
        return user;
    }

    /**
     * Name, portrait and gender are copied even when null or 0, replacing whatever the cached user
     * held.
     */
    public static User fromSimpleUser(SimpleUser simpleUser) {
        long user_id = simpleUser.userId;
        User user = UserStorage.getInstance().getUser(user_id);
        if (user == null) {
            user = new User();
            user.id = user_id;
        }
        user.name = simpleUser.name;
        user.portrait = simpleUser.portrait;
        user.gender = simpleUser.gender;
        return user;
    }

    /**
     * Returns null when "id" is absent or not positive, e.g. {"id":0}. Only keys that are present
     * overwrite the fetched or new user, and a value of the wrong type makes the getter throw
     * JSONException.
     */
    public static User parseJson(JSONObject object) throws JSONException {
        long userId = object.has("id") ? object.getLong("id") : 0;
        User user;
        if (userId <= 0) {
            user = null;
        } else {
            user = UserStorage.getInstance().getUser(userId);
            if (user == null) {
                user = new User();
                user.id = userId;
            }
            if (object.has("name")) {
                user.name = object.getString("name");
            }
            if (object.has("gender")) {
                user.gender = object.getInt("gender");
            }
            if (object.has("portrait")) {
                user.portrait = Photo.parseJson(object.getJSONObject("portrait"));
            }
        }
        return user;
    }

    /**
     * A country other than the localized China string is returned alone. For China, province and
     * city are joined by a space when both are set, e.g. "A B"; either one alone is returned, and
     * neither gives "".
     */
    public String getLocation() {
        if (TextUtils.isEmpty(country)) {
            return "";
        }
        if (!AppContext.getContext().getString(R.string.china).equals(country)) {
            return country;
        }

        if (TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            return city;
        } else if (!TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
            return province;
        } else if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            return province + " " + city;
        }
        return "";
    }

    /**
     * True only while a session is logged in and its uid equals this user's id.
     */
    public boolean isMySelf() {
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        return sessionDBHelper.isLoggedIn() && sessionDBHelper.getUid() == id;
    }

    /**
     * Returns "" instead of null when the portrait, its thumb or its file is missing.
     */
    public String getImage() {
        return portrait != null && portrait.thumb != null && portrait.thumb.file != null ? portrait.thumb.file : "";
    }

    public String sortLetters;

    /**
     * Embeds the id in a fixed prefix, e.g. 42 gives "updateContributionUserKeyId=42".
     */
    public static String contributionNotificationKey(long userId) {
        return String.format("updateContributionUserKeyId=%d", userId);

    }
}
