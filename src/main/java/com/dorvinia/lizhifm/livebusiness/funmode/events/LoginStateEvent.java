package com.dorvinia.lizhifm.livebusiness.funmode.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

/**
 * The user logged in (true) or out while in the room.
 */
public class LoginStateEvent extends Holder<Boolean> {

    public LoginStateEvent(Boolean value) {
        super(value);
    }
}
