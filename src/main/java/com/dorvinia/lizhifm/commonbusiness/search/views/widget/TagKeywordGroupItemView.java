/*
 * Shows one keyword group: a main keyword with its icon above a five-column grid of child
 * keywords. bindKeyword fills the title, hands the children to the adapter and loads the icon. A
 * tap on a child comes back through onTagClick and is forwarded to the listener set by
 * setOnAdapterListener.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveImageLoaderBuilderService;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.R2;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.SearchEntryTagKeywordListAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.views.adapters.TagKeywordGroupAdapter;

public class TagKeywordGroupItemView extends RelativeLayout implements
		TagKeywordGroupAdapter.OnAdapterListener {

	/**
	 * These fields stay null until ButterKnife.bind runs in initView, and that call must come
	 * after the layout is inflated.
	 */
	@BindView(R2.id.iv_icon)
	ImageView ivIcon;
	@BindView(R2.id.txv_main_keyword)
	TextView txvMainKeyword;
	@BindView(R2.id.recycler_view)
	SwipeRecyclerView recyclerView;

	private GridLayoutManager layoutManager;
	private TagKeywordGroupAdapter adapter;
	private SearchEntryTagKeywordListAdapter.OnAdapterListener listener;

	public TagKeywordGroupItemView(Context context) {

		this(context, null);
	}

	public TagKeywordGroupItemView(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public TagKeywordGroupItemView(Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {

		LayoutInflater.from(getContext()).inflate(R.layout.view_tag_keyword_group_item, this);
		ButterKnife.bind(this);
		// The adapter starts without data and takes this view as its listener; children arrive
		// later through replaceKeywords.
		adapter = new TagKeywordGroupAdapter(getContext(), null, this);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setRequestDisallow(true);
		recyclerView.setAdapter(adapter);
		// The grid is 5 spans wide. The adapter's spanSizeLookup decides how many spans each cell
		// takes, and its itemDecoration is added to the same list.
		layoutManager = new GridLayoutManager(getContext(), 5);
		layoutManager.setSpanSizeLookup(adapter.spanSizeLookup);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(adapter.itemDecoration);
	}

	public void setOnAdapterListener(SearchEntryTagKeywordListAdapter.OnAdapterListener listener) {

		this.listener = listener;
	}

	public void bindKeyword(@NonNull RecommendKeyword keyword) {

		txvMainKeyword.setText(keyword.keyword);
		adapter.replaceKeywords(keyword.childen);
		// A fresh loader builder is taken on each bind and given the icon URL and centre crop
		// before into targets the icon view.
		ILiveImageLoaderBuilderService service = ServiceLocator.HostServices.liveImageLoader.with();
		service.load(keyword.iconUrl);
		service.centerCrop();
		service.into(ivIcon);
	}

	@Override
	public void onTagClick(RecommendKeyword keyword) {

		if (listener != null) {
			listener.onTagClick(keyword, 1);
		}
	}
}
