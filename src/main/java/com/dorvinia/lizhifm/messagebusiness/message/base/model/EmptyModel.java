/*
 * Holder subclass with no fields, carrying nothing beyond what Holder provides.
 */
package com.dorvinia.lizhifm.messagebusiness.message.base.model;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class EmptyModel extends Holder {
}
