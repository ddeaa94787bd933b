/*
 * Carries the PkInfo of a started PK. The value passes unchanged to the Holder constructor.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.session;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;

/**
 * A PK has started.
 */
public class PkStartEvent extends Holder<PkInfo> {

    public PkStartEvent(PkInfo value) {
        super(value);
    }
}
