/*
 * Binds a VoiceMainCardLoadingView to its layout. It looks up each required child by id, casts it
 * to the field's type, and attaches debounced click handlers to the cover, the retry button and
 * the background. The three clicked views are kept so that unbind can detach their listeners.
 * unbind clears every bound field and may be called only once.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;
import com.dorvinia.lizhifm.voicebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class VoiceMainCardLoadingView_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null and uses that to reject a second call.
   */
  private VoiceMainCardLoadingView target;

  /**
   * Holds the cover view only so that unbind can remove its click listener.
   */
  private View view2131493121;

  /**
   * Holds the retry button only so that unbind can remove its click listener.
   */
  private View view2131497249;

  /**
   * Holds the background view only so that unbind can remove its click listener.
   */
  private View view2131497253;

  @UiThread
  public VoiceMainCardLoadingView_ViewBinding(VoiceMainCardLoadingView target) {
    // The target itself is the view searched for children.
    this(target, target);
  }

  @UiThread
  public VoiceMainCardLoadingView_ViewBinding(final VoiceMainCardLoadingView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onCoverClick'");
    target.ivCover = Utils.castView(view, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    view2131493121 = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first is reset, so
    // a rapid double tap calls onCoverClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoverClick();
      }
    });
    target.vLoadingMask = Utils.findRequiredView(source, R.id.v_loading_mask, "field 'vLoadingMask'");
    target.icLoadFail = Utils.findRequiredViewAsType(source, R.id.ic_load_fail, "field 'icLoadFail'", IconFontTextView.class);
    target.tvLoadFail = Utils.findRequiredViewAsType(source, R.id.tv_load_fail, "field 'tvLoadFail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_retry, "field 'btRetry' and method 'onRetryClick'");
    target.btRetry = Utils.castView(view, R.id.bt_retry, "field 'btRetry'", TextView.class);
    view2131497249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick();
      }
    });
    target.vInfo = Utils.findRequiredView(source, R.id.v_info, "field 'vInfo'");
    target.vTitle = Utils.findRequiredView(source, R.id.v_title, "field 'vTitle'");
    target.vLoading = Utils.findRequiredViewAsType(source, R.id.v_loading, "field 'vLoading'", AVLoadingIndicatorView.class);
    // The background has no field, so only its click method is bound.
    view = Utils.findRequiredView(source, R.id.ll_background, "method 'onBackgroundClick'");
    view2131497253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackgroundClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceMainCardLoadingView target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.vLoadingMask = null;
    target.icLoadFail = null;
    target.tvLoadFail = null;
    target.btRetry = null;
    target.vInfo = null;
    target.vTitle = null;
    target.vLoading = null;

    // Each anonymous listener captures target. Clearing them stops the views from keeping the
    // unbound target reachable.
    view2131493121.setOnClickListener(null);
    view2131493121 = null;
    view2131497249.setOnClickListener(null);
    view2131497249 = null;
    view2131497253.setOnClickListener(null);
    view2131497253 = null;
  }
}
