/*
 * Binds the mic fragment's wave images, call button, mic icon and mic text from its root view into
 * the fragment's fields, and routes clicks on the last three to the fragment's handlers. The
 * constructor needs the inflated layout. unbind undoes all of it and may run only once per
 * binding. After unbind the fragment's view fields are null. The icon and the text both call
 * onMicIconClick, so either of them acts as the same button.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LiveFunMicFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null here marks the binding as cleared.
   */
  private LiveFunMicFragment target;

  /**
   * Kept so that unbind can detach the call button's listener after the fragment's own field is
   * nulled.
   */
  private View view2131495181;

  private View view2131495182;

  private View view2131495183;

  @UiThread
  public LiveFunMicFragment_ViewBinding(final LiveFunMicFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or has
    // another type, so a layout change fails here at bind time.
    target.mWaveBack = Utils.findRequiredViewAsType(source, R.id.view_wave_back, "field 'mWaveBack'", ImageView.class);
    target.mWaveFront = Utils.findRequiredViewAsType(source, R.id.view_wave_front, "field 'mWaveFront'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.call_micro_btn, "field 'mCallBtn' and method 'onCallMicroClick'");
    target.mCallBtn = Utils.castView(view, R.id.call_micro_btn, "field 'mCallBtn'", TextView.class);
    view2131495181 = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap calls onCallMicroClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallMicroClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_fun_mic, "field 'mFunMicIcon' and method 'onMicIconClick'");
    target.mFunMicIcon = Utils.castView(view, R.id.icon_fun_mic, "field 'mFunMicIcon'", IconFontTextView.class);
    view2131495182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMicIconClick();
      }
    });
    // The text shares onMicIconClick with the icon, so a tap on either the label or the icon
    // behaves the same.
    view = Utils.findRequiredView(source, R.id.text_fun_mic, "field 'mFunMicText' and method 'onMicIconClick'");
    target.mFunMicText = Utils.castView(view, R.id.text_fun_mic, "field 'mFunMicText'", TextView.class);
    view2131495183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMicIconClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFunMicFragment target = this.target;
    // A second unbind throws instead of passing silently, so a double teardown shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWaveBack = null;
    target.mWaveFront = null;
    target.mCallBtn = null;
    target.mFunMicIcon = null;
    target.mFunMicText = null;

    // Listeners are removed as well as fields nulled, so the views stop referencing the fragment
    // through the anonymous listeners.
    view2131495181.setOnClickListener(null);
    view2131495181 = null;
    view2131495182.setOnClickListener(null);
    view2131495182 = null;
    view2131495183.setOnClickListener(null);
    view2131495183 = null;
  }
}
