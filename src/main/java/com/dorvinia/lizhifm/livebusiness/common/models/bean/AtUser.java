/*
 * Holds a mentioned user's id and name, built empty, from raw values, from a protobuf atUser or
 * from a SimpleUser, and prints itself as a JSON-style string.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.google.gson.annotations.SerializedName;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.Serializable;

/**
 * @ 用户
 */
public class AtUser implements Serializable {

    @SerializedName("userId")
    public long userId;

    @SerializedName("name")
    public String name;

    public AtUser() {
    }

    public AtUser(long userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    /**
     * Copies only the fields the message carries, so an absent id stays 0 and an absent name stays
     * null.
     */
    public AtUser(LZModelsPtlbuf.atUser atUser) {

        if (atUser.hasUserId()) {
            this.userId = atUser.getUserId();
        }

        if (atUser.hasName()) {
            this.name = atUser.getName();
        }

    }

    public AtUser(SimpleUser simpleUser) {

        // An id of -1 is skipped and userId keeps 0; a blank or null name is also skipped, leaving
        // name null.
        if (simpleUser.userId != -1L) {
            this.userId = simpleUser.userId;
        }

        if (!StringUtils2.isBlankOrNull(simpleUser.name)) {
            this.name = simpleUser.name;
        }

    }

    @Override
    public String toString() {
        // userId is written in quotes and name is not escaped, so AtUser(7, "a") gives
        // {"userId":"7", "name":"a"}; a null name prints as "null" inside the quotes.
        return "{" +
                "\"userId\":" + "\"" +
                userId +
                '\"' +
                ", \"name\":" + "\"" +
                name +
                '\"' +
                '}';
    }
}
