/*
 * Binds a UserVoiceListSmallTextButtonView to its children: one text view gets no listener, and
 * three clickable views call onBtnSearchClicked, onBtnSortClicked and onBtnDownloadClicked on the
 * target. unbind clears the four target fields, detaches the three listeners and throws if it runs
 * twice.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;

public class UserVoiceListSmallTextButtonView_ViewBinding implements Unbinder {
  private UserVoiceListSmallTextButtonView target;

  /**
   * Kept only so unbind can remove the listeners it attached.
   */
  private View searchView;
  private View sortView;
  private View downloadView;

  @UiThread
  public UserVoiceListSmallTextButtonView_ViewBinding(UserVoiceListSmallTextButtonView target,
      View source) {
    this.target = target;

    View view;
    target.txvContent = Utils.findRequiredViewAsType(source, R.id.txv_content, "field 'txvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onBtnSearchClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", TextView.class);
    searchView = view;
    // ButterKnife's debouncing wrapper drops any further debounced click until a runnable it posts
    // to the view has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSearchClicked();
      }
    });
    // Unlike the View1 binding, the sort click is attached to btn_sort itself, cast as a plain
    // TextView.
    view = Utils.findRequiredView(source, R.id.btn_sort, "field 'btnSort' and method 'onBtnSortClicked'");
    target.btnSort = Utils.castView(view, R.id.btn_sort, "field 'btnSort'", TextView.class);
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSortClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onBtnDownloadClicked'");
    target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", TextView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDownloadClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserVoiceListSmallTextButtonView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first is what makes a second unbind hit the exception above.
    this.target = null;

    target.txvContent = null;
    target.btnSearch = null;
    target.btnSort = null;
    target.btnDownload = null;

    // The stored views are used here, not the target's fields, because those fields are already
    // null.
    searchView.setOnClickListener(null);
    searchView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
