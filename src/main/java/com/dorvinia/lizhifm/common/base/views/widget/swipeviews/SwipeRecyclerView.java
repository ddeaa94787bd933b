/*
 * A RecyclerView that tracks its drag state and total vertical scroll, shows or hides an optional
 * empty view from the adapter's item count, and can drop touches that land in its top padding. One
 * internal scroll listener, added in the constructor, updates scrolling and scrolledDistance and
 * forwards both callbacks to the single listener given to setOnScrollListener. dispatchTouchEvent
 * reads those two values, together with the padding and clip settings, to decide whether a touch
 * reaches the list. The adapter observer and onAttachedToWindow both run checkIfEmpty, so the
 * empty view follows the data once setEmptyView and setAdapter have been called.
 */
package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 支持空视图并记录滚动状态的RecyclerView
 */
public class SwipeRecyclerView extends RecyclerView {

    /**
     * Sum of every dy passed to onScrolled, so it grows while content moves up and shrinks when it
     * moves back; dispatchTouchEvent adds it to the touch Y.
     */
    public int scrolledDistance = 0;
    private boolean scrolling = false;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This listener stays for the view's whole life; setOnScrollListener below only changes
        // the target it forwards to.
        super.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(recyclerView, newState);
                }
                // Only IDLE and DRAGGING change the flag; SETTLING keeps it, so a fling that
                // follows a drag still counts as scrolling until the list comes to rest.
                switch(newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        scrolling =  false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        scrolling =  true;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, dx, dy);
                }
                scrolledDistance += dy;
            }
        });
    }

    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Only full changes, inserts and removals re-check emptiness; range updates and moves keep the
     * item count, so they leave the empty view as it is.
     */
    private final AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        // The old adapter is detached first so it no longer reports into checkIfEmpty after being
        // replaced.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Replaces the platform's single-listener slot: the listener is kept here and called from
        // the constructor's listener before the scrolling flag is updated.
        scrollListener = listener;
    }

    /*
     * 设定RecyclerView的布局参数
     */
    public void setLayoutParams(int w, int h) {
        // Always builds FrameLayout params, so it suits a view whose parent is a FrameLayout.
        setLayoutParams(new FrameLayout.LayoutParams(w, h));
    }

    /*
     * 分发触摸事件时，是否逐级通知父控件（直到ViewPager）requestDisallowInterceptTouchEvent(false)
     */
    boolean disallowIntercept = false;
    /**
     * When true, each dispatched touch asks every ancestor below the nearest ViewPager to allow
     * interception again.
     */
    public void setRequestDisallow(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        try {
            // A touch is dropped only when the list is idle, does not clip to padding, and both Y
            // and Y plus scrolledDistance lie above paddingTop. Example: paddingTop 100, Y 40:
            // with scrolledDistance 0 both values are under 100 and false is returned; with
            // scrolledDistance 80 the sum is 120 and the event is dispatched.
            if (scrolling || getClipToPaddingCompat() || !(e.getY() + scrolledDistance < getPaddingTop()) || !(e.getY() < getPaddingTop())) {
                if (disallowIntercept) {
                    ViewParent viewParent = this;
                    while(true) {
                        viewParent = viewParent.getParent();
                        // Stops at the first null parent or ViewPager; the ViewPager itself is not
                        // asked.
                        if (viewParent == null || viewParent instanceof ViewPager) {
                            break;
                        }
                        viewParent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                return super.dispatchTouchEvent(e);
            }
        } catch (Exception ignore) {
        }
        // Reached for dropped touches and for any exception thrown while dispatching, which is
        // swallowed.
        return false;
    }

    private boolean getClipToPaddingCompat() {
        // Below API 21 the clip flag is read from the layout manager; a missing layout manager
        // counts as not clipping.
        if (Build.VERSION.SDK_INT < 21) {
            return getLayoutManager() != null && getLayoutManager().getClipToPadding();
        } else {
            return getClipToPadding();
        }
    }

    private View emptyView;
    private void checkIfEmpty() {
        if (emptyView != null && getAdapter() != null) {
            // Shown at zero items, hidden otherwise; nothing happens until both an empty view and
            // an adapter are set.
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            LogUtils.debug("checkIfEmpty emptyViewVisible=%s", emptyViewVisible);
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Hidden at once and decided later by checkIfEmpty. The argument must not be null, as it
        // is dereferenced here.
        this.emptyView.setVisibility(GONE);
    }

    public void setEmptyViewVisible(boolean visible) {
        if(emptyView != null) {
            emptyView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-checks on attach, so the empty view is correct even when no data change follows
        // setEmptyView.
        checkIfEmpty();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            // A state that fails to restore is logged and skipped, leaving the list as it is.
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }


    @Override
    public boolean fling(int velocityX, int velocityY) {

        LogUtils.debug("velocityY " + velocityY);
        return super.fling(velocityX, velocityY);
    }

    public void cancelTouchEvent(){
        // Sends a synthetic ACTION_CANCEL at (0, 0) through the check in dispatchTouchEvent, so it
        // reaches RecyclerView only when that check lets a Y of 0 pass.
        dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }
}
