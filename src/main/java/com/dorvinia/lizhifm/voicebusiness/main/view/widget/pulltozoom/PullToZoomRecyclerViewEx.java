/*
 * Wraps a refresh-and-load list and turns its first row into a stretchable header. onFinishInflate
 * moves the XML child into headerContainer and adds the refresh layout. It then hooks a scroll
 * listener that reports progress and a touch listener that drives the stretch. Touch moves turn
 * into setZoomOffset calls, which grow the header row's height from headerHeight and notify
 * scrollListener. On release, a ValueAnimator brings the offset back to zero. zoomOffset and downY
 * carry the gesture state between touch events.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view.widget.pulltozoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;

/**
 * A refresh-and-load list whose first row is a zoom header: the view declared inside this layout
 * in XML. Pulling the list down while it is at the top stretches the header (the listener gets the
 * stretch as onZoomOffset) and it springs back on release; scrolling the header away reports how
 * far it has gone as onZoomProgress.
 */
public class PullToZoomRecyclerViewEx extends FrameLayout {

    /** The header grows by this share of the finger's travel. */
    private static final float ZOOM_DAMPING = 0.5f;

    private final RefreshLoadRecyclerLayout pullRootView;
    private final FrameLayout headerContainer;
    private View zoomView;
    /**
     * The unstretched row height from setHeaderLayoutParams; while it is 0 a pull still notifies
     * the listener but does not resize the row.
     */
    private int headerHeight;
    private ScrollListener scrollListener;
    /**
     * Finger y at the start of the gesture; -1 means not yet known.
     */
    private float downY = -1;
    /**
     * The last offset applied; a value above 0 on release starts the spring-back.
     */
    private float zoomOffset;

    /**
     * The list's scroll callbacks, plus the zoom header's: onZoomProgress with the distance the
     * header has scrolled up, onZoomOffset with the distance it is stretched by a pull.
     */
    public abstract static class ScrollListener extends RecyclerView.OnScrollListener {
        public abstract void onZoomProgress(float progress);

        public abstract void onZoomOffset(float value);
    }

    public PullToZoomRecyclerViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomRecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerContainer = new FrameLayout(context);
        pullRootView = new RefreshLoadRecyclerLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first XML child becomes the zoom view. The refresh layout is added after this
        // move, so child 0 is still the XML view here.
        if (getChildCount() > 0) {
            zoomView = getChildAt(0);
            removeView(zoomView);
            headerContainer.addView(zoomView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addView(pullRootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Progress is reported only while the header is the first attached row. For
                // example, a header top of -120 reports 120, and nothing is reported once the
                // header has been recycled off the screen.
                if (scrollListener != null && recyclerView.getChildCount() > 0
                        && recyclerView.getChildAt(0) == headerContainer) {
                    scrollListener.onZoomProgress(-headerContainer.getTop());
                }
            }
        });
        // Returning true from onListTouch consumes the event, so the list does not scroll while
        // the header is being stretched.
        getRecyclerView().setOnTouchListener((v, event) -> onListTouch(event));
    }

    public View getZoomView() {
        return zoomView;
    }

    public ViewGroup getPullRootView() {
        return pullRootView;
    }

    public RecyclerView getRecyclerView() {
        return pullRootView.getSwipeRecyclerView();
    }

    /** The header row's size before any stretch. */
    public void setHeaderLayoutParams(AbsListView.LayoutParams params) {
        headerHeight = params.height;
        // RecyclerView.LayoutParams because the container is laid out as a row of the list;
        // setZoomOffset later edits this same params object.
        headerContainer.setLayoutParams(new RecyclerView.LayoutParams(params.width, params.height));
    }

    public void setAdapterAndLayoutManager(PullToZoomAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        // This must come before setAdapter so the header provider has a container when the first
        // row is created.
        adapter.setHeaderContainer(headerContainer);
        getRecyclerView().setLayoutManager(layoutManager);
        pullRootView.setAdapter(adapter);
    }

    public void setOnRefreshLoadListener(RefreshLoadRecyclerLayout.OnRefreshLoadListener listener) {
        pullRootView.setOnRefreshLoadListener(listener);
    }

    public void setOnScrollListener(ScrollListener listener) {
        // The old listener is removed first so that scroll callbacks do not reach both the old and
        // the new listener.
        if (scrollListener != null) {
            getRecyclerView().removeOnScrollListener(scrollListener);
        }
        scrollListener = listener;
        getRecyclerView().addOnScrollListener(listener);
    }

    public void stopRefresh() {
        pullRootView.finishRefresh();
    }

    public void stopLoadMore() {
        pullRootView.stopLoadMore();
    }

    private boolean isHeaderAtTop() {
        RecyclerView list = getRecyclerView();
        // A top of 0 or more means the header has not been scrolled up at all, so a downward pull
        // should stretch it rather than scroll.
        return list.getChildCount() > 0 && list.getChildAt(0) == headerContainer && headerContainer.getTop() >= 0;
    }

    private boolean onListTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // If the down event was missed, the first move becomes the start point.
                if (downY < 0) {
                    downY = event.getY();
                }
                // With damping 0.5, a finger moving 200 px down gives a 100 px stretch.
                float pull = (event.getY() - downY) * ZOOM_DAMPING;
                if (pull > 0 && isHeaderAtTop()) {
                    setZoomOffset(pull);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next gesture picks up a fresh start point.
                downY = -1;
                if (zoomOffset > 0) {
                    // Animates over 200 ms from the current stretch to 0, calling setZoomOffset on
                    // each frame so the listener sees the header shrink.
                    ValueAnimator back = ValueAnimator.ofFloat(zoomOffset, 0f);
                    back.setDuration(200L);
                    back.addUpdateListener(animation -> setZoomOffset((float) animation.getAnimatedValue()));
                    back.start();
                    return true;
                }
                break;
            default:
                // ACTION_DOWN and any other action land here and record the current y as the start
                // point.
                downY = event.getY();
                break;
        }
        return false;
    }

    private void setZoomOffset(float offset) {
        zoomOffset = offset;
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        if (params != null && headerHeight > 0) {
            // The cast truncates: with a height of 300 and an offset of 100.6, the row becomes 400
            // px high.
            params.height = headerHeight + (int) offset;
            headerContainer.setLayoutParams(params);
        }
        if (scrollListener != null) {
            scrollListener.onZoomOffset(offset);
        }
    }
}
