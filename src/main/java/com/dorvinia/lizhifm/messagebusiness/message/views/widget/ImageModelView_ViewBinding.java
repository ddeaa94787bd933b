/*
 * Binds ImageModelView's image and close views by id and routes clicks on both to its
 * onViewClicked, which tells them apart by view id. The clicked views are also held here, so
 * unbind can detach their listeners as well as null the target's fields. unbind may run only once.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.messagecenter.R;

public class ImageModelView_ViewBinding implements Unbinder {
   private ImageModelView target;
   /**
    * Held only so that unbind can remove the click listener set on each view.
    */
   private View imageClickView;
   private View closeClickView;

   @UiThread
   public ImageModelView_ViewBinding(ImageModelView target, View source) {
      this.target = target;
      View view = Utils.findRequiredView(source, R.id.image_view, "field 'imageView' and method 'onViewClicked'");
      target.imageView = Utils.castView(view, R.id.image_view, "field 'imageView'", ImageView.class);
      imageClickView = view;
      // The debouncing listener drops clicks that follow another too closely, so one rapid double
      // tap does not run onViewClicked twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View clickedView) {
            target.onViewClicked(clickedView);
         }
      });
      view = Utils.findRequiredView(source, R.id.close_view, "field 'closeView' and method 'onViewClicked'");
      target.closeView = Utils.castView(view, R.id.close_view, "field 'closeView'", ImageView.class);
      closeClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View clickedView) {
            target.onViewClicked(clickedView);
         }
      });
   }

   @CallSuper
   public void unbind() {
      ImageModelView target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.imageView = null;
         target.closeView = null;
         // Clearing the listeners stops the views from calling back into a target that has been
         // released.
         imageClickView.setOnClickListener(null);
         imageClickView = null;
         closeClickView.setOnClickListener(null);
         closeClickView = null;
      }
   }
}
