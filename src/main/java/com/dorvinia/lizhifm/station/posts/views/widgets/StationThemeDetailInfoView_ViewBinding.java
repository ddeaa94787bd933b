/*
 * Binds a StationThemeDetailInfoView to the views in its inflated layout. Each required child is
 * looked up by id and assigned to the matching field. The punch and share buttons also get
 * debounced click listeners that both call the target's single onViewClicked handler, which tells
 * them apart by view id. unbind clears all nine view fields and detaches both listeners, and may
 * run only once per binding.
 */
package com.dorvinia.lizhifm.station.posts.views.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.NoScrollGridView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.station.R;

public class StationThemeDetailInfoView_ViewBinding implements Unbinder {
  private StationThemeDetailInfoView target;

  /**
   * Kept so unbind can remove the punch button's listener after the target's field has been
   * cleared.
   */
  private View punchView;

  private View shareView;

  @UiThread
  public StationThemeDetailInfoView_ViewBinding(final StationThemeDetailInfoView target,
      View source) {
    this.target = target;

    View view;
    target.etvTitle = Utils.findRequiredViewAsType(source, R.id.etv_title, "field 'etvTitle'", EmojiTextView.class);
    target.tvLevelTitle = Utils.findRequiredViewAsType(source, R.id.tv_level_title, "field 'tvLevelTitle'", TextView.class);
    target.tvVistCount = Utils.findRequiredViewAsType(source, R.id.tv_vist_count, "field 'tvVistCount'", TextView.class);
    target.etvContent = Utils.findRequiredViewAsType(source, R.id.etv_content, "field 'etvContent'", EmojiTextView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", NoScrollGridView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // findRequiredView throws when the id is missing, so the layout must contain every bound id;
    // the message names both the field and the method the view feeds.
    view = Utils.findRequiredView(source, R.id.tv_punch, "field 'tvPunch' and method 'onViewClicked'");
    target.tvPunch = Utils.castView(view, R.id.tv_punch, "field 'tvPunch'", TextView.class);
    punchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    shareView = view;
    // Debouncing drops a second tap that arrives before the first has been handled, so quick
    // repeated taps do not start several shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StationThemeDetailInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeated unbind fail at the check above instead of
    // touching already-cleared fields.
    this.target = null;

    target.etvTitle = null;
    target.tvLevelTitle = null;
    target.tvVistCount = null;
    target.etvContent = null;
    target.fl = null;
    target.gvImages = null;
    target.tvDate = null;
    target.tvPunch = null;
    target.tvShare = null;

    punchView.setOnClickListener(null);
    punchView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
