/*
 * Butter Knife binding that fills SimpleEntranceView's view fields from ids in a source view and
 * nulls them in unbind. It binds title, subtitle, price and price icon texts, an icon-font view,
 * two dividers and an SVGA animation view. Each binding object can unbind once; a second call
 * throws.
 */
package com.dorvinia.lizhifm.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.opensource.svgaplayer.SVGAImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class SimpleEntranceView_ViewBinding implements Unbinder {
  private SimpleEntranceView target;

  @UiThread
  public SimpleEntranceView_ViewBinding(SimpleEntranceView target) {
    // Binding a view to itself means the ids are searched among the view's own children.
    this(target, target);
  }

  @UiThread
  public SimpleEntranceView_ViewBinding(SimpleEntranceView target, View source) {
    this.target = target;

    // Every lookup is required, so the inflated layout must contain each id listed here with a
    // matching view type, or construction fails with an exception.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle_view, "field 'mSubtitleView'", TextView.class);
    target.mPriceView = Utils.findRequiredViewAsType(source, R.id.live_price, "field 'mPriceView'", TextView.class);
    target.mRightIconView = Utils.findRequiredViewAsType(source, R.id.right_icon_view, "field 'mRightIconView'", IconFontTextView.class);
    target.mPriceIcon = Utils.findRequiredViewAsType(source, R.id.live_price_icon, "field 'mPriceIcon'", TextView.class);
    // The dividers are bound as plain View with no cast, so any view type may carry these ids.
    target.mBottomDividerView = Utils.findRequiredView(source, R.id.bottom_divider_view, "field 'mBottomDividerView'");
    target.mTopDividerView = Utils.findRequiredView(source, R.id.top_divider_view, "field 'mTopDividerView'");
    // The playing tag must be an SVGAImageView in the layout, or the typed lookup throws.
    target.mLeftPlayingIconView = Utils.findRequiredViewAsType(source, R.id.left_icon_playing_tag, "field 'mLeftPlayingIconView'", SVGAImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleEntranceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the target's fields are null, so the target must not touch these views once
    // unbound.
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mPriceView = null;
    target.mRightIconView = null;
    target.mPriceIcon = null;
    target.mBottomDividerView = null;
    target.mTopDividerView = null;
    target.mLeftPlayingIconView = null;
  }
}
