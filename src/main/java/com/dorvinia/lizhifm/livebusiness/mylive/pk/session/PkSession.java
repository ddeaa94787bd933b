/*
 * Holds the host and guest users of one PK and its PkInfo. pkInfo is marked nullable, so readers
 * must check it before use.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.session;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkUser;

public class PkSession extends Holder<Integer> {
    public PkUser host;
    public PkUser guest;
    @Nullable
    public PkInfo pkInfo;
}
