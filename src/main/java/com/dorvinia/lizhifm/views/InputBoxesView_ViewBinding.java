/*
 * Butter Knife binding for InputBoxesView: the constructor finds the layout and the edit text in
 * the source view and stores them in the target's fields, and unbind nulls them again. The
 * one-argument constructor searches the view's own hierarchy.
 */
package com.dorvinia.lizhifm.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class InputBoxesView_ViewBinding implements Unbinder {
  private InputBoxesView target;

  @UiThread
  public InputBoxesView_ViewBinding(InputBoxesView target) {
    this(target, target);
  }

  @UiThread
  public InputBoxesView_ViewBinding(InputBoxesView target, View source) {
    this.target = target;

    // A required lookup throws, naming the field in its message, if the id is missing or the view
    // has another type.
    target.inputBoxesLayout = Utils.findRequiredViewAsType(source, R.id.input_boxes_layout, "field 'inputBoxesLayout'", LinearLayout.class);
    target.fakeEdittext = Utils.findRequiredViewAsType(source, R.id.fake_edittext, "field 'fakeEdittext'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputBoxesView target = this.target;
    // A second unbind throws because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputBoxesLayout = null;
    target.fakeEdittext = null;
  }
}
