/*
 * Binds ChangeUserInfoActivity's header, five editable info rows and gallery container from the
 * window's decor view, and sends a click on any of the five rows to the activity's single
 * onViewClicked(View). The clicked row is passed along, so the activity tells the rows apart by
 * the view it receives. Each clickable row is also kept in a private field, so unbind() can detach
 * its listener after nulling the activity's fields. The binding can be unbound only once.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretLineItem;
import java.lang.IllegalStateException;
import java.lang.Override;

public class ChangeUserInfoActivity_ViewBinding implements Unbinder {
  private ChangeUserInfoActivity target;

  /**
   * These five fields exist only to reach the clickable rows again in unbind(). Each one is set in
   * the constructor next to its row.
   */
  private View view2131494561;

  private View view2131494559;

  private View view2131494557;

  private View view2131494560;

  private View view2131494562;

  @UiThread
  public ChangeUserInfoActivity_ViewBinding(ChangeUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeUserInfoActivity_ViewBinding(final ChangeUserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
    // Found as a plain View first, so the same object can be stored for unbind() and given a
    // listener. It is then cast to InterpretLineItem for the activity field.
    view = Utils.findRequiredView(source, R.id.user_name, "field 'mUserName' and method 'onViewClicked'");
    target.mUserName = Utils.castView(view, R.id.user_name, "field 'mUserName'", InterpretLineItem.class);
    view2131494561 = view;
    // The debouncing listener drops repeat taps that arrive before the first tap has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_gender, "field 'mUserGender' and method 'onViewClicked'");
    target.mUserGender = Utils.castView(view, R.id.user_gender, "field 'mUserGender'", InterpretLineItem.class);
    view2131494559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_birth, "field 'mUserBirth' and method 'onViewClicked'");
    target.mUserBirth = Utils.castView(view, R.id.user_birth, "field 'mUserBirth'", InterpretLineItem.class);
    view2131494557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_location, "field 'mUserLocation' and method 'onViewClicked'");
    target.mUserLocation = Utils.castView(view, R.id.user_location, "field 'mUserLocation'", InterpretLineItem.class);
    view2131494560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_signature, "field 'mUserSignature' and method 'onViewClicked'");
    target.mUserSignature = Utils.castView(view, R.id.user_signature, "field 'mUserSignature'", InterpretLineItem.class);
    view2131494562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The gallery container has no click handler, so it needs no saved reference.
    target.mUserGalleryFragmentLayout = Utils.findRequiredViewAsType(source, R.id.user_gallery_fragment_layout, "field 'mUserGalleryFragmentLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeUserInfoActivity target = this.target;
    // A second unbind() throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mUserName = null;
    target.mUserGender = null;
    target.mUserBirth = null;
    target.mUserLocation = null;
    target.mUserSignature = null;
    target.mUserGalleryFragmentLayout = null;

    // Listeners are removed after the fields are cleared. Each listener captures the target, so
    // leaving them in place would keep the activity reachable from its views.
    view2131494561.setOnClickListener(null);
    view2131494561 = null;
    view2131494559.setOnClickListener(null);
    view2131494559 = null;
    view2131494557.setOnClickListener(null);
    view2131494557 = null;
    view2131494560.setOnClickListener(null);
    view2131494560 = null;
    view2131494562.setOnClickListener(null);
    view2131494562 = null;
  }
}
