/*
 * Hosts a SwipeRecyclerView built in the constructor and adds paged loading to it. The caller's
 * adapter is wrapped by FooterAdapter, which appends one load-more footer row. An
 * AdapterDataObserver passes the wrapped adapter's change notices on to the wrapper and updates
 * the empty view and the last-page flag. Downward scrolls call checkLoadMore, which consults
 * OnRefreshLoadListener and, near the end of the list, posts a load-more request; the caller ends
 * it with stopLoadMore and marks the end of the data with setLastPageReached or setIsLastPage.
 */
package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.views.widget.viewholder.BaseRecyclerViewHolder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class RefreshLoadRecyclerLayout extends SwipeRefreshLoadRecyclerLayout {
    private static final String TAG = RefreshLoadRecyclerLayout.class.getSimpleName();

    private FooterAdapter adapter;
    private SwipeRecyclerView recyclerView;
    private OnRefreshLoadListener loadListener;
    /**
     * Number of rows from the end, footer included, at which a load is triggered.
     */
    private int toggleLoadCount = 1;
    /**
     * After a data change, fewer rows than this marks the last page.
     */
    private int pagesize = 10;
    /**
     * Keeps a second load request from being posted before the first posted one runs.
     */
    private boolean isLoadingMore = false;
    /**
     * The adapter being observed and its observer, kept so that setAdapter can unregister the
     * observer when the adapter is replaced.
     */
    private RecyclerView.Adapter observedAdapter;
    private RecyclerView.AdapterDataObserver observedAdapterObserver;
    @ColorRes
    private int footerColorId;
    @ColorRes
    private int statusTextColor;
    @ColorRes
    private int recyclerBackgroundId;

    public RefreshLoadRecyclerLayout(Context context) {
        this(context, null);
    }

    public RefreshLoadRecyclerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLoadRecyclerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the footer, status text and list background colors, with defaults for the first
        // and last.
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.RefreshLoadRecyclerLayout, defStyleAttr, 0);
        footerColorId = typedArray.getResourceId(R.styleable.RefreshLoadRecyclerLayout_load_footer_color, R.color.color_fffcf5);
        statusTextColor = typedArray.getResourceId(R.styleable.RefreshLoadRecyclerLayout_load_status_text_color, 0);
        recyclerBackgroundId = typedArray.getResourceId(R.styleable.RefreshLoadRecyclerLayout_default_recycler_view_background, R.color.white);
        typedArray.recycle();

        // Clears the header background and applies the status text color, which is 0 when the
        // attribute is absent.
        if (getLizhiRefreshView() != null) {
            getLizhiRefreshView().setBackgroundResource(0);
        }

        if (getLizhiRefreshView() != null) {
            getLizhiRefreshView().setStatusTextViewColor(statusTextColor);
        }

        // The list gets this layout's own attributes, and on API 17+ a generated id, otherwise a
        // fixed resource id.
        recyclerView = new SwipeRecyclerView(context, attrs);
        recyclerView.setBackgroundColor(getResources().getColor(recyclerBackgroundId));
        if (Build.VERSION.SDK_INT >= 17) {
            recyclerView.setId(View.generateViewId());
        } else {
            recyclerView.setId(R.id.refresh_load_recycler_view);
        }
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(recyclerView);
        initRecyclerView();
    }

    /**
     * Swaps the built-in list for the child with the given id, which must be a SwipeRecyclerView
     * or the cast throws. initRecyclerView gives that list a new, empty FooterAdapter, so an
     * adapter set earlier has to be set again with setAdapter.
     */
    public void setRecyclerViewId(@IdRes int id) {
        if (recyclerView != null) {
            int index = indexOfChild(recyclerView);
            if (index >= 0) {
                removeView(recyclerView);
            }
        }
        bindRecyclerView(id);
        recyclerView = (SwipeRecyclerView) findViewById(id);
        initRecyclerView();
    }

    /**
     * 初始化刷新加载R.id.refresh_load_recycler_view，RecyclerView
     */
    private void initRecyclerView() {
        // Until setAdapter is called, the wrapper has no wrapped adapter and reports 0 rows.
        adapter = new FooterAdapter(getContext());
        recyclerView.setAdapter(adapter);
        initRefreshState();
        attachScrollListener();
        adapter.setFooterBackgroundRes(footerColorId);
    }

    public void setFooterBackground(@ColorRes int resId) {
        adapter.setFooterBackgroundRes(resId);
    }

    @Override
    public SwipeRecyclerView getSwipeRecyclerView() {
        return recyclerView;
    }

    /**
     * 初始化刷新状态
     */
    private void initRefreshState() {
        // Keeps the enable_refresh state of the XML, as ClassicRefreshLoadRecyclerLayout does.
        setCanRefresh(isRefreshEnabled());
        setCanLoadMore(true);
    }

    public void setLastPageReached() {
        adapter.setLastPage(true);
    }

    /**
     * 给R.id.refresh_load_recycler_view RecyclerView attach监听器
     */
    private void attachScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only scrolls toward the end check for load more; the last-page flag then follows
                // the listener.
                if (dy > 0) {
                    checkLoadMore(recyclerView);
                    if (loadListener != null) {
                        adapter.setLastPage(loadListener.isLastPage());
                    }
                }
            }
        });
    }

    /**
     * 判断是否应该触发loadmore事件：允许加载更多、不是最后一页、不在加载中，
     * 且距离底部不超过toggleLoadCount个item
     *
     * @param recyclerView Recyclerview
     */
    public void checkLoadMore(RecyclerView recyclerView) {

        if (!adapter.isLoadMoreEnabled() || loadListener == null) {
            return;
        }

        if (loadListener.isLastPage()) {
            return;
        }

        if (loadListener.isLoading()) {
            return;
        }

        // The layout manager must be a LinearLayoutManager. itemCount includes the footer: 20
        // items plus the footer make 21 rows, and with toggleLoadCount 1 a load fires once
        // position 20, the footer, is the last visible one.
        final int lastItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        final int itemCount = recyclerView.getLayoutManager().getItemCount();

        if (!isLoadingMore && itemCount - lastItem <= toggleLoadCount) {
            isLoadingMore = true;
            // Posting runs the load after the current scroll callback returns. The flag is cleared
            // there, so later checks rely on isLoading().
            post(new Runnable() {
                @Override
                public void run() {
                    isLoadingMore = false;
                    LogUtils.error("%s onLoadMore", TAG);
                    adapter.setLoading(true);
                    triggerLoadMore();
                }
            });
        }
    }

    public void setOnRefreshLoadListener(OnRefreshLoadListener listener) {
        // The listener is handed to the superclass as well.
        super.setOnRefreshAndLoadingListener(listener);
        loadListener = listener;
    }

    protected void triggerLoadMore() {
        if (loadListener != null) {
            loadListener.onLoadMore();
        }
    }

    public void setPageSize(int pageSize) {
        pagesize = pageSize;
    }

    /**
     * Ends a load more: the footer's loading view hides until the next load starts.
     */
    public void stopLoadMore() {
        adapter.setLoading(false);
    }

    /**
     * Wraps another adapter and adds a footer row after its items. View type 100 is kept for the
     * footer, and every other row is passed through to the wrapped adapter.
     */
    private static class FooterAdapter extends RecyclerView.Adapter {
        private RecyclerView.Adapter wrappedAdapter;
        private View footerView;
        private View loadingView;
        private final int LOAD_MORE_VIEW_TYPE = 100;
        private boolean isLoadMoreEnabled = true;
        private boolean isLastPage = true;
        /**
         * The adapter starts in the last-page and loading states, so the footer stays hidden until
         * setLastPage(false).
         */
        private boolean loading = true;
        @ColorRes
        private int footerBackgroundRes;

        public FooterAdapter(Context context) {
        }

        public void setWrappedAdapter(RecyclerView.Adapter wrappedAdapter) {
            this.wrappedAdapter = wrappedAdapter;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == LOAD_MORE_VIEW_TYPE) {
                // Only the most recently created footer view is kept, and setLoading, setLastPage
                // and the background setter act on that one.
                footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, parent, false);
                loadingView = footerView.findViewById(R.id.footer_loading);
                // Applies any loading flag that was set before the footer existed.
                setLoading(loading);
                return new BaseRecyclerViewHolder(footerView);
            } else {
                return wrappedAdapter.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The footer is recognised by identity with the stored footer view.
            if (holder.itemView != footerView) {
                wrappedAdapter.onBindViewHolder(holder, position);
            } else {
                if (footerBackgroundRes > 0) {
                    footerView.setBackgroundResource(footerBackgroundRes);
                }
                // The footer is hidden when it is the only row or the last page is reached; only
                // setLastPage(false) shows it again.
                if (getItemCount() == 1) {
                    setFooterVisible(false);
                } else if (isLastPage) {
                    setFooterVisible(false);
                }
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            if (holder.getItemViewType() != LOAD_MORE_VIEW_TYPE) {
                wrappedAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            if (holder.getItemViewType() != LOAD_MORE_VIEW_TYPE) {
                wrappedAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public int getItemViewType(int position) {

            // With load more off, no row maps to the footer type and every position goes to the
            // wrapped adapter.
            if (isLoadMoreEnabled && isFooterPosition(position)) {
                return LOAD_MORE_VIEW_TYPE;
            }
            return wrappedAdapter.getItemViewType(position);
        }

        private boolean isFooterPosition(int position) {
            // The footer sits one past the last wrapped item, e.g. at position 5 when there are 5
            // items.
            return getItemCount() == 0 || wrappedAdapter.getItemCount() == position;
        }

        @Override
        public int getItemCount() {
            // 0 without a wrapped adapter or when it is empty, so an empty list shows no footer;
            // otherwise the wrapped count plus 1 when load more is on, e.g. 5 items give 6.
            return wrappedAdapter == null ? 0 : (wrappedAdapter.getItemCount() > 0 ? wrappedAdapter.getItemCount() + (isLoadMoreEnabled ? 1 : 0) : 0);
        }

        public boolean isLoadMoreEnabled() {
            return isLoadMoreEnabled;
        }

        public void setLoadMoreEnabled(boolean loadMoreEnabled) {
            if (isLoadMoreEnabled != loadMoreEnabled) {
                isLoadMoreEnabled = loadMoreEnabled;
                // Adding or removing the footer row changes the count, hence the full refresh.
                notifyDataSetChanged();
            }
        }

        public void setLastPage(boolean isLastPage) {
            if (this.isLastPage == isLastPage) {
                return;
            }
            this.isLastPage = isLastPage;
            setFooterVisible(!isLastPage);
        }

        private void setLoading(boolean loading) {
            this.loading = loading;
            if (loadingView != null) {
                loadingView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
            }
        }

        private void setFooterBackgroundRes(@ColorRes int res) {
            this.footerBackgroundRes = res;
            if (footerBackgroundRes > 0 && footerView != null) {
                footerView.setBackgroundResource(footerBackgroundRes);
            }
        }

        private void setFooterVisible(boolean visible) {
            if (footerView != null) {
                if (visible) {
                    // Showing the footer restores a 48dp height while GONE collapses it; setting
                    // the layout params again makes the change take effect.
                    footerView.getLayoutParams().height = DensityUtils2.dpToPx(48f);
                }
                footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
                footerView.setLayoutParams(footerView.getLayoutParams());
            }

        }
    }

    public void setAdapter(final RecyclerView.Adapter adapter) {

        if (adapter != null) {
            if (this.adapter == null) {
                this.adapter = new FooterAdapter(getContext());
            }
            // Unregisters the previous adapter's observer so that only the new adapter's changes
            // are passed on.
            if (observedAdapter != null && observedAdapterObserver != null) {
                observedAdapter.unregisterAdapterDataObserver(observedAdapterObserver);
            }
            // Positions are passed on unchanged because the footer sits after all wrapped items.
            observedAdapterObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    RefreshLoadRecyclerLayout.this.adapter.notifyDataSetChanged();
                    updateEmptyState();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    RefreshLoadRecyclerLayout.this.adapter.notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    super.onItemRangeChanged(positionStart, itemCount, payload);
                    RefreshLoadRecyclerLayout.this.adapter.notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    RefreshLoadRecyclerLayout.this.adapter.notifyItemRangeInserted(positionStart, itemCount);
                    updateEmptyState();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    // When a removal empties the list the footer row disappears too, which a range
                    // notice would not cover, so the wrapper is fully refreshed.
                    if (RefreshLoadRecyclerLayout.this.adapter.getItemCount() == 0) {
                        RefreshLoadRecyclerLayout.this.adapter.notifyDataSetChanged();
                    } else {
                        RefreshLoadRecyclerLayout.this.adapter.notifyItemRangeRemoved(positionStart, itemCount);
                    }
                    updateEmptyState();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    RefreshLoadRecyclerLayout.this.adapter.notifyItemMoved(fromPosition, toPosition);
                }

                private void updateEmptyState() {
                    // The wrapped adapter's count has no footer, so more than 0 means at least one real item.
                    boolean hasItem = adapter.getItemCount() > 0;
                    RefreshLoadRecyclerLayout.this.recyclerView.setEmptyViewVisible(!hasItem);
                    // The count includes the footer: with pagesize 10, 5 items plus the footer
                    // give 6, so the last page is set.
                    if (RefreshLoadRecyclerLayout.this.adapter.getItemCount() < pagesize) {
                        RefreshLoadRecyclerLayout.this.adapter.setLastPage(true);
                    }
                }
            };
            adapter.registerAdapterDataObserver(observedAdapterObserver);
            observedAdapter = adapter;
            this.adapter.setWrappedAdapter(adapter);
            recyclerView.setAdapter(this.adapter);
        }
    }

    public void setCanLoadMore(boolean canLoadMore) {
        adapter.setLoadMoreEnabled(canLoadMore);
    }

    public void setToggleLoadCount(int count) {
        // Negative counts fall back to 1.
        if (count >= 0) {
            toggleLoadCount = count;
        } else {
            toggleLoadCount = 1;
        }
    }

    public void setIsLastPage(boolean isLastPage) {
        adapter.setLastPage(isLastPage);
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * isLoading and isLastPage let checkLoadMore skip a load while one is running or when no more
     * data exists.
     */
    public interface OnRefreshLoadListener extends OnRefreshAndLoadingListener {
        boolean isLoading();

        boolean isLastPage();
    }

}
