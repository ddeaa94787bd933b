/*
 * Field-less class whose instances carry meaning only through their type.
 */
package com.dorvinia.lizhifm.common.base.holder.misc;

public class EmptyPlaceholder {
}
