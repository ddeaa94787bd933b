/*
 * Shows BQMM search results in a non-focusable PopupWindow placed directly above an anchor view,
 * at full screen width. A horizontal RecyclerView backed by BQMMSearchContentAdapter fills it.
 * Scrolling near the end calls the LoadMoreListener so the caller can pass more results to
 * appendData. setAnchorView must run before show, which otherwise returns without showing
 * anything.
 */
package com.dorvinia.lizhifm.messagebusiness.message.managers.bqmmgif;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.melink.baseframe.utils.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.Collection;

public class BQMMSearchPopupWindow extends PopupWindow {

    /**
     * Held weakly so an open popup does not keep the anchor view alive.
     */
    private WeakReference<View> anchorRef;

    /**
     * The anchor's on-screen x and y, captured only in setAnchorView, so show does not see a later
     * move of the anchor.
     */
    private int[] anchorLocation = new int[]{0, 0};

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private BQMMSearchContentAdapter adapter;

    private int itemCount;

    private int lastVisiblePosition;

    private LoadMoreListener loadMoreListener;

    BQMMSearchPopupWindow(Context context, int height) {
        super();

        recyclerView = new RecyclerView(context);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BQMMSearchContentAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                itemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Fires when the last visible item is within two of the end: with 20 items and
                // last visible position 18, 20 <= 20 calls loadMore. The check runs on every
                // scroll event, so loadMore can be called again before new data arrives.
                if (itemCount <= lastVisiblePosition + 2) {
                    if (loadMoreListener != null) {
                        loadMoreListener.loadMore();
                    }
                }
            }
        });

        LinearLayout container = new LinearLayout(context);
        container.setBackgroundColor(Color.WHITE);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(recyclerView);

        setContentView(container);
        setHeight(height);
        // Not focusable, so the window underneath keeps input focus while the popup is shown.
        setFocusable(false);
    }

    public void setAnchorView(View anchorView) {
        anchorView.getLocationOnScreen(anchorLocation);
        this.anchorRef = new WeakReference<>(anchorView);
    }

    public void show(Collection data) {
        // The list is scrolled back to the start even when the popup then does not show.
        recyclerView.scrollToPosition(0);

        if (anchorRef == null) {
            return;
        }

        View anchorView = anchorRef.get();

        if (anchorView == null || isAnchorUnavailable(anchorView)) {
            return;
        }

        if (isShowing()) {
            dismiss();
        }

        adapter.setData(data);
        setWidth(DensityUtils.getScreenW());

        // Places the popup so its bottom meets the anchor's top: an anchor y of 1600 with height
        // 300 gives y 1300.
        showAtLocation(anchorView, 0, 0, anchorLocation[1] - getHeight());
    }

    public void appendData(Collection data) {
        adapter.appendData(data);
    }

    private boolean isAnchorUnavailable(View anchorView) {
        Context context = anchorView.getContext();
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            // isDestroyed exists only from API 17, so older versions rely on isFinishing alone; a
            // context that is not an Activity counts as available.
            if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public BQMMSearchContentAdapter getAdapter() {
        return adapter;
    }

    interface LoadMoreListener {
        void loadMore();
    }
}
