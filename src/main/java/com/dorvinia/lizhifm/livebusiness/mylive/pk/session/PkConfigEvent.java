/*
 * Extends Holder of PkConfig. Its only constructor takes no value and relies on Holder's
 * no-argument constructor.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.session;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.PkConfig;

/**
 * The PK panel configuration changed.
 */
public class PkConfigEvent extends Holder<PkConfig> {

    public PkConfigEvent() {
    }
}
