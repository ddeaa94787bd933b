/*
 * Wraps a SwipeRecyclerView in a pull-to-refresh layout and adds load-more paging with a footer
 * row. The constructor builds the inner list, then installs a LoadMoreAdapter that appends one
 * footer after a caller's adapter. setAdapter registers an observer that mirrors the caller's
 * change notifications into that wrapper and updates the empty view and the last-page flag.
 * Scrolling toward the end calls checkLoadMore, which posts one load request once the last visible
 * row is within toggleLoadCount of the end; the request shows the footer spinner and asks the
 * listener for more, and stopLoadMore hides the spinner. offsetTarget swaps in a different inner
 * list with a fresh, empty wrapper, so setAdapter must be called after it.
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

public class ClassicRefreshLoadRecyclerLayout extends ClassicSwipeRefreshLoadRecyclerLayout {
  private static final String TAG = ClassicRefreshLoadRecyclerLayout.class.getSimpleName();

  private SwipeRecyclerView mRecyclerView;
  /**
   * The footer-adding wrapper that serves as the inner list's real adapter; clearTopMargin
   * replaces it with a new instance each time it runs.
   */
  private LoadMoreAdapter mRecyclerViewHooker;

  @ColorRes
  private int mFooterColor;
  @ColorRes
  private int mStatusTextColor;
  @ColorRes
  private int mRecyclerBackgroundColor;

  private OnRefreshLoadListener mListener;
  /**
   * Distance, in rows, from the end of the list at which checkLoadMore requests the next page; the
   * footer counts as a row.
   */
  private int toggleLoadCount = 1;
  /**
   * Compared with the wrapper's item count, footer included, to decide that a short result is the
   * last page.
   */
  private int pageSize = 10;

  public ClassicRefreshLoadRecyclerLayout(Context context) {
    this(context, null);
  }

  public ClassicRefreshLoadRecyclerLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ClassicRefreshLoadRecyclerLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // Resource ids are read, not color values; missing attributes fall back to the given defaults,
    // and the status text color falls back to 0.
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RefreshLoadRecyclerLayout, defStyle, 0);
    mFooterColor = a.getResourceId(R.styleable.RefreshLoadRecyclerLayout_load_footer_color, R.color.color_fffcf5);
    mStatusTextColor = a.getResourceId(R.styleable.RefreshLoadRecyclerLayout_load_status_text_color, 0);
    mRecyclerBackgroundColor = a.getResourceId(R.styleable.RefreshLoadRecyclerLayout_default_recycler_view_background, R.color.white);
    a.recycle();

    if (getLizhiRefreshView() != null) {
      getLizhiRefreshView().setBackgroundResource(0);
    }
    if (getLizhiRefreshView() != null) {
      getLizhiRefreshView().setStatusTextViewColor(mStatusTextColor);
    }
    // The inner list is built with this layout's own attribute set and fills the layout. On API 17
    // and above it gets a generated unique id; on older versions it gets a fixed resource id.
    mRecyclerView = new SwipeRecyclerView(context, attrs);
    mRecyclerView.setBackgroundColor(getResources().getColor(mRecyclerBackgroundColor));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      mRecyclerView.setId(View.generateViewId());
    } else {
      mRecyclerView.setId(R.id.refresh_load_recycler_view);
    }
    mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    addView(mRecyclerView);

    // Must run after mRecyclerView is created, because it installs the wrapper adapter, the
    // refresh and load-more flags and the scroll listener on it.
    clearTopMargin();
  }

  /**
   * Detaches the list made by the constructor, lets the parent check and record the new child,
   * then rebinds to it. The parent throws if its target was already set, so only the first call
   * can succeed. An adapter passed to setAdapter earlier is dropped, because clearTopMargin
   * installs a new, empty wrapper.
   */
  @Override public void offsetTarget(@IdRes int newInnerViewId) {
    if (mRecyclerView != null) {
      if (indexOfChild(mRecyclerView) >= 0) {
        removeView(mRecyclerView);
      }
    }
    super.offsetTarget(newInnerViewId);

    mRecyclerView = (SwipeRecyclerView) findViewById(newInnerViewId);

    clearTopMargin();
  }

  /**
   * Creates a wrapper with no inner adapter, attaches it to the current list, applies the refresh
   * and load-more flags and adds one scroll listener to that list.
   */
  private void clearTopMargin() {
    mRecyclerViewHooker = new LoadMoreAdapter(getContext());
    mRecyclerView.setAdapter(mRecyclerViewHooker);

    // configureRefresh reaches mRecyclerViewHooker through setCanLoadMore, so the wrapper has to
    // be created first.
    configureRefresh();
    addScrollListener();
    mRecyclerViewHooker.setFooterBackgroundColor(mFooterColor);
  }

  /**
   * Takes a color resource id; a value of 0 or less is stored but not applied.
   */
  public void setFooterBackground(@ColorRes int color) {
    mRecyclerViewHooker.setFooterBackgroundColor(color);
  }

  @Override
  public SwipeRecyclerView getSwipeRecyclerView() {
    return mRecyclerView;
  }

  private void configureRefresh() {
    // Re-applies whatever isRefreshEnabled reports and always turns load more on.
    setCanRefresh(isRefreshEnabled());
    setCanLoadMore(true);
  }

  /**
   * Only marks the wrapper as on its last page, which hides the footer if it has been created and
   * is showing.
   */
  public void findTargetView() {

    mRecyclerViewHooker.setLastPage(true);
  }

  private void addScrollListener() {
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only scrolls with dy > 0 check for more. After the check, the wrapper's last-page flag
        // is synced with the listener, so the footer hides once no pages remain.
        if (dy > 0) {
          checkLoadMore(recyclerView);
          if (mListener != null) {
            mRecyclerViewHooker.setLastPage(mListener.isLastPage());
          }
        }
      }
    });
  }

  /**
   * Returns early when load more is off, no listener is set, or the listener reports the last page
   * or a load in progress. The list must use a LinearLayoutManager or a subclass. Example: 20 data
   * rows plus the footer give itemCount 21; with toggleLoadCount 1 the request fires once the last
   * visible position reaches 20, since 21 - 20 = 1, but not at 19.
   */
  public void checkLoadMore(RecyclerView recyclerView) {
    if (!mRecyclerViewHooker.isLoadMoreEnabled() || mListener == null || mListener.isLastPage() || mListener.isLoading()) {
      return;
    }
    int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
    int itemCount = recyclerView.getLayoutManager().getItemCount();
    // loadMorePending stops repeated scroll callbacks from posting more than one request before
    // the posted runnable runs.
    if (!loadMorePending && (itemCount - lastVisiblePosition) <= toggleLoadCount) {
      loadMorePending = true;
      // Posting defers the request until after the current scroll callback. The spinner is shown
      // before the listener's onLoadMore is called through animateBackToTop.
      post(new Runnable() {
        @Override
        public void run() {
          loadMorePending = false;
          LogUtils.error("%s onLoadMore", TAG);
          mRecyclerViewHooker.setLoading(true);
          animateBackToTop();
        }
      });
    }
  }

  public void setOnRefreshLoadListener(OnRefreshLoadListener listener) {
    // The same listener serves the parent's pull-to-refresh and this class's load-more checks.
    super.setOnRefreshAndLoadingListener(listener);
    mListener = listener;

  }

  /**
   * Hands the load-more request to the listener, and does nothing without one.
   */
  protected void animateBackToTop() {
    if (mListener != null) {
      mListener.onLoadMore();
    }
  }

  /**
   * Ends a load more: the footer's loading view hides until the next load starts.
   */
  public void stopLoadMore() {
    mRecyclerViewHooker.setLoading(false);
  }

  // 默认的页长为10
  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  /**
   * Set when a load request is posted and cleared when that request runs.
   */
  private boolean loadMorePending = false;

  /**
   * The adapter currently observed, kept so that the next setAdapter call can unregister
   * mAdapterObserver from it.
   */
  private RecyclerView.Adapter mObservedAdapter;
  private RecyclerView.AdapterDataObserver mAdapterObserver;

  /**
   * A null adapter is ignored. Each call registers a new observer on the given adapter and
   * unregisters the one registered by the previous call.
   */
  public void setAdapter(RecyclerView.Adapter adapter) {
    if (adapter != null) {
      // The wrapper normally exists from the constructor; this creates one if it does not.
      if (mRecyclerViewHooker == null) {
        mRecyclerViewHooker = new LoadMoreAdapter(getContext());
      }
      if (mObservedAdapter != null && mAdapterObserver != null) {
        mObservedAdapter.unregisterAdapterDataObserver(mAdapterObserver);
      }
      // Forwards each change with unchanged positions, which holds because the footer sits after
      // every wrapped row.
      mAdapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
          super.onChanged();
          mRecyclerViewHooker.notifyDataSetChanged();
          updateEmptyState();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
          super.onItemRangeChanged(positionStart, itemCount);
          mRecyclerViewHooker.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
          super.onItemRangeChanged(positionStart, itemCount, payload);
          mRecyclerViewHooker.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
          super.onItemRangeInserted(positionStart, itemCount);
          mRecyclerViewHooker.notifyItemRangeInserted(positionStart, itemCount);
          updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
          super.onItemRangeRemoved(positionStart, itemCount);
          // Once the wrapped adapter is empty, the wrapper reports 0 rows, footer included. A full
          // refresh is used here because a range removal would leave the footer counted. Example:
          // removing the last 3 of 3 rows takes the wrapper from 4 rows to 0.
          if (mRecyclerViewHooker.getItemCount() == 0) {
            mRecyclerViewHooker.notifyDataSetChanged();
          } else {
            mRecyclerViewHooker.notifyItemRangeRemoved(positionStart, itemCount);
          }
          updateEmptyState();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
          super.onItemRangeMoved(fromPosition, toPosition, itemCount);
          mRecyclerViewHooker.notifyItemMoved(fromPosition, toPosition);
        }

        private void updateEmptyState() {
          // Data exists when the count exceeds the footer slot. Example with load more on: 0
          // wrapped rows give 0, so the empty view shows, while 3 rows give 4 > 1. With pageSize
          // 10, 8 rows plus the footer give 9 < 10, so the last page is set. This step never
          // clears that flag.
          boolean hasDatas = mRecyclerViewHooker.getItemCount() > (mRecyclerViewHooker.isLoadMoreEnabled() ? 1 : 0) ? true : false;
          mRecyclerView.setEmptyViewVisible(!hasDatas);
          if (mRecyclerViewHooker.getItemCount() < pageSize) {
            mRecyclerViewHooker.setLastPage(true);
          }
        }
      };
      // Reattaching the wrapper after registering makes the list re-query its counts through the
      // new wrapped adapter.
      adapter.registerAdapterDataObserver(mAdapterObserver);
      mObservedAdapter = adapter;
      mRecyclerViewHooker.setWrappedAdapter(adapter);
      mRecyclerView.setAdapter(mRecyclerViewHooker);
    }
  }

  /**
   * Enabling or disabling adds or removes the footer row, and the whole list is refreshed only
   * when the value changes.
   */
  public void setCanLoadMore(boolean enabled) {
    mRecyclerViewHooker.setLoadMoreEnabled(enabled);

  }

  /**
   * Negative values fall back to the default of 1.
   */
  public void setToggleLoadCount(int count) {
    if (count >= 0) {
      toggleLoadCount = count;
    } else {
      toggleLoadCount = 1;
    }
  }

  public void setIsLastPage(boolean isLastPage) {
    mRecyclerViewHooker.setLastPage(isLastPage);
  }

  /**
   * Presents the wrapped adapter's rows followed by one footer row, shown when load more is on and
   * there is at least one wrapped row. Footer state starts as last page and loading, so the footer
   * is bound hidden until setLastPage(false) is called.
   */
  private static class LoadMoreAdapter extends RecyclerView.Adapter {
    private View mFooterLoadingView, mFooterView;

    private RecyclerView.Adapter mWrapped;
    /**
     * Wrapped adapters must not use view type 100, or their rows would be built as footers.
     */
    private final int VIEW_TYPE_FOOTER = 100;

    @ColorRes private int mFooterBackgroundColor;

    private boolean mLoadMoreEnabled = true;
    private boolean mLastPage = true;
    private boolean mLoading = true;

    public LoadMoreAdapter(Context context) {
    }

    public void setWrappedAdapter(RecyclerView.Adapter wrapped) {
      mWrapped = wrapped;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder vh = null;
      // Only one footer view is tracked. Its loading view is set from the stored flag because
      // setLoading may have been called before the view existed.
      if (viewType == VIEW_TYPE_FOOTER) {
        mFooterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, parent, false);
        mFooterLoadingView = mFooterView.findViewById(R.id.footer_loading);
        setLoading(mLoading);
        vh = new BaseRecyclerViewHolder(mFooterView);
      } else {
        vh = mWrapped.onCreateViewHolder(parent, viewType);
      }
      return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Footer rows are recognized by identity with the tracked footer view.
      if (holder.itemView != mFooterView) {
        mWrapped.onBindViewHolder(holder, position);
      } else {
        if (mFooterBackgroundColor > 0) {
          mFooterView.setBackgroundResource(mFooterBackgroundColor);
        }
        // The footer is hidden here and is shown again only through setLastPage(false).
        if (getItemCount() == 1 || mLastPage) {
          updateFooterVisibility(false);
        }
      }
    }

    @Override public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
      super.onViewAttachedToWindow(holder);

      // The footer holder comes from this adapter, so only the other holders are passed on to the
      // wrapped adapter.
      if (holder.getItemViewType() != VIEW_TYPE_FOOTER) {
        mWrapped.onViewAttachedToWindow(holder);
      }
    }

    @Override public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
      super.onViewDetachedFromWindow(holder);

      if (holder.getItemViewType() != VIEW_TYPE_FOOTER) {
        mWrapped.onViewDetachedFromWindow(holder);
      }
    }

    @Override
    public int getItemViewType(int position) {
      return mLoadMoreEnabled && isFooterPosition(position) ?
          VIEW_TYPE_FOOTER :
          mWrapped.getItemViewType(position);
    }

    private boolean isFooterPosition(int position) {
      // The footer is the slot right after the last wrapped row, at the position equal to the
      // wrapped count.
      return getItemCount() == 0 || mWrapped.getItemCount() == position;
    }

    @Override
    public int getItemCount() {
      // A null or empty wrapped adapter yields 0, so no footer shows on an empty list. Example: 10
      // wrapped rows with load more on give 11.
      return (mWrapped == null || mWrapped.getItemCount() <= 0) ?
          0 :
          (mWrapped.getItemCount() + (mLoadMoreEnabled ? 1 : 0));
    }

    public boolean isLoadMoreEnabled() {
      return mLoadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
      if (mLoadMoreEnabled != loadMoreEnabled) {
        mLoadMoreEnabled = loadMoreEnabled;
        notifyDataSetChanged();
      }
    }

    /**
     * Acts only on a change: false shows the footer at 48dp and true hides it. The flag starts
     * true, so a first setLastPage(true) changes nothing.
     */
    public void setLastPage(boolean isLastPage) {
      if (mLastPage != isLastPage) {
        mLastPage = isLastPage;

        updateFooterVisibility(!isLastPage);
      }
    }

    private void setLoading(boolean loading) {
      mLoading = loading;
      if (mFooterLoadingView != null) {
        // INVISIBLE keeps the footer's space while the spinner is hidden.
        mFooterLoadingView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
      }
    }

    private void setFooterBackgroundColor(@ColorRes int footerBackground) {
      mFooterBackgroundColor = footerBackground;
      // Applied now if the footer exists, otherwise at the next bind; ids of 0 or less are stored
      // but ignored.
      if (mFooterBackgroundColor > 0 && mFooterView != null) {
        mFooterView.setBackgroundResource(footerBackground);
      }
    }

    private void updateFooterVisibility(boolean visible) {
      if (mFooterView != null) {
        if (visible) {
          // The height is restored only when showing. Reassigning the layout params makes the view
          // lay out again with that height.
          mFooterView.getLayoutParams().height = DensityUtils2.dpToPx(48.0F);
        }
        mFooterView.setVisibility(visible ? View.VISIBLE : View.GONE);
        mFooterView.setLayoutParams(mFooterView.getLayoutParams());
      }
    }
  }

  /**
   * Adds the state that checkLoadMore and the scroll listener query before asking for another
   * page.
   */
  public interface OnRefreshLoadListener extends ClassicSwipeRefreshLoadRecyclerLayout.OnRefreshAndLoadingListener {
    boolean isLoading();

    boolean isLastPage();
  }
}
