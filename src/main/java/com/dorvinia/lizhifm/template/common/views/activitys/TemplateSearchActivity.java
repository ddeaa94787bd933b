/*
 * Shows a search bar and a paged list of record templates: submitting a keyword requests the first
 * page, and scrolling near the end requests the next page using the performanceId cursor from the
 * previous response. Requests go through the shared net core, and replies arrive in end(), which
 * is registered for command 6665 in onCreate and unregistered in onDestroy. Only one request is
 * pending at a time, and freshType tells end() whether a reply replaces or extends the list. The
 * search bar slides in on first window focus and slides out before the activity really finishes.
 */
package com.dorvinia.lizhifm.template.common.views.activitys;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorvinia.lizhifm.common.base.models.bean.template.RecordTemplate;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.HeaderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.scene2.SearchTemplateListScene;
import com.dorvinia.lizhifm.template.common.base.analytics.EventTracker;
import com.dorvinia.lizhifm.template.common.views.provider.RecordTemplateProvider;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.template.common.views.widget.delegate.TemplateSearchBarDelegate;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class TemplateSearchActivity extends BaseActivity implements ITNetSceneEnd,
		RecordTemplateProvider.OnTemplateItemClickListener {
	private View searchBarView;
	private TemplateSearchBarDelegate searchBarDelegate;
	private RefreshLoadRecyclerLayout refreshLayout;
	private HeaderAdapter adapter;
	private LzEmptyViewLayout emptyView;
	private Animation headAnimation;

	/**
	 * Backing list of the adapter; end() mutates it in place and then notifies the adapter.
	 */
	private List<Item> templates = new ArrayList<>();
	/**
	 * Read by the refresh layout's listener, so onLoadMore is not fired while a request is pending
	 * or after the last page.
	 */
	private boolean loading = false;
	private boolean lastPage = false;
	/**
	 * Paging cursor: reset to empty on each new search and replaced by every successful response.
	 */
	private String performanceId = "";
	private SearchTemplateListScene searchRequest;

	private String keyword = "";
	/**
	 * Set by requestSearch so that end() knows whether the pending reply starts a new result set
	 * (FRESH_TYPE_FRESH) or appends to it.
	 */
	private int freshType;
	public final int FRESH_TYPE_FRESH = 0;
	public final int FRESH_TYPE_LOAD_MORE = 1;
	/**
	 * onWindowFocusChanged fires on every focus change, so this flag limits the slide-in to the
	 * first one.
	 */
	private boolean animationPlayed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Disables the default enter transition, so only the search bar animation is seen.
		overridePendingTransition(0, 0);
		setContentView(R.layout.record_template_search_layout, false);

		// initViews must run before initListeners, because the listeners are attached to
		// refreshLayout and searchBarDelegate, which it creates.
		initViews();
		initData();
		initListeners();
	}

	private void initViews() {
		searchBarView = findViewById(R.id.template_search_bar);
		searchBarDelegate = new TemplateSearchBarDelegate(this, searchBarView);
		refreshLayout = (RefreshLoadRecyclerLayout) findViewById(R.id.list_template);

		RecordTemplateProvider provider = new RecordTemplateProvider();
		provider.setItemClickListener(this);
		adapter = new HeaderAdapter(templates);
		adapter.register(RecordTemplate.class, provider);
		refreshLayout.setCanLoadMore(true);
		refreshLayout.setCanRefresh(false);
		refreshLayout.setToggleLoadCount(2);
		SwipeRecyclerView recyclerView = refreshLayout.getSwipeRecyclerView();
		((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setHasFixedSize(true);
		recyclerView.setNestedScrollingEnabled(false);
		refreshLayout.setAdapter(adapter);

		emptyView = (LzEmptyViewLayout) findViewById(R.id.record_empty_view);
		emptyView.setLoadingMessage(getString(R.string.record_template_search_loading_text));
		emptyView.setEmptyMessage(getString(R.string.record_template_search_empty_text));
		emptyView.setEmptyImageRes(R.drawable.record_search_empty_icon);
		// The list area starts as plain content; the loading state appears only once a search is
		// submitted.
		emptyView.showContent();
	}

	private void initData() {
		registerNetListener();
	}

	private void initListeners() {
		refreshLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
			@Override
			public boolean isLoading() {
				return loading;
			}

			@Override
			public boolean isLastPage() {
				return lastPage;
			}

			@Override
			public void onRefresh(boolean isMagicIndicatorTaggleRefresh) {
			}

			@Override
			public void onLoadMore() {
				// Load-more reuses the last submitted keyword together with the cursor from the
				// latest response.
				requestSearch(keyword, performanceId, FRESH_TYPE_LOAD_MORE);
			}

			@Override
			public void showResult() {
			}
		});

		searchBarDelegate.setOnSearchBarEventListener(new TemplateSearchBarDelegate.OnSearchBarEventListener() {
			@Override
			public void onBack() {
				finish();
			}

			@Override
			public void onSearch(String keywords) {
				// An empty keyword sends nothing and leaves the current results on screen.
				if (!TextUtils.isEmpty(keywords)) {
					hideSoftKeyboard();
					performanceId = "";
					keyword = keywords;
					emptyView.showLoading();
					requestSearch(keyword, performanceId, FRESH_TYPE_FRESH);
				}
			}
		});
	}

	/**
	 * Marking loading before sending blocks a second load-more, and cancelling the old scene means
	 * only the newest request can match searchRequest in end().
	 */
	private void requestSearch(String keyword, String performanceId, int freshType) {
		loading = true;
		if (searchRequest != null) {
			NetworkState.getNetCore().cancel(searchRequest);
		}
		this.freshType = freshType;
		searchRequest = new SearchTemplateListScene(keyword, performanceId, freshType);
		NetworkState.getNetCore().send(searchRequest);
	}

	@Override
	public void onTemplateItemClick(RecordTemplate template, int position) {
		if (template != null) {
			TemplateDetailPlayerActivity.start(this, template.templateId);
			EventTracker.track(this, "EVENT_RECORD_TEMPLATE_SEARCHRESULT_CLICK");
		}
	}

	@Override
	public void end(final int errType, final int errCode, final String errMsg, NetScene scene) {
		// Only the response to the pending cmd 6665 request is handled here, and the cast treats it
		// as a SearchTemplateListScene.
		if (scene != null && scene == searchRequest && scene.getCmdId() == 6665) {
			emptyView.showContent();
			SearchTemplateListScene newScene = (SearchTemplateListScene) scene;
			// If the request fails or rcode is non-zero, nothing in the list changes; only loading
			// and searchRequest are reset below.
			boolean isOk = errType == 0 || errType == 4;
			if (isOk && errCode < 246) {
				LZRecordBusinessPtlbuf.ResponseSearchTemplateList response = ((com.dorvinia.lizhifm.template.response.SearchTemplateListResponse) newScene.request.buildResponse()).response;

				if (response != null) {
					if (response.hasRcode() && response.getRcode() == 0) {
						// Clearing happens only after a successful reply, so a failed new search
						// leaves the previous results visible.
						if (freshType == FRESH_TYPE_FRESH) {
							templates.clear();
							adapter.notifyDataSetChanged();
						}
						this.performanceId = response.getPerformanceId();
						lastPage = response.getIsLastPage();

						if (response.getTemplateListCount() > 0) {
							for (LZModelsPtlbuf.recordTemplate template : response.getTemplateListList()) {
								templates.add(new RecordTemplate(template));
							}
							adapter.notifyDataSetChanged();
							if (freshType == FRESH_TYPE_FRESH) {
								refreshLayout.scrollToTop();
								refreshLayout.scheduleLayoutAnimation();

								EventTracker.track(this, "EVENT_RECORD_TEMPLATE_SEARCHRESULT_EXPOSURE");
							}
						} else {
							// An empty page shows the empty state only when nothing has
							// accumulated; for example, a load-more page with 0 items keeps the
							// existing results.
							if (ListUtils.isEmpty(templates)) {
								//为空，没有搜索结果
								emptyView.showEmpty();
								EventTracker.track(this, "EVENT_RECORD_TEMPLATE_SEARCHRESULT_EMPTY");
							}
						}
						refreshLayout.setIsLastPage(lastPage);
					}

				}
			}

			// Reset on every outcome, so a later load-more or search can start.
			loading = false;
			searchRequest = null;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!animationPlayed) {
			animationPlayed = true;
			headAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_search_head_translate_in);
			searchBarView.setVisibility(View.VISIBLE);
			searchBarView.startAnimation(headAnimation);
		}
	}

	@Override
	public void finish() {
		// The real finish is deferred until the slide-out animation ends; the fade_out exit
		// transition is applied at that point.
		headAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_search_head_translate_out);
		headAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				TemplateSearchActivity.super.finish();
				overridePendingTransition(0, R.anim.fade_out);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		searchBarView.startAnimation(headAnimation);
	}

	@Override
	protected void onDestroy() {
		// Also cancels any pending search, so no reply is delivered after the activity is gone.
		unregisterNetListener();
		super.onDestroy();
	}

	private void registerNetListener() {
		NetworkState.getNetCore().addNetSceneEndListener(6665, this);
	}

	private void unregisterNetListener() {
		NetworkState.getNetCore().removeNetSceneEndListener(6665, this);
		if (searchRequest != null) {
			NetworkState.getNetCore().cancel(searchRequest);
		}
	}
}
