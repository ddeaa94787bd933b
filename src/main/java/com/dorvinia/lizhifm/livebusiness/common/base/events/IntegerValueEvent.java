/*
 * Event type whose only payload is the Integer kept in Holder's value.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class IntegerValueEvent extends Holder<Integer> {
}
