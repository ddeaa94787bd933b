/*
 * Binds the label and three clickable views of a LiveFansMedalGuideView. Two of those views share
 * the aboutMedal action and one calls buyMedal. The clicked views are kept so that unbind can
 * remove their listeners, and unbind throws if it is called a second time.
 */
package com.dorvinia.lizhifm.livebusiness.live.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LiveFansMedalGuideView_ViewBinding implements Unbinder {
  private LiveFansMedalGuideView target;

  /**
   * These three fields hold the clickable views only so unbind can detach their listeners. They
   * carry no state of their own.
   */
  private View view2131495603;

  private View view2131495604;

  private View view2131495605;

  @UiThread
  public LiveFansMedalGuideView_ViewBinding(LiveFansMedalGuideView target) {
    this(target, target);
  }

  @UiThread
  public LiveFansMedalGuideView_ViewBinding(final LiveFansMedalGuideView target, View source) {
    this.target = target;

    View view;
    target.mGuideLabel = Utils.findRequiredViewAsType(source, R.id.guide_label, "field 'mGuideLabel'", TextView.class);
    // Looked up as a plain View, because only its click is bound and not a field; the quoted
    // method name is used in the error when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_get_medal, "method 'buyMedal'");
    view2131495603 = view;
    // ButterKnife's debouncing listener ignores a click that comes right after another one before
    // the main thread moves on, so a double tap calls buyMedal once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyMedal();
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_about, "method 'aboutMedal'");
    view2131495604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutMedal();
      }
    });
    // The separator opens the same about action as the about label, which gives a larger area to
    // tap.
    view = Utils.findRequiredView(source, R.id.left_separator, "method 'aboutMedal'");
    view2131495605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutMedal();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFansMedalGuideView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind throw at the check above.
    this.target = null;

    target.mGuideLabel = null;

    // Each listener is removed before its reference is dropped, so the anonymous listener stops
    // holding the target.
    view2131495603.setOnClickListener(null);
    view2131495603 = null;
    view2131495604.setOnClickListener(null);
    view2131495604 = null;
    view2131495605.setOnClickListener(null);
    view2131495605 = null;
  }
}
