package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;

/**
 * Mention this user in the comment input.
 */
public class AtUserEvent extends Holder<LiveUser> {

    public AtUserEvent(LiveUser value) {
        super(value);
    }
}
