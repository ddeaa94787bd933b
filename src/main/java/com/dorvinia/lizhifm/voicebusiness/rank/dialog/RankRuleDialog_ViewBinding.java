/*
 * Connects RankRuleDialog's fields to the views in its content layout. ButterKnife.bind(dialog)
 * calls the constructor with the dialog window's decor view as source. The constructor looks up
 * each required view, checks the text views' type, and hooks the close button to
 * onDialogCloseClick through a debounced listener. unbind clears the fields and the close button's
 * listener, and may be called only once.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;

public class RankRuleDialog_ViewBinding implements Unbinder {
  private RankRuleDialog target;
  private View closeBtnView;

  @UiThread
  public RankRuleDialog_ViewBinding(final RankRuleDialog target, View source) {
    this.target = target;
    // findRequiredViewAsType also casts the view. It throws IllegalStateException when the id is
    // missing or the view is not a TextView.
    target.mRankTitleTv = Utils.findRequiredViewAsType(source, R.id.rank_title_tv, "field 'mRankTitleTv'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onDialogCloseClick'");
    target.mCloseBtn = view;
    this.closeBtnView = view;
    // Debounced like the header's listeners, so a quick double tap dismisses the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onDialogCloseClick();
      }
    });
    target.mRankTabName1 = Utils.findRequiredViewAsType(source, R.id.rank_tab_1_name, "field 'mRankTabName1'", TextView.class);
    target.mRankTabRule1 = Utils.findRequiredViewAsType(source, R.id.rank_tab_1_rule, "field 'mRankTabRule1'", TextView.class);
    target.mRankTabRuleDesc1 = Utils.findRequiredViewAsType(source, R.id.rank_tab_1_rule_desc, "field 'mRankTabRuleDesc1'", TextView.class);
    target.mRankTabName2 = Utils.findRequiredViewAsType(source, R.id.rank_tab_2_name, "field 'mRankTabName2'", TextView.class);
    target.mRankTabRule2 = Utils.findRequiredViewAsType(source, R.id.rank_tab_2_rule, "field 'mRankTabRule2'", TextView.class);
    target.mRankTabRuleDesc2 = Utils.findRequiredViewAsType(source, R.id.rank_tab_2_rule_desc, "field 'mRankTabRuleDesc2'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    RankRuleDialog target = this.target;
    // A repeated unbind fails here because target was nulled on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.mRankTitleTv = null;
      target.mCloseBtn = null;
      target.mRankTabName1 = null;
      target.mRankTabRule1 = null;
      target.mRankTabRuleDesc1 = null;
      target.mRankTabName2 = null;
      target.mRankTabRule2 = null;
      target.mRankTabRuleDesc2 = null;
      // closeBtnView is used here because target.mCloseBtn was just nulled.
      this.closeBtnView.setOnClickListener(null);
      this.closeBtnView = null;
    }
  }
}
