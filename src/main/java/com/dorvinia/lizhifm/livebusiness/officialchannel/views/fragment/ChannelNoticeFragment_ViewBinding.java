/*
 * Connects ChannelNoticeFragment's annotated fields and click handler to views found under a
 * source view, and later undoes it. The constructor looks up the three TextViews and gives both
 * report views a debouncing listener that calls onReport. unbind clears the fragment fields and
 * those listeners, and calling it a second time throws.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.livebusiness.R;

public class ChannelNoticeFragment_ViewBinding implements Unbinder {
  private ChannelNoticeFragment target;

  private View reportIconView;
  private View textReportView;

  @UiThread
  public ChannelNoticeFragment_ViewBinding(final ChannelNoticeFragment target, View source) {
    this.target = target;

    View view;
    target.mTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'mTopic'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContent'", TextView.class);
    // tv_textReport is both the mTextReport field and a click target, so it is also kept in
    // textReportView for unbind to detach.
    view = Utils.findRequiredView(source, R.id.tv_textReport, "field 'mTextReport' and method 'onReport'");
    target.mTextReport = Utils.castView(view, R.id.tv_textReport, "field 'mTextReport'", TextView.class);
    textReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReport();
      }
    });
    // The report icon has no field on the fragment. Only its view is kept, so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.live_popup_report_icofont, "method 'onReport'");
    reportIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelNoticeFragment target = this.target;
    // target is nulled on the first unbind, so a repeated call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // After this the fragment's views are null, which showTopicAndContent guards against.
    target.mTopic = null;
    target.mContent = null;
    target.mTextReport = null;

    textReportView.setOnClickListener(null);
    textReportView = null;
    reportIconView.setOnClickListener(null);
    reportIconView = null;
  }
}
