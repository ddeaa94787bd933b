/*
 * Pauses LZImageLoader requests while an AbsListView moves and resumes them once it stops, then
 * passes each callback on to an optional customListener. The two flags choose whether touch
 * scrolling, flinging, both or neither pause loading.
 */
package com.dorvinia.lizhifm.common.base.listeners;

import android.widget.AbsListView;

import com.dorvinia.lizhifm.library.LZImageLoader;

/**
 * 列表滚动（或惯性滑动）时暂停图片加载，停下后恢复；其余回调转给 customListener
 */
public class ImageLoaderScrollListener implements AbsListView.OnScrollListener {
    private final LZImageLoader imageLoader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private final AbsListView.OnScrollListener customListener;

    public ImageLoaderScrollListener(LZImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
                                     AbsListView.OnScrollListener customListener) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.customListener = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Idle always resumes, even when neither flag is set, so resumeRequests can run
            // without an earlier pause.
            case SCROLL_STATE_IDLE:
                imageLoader.resumeRequests();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                // With pauseOnScroll true and pauseOnFling false, a drag pauses loading, and a
                // fling after it leaves loading paused, because only SCROLL_STATE_IDLE resumes.
                if (pauseOnScroll) {
                    imageLoader.pauseRequests();
                }
                break;
            case SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    imageLoader.pauseRequests();
                }
                break;
            default:
                break;
        }
        // The wrapped listener is called after the loader is paused or resumed; when
        // customListener is null, forwarding is skipped.
        if (customListener != null) {
            customListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (customListener != null) {
            customListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
