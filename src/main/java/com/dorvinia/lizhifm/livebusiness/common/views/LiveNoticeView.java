/*
 * Inflates a notice layout containing a MarqueeTextView, records the screen width, and starts
 * hidden; the shown code never sets the text, changes visibility or uses the spring system after
 * creation.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.rebound.SpringSystem;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.MarqueeTextView;

public class LiveNoticeView extends FrameLayout {

	private MarqueeTextView noticeView; // 公告
	/**
	 * A rebound SpringSystem is created for each instance when the view is constructed.
	 */
	private SpringSystem spring = SpringSystem.create();
	private int screenWidth;

	public LiveNoticeView(Context context) {
		this(context, null);
	}

	public LiveNoticeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LiveNoticeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.view_live_notice, this);
		noticeView = (MarqueeTextView) findViewById(R.id.live_notice);
		screenWidth = ScreenUtils.getScreenWidth(context);
		// Stays GONE until other code makes it visible.
		setVisibility(GONE);
	}
}
