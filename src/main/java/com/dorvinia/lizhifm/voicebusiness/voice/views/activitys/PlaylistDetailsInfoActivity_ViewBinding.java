/*
 * Connects PlaylistDetailsInfoActivity's fields to its layout. The constructor finds btn_close and
 * rl_title_container under source, stores them in the activity and routes clicks on the close
 * button to onBtnCloseClicked. unbind reverses each of these steps.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class PlaylistDetailsInfoActivity_ViewBinding implements Unbinder {
	private PlaylistDetailsInfoActivity target;

	private View btnCloseView;

	@UiThread
	public PlaylistDetailsInfoActivity_ViewBinding(final PlaylistDetailsInfoActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is absent, so a layout without btn_close fails when
		// binding instead of later with a null field.
		view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onBtnCloseClicked'");
		target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", IconFontTextView.class);
		btnCloseView = view;
		// DebouncingOnClickListener ignores further clicks until a runnable it posts to the main
		// thread runs, so a quick double tap calls onBtnCloseClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBtnCloseClicked();
			}
		});
		target.mTitleLayout = Utils.findRequiredView(source, R.id.rl_title_container, "field 'mTitleLayout'");
	}

	@Override
	@CallSuper
	public void unbind() {
		PlaylistDetailsInfoActivity target = this.target;
		// target doubles as the "still bound" flag: the first unbind nulls it, and a second call
		// throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.btnClose = null;
		target.mTitleLayout = null;

		// Removing the listener drops the anonymous listener's reference to the activity.
		btnCloseView.setOnClickListener(null);
		btnCloseView = null;
	}
}
