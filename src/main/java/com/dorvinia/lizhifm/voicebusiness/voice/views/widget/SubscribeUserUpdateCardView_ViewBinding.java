/*
 * Wires SubscribeUserUpdateCardView's bound fields to views in its inflated layout. The
 * constructor finds each required view in source by id, checks its type and assigns it to the
 * target's package-visible field. unbind sets every one of those fields back to null and drops the
 * target, so only one unbind per binding is allowed.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class SubscribeUserUpdateCardView_ViewBinding implements Unbinder {
  private SubscribeUserUpdateCardView target;

  @UiThread
  public SubscribeUserUpdateCardView_ViewBinding(SubscribeUserUpdateCardView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted description names the field in that error.
    target.subcribeUserCardTitle = Utils.findRequiredViewAsType(source, R.id.subcribe_user_card_title, "field 'subcribeUserCardTitle'", RelativeLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.subsvribe_user_txv_title, "field 'titleView'", TextView.class);
    target.rightTitleViewLinear = Utils.findRequiredViewAsType(source, R.id.subsvribe_user_txv_view_all_container, "field 'rightTitleViewLinear'", LinearLayout.class);
    target.rightTitleView = Utils.findRequiredViewAsType(source, R.id.subsvribe_user_txv_view_all, "field 'rightTitleView'", TextView.class);
    target.mSwRecyclerView = Utils.findRequiredViewAsType(source, R.id.subcribe_user_card_swipe_recycler_view, "field 'mSwRecyclerView'", SwipeRecyclerView.class);
    target.subcribeUsrCardBtmContainer = Utils.findRequiredViewAsType(source, R.id.subcribe_user_card_bottom_container, "field 'subcribeUsrCardBtmContainer'", LinearLayout.class);
    target.subcribeUserCardMessengerTag = Utils.findRequiredViewAsType(source, R.id.subcribe_user_card_messenger_tag, "field 'subcribeUserCardMessengerTag'", TextView.class);
    target.subcribeUserCardContinuePlay = Utils.findRequiredViewAsType(source, R.id.subcribe_user_card_continue_play, "field 'subcribeUserCardContinuePlay'", IconFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeUserUpdateCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail the check above instead of clearing fields
    // twice.
    this.target = null;

    target.subcribeUserCardTitle = null;
    target.titleView = null;
    target.rightTitleViewLinear = null;
    target.rightTitleView = null;
    target.mSwRecyclerView = null;
    target.subcribeUsrCardBtmContainer = null;
    target.subcribeUserCardMessengerTag = null;
    target.subcribeUserCardContinuePlay = null;
  }
}
