/*
 * Connects a VoiceGiftDialog to the views of its inflated layout and later undoes that link. The
 * constructor looks up each view by id in source and stores it in the dialog's field, cast to
 * TextView, EditText, ImageView or RecyclerView where the field needs it. For clickable views it
 * also attaches a debounced listener that calls the matching dialog method. Views that carry a
 * listener are kept in this object's own fields so unbind can detach them. unbind may run at most
 * once after construction.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;

public class VoiceGiftDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private VoiceGiftDialog target;

  /**
   * Views that hold click listeners, kept here only so unbind can remove them; viewHint has no
   * matching field on the dialog.
   */
  private View viewReduce;
  private View viewEditCount;
  private View viewAdd;
  private View viewGiftTipDesc;
  private View viewGoBack;
  private View viewShowGiftStats;
  private View viewBuyMore;
  private View viewHint;

  @UiThread
  public VoiceGiftDialog_ViewBinding(final VoiceGiftDialog target, View source) {
    this.target = target;

    // Reused for every lookup that also gets a listener; its value is copied into the matching
    // view field before the next lookup overwrites it.
    View view;
    target.vGiftCount = Utils.findRequiredView(source, R.id.view_gift_count, "field 'vGiftCount'");
    view = Utils.findRequiredView(source, R.id.tv_reduce, "field 'tvReduce' and method 'onBuyReduceClick'");
    target.tvReduce = Utils.castView(view, R.id.tv_reduce, "field 'tvReduce'", TextView.class);
    viewReduce = view;
    // Tapping reduce calls onBuyReduceClick; the debounced listener ignores further clicks until
    // the main thread has re-enabled it, so a fast double tap counts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyReduceClick();
      }
    });
    // The count field is an EditText that also reacts to taps through onEditCountClick.
    view = Utils.findRequiredView(source, R.id.edit_count, "field 'etGiftCount' and method 'onEditCountClick'");
    target.etGiftCount = Utils.castView(view, R.id.edit_count, "field 'etGiftCount'", EditText.class);
    viewEditCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditCountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onBuyAddClick'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyAddClick();
      }
    });
    target.tvGiftCount = Utils.findRequiredViewAsType(source, R.id.tv_gift_count, "field 'tvGiftCount'", TextView.class);
    target.rvShareOption = Utils.findRequiredViewAsType(source, R.id.rc_share_option, "field 'rvShareOption'", RecyclerView.class);
    target.tvShareHint = Utils.findRequiredViewAsType(source, R.id.tv_share_hint, "field 'tvShareHint'", TextView.class);
    target.tvGiftTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_gift_tip_title, "field 'tvGiftTipTitle'", TextView.class);
    // The tip description, the go-back text and ic_hint all route to the same no-argument
    // onHintClick, so that method cannot tell which of the three was tapped.
    view = Utils.findRequiredView(source, R.id.tv_gift_tip_desc, "field 'tvGiftTipDesc' and method 'onHintClick'");
    target.tvGiftTipDesc = Utils.castView(view, R.id.tv_gift_tip_desc, "field 'tvGiftTipDesc'", TextView.class);
    viewGiftTipDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHintClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_back, "field 'tvGoBack' and method 'onHintClick'");
    target.tvGoBack = Utils.castView(view, R.id.tv_go_back, "field 'tvGoBack'", TextView.class);
    viewGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHintClick();
      }
    });
    // Display-only views: found and cast, but given no listener and not tracked for unbind.
    target.tvBackRightArrow = Utils.findRequiredViewAsType(source, R.id.ic_back_right_arrow, "field 'tvBackRightArrow'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.ivLeftTag = Utils.findRequiredViewAsType(source, R.id.iv_left_tag, "field 'ivLeftTag'", ImageView.class);
    target.ivRightPic = Utils.findRequiredViewAsType(source, R.id.iv_right_pic, "field 'ivRightPic'", ImageView.class);
    target.tvGiftTitle = Utils.findRequiredViewAsType(source, R.id.tv_gift_title, "field 'tvGiftTitle'", TextView.class);
    target.tvVoiceConut = Utils.findRequiredViewAsType(source, R.id.tv_voice_count, "field 'tvVoiceConut'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_show_gift_stats, "field 'tvShowGiftStats' and method 'onShowGiftStatsClick'");
    target.tvShowGiftStats = Utils.castView(view, R.id.tv_show_gift_stats, "field 'tvShowGiftStats'", TextView.class);
    viewShowGiftStats = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowGiftStatsClick();
      }
    });
    target.tvIcRightArrow = Utils.findRequiredViewAsType(source, R.id.ic_stats_right_arrow, "field 'tvIcRightArrow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_buy_more, "field 'tvBuyMore' and method 'onBuyMoreClick'");
    target.tvBuyMore = Utils.castView(view, R.id.btn_buy_more, "field 'tvBuyMore'", TextView.class);
    viewBuyMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyMoreClick();
      }
    });
    target.vBottomPlaceHolder = Utils.findRequiredView(source, R.id.view_bottom_place_holder, "field 'vBottomPlaceHolder'");
    // ic_hint is bound only for its click, with no field on the dialog, so the only reference to
    // it is viewHint.
    view = Utils.findRequiredView(source, R.id.ic_hint, "method 'onHintClick'");
    viewHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHintClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled first, so a repeat call hits the exception instead
    // of clearing twice.
    VoiceGiftDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set on the dialog, so later reads of them see null.
    target.vGiftCount = null;
    target.tvReduce = null;
    target.etGiftCount = null;
    target.tvAdd = null;
    target.tvGiftCount = null;
    target.rvShareOption = null;
    target.tvShareHint = null;
    target.tvGiftTipTitle = null;
    target.tvGiftTipDesc = null;
    target.tvGoBack = null;
    target.tvBackRightArrow = null;
    target.ivCover = null;
    target.ivLeftTag = null;
    target.ivRightPic = null;
    target.tvGiftTitle = null;
    target.tvVoiceConut = null;
    target.tvShowGiftStats = null;
    target.tvIcRightArrow = null;
    target.tvBuyMore = null;
    target.vBottomPlaceHolder = null;

    // Each listener is removed before its view is dropped, so the views no longer hold listeners
    // that capture the dialog.
    viewReduce.setOnClickListener(null);
    viewReduce = null;
    viewEditCount.setOnClickListener(null);
    viewEditCount = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewGiftTipDesc.setOnClickListener(null);
    viewGiftTipDesc = null;
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
    viewShowGiftStats.setOnClickListener(null);
    viewShowGiftStats = null;
    viewBuyMore.setOnClickListener(null);
    viewBuyMore = null;
    viewHint.setOnClickListener(null);
    viewHint = null;
  }
}
