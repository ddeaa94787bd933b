package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

/**
 * The PK overlay over the room was shown (true) or removed.
 */
public class PkOverlayEvent extends Holder<Boolean> {

    public PkOverlayEvent() {
    }
}
