/*
 * Fills a TarotFragment's view fields from a layout root and routes clicks on ten card views to
 * its onTarotCardViewClick; unbind undoes all of this. The constructor looks up each view under
 * source and throws if a view is absent or has the wrong class. The ten clickable cards are also
 * kept in this binder's own fields, so unbind can detach their listeners. unbind may run only
 * once: it clears the target reference first, so a second call throws IllegalStateException.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.TarotItemView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.VerticalAnimTextView;
import com.opensource.svgaplayer.SVGAImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Holds the fragment only between construction and unbind. The ten view fields below exist so
 * unbind can remove the click listeners the constructor set.
 */
public class TarotFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a null value here is how a second unbind is detected.
   */
  private TarotFragment target;

  /**
   * Card tarot_zero, kept so unbind can detach its click listener.
   */
  private View view2131495401;

  /**
   * Card tarot_first, kept for unbind like the other nine cards.
   */
  private View view2131495402;

  private View view2131495403;

  private View view2131495404;

  private View view2131495405;

  private View view2131495406;

  private View view2131495407;

  private View view2131495408;

  private View view2131495409;

  /**
   * Card tarot_nine, the tenth and last card kept here.
   */
  private View view2131495410;

  /**
   * Meant for the UI thread. Each listed id must exist under source, or an IllegalStateException
   * is thrown that names the field from its description string. A view of another class also fails
   * the cast.
   */
  @UiThread
  public TarotFragment_ViewBinding(final TarotFragment target, View source) {
    this.target = target;

    // Reused for each clickable card, because each card needs both a field assignment and a
    // listener.
    View view;
    // Typed lookup: the found view is checked and cast to the given class, here IconFontTextView.
    target.headerLeftButtonImg = Utils.findRequiredViewAsType(source, R.id.header_left_button_img, "field 'headerLeftButtonImg'", IconFontTextView.class);
    target.txtHeaderTitle = Utils.findRequiredViewAsType(source, R.id.txt_header_title, "field 'txtHeaderTitle'", TextView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", RelativeLayout.class);
    target.scrollerWrapper = Utils.findRequiredViewAsType(source, R.id.scroller_wrapper, "field 'scrollerWrapper'", ScrollView.class);
    target.juniorContainer = Utils.findRequiredViewAsType(source, R.id.junior_container, "field 'juniorContainer'", LinearLayout.class);
    target.highContainer = Utils.findRequiredViewAsType(source, R.id.high_container, "field 'highContainer'", LinearLayout.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", LinearLayout.class);
    target.juniorContainerLayout = Utils.findRequiredViewAsType(source, R.id.junior_container_layout, "field 'juniorContainerLayout'", LinearLayout.class);
    target.juniorTextTitle = Utils.findRequiredViewAsType(source, R.id.junior_text_title, "field 'juniorTextTitle'", TextView.class);
    target.juniorTextDetail = Utils.findRequiredViewAsType(source, R.id.junior_text_detail, "field 'juniorTextDetail'", TextView.class);
    target.highTextTitle = Utils.findRequiredViewAsType(source, R.id.high_text_title, "field 'highTextTitle'", TextView.class);
    target.highTextDetail = Utils.findRequiredViewAsType(source, R.id.high_text_detail, "field 'highTextDetail'", TextView.class);
    target.topTextTitle = Utils.findRequiredViewAsType(source, R.id.top_text_title, "field 'topTextTitle'", TextView.class);
    target.topTextDetail = Utils.findRequiredViewAsType(source, R.id.top_text_detail, "field 'topTextDetail'", TextView.class);
    target.textProtocolView = Utils.findRequiredViewAsType(source, R.id.text_protocol_view, "field 'textProtocolView'", TextView.class);
    target.iconFontCheckView = Utils.findRequiredViewAsType(source, R.id.icon_font_check_view, "field 'iconFontCheckView'", IconFontTextView.class);
    target.iconFontCheckViewLayout = Utils.findRequiredViewAsType(source, R.id.icon_font_check_view_layout, "field 'iconFontCheckViewLayout'", RelativeLayout.class);
    target.textOpenOptionView = Utils.findRequiredViewAsType(source, R.id.text_open_option_view, "field 'textOpenOptionView'", TextView.class);
    target.textTotalNum = Utils.findRequiredViewAsType(source, R.id.text_total_num, "field 'textTotalNum'", TextView.class);
    target.textSelectedNumTip = Utils.findRequiredViewAsType(source, R.id.text_selected_num_tip, "field 'textSelectedNumTip'", TextView.class);
    target.iconFontRate = Utils.findRequiredViewAsType(source, R.id.icon_font_rate, "field 'iconFontRate'", IconFontTextView.class);
    target.textResultShowTipTitle = Utils.findRequiredViewAsType(source, R.id.text_result_show_tip_title, "field 'textResultShowTipTitle'", TextView.class);
    target.textResultShowTipDetail = Utils.findRequiredViewAsType(source, R.id.text_result_show_tip_detail, "field 'textResultShowTipDetail'", TextView.class);
    target.textCenterTipWrapper = Utils.findRequiredViewAsType(source, R.id.text_center_tip_wrapper, "field 'textCenterTipWrapper'", RelativeLayout.class);
    target.maxSelectedTipShowView = Utils.findRequiredViewAsType(source, R.id.max_selected_tip_show_view, "field 'maxSelectedTipShowView'", RelativeLayout.class);
    target.textWinListTipShow = Utils.findRequiredViewAsType(source, R.id.text_winList_tip_show, "field 'textWinListTipShow'", VerticalAnimTextView.class);
    target.textPaymentType = Utils.findRequiredViewAsType(source, R.id.text_payment_type, "field 'textPaymentType'", TextView.class);
    target.iconPaymentIcon = Utils.findRequiredViewAsType(source, R.id.icon_payment_icon, "field 'iconPaymentIcon'", IconFontTextView.class);
    target.textChangedPaymentType = Utils.findRequiredViewAsType(source, R.id.text_changed_payment_type, "field 'textChangedPaymentType'", TextView.class);
    target.textPaymentTypeShowTip = Utils.findRequiredViewAsType(source, R.id.text_payment_type_show_tip, "field 'textPaymentTypeShowTip'", TextView.class);
    target.bottomViewContainer = Utils.findRequiredViewAsType(source, R.id.bottom_view_container, "field 'bottomViewContainer'", RelativeLayout.class);
    target.tarotSelectedLayout = Utils.findRequiredViewAsType(source, R.id.tarot_selected_layout, "field 'tarotSelectedLayout'", RelativeLayout.class);
    // This view and the next three are bound as plain View, so no class check applies to them.
    target.tarotCenter = Utils.findRequiredView(source, R.id.tarot_center, "field 'tarotCenter'");
    target.tarotLineOne = Utils.findRequiredView(source, R.id.tarot_line_one, "field 'tarotLineOne'");
    target.tarotLineTwo = Utils.findRequiredView(source, R.id.tarot_line_two, "field 'tarotLineTwo'");
    target.tarotLineThree = Utils.findRequiredView(source, R.id.tarot_line_three, "field 'tarotLineThree'");
    // The description names both the field and the method, so a failure message points at both
    // bindings.
    view = Utils.findRequiredView(source, R.id.tarot_zero, "field 'tarotZero' and method 'onTarotCardViewClick'");
    // The cast is a separate step so the same found view can also receive the listener.
    target.tarotZero = Utils.castView(view, R.id.tarot_zero, "field 'tarotZero'", TarotItemView.class);
    view2131495401 = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // with a Runnable posted to the clicked view. A second tap on any card before that Runnable
    // runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten cards share this handler; p0 is the tapped card, which is how the fragment tells
        // the cards apart.
        target.onTarotCardViewClick(p0);
      }
    });
    // Same steps for tarot_first: find, cast, store, then attach a debounced click.
    view = Utils.findRequiredView(source, R.id.tarot_first, "field 'tarotFirst' and method 'onTarotCardViewClick'");
    target.tarotFirst = Utils.castView(view, R.id.tarot_first, "field 'tarotFirst'", TarotItemView.class);
    view2131495402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTarotCardViewClick(p0);
      }
    });
    // tarot_second, bound the same way and routed to the same handler.
    view = Utils.findRequiredView(source, R.id.tarot_second, "field 'tarotSecond' and method 'onTarotCardViewClick'");
    target.tarotSecond = Utils.castView(view, R.id.tarot_second, "field 'tarotSecond'", TarotItemView.class);
    view2131495403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTarotCardViewClick(p0);
      }
    });
    // tarot_third, bound the same way.
    view = Utils.findRequiredView(source, R.id.tarot_third, "field 'tarotThird' and method 'onTarotCardViewClick'");
    target.tarotThird = Utils.castView(view, R.id.tarot_third, "field 'tarotThird'", TarotItemView.class);
    view2131495404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTarotCardViewClick(p0);
      }
    });
    // tarot_fourth, bound the same way.
    view = Utils.findRequiredView(source, R.id.tarot_fourth, "field 'tarotFourth' and method 'onTarotCardViewClick'");
    target.tarotFourth = Utils.castView(view, R.id.tarot_fourth, "field 'tarotFourth'", TarotItemView.class);
    view2131495405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTarotCardViewClick(p0);
      }
    });
    // tarot_fifth, bound the same way.
    view = Utils.findRequiredView(source, R.id.tarot_fifth, "field 'tarotFifth' and method 'onTarotCardViewClick'");
    target.tarotFifth = Utils.castView(view, R.id.tarot_fifth, "field 'tarotFifth'", TarotItemView.class);
    view2131495406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTarotCardViewClick(p0);
      }
    });
    // tarot_sixth, bound the same way.
    view = Utils.findRequiredView(source, R.id.tarot_sixth, "field 'tarotSixth' and method 'onTarotCardViewClick'");
    target.tarotSixth = Utils.castView(view, R.id.tarot_sixth, "field 'tarotSixth'", TarotItemView.class);
    view2131495407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTarotCardViewClick(p0);
      }
    });
    // tarot_seventh, bound the same way.
    view = Utils.findRequiredView(source, R.id.tarot_seventh, "field 'tarotSeventh' and method 'onTarotCardViewClick'");
    target.tarotSeventh = Utils.castView(view, R.id.tarot_seventh, "field 'tarotSeventh'", TarotItemView.class);
    view2131495408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTarotCardViewClick(p0);
      }
    });
    // tarot_eighth, bound the same way.
    view = Utils.findRequiredView(source, R.id.tarot_eighth, "field 'tarotEighth' and method 'onTarotCardViewClick'");
    target.tarotEighth = Utils.castView(view, R.id.tarot_eighth, "field 'tarotEighth'", TarotItemView.class);
    view2131495409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTarotCardViewClick(p0);
      }
    });
    // tarot_nine, the last of the ten clickable cards; views bound after it get no listener.
    view = Utils.findRequiredView(source, R.id.tarot_nine, "field 'tarotNine' and method 'onTarotCardViewClick'");
    target.tarotNine = Utils.castView(view, R.id.tarot_nine, "field 'tarotNine'", TarotItemView.class);
    view2131495410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTarotCardViewClick(p0);
      }
    });
    // The remaining views are bound without listeners; centerPositionView is a plain View.
    target.centerPositionView = Utils.findRequiredView(source, R.id.center_position_view, "field 'centerPositionView'");
    target.magicBackGroupView = Utils.findRequiredViewAsType(source, R.id.magic_back_group_view, "field 'magicBackGroupView'", FrameLayout.class);
    // Bound as SVGAImageView, so a view of a different class in the layout fails the cast check.
    target.mShufferSvgaView = Utils.findRequiredViewAsType(source, R.id.svga_shuffer, "field 'mShufferSvgaView'", SVGAImageView.class);
    target.mSvgaTarotFlipFullScreen = Utils.findRequiredViewAsType(source, R.id.svga_tarot_flip_full_screen, "field 'mSvgaTarotFlipFullScreen'", SVGAImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the field can be cleared before the fragment's fields are.
    TarotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind hits the check above and throws.
    this.target = null;

    // From here on the fragment's view fields are null, so fragment code must not use them once
    // unbound.
    target.headerLeftButtonImg = null;
    target.txtHeaderTitle = null;
    target.headerView = null;
    target.scrollerWrapper = null;
    target.juniorContainer = null;
    target.highContainer = null;
    target.topContainer = null;
    target.juniorContainerLayout = null;
    target.juniorTextTitle = null;
    target.juniorTextDetail = null;
    target.highTextTitle = null;
    target.highTextDetail = null;
    target.topTextTitle = null;
    target.topTextDetail = null;
    target.textProtocolView = null;
    target.iconFontCheckView = null;
    target.iconFontCheckViewLayout = null;
    target.textOpenOptionView = null;
    target.textTotalNum = null;
    target.textSelectedNumTip = null;
    target.iconFontRate = null;
    target.textResultShowTipTitle = null;
    target.textResultShowTipDetail = null;
    target.textCenterTipWrapper = null;
    target.maxSelectedTipShowView = null;
    target.textWinListTipShow = null;
    target.textPaymentType = null;
    target.iconPaymentIcon = null;
    target.textChangedPaymentType = null;
    target.textPaymentTypeShowTip = null;
    target.bottomViewContainer = null;
    target.tarotSelectedLayout = null;
    target.tarotCenter = null;
    target.tarotLineOne = null;
    target.tarotLineTwo = null;
    target.tarotLineThree = null;
    // The card fields are cleared here; their listeners are removed below through this binder's
    // own references.
    target.tarotZero = null;
    target.tarotFirst = null;
    target.tarotSecond = null;
    target.tarotThird = null;
    target.tarotFourth = null;
    target.tarotFifth = null;
    target.tarotSixth = null;
    target.tarotSeventh = null;
    target.tarotEighth = null;
    target.tarotNine = null;
    target.centerPositionView = null;
    target.magicBackGroupView = null;
    target.mShufferSvgaView = null;
    target.mSvgaTarotFlipFullScreen = null;

    // Removing the listener drops the DebouncingOnClickListener that captured target, so the card
    // view no longer calls into the fragment.
    view2131495401.setOnClickListener(null);
    // Nulled after detaching, so the binder also keeps no card view.
    view2131495401 = null;
    view2131495402.setOnClickListener(null);
    view2131495402 = null;
    view2131495403.setOnClickListener(null);
    view2131495403 = null;
    view2131495404.setOnClickListener(null);
    view2131495404 = null;
    view2131495405.setOnClickListener(null);
    view2131495405 = null;
    view2131495406.setOnClickListener(null);
    view2131495406 = null;
    view2131495407.setOnClickListener(null);
    view2131495407 = null;
    view2131495408.setOnClickListener(null);
    view2131495408 = null;
    view2131495409.setOnClickListener(null);
    view2131495409 = null;
    // The last of the ten cards: every card that got a listener in the constructor is detached
    // here.
    view2131495410.setOnClickListener(null);
    view2131495410 = null;
  }
}
