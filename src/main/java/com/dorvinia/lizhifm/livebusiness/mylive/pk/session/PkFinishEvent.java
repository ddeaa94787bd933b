/*
 * Carries the PkInfo of a finished PK. The value passes to Holder with no check here.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.session;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;

/**
 * A PK has ended.
 */
public class PkFinishEvent extends Holder<PkInfo> {

    public PkFinishEvent(PkInfo value) {
        super(value);
    }
}
