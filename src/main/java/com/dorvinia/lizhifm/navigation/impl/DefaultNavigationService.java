/*
 * An untyped Holder subclass with only a no-argument constructor.
 */
package com.dorvinia.lizhifm.navigation.impl;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class DefaultNavigationService extends Holder {

    public DefaultNavigationService() {
        super();
    }
}
