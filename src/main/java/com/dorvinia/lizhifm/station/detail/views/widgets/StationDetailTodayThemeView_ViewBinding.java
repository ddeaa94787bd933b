/*
 * Finds the nine views of StationDetailTodayThemeView by id inside a source view, assigns them to
 * the widget's fields, and nulls those fields again in unbind. Unlike the header binding it sets
 * no listeners, because the widget attaches its own click handlers in code. Each lookup throws
 * with a message naming the field when the id is missing or the view has the wrong type.
 */
package com.dorvinia.lizhifm.station.detail.views.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.station.R;

public class StationDetailTodayThemeView_ViewBinding implements Unbinder {
  private StationDetailTodayThemeView target;

  @UiThread
  public StationDetailTodayThemeView_ViewBinding(StationDetailTodayThemeView target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAllCount = Utils.findRequiredViewAsType(source, R.id.tv_all_count, "field 'tvAllCount'", TextView.class);
    target.tvAllCountLinear = Utils.findRequiredViewAsType(source, R.id.tv_all_count_linear, "field 'tvAllCountLinear'", LinearLayout.class);
    target.icTvAllCount = Utils.findRequiredViewAsType(source, R.id.ictv_all_count, "field 'icTvAllCount'", IconFontTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.txvOperatorText = Utils.findRequiredViewAsType(source, R.id.txv_operator_text, "field 'txvOperatorText'", TextView.class);
    // This view is fetched untyped because the widget only changes its visibility.
    target.mThemeContainer = Utils.findRequiredView(source, R.id.rl_theme_container, "field 'mThemeContainer'");
    target.vsNotHasTheme = Utils.findRequiredViewAsType(source, R.id.vs_not_has_theme, "field 'vsNotHasTheme'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationDetailTodayThemeView target = this.target;
    // unbind may run only once. The target is cleared next, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAllCount = null;
    target.tvAllCountLinear = null;
    target.icTvAllCount = null;
    target.tvContent = null;
    target.ivCover = null;
    target.txvOperatorText = null;
    target.mThemeContainer = null;
    target.vsNotHasTheme = null;
  }
}
