package com.dorvinia.lizhifm.livebusiness.mylive.pk.session;

import com.dorvinia.lizhifm.common.base.holder.Holder;

/**
 * The PK view became visible (true) or gone.
 */
public class PkVisibilityEvent extends Holder<Boolean> {

    public PkVisibilityEvent() {
    }
}
