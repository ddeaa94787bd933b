/*
 * Raw Holder subclass that adds nothing; its value starts null.
 */
package com.dorvinia.lizhifm.common.base.holder.misc;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class DefaultHolder extends Holder {
}
