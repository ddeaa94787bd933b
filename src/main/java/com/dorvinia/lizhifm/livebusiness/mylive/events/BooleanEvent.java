/*
 * Event type whose constructor hands one Boolean to the Holder base class.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class BooleanEvent extends Holder<Boolean> {
  public BooleanEvent(Boolean data) {
    super(data);
  }
}
