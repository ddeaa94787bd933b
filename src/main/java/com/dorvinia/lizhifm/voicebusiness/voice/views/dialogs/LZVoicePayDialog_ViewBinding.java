/*
 * Connects an LZVoicePayDialog to the views of its inflated layout. The constructor looks up each
 * required id under source, stores the view in the matching dialog field, and gives six views
 * debounced click listeners that forward to the dialog's handler methods. unbind reverses this: it
 * clears the dialog's fields, detaches the listeners and drops its own references, and it may run
 * only once per binding. The constructor is marked @UiThread, so the binding is built on the main
 * thread.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class LZVoicePayDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. The constructor sets it and unbind nulls it, so a null value marks a
   * binding that has already been cleared.
   */
  private LZVoicePayDialog target;

  /**
   * These are the views that received a click listener, kept so unbind can remove those listeners
   * later; viewClickMask has no matching dialog field, only a handler.
   */
  private View viewReduce;
  private View viewAdd;
  private View viewPayOrRecharge;
  private View viewCheck;
  private View viewGift;
  private View viewClickMask;

  @UiThread
  public LZVoicePayDialog_ViewBinding(LZVoicePayDialog target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws when the id is absent under source or the view is
    // not of the given class, and the quoted text names the field in that error. The layout must
    // therefore contain every id bound here.
    target.clRootView = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRootView'",
        ConstraintLayout.class);
    target.rlTitleRankLayout = Utils.findRequiredViewAsType(source, R.id.ll_title_layout,
        "field 'rlTitleRankLayout'", RelativeLayout.class);
    target.ivUserCover =
        Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivUserCover'", ImageView.class);
    target.tvHasBuyXCount =
        Utils.findRequiredViewAsType(source, R.id.tv_has_buy, "field 'tvHasBuyXCount'", TextView.class);
    target.tvHasNotBuy =
        Utils.findRequiredViewAsType(source, R.id.tv_has_not_support, "field 'tvHasNotBuy'", TextView.class);
    target.tvMyRank = Utils.findRequiredViewAsType(source, R.id.tv_my_rank, "field 'tvMyRank'", TextView.class);
    target.tvRankName = Utils.findRequiredViewAsType(source, R.id.tv_rank_name, "field 'tvRankName'", TextView.class);
    target.ivVoiceCover = Utils.findRequiredViewAsType(source, R.id.iv_voice_cover, "field 'ivVoiceCover'",
        ImageView.class);
    target.tvVoiceName = Utils.findRequiredViewAsType(source, R.id.tv_voice_name, "field 'tvVoiceName'", TextView.class);
    target.tvAuthorName =
        Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'tvAuthorName'", TextView.class);
    // This view is bound as a plain View with no cast, since only the generic type is requested.
    target.vAuditionLayout = Utils.findRequiredView(source, R.id.audition_layout, "field 'vAuditionLayout'");
    target.icPlay =
        Utils.findRequiredViewAsType(source, R.id.ic_play, "field 'icPlay'", IconFontTextView.class);
    target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tvPlay'", TextView.class);
    // The local view is reused for each clickable view. Each one is looked up once, cast into its
    // dialog field, stored for unbind, and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_reduce, "field 'tvReduce' and method 'onBuyReduceClick'");
    target.tvReduce = Utils.castView(view, R.id.tv_reduce, "field 'tvReduce'", TextView.class);
    viewReduce = view;
    // DebouncingOnClickListener drops a click that follows too closely on an earlier one, so rapid
    // taps on reduce do not run onBuyReduceClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyReduceClick();
      }
    });
    // The count field is bound between the reduce and add controls but gets no listener in this
    // binding.
    target.etBuyCount =
        Utils.findRequiredViewAsType(source, R.id.edit_count, "field 'etBuyCount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onBuyAddClick'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyAddClick();
      }
    });
    target.tvTitlePrice =
        Utils.findRequiredViewAsType(source, R.id.tv_title_price, "field 'tvTitlePrice'", TextView.class);
    target.tvOriginPrice =
        Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'tvOriginPrice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.icBalanceWarn =
        Utils.findRequiredViewAsType(source, R.id.ic_balance_warn, "field 'icBalanceWarn'", IconFontTextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    // One listener covers this button whatever its label; the binding does no branching between
    // paying and recharging.
    view = Utils.findRequiredView(source, R.id.tv_pay_or_recharge, "field 'btPayOrRecharge' and method 'onPayOrRechargeClick'");
    target.btPayOrRecharge = Utils.castView(view, R.id.tv_pay_or_recharge, "field 'btPayOrRecharge'", TextView.class);
    viewPayOrRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayOrRechargeClick();
      }
    });
    // The check icon forwards to onSeeAgreementClick, while the agreement text bound just after it
    // at tv_has_see_agreement gets no listener.
    view = Utils.findRequiredView(source, R.id.ic_check, "field 'icCheck' and method 'onSeeAgreementClick'");
    target.icCheck =
        Utils.castView(view, R.id.ic_check, "field 'icCheck'", IconFontTextView.class);
    viewCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSeeAgreementClick();
      }
    });
    target.tvHasSeeAgreement = Utils.findRequiredViewAsType(source, R.id.tv_has_see_agreement,
        "field 'tvHasSeeAgreement'", TextView.class);
    target.tvBuyTips = Utils.findRequiredViewAsType(source, R.id.tv_buy_tips, "field 'tvBuyTips'", TextView.class);
    target.ivTipsArrow = Utils.findRequiredViewAsType(source, R.id.iv_tips_arrow, "field 'ivTipsArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_gift, "field 'tvGift' and method 'onGiftClick'");
    target.tvGift = Utils.castView(view, R.id.tv_gift, "field 'tvGift'", TextView.class);
    viewGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGiftClick();
      }
    });
    // Only a listener is bound here. The mask view is stored in no dialog field, so afterwards it
    // is reachable only through viewClickMask.
    view = Utils.findRequiredView(source, R.id.v_click_mask, "method 'onRootViewClick'");
    viewClickMask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRootViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LZVoicePayDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set, so the dialog no longer holds the layout's views
    // after unbinding.
    target.clRootView = null;
    target.rlTitleRankLayout = null;
    target.ivUserCover = null;
    target.tvHasBuyXCount = null;
    target.tvHasNotBuy = null;
    target.tvMyRank = null;
    target.tvRankName = null;
    target.ivVoiceCover = null;
    target.tvVoiceName = null;
    target.tvAuthorName = null;
    target.vAuditionLayout = null;
    target.icPlay = null;
    target.tvPlay = null;
    target.tvReduce = null;
    target.etBuyCount = null;
    target.tvAdd = null;
    target.tvTitlePrice = null;
    target.tvOriginPrice = null;
    target.tvPrice = null;
    target.icBalanceWarn = null;
    target.tvBalance = null;
    target.btPayOrRecharge = null;
    target.icCheck = null;
    target.tvHasSeeAgreement = null;
    target.tvBuyTips = null;
    target.ivTipsArrow = null;
    target.tvGift = null;

    // Each stored view drops its listener, because those anonymous listeners capture target and
    // would otherwise keep the dialog reachable from the view tree. The stored reference is then
    // cleared as well.
    viewReduce.setOnClickListener(null);
    viewReduce = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewPayOrRecharge.setOnClickListener(null);
    viewPayOrRecharge = null;
    viewCheck.setOnClickListener(null);
    viewCheck = null;
    viewGift.setOnClickListener(null);
    viewGift = null;
    viewClickMask.setOnClickListener(null);
    viewClickMask = null;
  }
}
