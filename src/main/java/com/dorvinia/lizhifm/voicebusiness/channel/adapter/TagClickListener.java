/*
 * Click listener that forwards its stored extended tag item to the holder's onTagClick, wrapped in
 * instrumentation enter and exit calls. ExtTagProvider makes a new one on each bind, so it carries
 * the row's current item.
 */
package com.dorvinia.lizhifm.voicebusiness.channel.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.voicebusiness.channel.model.ExtTagItem;

@NBSInstrumented
final class TagClickListener implements View.OnClickListener {
  private final ExtTagItem item;
  private final ExtTagProvider.ExtTagViewHolder holder;

  TagClickListener(ExtTagProvider.ExtTagViewHolder holder, ExtTagItem item) {
    this.holder = holder;
    this.item = item;
  }

  @Override public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    holder.onTagClick(item, view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
