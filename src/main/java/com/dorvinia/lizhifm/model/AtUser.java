/*
 * Carries the id and name of an @-referenced user, filled from a protobuf atUser, a SimpleUser or
 * direct values; the Gson keys are fixed by @SerializedName.
 */
package com.dorvinia.lizhifm.model;

import com.google.gson.annotations.SerializedName;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.Serializable;

/**
 * @ 用户原型
 * 
 */
public class AtUser implements Serializable {
    /** 用户 id */
    @SerializedName("userId")
    public long userId;

    /** 用户名 */
    @SerializedName("name")
    public String name;

    public AtUser() {

    }

    public AtUser(long userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    /**
     * Only fields present in the message are copied; absent ones stay 0 and null.
     */
    public AtUser(LZModelsPtlbuf.atUser proto) {
        if (proto.hasUserId()) {
            userId = proto.getUserId();
        }
        if (proto.hasName()) {
            name = proto.getName();
        }
    }

    public AtUser(SimpleUser user) {
        // A userId of -1 and a blank or null name are treated as absent, leaving 0 and null.
        if (user.userId != -1) {
            userId = user.userId;
        }
        if (!StringUtils2.isBlankOrNull(user.name)) {
            name = user.name;
        }
    }

    @Override
    public String toString() {
        // Both values are quoted, so userId 5 and name a give {"userId":"5", "name":"a"}; a null
        // name prints as "null".
        return new StringBuilder().append("{").append("\"userId\":").append("\"").append(userId).append("\", ")
                .append("\"name\":").append("\"").append(name).append("\"").append("}").toString();
    }
}
