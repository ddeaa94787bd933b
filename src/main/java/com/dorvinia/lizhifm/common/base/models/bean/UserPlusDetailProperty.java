/*
 * copyFrom maps each identity of the message, in order, through UserIdentity.copyFrom into a new
 * object. A message with no identities yields an empty list, never null.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import java.util.ArrayList;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import java.util.List;

/**
 * 用户主页的详细属性：认证身份
 */
public class UserPlusDetailProperty {
    public List<UserIdentity> identities = new ArrayList<>();

    public static UserPlusDetailProperty copyFrom(LZModelsPtlbuf.userPlusDetailProperty src) {
        UserPlusDetailProperty dst = new UserPlusDetailProperty();
        for (LZModelsPtlbuf.userIdentity item : src.getIdentitiesList()) {
            dst.identities.add(UserIdentity.copyFrom(item));
        }
        return dst;
    }
}
