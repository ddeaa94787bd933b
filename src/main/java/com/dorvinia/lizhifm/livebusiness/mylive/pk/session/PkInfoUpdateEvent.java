/*
 * Carries the changed PkInfo. The class adds nothing beyond a constructor that forwards it to
 * Holder.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.session;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;

/**
 * The state of a PK changed.
 */
public class PkInfoUpdateEvent extends Holder<PkInfo> {

    /**
     * null is forwarded as it is.
     */
    public PkInfoUpdateEvent(PkInfo value) {
        super(value);
    }
}
