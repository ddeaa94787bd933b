package com.dorvinia.lizhifm.livebusiness.mylive.pk.session;

import com.dorvinia.lizhifm.common.base.holder.Holder;

/**
 * Whether a PK or a call is active, so other controls lock.
 */
public class PkControlEvent extends Holder<Boolean> {

    public PkControlEvent() {
    }
}
