package com.dorvinia.lizhifm.sdk.platformtools.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * Converts dp to pixels, measures the screen and tells how much of a view shows on it.
 */
public class DensityUtils2 {
    /** The width in dp that adaptDensity fits the screen to. */
    private static final float DESIGN_WIDTH_DP = 360f;

    private static Context context(Context context) {
        return context != null ? context : AppContext.getContext();
    }

    public static float getDensity(Context context) {
        return context(context).getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dpToPx(null, dp);
    }











    public static int getScreenWidth(Context context) {
        return context(context).getResources().getDisplayMetrics().widthPixels;
    }


    public static int getScreenHeight(Context context) {
        return context(context).getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context(context).getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : dpToPx(context, 24);
    }

    /** Scales the activity's density so that the screen is DESIGN_WIDTH_DP wide. */
    public static void adaptDensity(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = metrics.widthPixels / DESIGN_WIDTH_DP;
        metrics.scaledDensity = metrics.scaledDensity * density / metrics.density;
        metrics.density = density;
        metrics.densityDpi = (int) (160 * density);
    }

    /** Decodes a drawable resource sampled down to about the given size. */
    public static Bitmap decodeScaledBitmap(Resources res, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    private static Rect visibleRect(View view) {
        Rect rect = new Rect();
        if (view == null || !view.isShown() || !view.getGlobalVisibleRect(rect)) {
            return null;
        }
        return rect;
    }

    public static boolean isViewShown(View view) {
        return view != null && view.isShown();
    }

    /** Whether some part of the view shows on screen. */
    public static boolean isViewVisible(View view) {
        return visibleRect(view) != null;
    }





    /** Whether at least the given share of the view's height shows. */
    public static boolean isVisibleOverRatio(View view, float ratio) {
        Rect rect = visibleRect(view);
        return rect != null && view.getHeight() > 0 && rect.height() >= view.getHeight() * ratio;
    }


    public static boolean isViewExposed(View view) {
        return isVisibleOverRatio(view, 0.5f);
    }


    public static boolean isViewWidthVisible(View view) {
        Rect rect = visibleRect(view);
        return rect != null && rect.width() > 0;
    }

    public static boolean isViewWidthMostlyVisible(View view) {
        Rect rect = visibleRect(view);
        return rect != null && view.getWidth() > 0 && rect.width() >= view.getWidth() * 0.5f;
    }

    /** Whether a point in screen coordinates (as MotionEvent.getRawX/Y give) falls in the view. */
    public static boolean isPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }


}
