/*
 * Connects an ImageModelView to its inflated children. The constructor finds image_view and
 * close_view under source, assigns them to the target's fields and routes clicks on both to
 * onViewClicked, and unbind reverses each of those steps. The clicked views are kept in fields of
 * their own so unbind can detach the listeners after the target's references are cleared.
 */
package com.dorvinia.lizhifm.social.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.R;

public class ImageModelView_ViewBinding implements Unbinder {
  private ImageModelView target;

  private View imageViewClickListenerView;

  private View closeViewClickListenerView;

  @UiThread
  public ImageModelView_ViewBinding(final ImageModelView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from source, so a
    // layout without either view stops binding here.
    view = Utils.findRequiredView(source, R.id.image_view, "field 'imageView' and method 'onViewClicked'");
    target.imageView = Utils.castView(view, R.id.image_view, "field 'imageView'", RoundedImageView.class);
    imageViewClickListenerView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another, so a burst of rapid
    // taps reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_view, "field 'closeView' and method 'onViewClicked'");
    target.closeView = Utils.castView(view, R.id.close_view, "field 'closeView'", ImageView.class);
    closeViewClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageModelView target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.closeView = null;

    imageViewClickListenerView.setOnClickListener(null);
    imageViewClickListenerView = null;
    closeViewClickListenerView.setOnClickListener(null);
    closeViewClickListenerView = null;
  }
}
