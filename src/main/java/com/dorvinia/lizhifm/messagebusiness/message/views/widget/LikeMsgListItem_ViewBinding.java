/*
 * Binds LikeMsgListItem's title, time, content and portrait views by id from a root view. Each
 * view is required and cast to its field's type. unbind clears them and may run only once.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.messagecenter.R;

public class LikeMsgListItem_ViewBinding implements Unbinder {
   private LikeMsgListItem target;

   @UiThread
   public LikeMsgListItem_ViewBinding(LikeMsgListItem target, View source) {
      this.target = target;
      target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
      target.tvOriginContent = Utils.findRequiredViewAsType(source, R.id.tv_origin_content, "field 'tvOriginContent'", TextView.class);
      // The view under this id must be a MessagePortraitView; any other type fails the cast check
      // here.
      target.portraitContainerLayout = Utils.findRequiredViewAsType(source, R.id.message_portrait_view, "field 'portraitContainerLayout'", MessagePortraitView.class);
   }

   @CallSuper
   public void unbind() {
      LikeMsgListItem target = this.target;
      // A null target means the bindings were already cleared, so a repeat call throws.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.tvTitle = null;
         target.tvTime = null;
         target.tvOriginContent = null;
         target.portraitContainerLayout = null;
      }
   }
}
