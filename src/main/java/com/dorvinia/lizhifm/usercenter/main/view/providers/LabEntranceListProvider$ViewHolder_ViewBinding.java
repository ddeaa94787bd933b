/*
 * Connects a LabEntranceListProvider.ViewHolder to its row view. The constructor finds the icon,
 * text and container views by id, stores them in the holder's fields, and sends clicks on the
 * container to onViewClicked. unbind undoes this once by clearing the fields and detaching the
 * listener; a second call throws.
 */
package com.dorvinia.lizhifm.usercenter.main.view.providers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.usercenter.R;

public class LabEntranceListProvider$ViewHolder_ViewBinding implements Unbinder {
  private LabEntranceListProvider.ViewHolder target;

  private View labEntranceItemViewSource;

  @UiThread
  public LabEntranceListProvider$ViewHolder_ViewBinding(final LabEntranceListProvider.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.imgLabIcon = Utils.findRequiredViewAsType(source, R.id.img_lab_icon, "field 'imgLabIcon'", ImageView.class);
    target.tvLabText = Utils.findRequiredViewAsType(source, R.id.tv_lab_text, "field 'tvLabText'", TextView.class);
    // The container is found once as a plain View, so one reference can be cast into the field,
    // kept for unbind, and given the click listener.
    view = Utils.findRequiredView(source, R.id.lab_entrance_item_view, "field 'labEntranceItemView' and method 'onViewClicked'");
    target.labEntranceItemView = Utils.castView(view, R.id.lab_entrance_item_view, "field 'labEntranceItemView'", ConstraintLayout.class);
    // Kept apart from the target's field because unbind nulls that field but still needs this view
    // to remove its listener.
    labEntranceItemViewSource = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap does
    // not fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LabEntranceListProvider.ViewHolder target = this.target;
    // target also serves as the bound flag: null means unbind already ran, so a repeat call fails
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLabIcon = null;
    target.tvLabText = null;
    target.labEntranceItemView = null;

    labEntranceItemViewSource.setOnClickListener(null);
    labEntranceItemViewSource = null;
  }
}
