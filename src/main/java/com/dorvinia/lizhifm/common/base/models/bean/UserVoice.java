/*
 * Pairs a Voice with its author as UserPlus. Each is built from the protocol message only when
 * present and is otherwise null.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
public class UserVoice {
    public Voice voice;
    public UserPlus user;

    public UserVoice() {
    }

    public UserVoice(LZModelsPtlbuf.userVoice src) {
        UserVoice dst = this;
        if (src.hasVoice()) dst.voice = new Voice(src.getVoice());
        if (src.hasUser()) dst.user = UserPlus.copyFrom(src.getUser());
    }
}
