/*
 * Event that holds a Class value through the Holder base class.
 */
package com.dorvinia.lizhifm.event;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class ClassEvent extends Holder<Class> {
    public ClassEvent(Class value) {
        super(value);
    }
}
