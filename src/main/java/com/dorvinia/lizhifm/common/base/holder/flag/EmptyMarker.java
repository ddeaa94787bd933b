/*
 * Field-less class; instances convey meaning only through their type.
 */
package com.dorvinia.lizhifm.common.base.holder.flag;

public class EmptyMarker {
}
