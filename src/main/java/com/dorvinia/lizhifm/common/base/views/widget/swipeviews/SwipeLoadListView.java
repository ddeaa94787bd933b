/*
 * A ListView that loads more data as the user reaches the end, shows a loading footer, and can
 * draw a one-pixel shadow line along its top. Scroll callbacks come through the listener installed
 * in init. They drive the footer state and call the OnLoadingListener, and finishLoading or
 * setLoading end the load. A refresh-state listener supplied by the enclosing layout decides two
 * things. Adapter changes that arrive during a refresh are held until resetLoadState. After
 * layout, the list is shifted to the top that listener reports.
 */
package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.listeners.ImageLoaderScrollListener;
import com.dorvinia.lizhifm.library.LZImageLoader;

public class SwipeLoadListView extends ListView implements AbsListView.OnScrollListener,
		ListLoadingFooterView.ListFooterListener {

	/**
	 * Subclasses set this to true so that setAdapter passes their adapter to ListView as is.
	 */
	protected boolean useRawAdapter;

	protected SwipeRefreshLoadListViewLayout.RefreshStateListener refreshStateListener;

	/**
	 * Set when data changed during a refresh. resetLoadState clears it and sends the deferred
	 * notification.
	 */
	protected boolean refreshPending;

	/**
	 * Set by onLayout and consumed by the global layout listener, so the offset is applied once
	 * layout has finished.
	 */
	private boolean offsetPending;

	private boolean canLoadMore = true;

	private boolean loading = false;
	private ListLoadingFooterView footerView;

	private ListAdapter wrappedAdapter;

	private ListAdapterWrapper wrapperAdapter;

	private DataSetObserver wrappedObserver;

	private OnScrollListener externalScrollListener;
	private OnLoadingListener loadingListener;
	/**
	 * A value of -1 means no count has been seen yet, so the first isLastItemVisible check always
	 * counts as a change.
	 */
	private int lastItemCount = -1;
	private int unchangedCount;
	private boolean touchDown;

	private int shadowHeight;
	private Drawable shadowDrawable;
	private Rect shadowSrcRect;
	private Rect shadowDstRect;
	private boolean shadowShown;
	private Paint shadowPaint;
	/**
	 * 0 自动 1 显示 2 隐藏
	 */
	private int shadowMode = 2;

	public SwipeLoadListView(Context context) {
		super(context);
		init();
	}

	public SwipeLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public void onLoadMoreClicked() {
		loadMore();
	}

	/**
	 * The list's real scroll listener is an ImageLoaderScrollListener that is given this view.
	 * Because setOnScrollListener is overridden, outside listeners go into externalScrollListener
	 * and do not replace it.
	 */
	private void init() {
		if (footerView == null) {
			footerView = new ListLoadingFooterView(getContext());
			footerView.setListFooterListener(this);
		}
		addFooterView(footerView);
		super.setOnScrollListener(new ImageLoaderScrollListener(LZImageLoader.getInstance(), true, false, this));
		footerView.setVisibility(View.GONE);
		shadowDrawable = new ColorDrawable(getResources().getColor(R.color.color_1a66625b));
		shadowHeight = 1;
		shadowSrcRect = new Rect(0, 0, shadowDrawable.getIntrinsicWidth(), shadowDrawable.getIntrinsicHeight());
		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(true);
		// Shifts the list to the top reported by the refresh-state listener, at most once per
		// onLayout mismatch.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (offsetPending && refreshStateListener != null) {
					offsetPending = false;
					int top = refreshStateListener.getTop();
					offsetTopAndBottom(top);
				}
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (refreshStateListener != null) {
			int top = refreshStateListener.getTop();
			// t is the top assigned by the parent, and a mismatch schedules a correction after
			// layout.
			if (top != t) {
				offsetPending = true;
			}
		}
	}

	public void setRefreshStateListener(SwipeRefreshLoadListViewLayout.RefreshStateListener listener) {
		refreshStateListener = listener;
	}

	public void setShadowMode(int mode) {
		this.shadowMode = mode;
	}

	public void setOnLoadingListener(OnLoadingListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Marks scrolling as touch-driven. The flag stays true until onScrollStateChanged starts a
		// load.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchDown = true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
		// When a touch scroll comes to rest, a load starts if the footer is attached and no load
		// is running. Otherwise, with no load running, the footer is hidden.
		if (touchDown && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (canLoadMore && !loading && (ViewGroup) footerView.getParent() != null) {
				touchDown = false;
				loadMore();
			} else if (!loading) {
				footerView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer. With first 10, visible 5 and total 16, 15 >= 15
		// holds, so the footer starts its loading state before any load is requested.
		if (touchDown && canLoadMore && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
			if (!loading) {
				footerView.startLoading();
			}
		} else if (!touchDown && canLoadMore && !loading) {
			if (isLastItemVisible() && (ViewGroup) footerView.getParent() != null) {
				loadMore();
				return;
			}
		}

		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		// In auto mode the shadow is hidden only when the first item's top lines up exactly with
		// the list's top.
		if (shadowMode == 0) {
			if (firstVisibleItem == 0) {
				View topChild = view.getChildAt(0);
				if (topChild != null) {
					int[] childPos = new int[2];
					int[] parentPos = new int[2];
					topChild.getLocationInWindow(childPos);
					view.getLocationInWindow(parentPos);
					if (childPos[1] == parentPos[1]) {
						shadowShown = false;
					} else {
						shadowShown = true;
					}
				} else {
					shadowShown = false;
				}
			} else {
				shadowShown = true;
			}
		}
	}

	/**
	 * Reports the last item as visible at most once while the item count stays unchanged.
	 */
	private boolean isLastItemVisible() {
		// The count must change between calls for it to return true again. For example, 20 items
		// give true on the first check, the next check with 20 gives unchangedCount 2 and so
		// false, and resetLoadState starts the count over. An empty or missing adapter returns
		// true once and does not check any child.
		boolean retVal = false;
		final Adapter adapter = getAdapter();

		if (null == adapter || adapter.isEmpty()) {
			if (lastItemCount == 0) {
				unchangedCount++;
			} else {
				lastItemCount = 0;
				unchangedCount = 1;
			}
			if (unchangedCount < 2) {
				retVal = true;
			}
		} else {
			int count = adapter.getCount();
			if (lastItemCount == count) {
				unchangedCount++;
			} else {
				lastItemCount = count;
				unchangedCount = 1;
			}
			if (unchangedCount < 2) {
				final int lastItemPosition = getLastVisiblePosition();
				if (lastItemPosition >= count - 1) {
					final int childIndex = lastItemPosition - getFirstVisiblePosition();
					// The index is clamped to the last child in case the last position is past the
					// attached children.
					final View lastVisibleChild = getChildAt(Math.min(childIndex, getChildCount() - 1));
					if (lastVisibleChild != null) {
						retVal = lastVisibleChild.getBottom() <= getBottom();
					}
				}
			}
		}
		return retVal;
	}

	public void loadMore() {
		// loading is set only when a listener exists. Without one, the footer shows its loading
		// state but later calls are not blocked.
		if (!loading) {
			footerView.showLoading();
			if (loadingListener != null) {
				loadingListener.onLoadMore();
				loading = true;
			}
		}
	}

	public void finishLoading() {
		loading = false;
		// loading is cleared at once, but the footer is hidden only after 100 ms.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (footerView != null) {
					footerView.setVisibility(View.GONE);
				}
			}
		}, 100);
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public boolean getCanLoadMore() {
		return canLoadMore;
	}

	/**
	 * Unlike loadMore, this changes only the state and the footer, and never calls the listener.
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
		if (loading) {
			footerView.showLoading();
		} else {
			footerView.setVisibility(View.GONE);
		}
	}

	public interface OnLoadingListener {
		/**
		 * 加载项目
		 */
		void onLoadMore();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		externalScrollListener = l;
	}

	/**
	 * Registers this view as the list's scroll listener and forwards scroll events to the given one.
	 */
	public void setSuperOnScrollListener(OnScrollListener l) {
		super.setOnScrollListener(this);
		externalScrollListener = l;
	}

	@Override
	public void draw(Canvas canvas) {
		// Exceptions from drawing the list are caught, and the shadow is still drawn afterwards.
		try {
			super.draw(canvas);
		} catch (Exception e) {

		}
		if (shadowMode != 2) {
			if (shadowMode == 1 || shadowShown) {
				// The target rect is built once, from the width at the first shadow draw.
				if (shadowDstRect == null) {
					shadowDstRect = new Rect(0, 0, getWidth(), shadowHeight);
					shadowDrawable.setBounds(shadowDstRect);
				}
				if (shadowDrawable instanceof BitmapDrawable) {
					final Bitmap bitmap = ((BitmapDrawable) shadowDrawable).getBitmap();
					canvas.drawBitmap(bitmap, shadowSrcRect, shadowDstRect, shadowPaint);
				} else {
					shadowDrawable.draw(canvas);
				}
			}
		}
	}

	public void resetLoadState() {
		// Resets the last-item counter so isLastItemVisible can report again, then replays any
		// change deferred during a refresh.
		lastItemCount = -1;
		unchangedCount = 0;
		if (refreshPending && wrapperAdapter != null) {
			refreshPending = false;
			wrapperAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The caller's adapter goes behind a ListAdapterWrapper. Its changes are forwarded to the
		// wrapper, or held in refreshPending while the refresh-state listener reports refreshing.
		// The old observer is unregistered first so an earlier adapter no longer notifies.
		if (!useRawAdapter) {
			if (wrappedAdapter != null && wrappedObserver != null) {
				wrappedAdapter.unregisterDataSetObserver(wrappedObserver);
			}
			wrappedAdapter = adapter;
			wrapperAdapter = new ListAdapterWrapper(adapter);
			wrappedObserver = new DataSetObserver() {
				@Override
				public void onChanged() {
					if (refreshStateListener != null && refreshStateListener.isStateRefreshing()) {
						refreshPending = true;
					} else {
						refreshPending = false;
						wrapperAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onInvalidated() {
					wrapperAdapter.notifyDataSetInvalidated();
				}
			};
			if (wrappedAdapter != null) {
				wrappedAdapter.registerDataSetObserver(wrappedObserver);
			}
			super.setAdapter(adapter == null ? null : wrapperAdapter);
		} else {
			// Subclasses that set useRawAdapter, such as the grid, hand over their own adapter
			// unwrapped.
			super.setAdapter(adapter);
		}

	}

}
