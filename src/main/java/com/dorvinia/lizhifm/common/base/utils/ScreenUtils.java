/*
 * Converts between dp, sp and pixels, reads and caches screen size, density and status bar height,
 * and measures how much of a View is on screen or whether a point lies inside it. Each conversion
 * rounds by adding 0.5 and truncating.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.lang.reflect.Field;

@NBSInstrumented
public class ScreenUtils {

    private static int screenHeight;
    private static int screenWidth;

    private static final Paint paint = new Paint();

    public static int dpi = 72;
    public static float density = 1;

    static {
        // Density is read once when the class loads, from the application context, so that context
        // must exist before any member of this class is touched.
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        density = metrics.density;
    }

    public static int dpToPx(Context context, float value) {
        if (context != null) {
            // For example 16 dp at density 3.0 gives 48 px, and 2.5 dp at density 1.5 gives 3.75 +
            // 0.5, which truncates to 4.
            return roundToInt(value * context.getResources().getDisplayMetrics().density);
        }
        // A null context gives 0 rather than an exception.
        return 0;
    }

    public static int dpToPx(float value) {

        return roundToInt(AppContext.getContext().getResources().getDisplayMetrics().density * value);
    }

    public static int pxToDp(Context context, float value) {
        if (context != null) {
            return roundToInt(value / context.getResources().getDisplayMetrics().density);
        }
        return 0;
    }

    public static int pxToDp(float value) {
        Context ctx = AppContext.getContext();
        // Uses the application context, so the result follows its display metrics.
        return pxToDp(ctx, value);
    }

    public static int spToPx(Context context, float sp) {
        // Uses scaledDensity, so the user's font size setting changes the result; a null context
        // throws NullPointerException.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * 获取通用的间距
     */
    public static int getGeneralMargin(Context context) {
        if (context != null) {
            int generalWidth = context.getResources().getDimensionPixelSize(R.dimen.general_margin_left);
            LogUtils.debug("yks getGeneralMargin = %s", generalWidth);
            return generalWidth;
        }
        return 0;
    }

    public static int getScreenHeight(Context mContext) {
        // The first positive value is cached in a static field, so later calls ignore the given
        // context and any later change in display metrics.
        if (screenHeight <= 0) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    public static int getScreenWidth(Context mContext) {
        // Cached the same way as the height.
        if (screenWidth <= 0) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    public static float getDensity(Context mContext) {
        return mContext.getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight(Context context) {
        try {
            // Reads the platform's internal status_bar_height resource id by reflection; any
            // failure is logged and 0 is returned.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return 0;
    }

    public static int roundToInt(float value) {
        // Truncation goes toward zero, so negatives round up in magnitude less, e.g. -1.7 gives
        // -1.2 and then -1.
        return (int) (value + 0.5f);
    }

    /**
     * 判断点在不在这个View的区域
     */
    public static boolean isPointInView(View view, int x, int y) {
        boolean isIn = false;
        if (view != null) {
            int[] location = new int[2];
            // Position is in screen coordinates, so x and y must be screen coordinates too.
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int width = view.getWidth();
            int height = view.getHeight();
            // Both edges are inclusive, so a point at left + width still counts as inside.
            if (x >= left && x <= left + width
                    && y >= top && y <= top + height) {
                isIn = true;
            }
        }
        return isIn;
    }

    /**
     * 拷贝图片
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        // Copies through a pixel array into a new ARGB_8888 bitmap, so the copy is always in that
        // format whatever the source config; a null bitmap throws NullPointerException.
        int[] pix = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pix, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap2.setPixels(pix, 0, bitmap2.getWidth(), 0, 0, bitmap2.getWidth(), bitmap2.getHeight());
        return bitmap2;
    }


    /**
     * 判断controlView的可见高度比例是否达到ratio
     *
     * @param ratio       可见比例
     */
    public static boolean isViewVisible(View controlView, float ratio) {
        Rect rect = new Rect();
        if (controlView != null && controlView.getVisibility() == View.VISIBLE &&
                controlView.getGlobalVisibleRect(rect)) {
            // A ratio of zero or less only requires that some part is visible.
            if (ratio <= 0) {
                return true;
            } else {
                //比率
                float calRatio = ((float) (rect.bottom - rect.top) * 1.0f) / (float) controlView.getHeight();
                if (calRatio >= ratio) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 按照80％的比率判断controlView的高度是否可见
     */
    public static boolean isViewMostlyVisible(View controlView) {
        // Same check with a fixed ratio of 0.8.
        return isViewVisible(controlView, 0.8f);
    }

    /**
     * 判断controlView的可见宽度比例是否达到ratio
     *
     * @param ratio       可见比例
     */
    public static boolean isViewWidthVisible(View controlView, float ratio) {
        Rect rect = new Rect();
        if (controlView != null && controlView.getVisibility() == View.VISIBLE &&
                controlView.getGlobalVisibleRect(rect)) {
            if (ratio <= 0) {
                return true;
            } else {
                //比率
                float calRatio = ((float) (rect.right - rect.left) * 1.0f) / (float) controlView.getWidth();
                if (calRatio >= ratio) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 获取高度可见比率
     */
    public static float getVisibleHeightRatio(View controlView) {
        float calRatio = 0;
        Rect rect = new Rect();
        if (controlView != null && controlView.getVisibility() == View.VISIBLE) {
            // The boolean result is ignored, so the ratio is computed from whatever rect the call
            // leaves.
            controlView.getGlobalVisibleRect(rect);
            //比率
            calRatio = ((float) (rect.bottom - rect.top) * 1.0f) / (float) controlView.getHeight();
        }
        return calRatio;
    }

    /**
     * 获得宽度可见比率
     */
    public static float getVisibleWidthRatio(View controlView) {
        float calRatio = 0;
        Rect rect = new Rect();
        if (controlView != null && controlView.getVisibility() == View.VISIBLE) {
            controlView.getGlobalVisibleRect(rect);
            //比率
            calRatio = ((float) (rect.right - rect.left) * 1.0f) / (float) controlView.getWidth();
        }
        return calRatio;
    }

    /**
     * 按照80％的比率判断controlView的宽度是否可见
     */
    public static boolean isViewWidthMostlyVisible(View controlView) {
        // Same check on width with a fixed ratio of 0.8.
        return isViewWidthVisible(controlView, 0.8f);
    }

}
