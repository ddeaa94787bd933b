/*
 * Connects SubscribeUpdateVoiceItemView to its inflated layout. The constructor looks up each
 * required child by id, casts it, stores it in the view's fields, and wires the download area and
 * the row to their click handlers. unbind reverses this once by clearing the fields and listeners;
 * a second call throws.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class SubscribeUpdateVoiceItemView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SubscribeUpdateVoiceItemView target;

  /**
   * The two clickable views are kept only so unbind can remove their listeners.
   */
  private View btnDownloadView;
  private View programListItemView;

  @UiThread
  public SubscribeUpdateVoiceItemView_ViewBinding(SubscribeUpdateVoiceItemView target, View source) {
    this.target = target;

    // Reused for both clickable children, because each needs the raw View for setOnClickListener
    // as well as a cast, typed field.
    View view;
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.txvProgramName = Utils.findRequiredViewAsType(source, R.id.txv_program_name, "field 'txvProgramName'", TextView.class);
    target.txvVoiceNeedPay = Utils.findRequiredViewAsType(source, R.id.txv_voice_need_pay, "field 'txvVoiceNeedPay'", TextView.class);
    target.txvKockeyName = Utils.findRequiredViewAsType(source, R.id.txv_kockey_name, "field 'txvKockeyName'", TextView.class);
    // The lookup fails with an error naming both the field and the method when the id is missing,
    // so a layout without this id cannot be bound.
    view = Utils.findRequiredView(source, R.id.btn_download_layout, "field 'btnDownload' and method 'onBtnDownloadClicked'");
    target.btnDownload = Utils.castView(view, R.id.btn_download_layout, "field 'btnDownload'", RelativeLayout.class);
    btnDownloadView = view;
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so a
    // double tap starts one download action, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnDownloadClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.program_list_item, "field 'programListItem' and method 'onProgramListItemClicked'");
    target.programListItem = Utils.castView(view, R.id.program_list_item, "field 'programListItem'", RelativeLayout.class);
    programListItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProgramListItemClicked();
      }
    });
    target.viewDownloadIcon = Utils.findRequiredViewAsType(source, R.id.view_download_icon, "field 'viewDownloadIcon'", IconFontTextView.class);
    target.viewDownloadFinishIcon = Utils.findRequiredViewAsType(source, R.id.view_download_finish_icon, "field 'viewDownloadFinishIcon'", ImageView.class);
    target.viewDownloadProgress = Utils.findRequiredViewAsType(source, R.id.view_download_progress, "field 'viewDownloadProgress'", DownloadBtn.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeUpdateVoiceItemView target = this.target;
    // Unbinding a second time throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCover = null;
    target.txvProgramName = null;
    target.txvVoiceNeedPay = null;
    target.txvKockeyName = null;
    target.btnDownload = null;
    target.programListItem = null;
    target.viewDownloadIcon = null;
    target.viewDownloadFinishIcon = null;
    target.viewDownloadProgress = null;

    // Removing the listeners stops the views from calling into the target after its fields have
    // been nulled.
    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
    programListItemView.setOnClickListener(null);
    programListItemView = null;
  }
}
