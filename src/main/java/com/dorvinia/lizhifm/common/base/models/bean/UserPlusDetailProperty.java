package com.dorvinia.lizhifm.common.base.models.bean;

import java.util.ArrayList;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import java.util.List;

public class UserPlusDetailProperty {
    public List<UserIdentity> identities = new ArrayList<>();

    public static UserPlusDetailProperty copyFrom(LZModelsPtlbuf.userPlusDetailProperty src) {
        UserPlusDetailProperty dst = new UserPlusDetailProperty();

        return dst;
    }
}
