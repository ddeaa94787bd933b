/*
 * Copies a protobuf maybeInterestedUserInfo into plain fields. The user and reason fields are set
 * only when the message has them, and are otherwise left null. The interested field starts false
 * and is not set from the message.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.interest;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class InterestedUser {
    public SimpleUser user;
    public String reason;
    public boolean interested = false;

    public InterestedUser(LZModelsPtlbuf.maybeInterestedUserInfo interestedUserInfo) {
        if (interestedUserInfo.hasUser()){
            user = new SimpleUser(interestedUserInfo.getUser());
        }
        if (interestedUserInfo.hasReason()) {
            reason = interestedUserInfo.getReason();
        }
    }
}
