/*
 * Butter Knife binding for LbsProgramListItem that copies five views (image, location, name,
 * recommendation title and duration text) from the source view into the target's fields, and
 * clears them in unbind. Each binding object unbinds once; a second call throws.
 */
package com.dorvinia.lizhifm.views.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LbsProgramListItem_ViewBinding implements Unbinder {
  private LbsProgramListItem target;

  @UiThread
  public LbsProgramListItem_ViewBinding(LbsProgramListItem target) {
    // Using the item as its own source searches its children for the ids.
    this(target, target);
  }

  @UiThread
  public LbsProgramListItem_ViewBinding(LbsProgramListItem target, View source) {
    this.target = target;

    // Every lookup is required: a layout missing any of the five ids, or holding a different view
    // type, fails at construction.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.program_image, "field 'imageView'", ImageView.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.program_location, "field 'locationView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.program_name, "field 'nameView'", TextView.class);
    target.recommedView = Utils.findRequiredViewAsType(source, R.id.program_recommend_title, "field 'recommedView'", TextView.class);
    target.durationView = Utils.findRequiredViewAsType(source, R.id.program_duration_text, "field 'durationView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LbsProgramListItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.locationView = null;
    target.nameView = null;
    target.recommedView = null;
    target.durationView = null;
  }
}
