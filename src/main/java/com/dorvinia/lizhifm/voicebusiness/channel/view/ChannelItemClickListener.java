/*
 * Forwards a click on one channel entry to the owner's onItemClick, passing the position, context
 * and item list captured at construction plus the clicked view, bracketed by the monitoring
 * agent's enter and exit calls.
 */
package com.dorvinia.lizhifm.voicebusiness.channel.view;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
final  class ChannelItemClickListener implements View.OnClickListener {
 private final SecondChannelActivity$2 owner;
 private final int position;
 private final Context context;
 private final ArrayList items;

 ChannelItemClickListener(SecondChannelActivity$2 owner, int position, Context context,
                          ArrayList items) {
  this.owner = owner;
  this.position = position;
  this.context = context;
  this.items = items;
 }

 @Override
 public void onClick(View view) {
  // The exit call runs only if onItemClick returns normally; an exception thrown there skips it.
  NBSActionInstrumentation.onClickEventEnter(view, this);
  this.owner.onItemClick(this.position, this.context, this.items, view);
  NBSActionInstrumentation.onClickEventExit();
 }
}
