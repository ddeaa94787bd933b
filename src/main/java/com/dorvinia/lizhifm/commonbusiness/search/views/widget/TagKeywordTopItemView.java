/*
 * Shows one featured keyword as its text over a rounded background image, and keeps the bound
 * keyword so callers can read it back.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveImageLoaderBuilderService;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.FixedRatioSquarenessImageView;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.R2;

public class TagKeywordTopItemView extends RelativeLayout {

	@BindView(R2.id.iv_bg)
	FixedRatioSquarenessImageView ivBg;
	@BindView(R2.id.txv_content)
	TextView txvContent;

	private RecommendKeyword keyword;

	public TagKeywordTopItemView(Context context) {

		this(context, null);
	}

	public TagKeywordTopItemView(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public TagKeywordTopItemView(Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {

		LayoutInflater.from(getContext()).inflate(R.layout.view_tag_keyword_top_item, this);
		ButterKnife.bind(this);
		// Draws the text bold through the paint's fake-bold flag rather than through a bold
		// typeface.
		txvContent.getPaint().setFakeBoldText(true);
	}

	/**
	 * A null keyword is ignored, so the view keeps its previous text and image, and
	 * getRecommendKeyword still returns the earlier keyword.
	 */
	public void bindKeyword(RecommendKeyword keyword) {

		if (keyword != null) {
			this.keyword = keyword;
			txvContent.setText(keyword.keyword);
			ILiveImageLoaderBuilderService service = ServiceLocator.HostServices.liveImageLoader.with();
			service.load(keyword.canvaUrl);
			service.centerCrop();
			// Corners are rounded by 4dp, converted to pixels before being passed to the loader.
			service.roundCorner(ScreenUtils.dpToPx(4.0F));
			service.into(ivBg);
		}
	}

	/**
	 * Returns null until a non-null keyword has been bound.
	 */
	public RecommendKeyword getRecommendKeyword() {

		return keyword;
	}
}
