package com.dorvinia.lizhifm.livebusiness.mylive.pk.session;

import com.dorvinia.lizhifm.common.base.holder.Holder;

/**
 * The PK panel was shown (true) or hidden.
 */
public class PkPanelShowEvent extends Holder<Boolean> {

    public PkPanelShowEvent(Boolean value) {
        super(value);
    }
}
