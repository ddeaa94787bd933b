/*
 * Looks up JoinedQunsView's icon, title and content views by id in a root view and assigns them to
 * its fields. It fails if any view is missing or of the wrong type. unbind nulls those fields and
 * throws if called a second time.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.messagecenter.R;

public class JoinedQunsView_ViewBinding implements Unbinder {
   private JoinedQunsView target;

   @UiThread
   public JoinedQunsView_ViewBinding(JoinedQunsView target, View source) {
      this.target = target;
      target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'iconView'", IconFontTextView.class);
      target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      // The view's initView writes to content right after binding, so this lookup must succeed
      // before that write.
      target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
   }

   @CallSuper
   public void unbind() {
      JoinedQunsView target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.iconView = null;
         target.title = null;
         target.content = null;
      }
   }
}
