/*
 * Pairs a Call with the SimpleUser of the protocol message; either stays null when the message
 * lacks it.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class UserCall {
    public Call call;
    public SimpleUser simpleUser;

    public UserCall() {
    }

    public UserCall(LZModelsPtlbuf.userCall src) {
        if (src.hasCall()) call = new Call(src.getCall());
        if (src.hasUser()) simpleUser = new SimpleUser(src.getUser());
    }
}
