/*
 * Binds AuthCheckIdCardInfoFragment's two identity edit rows, three buttons and two container
 * layouts from the root view that the fragment supplies, and sends clicks on the three buttons to
 * the fragment's single onViewClicked(View). The tapped view is passed along, so the fragment must
 * branch on its id. Each button is kept in a private field so unbind() can detach its listener.
 * Fields are cleared before listeners, and only once.
 */
package com.dorvinia.lizhifm.activities.settings.accountsecurity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretEditLineItem;
import java.lang.IllegalStateException;
import java.lang.Override;

public class AuthCheckIdCardInfoFragment_ViewBinding implements Unbinder {
  private AuthCheckIdCardInfoFragment target;

  /**
   * Saved button references, used only to remove the listeners in unbind().
   */
  private View view2131495190;

  private View view2131495188;

  private View view2131495189;

  /**
   * There is no window-based constructor here, because a fragment's root view must be passed in.
   */
  @UiThread
  public AuthCheckIdCardInfoFragment_ViewBinding(final AuthCheckIdCardInfoFragment target,
      View source) {
    this.target = target;

    View view;
    target.mEditIdentityName = Utils.findRequiredViewAsType(source, R.id.edit_identity_name, "field 'mEditIdentityName'", InterpretEditLineItem.class);
    target.mEditIdentityIdCardNum = Utils.findRequiredViewAsType(source, R.id.edit_identity_id_card_num, "field 'mEditIdentityIdCardNum'", InterpretEditLineItem.class);
    // Found as a plain View so the same object can take the listener and be stored, then cast to
    // TextView for the field.
    view = Utils.findRequiredView(source, R.id.edit_next_step2, "field 'mEditNextStep2' and method 'onViewClicked'");
    target.mEditNextStep2 = Utils.castView(view, R.id.edit_next_step2, "field 'mEditNextStep2'", TextView.class);
    view2131495190 = view;
    // Debouncing drops a tap that arrives before an earlier one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layouts and edit rows have no click handlers, so they need no saved reference.
    target.mEditLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'mEditLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_next_edit_next, "field 'mEditNextEditNext' and method 'onViewClicked'");
    target.mEditNextEditNext = Utils.castView(view, R.id.edit_next_edit_next, "field 'mEditNextEditNext'", TextView.class);
    view2131495188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_next_step, "field 'mEditNextStep' and method 'onViewClicked'");
    target.mEditNextStep = Utils.castView(view, R.id.edit_next_step, "field 'mEditNextStep'", TextView.class);
    view2131495189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mButtonsLayout = Utils.findRequiredViewAsType(source, R.id.buttons_layout, "field 'mButtonsLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthCheckIdCardInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditIdentityName = null;
    target.mEditIdentityIdCardNum = null;
    target.mEditNextStep2 = null;
    target.mEditLayout = null;
    target.mEditNextEditNext = null;
    target.mEditNextStep = null;
    target.mButtonsLayout = null;

    // Detaching the listeners ends their capture of the fragment, which would otherwise stay
    // reachable from its buttons.
    view2131495190.setOnClickListener(null);
    view2131495190 = null;
    view2131495188.setOnClickListener(null);
    view2131495188 = null;
    view2131495189.setOnClickListener(null);
    view2131495189 = null;
  }
}
