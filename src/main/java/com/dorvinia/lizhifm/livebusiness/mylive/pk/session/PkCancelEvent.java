/*
 * Carries the PkInfo of a cancelled PK. The class adds no fields or methods of its own.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.session;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;

/**
 * A PK invitation was cancelled.
 */
public class PkCancelEvent extends Holder<PkInfo> {

    /**
     * The value goes straight to the Holder constructor, and this class does no null check.
     */
    public PkCancelEvent(PkInfo value) {
        super(value);
    }
}
