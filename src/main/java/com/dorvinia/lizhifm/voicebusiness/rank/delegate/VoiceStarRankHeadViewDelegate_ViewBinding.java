/*
 * Wires the header delegate to its layout for ButterKnife. The constructor looks up each required
 * view, stores it in the delegate's fields and attaches debounced click listeners to the two tips
 * views. unbind reverses all of this. The tips views are also held here so their listeners can
 * still be removed after the delegate's fields are cleared.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;

public class VoiceStarRankHeadViewDelegate_ViewBinding implements Unbinder {
  private VoiceStarRankHeadViewDelegate target;
  private View programTitleTipsView;
  private View anchorTitleTipsView;

  @UiThread
  public VoiceStarRankHeadViewDelegate_ViewBinding(final VoiceStarRankHeadViewDelegate target, View source) {
    this.target = target;
    // findRequiredView throws an IllegalStateException naming the field when the id is absent from
    // source. A layout missing any of these ids therefore fails at bind time, not on first use.
    target.mProgramSelectedLine = Utils
        .findRequiredView(source, R.id.program_rank_selected_line, "field 'mProgramSelectedLine'");
    target.mProgramRankTitleTv = Utils.findRequiredView(source, R.id.program_rank_title, "field 'mProgramRankTitleTv'");
    View view = Utils
        .findRequiredView(source, R.id.program_rank_title_tips, "field 'mProgramTitleTips' and method 'onShowProgramRuleDialog'");
    target.mProgramTitleTips = view;
    this.programTitleTipsView = view;
    // DebouncingOnClickListener ignores further clicks until a reset it posts runs on the main
    // thread, so a rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onShowProgramRuleDialog();
      }
    });
    target.mAnchorSelectedLine = Utils
        .findRequiredView(source, R.id.anchor_rank_selected_line, "field 'mAnchorSelectedLine'");
    target.mAnchorRankTitleTv = Utils.findRequiredView(source, R.id.anchor_rank_title, "field 'mAnchorRankTitleTv'");
    view = Utils
        .findRequiredView(source, R.id.anchor_rank_title_tips, "field 'mAnchorTitleTips' and method 'onShowAnchorRuleDialog'");
    target.mAnchorTitleTips = view;
    this.anchorTitleTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onShowAnchorRuleDialog();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    VoiceStarRankHeadViewDelegate target = this.target;
    // A second unbind fails here because target was nulled on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.mProgramSelectedLine = null;
      target.mProgramRankTitleTv = null;
      target.mProgramTitleTips = null;
      target.mAnchorSelectedLine = null;
      target.mAnchorRankTitleTv = null;
      target.mAnchorTitleTips = null;
      // The listener is removed through the locally held view, since the delegate's field was
      // nulled just above.
      this.programTitleTipsView.setOnClickListener(null);
      this.programTitleTipsView = null;
      this.anchorTitleTipsView.setOnClickListener(null);
      this.anchorTitleTipsView = null;
    }
  }
}
