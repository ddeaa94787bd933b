/*
 * Binds the team-war info view's time label into its fields, together with each side's charm text,
 * progress bar and level text. The one-argument constructor uses the view itself as the search
 * root. No clicks are bound. unbind nulls all seven fields and may run only once.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class FunTeamWarInfoView_ViewBinding implements Unbinder {
  private FunTeamWarInfoView target;

  @UiThread
  public FunTeamWarInfoView_ViewBinding(FunTeamWarInfoView target) {
    // The view is both the target and the search root.
    this(target, target);
  }

  @UiThread
  public FunTeamWarInfoView_ViewBinding(FunTeamWarInfoView target, View source) {
    this.target = target;

    target.mWarInfoTime = Utils.findRequiredViewAsType(source, R.id.mWarInfoTime, "field 'mWarInfoTime'", TextView.class);
    // Each side binds a charm text, a progress bar and a level text; a missing or mistyped id on
    // either side throws here, naming the field.
    target.mWarInfocharmLeft = Utils.findRequiredViewAsType(source, R.id.mWarInfocharmLeft, "field 'mWarInfocharmLeft'", TextView.class);
    target.mWarInfoprogressbarLeft = Utils.findRequiredViewAsType(source, R.id.mWarInfoprogressbarLeft, "field 'mWarInfoprogressbarLeft'", ProgressBar.class);
    target.mWarInfoLevelLeft = Utils.findRequiredViewAsType(source, R.id.mWarInfoLevelLeft, "field 'mWarInfoLevelLeft'", TextView.class);
    target.mWarInfocharmRight = Utils.findRequiredViewAsType(source, R.id.mWarInfocharmRight, "field 'mWarInfocharmRight'", TextView.class);
    target.mWarInfoprogressbarRight = Utils.findRequiredViewAsType(source, R.id.mWarInfoprogressbarRight, "field 'mWarInfoprogressbarRight'", ProgressBar.class);
    target.mWarInfoLevelRight = Utils.findRequiredViewAsType(source, R.id.mWarInfoLevelRight, "field 'mWarInfoLevelRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunTeamWarInfoView target = this.target;
    // Throws if unbind is called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the view's bound fields are null, so code in the view must not use them once it
    // is unbound.
    target.mWarInfoTime = null;
    target.mWarInfocharmLeft = null;
    target.mWarInfoprogressbarLeft = null;
    target.mWarInfoLevelLeft = null;
    target.mWarInfocharmRight = null;
    target.mWarInfoprogressbarRight = null;
    target.mWarInfoLevelRight = null;
  }
}
