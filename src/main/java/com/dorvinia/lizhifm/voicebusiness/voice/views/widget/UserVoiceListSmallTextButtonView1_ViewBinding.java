/*
 * Wires UserVoiceListSmallTextButtonView1 to its inflated children. The constructor finds each
 * required view, stores it in the target's fields and attaches a debouncing click listener that
 * calls the matching handler. unbind reverses this by clearing the target's fields and the
 * listeners, and it may run only once per binding.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class UserVoiceListSmallTextButtonView1_ViewBinding implements Unbinder {
  private UserVoiceListSmallTextButtonView1 target;

  /**
   * Kept so unbind can detach the click listeners after the target's fields are cleared.
   */
  private View sortView;
  private View downloadView;
  private View searchView;

  @UiThread
  public UserVoiceListSmallTextButtonView1_ViewBinding(UserVoiceListSmallTextButtonView1 target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_sort, "field 'llSort' and method 'onBtnSortClicked'");
    target.llSort = Utils.castView(view, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    sortView = view;
    // The sort click goes to ll_sort, not to the btn_sort icon; btnSort is only looked up so the
    // handler can rotate it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSortClicked();
      }
    });
    target.btnSort = Utils.findRequiredViewAsType(source, R.id.btn_sort, "field 'btnSort'", IconFontTextView.class);
    target.txvSort = Utils.findRequiredViewAsType(source, R.id.txv_sort, "field 'txvSort'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onBtnDownloadClicked'");
    target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", IconFontTextView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDownloadClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onBtnSearchClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", IconFontTextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSearchClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserVoiceListSmallTextButtonView1 target = this.target;
    // A second unbind throws here, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSort = null;
    target.btnSort = null;
    target.txvSort = null;
    target.btnDownload = null;
    target.btnSearch = null;

    // Removing the listeners stops the views from calling back into the released target.
    sortView.setOnClickListener(null);
    sortView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
