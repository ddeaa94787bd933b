package com.dorvinia.lizhifm.livebusiness.livetalk.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * A user on call with the host, as the talking list shows them: the user and their levels (null
 * when the push carries none).
 */
public class CallListUser {
    public SimpleUser user;
    public LZModelsPtlbuf.userLevels userLevels;

    public CallListUser(SimpleUser user, LZModelsPtlbuf.userLevels userLevels) {
        this.user = user;
        this.userLevels = userLevels;
    }
}
