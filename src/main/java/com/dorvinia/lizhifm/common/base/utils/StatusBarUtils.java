package com.dorvinia.lizhifm.common.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styles: a transparent or coloured bar, with light (dark icons) or dark (light icons)
 * content, and the padding that keeps a page's content below it.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Whether this device draws the icons of a white status bar white too (Android 6 only). */
    public static boolean needsStatusBarFix() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
    }

    /** The page's content is laid out below a transparent status bar. */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setTranslucent(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void makeStatusBarTransparent(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void applyTransparentStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setStatusBarTranslucent(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void initStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    /** Dark icons and text, for a light status bar. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setLightStatusBar(Activity activity) {
        setLightStatusBar(activity, true);
    }

    public static void setStatusBarLightMode(Activity activity) {
        setLightStatusBar(activity, true);
    }

    public static void setStatusBarTextDark(Activity activity) {
        setLightStatusBar(activity, true);
    }

    public static void setDarkStatusBarIcons(Activity activity) {
        setLightStatusBar(activity, true);
    }

    public static void applyStatusBarStyle(Activity activity) {
        setLightStatusBar(activity, true);
    }

    public static void applyStatusBarTextColor(Activity activity) {
        setLightStatusBar(activity, true);
    }

    public static void applyStyle(Activity activity) {
        setLightStatusBar(activity, true);
    }

    public static void initStatusBarStyle(Activity activity) {
        setLightStatusBar(activity, true);
    }

    public static void setStatusBarStyle(Activity activity) {
        setLightStatusBar(activity, true);
    }

    /** Light icons and text, for a dark status bar or a picture under it. */
    public static void setDarkStatusBar(Activity activity) {
        setLightStatusBar(activity, false);
    }

    public static void applyLightStatusBar(Activity activity) {
        setLightStatusBar(activity, false);
    }

    /** Pads the page's content by the status bar's height, for a page under a transparent bar. */
    public static void adjustStatusBarPadding(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.setPadding(content.getPaddingLeft(), getStatusBarHeight(activity), content.getPaddingRight(),
                content.getPaddingBottom());
    }

    public static void adjustStatusBar(Activity activity) {
        adjustStatusBarPadding(activity);
    }
}
