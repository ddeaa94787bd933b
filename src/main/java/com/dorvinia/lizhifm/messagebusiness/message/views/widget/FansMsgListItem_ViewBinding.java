/*
 * Wires a FansMsgListItem's view fields to the views inside a given root and clears them again
 * later. The constructor looks up each required view by id and casts it to the field's type, so it
 * must run after the item's layout is inflated. unbind then nulls every field it set, and it may
 * be called only once.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.messagecenter.R;

public class FansMsgListItem_ViewBinding implements Unbinder {
   private FansMsgListItem target;

   @UiThread
   public FansMsgListItem_ViewBinding(FansMsgListItem target, View source) {
      this.target = target;
      // findRequiredViewAsType throws if no view with this id exists under source, or if the view
      // is not a TextView. The quoted text names the field in that error.
      target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
      target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
      target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
      target.tvFollowedAll = Utils.findRequiredViewAsType(source, R.id.tv_followed_all, "field 'tvFollowedAll'", TextView.class);
      target.operateLayout = Utils.findRequiredViewAsType(source, R.id.operate_layout, "field 'operateLayout'", ConstraintLayout.class);
      target.portraitContainerLayout = Utils.findRequiredViewAsType(source, R.id.message_portrait_view, "field 'portraitContainerLayout'", MessagePortraitView.class);
   }

   @CallSuper
   public void unbind() {
      FansMsgListItem target = this.target;
      // A null target means unbind has already run, so a second call fails loudly instead of
      // silently doing nothing.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // The target is dropped first so that the check above catches any later call.
         this.target = null;
         target.tvTitle = null;
         target.tvTime = null;
         target.tvLabel = null;
         target.tvFollow = null;
         target.tvFollowedAll = null;
         target.operateLayout = null;
         target.portraitContainerLayout = null;
      }
   }
}
