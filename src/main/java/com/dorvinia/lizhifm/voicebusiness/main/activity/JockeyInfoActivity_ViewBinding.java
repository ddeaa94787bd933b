/*
 * Sets JockeyInfoActivity's seven view fields from views found by id under a root view, and sets
 * them back to null on unbind. Each lookup through findRequiredViewAsType throws if the view is
 * missing or of the wrong type, and the exception message names the field.
 */
package com.dorvinia.lizhifm.voicebusiness.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.view.JockeyInfoView;

public class JockeyInfoActivity_ViewBinding implements Unbinder {
	/**
	 * Becomes null after unbind, which marks the bindings as cleared.
	 */
	private JockeyInfoActivity target;

	@UiThread
	public JockeyInfoActivity_ViewBinding(JockeyInfoActivity target, View source) {
		this.target = target;

		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
		target.mTVHottest = Utils.findRequiredViewAsType(source, R.id.btn_hottest, "field 'mTVHottest'", TextView.class);
		target.mTVNewest = Utils.findRequiredViewAsType(source, R.id.btn_newest, "field 'mTVNewest'", TextView.class);
		target.mJockeyInfoView = Utils.findRequiredViewAsType(source, R.id.jockey_info_view, "field 'mJockeyInfoView'", JockeyInfoView.class);
		target.mTVOneClickListen = Utils.findRequiredViewAsType(source, R.id.one_click_listen, "field 'mTVOneClickListen'", TextView.class);
		target.mIVBackground = Utils.findRequiredViewAsType(source, R.id.scrolling_header, "field 'mIVBackground'",
				ImageView.class);
		target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'",
				LzEmptyViewLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		JockeyInfoActivity target = this.target;
		// A second unbind throws instead of clearing the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mViewPager = null;
		target.mTVHottest = null;
		target.mTVNewest = null;
		target.mJockeyInfoView = null;
		target.mTVOneClickListen = null;
		target.mIVBackground = null;
		target.mEmptyView = null;
	}
}
