/*
 * Scroll view that forwards each change of scroll position to one optional listener, passing both
 * the new offsets and the previous offsets. The listener is called after the framework's own
 * handling of the change.
 */
package com.dorvinia.lizhifm.common.base.views.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Lz滚动事件
 */
public class LzScrollView extends ScrollView {

    private OnScrollListener scrollListener;

    public LzScrollView(Context context) {
        super(context);
    }

    public LzScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LzScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is kept. A new call replaces the old one, and null stops the callbacks.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        scrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // `super` runs first, so the view's own scroll handling is done before the listener sees
        // the offsets.
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (scrollListener != null) {
            scrollListener.onScroll(left, top, oldLeft, oldTop);
        }
    }


    /**
     * Callback for scroll changes. The left and top values are this view's horizontal and vertical
     * scroll offsets in pixels.
     */
    public interface OnScrollListener {
        /**
         * 滚动事件回调
         *
         * @param left    左侧距离
         * @param top     顶部距离
         * @param oldLeft 之前的左侧距离
         * @param oldTop  之前的顶部距离
         */
        void onScroll(int left, int top, int oldLeft, int oldTop);
    }
}
