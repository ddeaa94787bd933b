package com.dorvinia.lizhifm.livebusiness.mylive.pk.session;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;

/**
 * A PK was stopped before its end.
 */
public class PkStopEvent extends Holder<PkInfo> {

    public PkStopEvent(PkInfo value) {
        super(value);
    }
}
