/*
 * Event type whose constructor hands one String to the Holder base class.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class StringEvent extends Holder<String> {
  public StringEvent(String data) {
    super(data);
  }
}
