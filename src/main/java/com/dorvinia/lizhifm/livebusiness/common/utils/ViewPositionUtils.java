/*
 * Singleton with two View geometry helpers. One returns a view's center point in window
 * coordinates, and the other returns the size a view wants when measured with no parent
 * constraints.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import android.view.View;

public class ViewPositionUtils {

    public static ViewPositionUtils getInstance() {

        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized only on the first getInstance call, so the single instance
     * is created lazily under the JVM's class-initialization locking.
     */
    private static class SingletonHolder {
        private static ViewPositionUtils INSTANCE = new ViewPositionUtils();
    }

    /***
     * 获取中心点位置
     */
    public int[] getCenterInWindow(View view) {
        int[] result = new int[2];
        view.getLocationInWindow(result);
        int width = view.getWidth();
        int height = view.getHeight();
        // The offsets use integer division, which rounds down. For example, a view at window
        // position (100, 200) that is 51 wide and 40 high gives (125, 220).
        result[0] += width / 2;
        result[1] += height / 2;
        return result;
    }

    /***
     * 得到View的测量宽高
     */
    public int[] getMeasuredSize(View v) {
        int[] result = new int[2];
        // UNSPECIFIED with a size of 0 lets the view choose its own desired size regardless of any
        // parent limit. Calling measure overwrites the view's current measured width and height
        // until the next layout pass measures it again.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        result[0] = v.getMeasuredWidth();
        result[1] = v.getMeasuredHeight();
        return result;
    }
}
