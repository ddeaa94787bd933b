package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

/**
 * Shows popups over the activity with a full-screen dimming view behind them. The shade view is
 * stored as a tag (tag_shade_view_4_pop) on the popup's content view.
 */
public class PopupUtils {

    public static void showPopup(final BaseActivity activity, final PopupWindow popupWindow, final int gravity) {
        showPopup(activity, popupWindow, gravity, 0, 0, false, true, null);
    }

    public static void showPopup(final BaseActivity activity, final PopupWindow popupWindow, final int gravity,
                                 View parentView, int x, int y) {
        showPopup(activity, popupWindow, gravity, x, y, false, true, parentView);
    }

    public static void showPopup(final BaseActivity activity, final PopupWindow popupWindow, final int gravity,
                                 boolean needOffsets) {
        showPopup(activity, popupWindow, gravity, 0, 0, false, needOffsets, null);
    }

    public static PopupWindow createPopup(final BaseActivity activity, View layout, final int contentHeight,
                                          int actionBarHeight, final int gravity) {
        return createPopup(activity, layout, contentHeight, actionBarHeight, gravity,
                0, 0, false, null);
    }

    public static PopupWindow createPopup(final BaseActivity activity, View layout, final int contentHeight,
                                          int actionBarHeight, final int gravity, boolean disableInCalling) {
        return createPopup(activity, layout, contentHeight, actionBarHeight,
                gravity, 0, 0, disableInCalling, disableInCalling, null);
    }

    public static PopupWindow createPopup(final BaseActivity activity, View layout, final int contentHeight,
                                          int actionBarHeight, final int gravity, int x, int y, boolean disableInCalling, View parentView) {
        return createPopup(activity, layout, contentHeight, actionBarHeight, gravity, x, y, disableInCalling, true, parentView);
    }

    /**
     * Builds the window and tags the layout with its shade view before showing it, because
     * showPopup does nothing without that tag. Only BOTTOM gravity gets the share animation style.
     */
    public static PopupWindow createPopup(final BaseActivity activity, View layout, final int contentHeight,
                                          int actionBarHeight, final int gravity, int x, int y, boolean disableInCalling, boolean needOffsets, View parentView) {
        final View shadeView = createShadeView(activity);
        final PopupWindow popupWindow = createWindow(activity, layout, contentHeight, actionBarHeight);
        switch (gravity) {
            case Gravity.BOTTOM:
                popupWindow.setAnimationStyle(R.style.share_popup_window_animation);
                break;

            default:
                break;
        }
        // Must happen before showPopup: this tag is the only link from the popup to its shade
        // view.
        layout.setTag(R.id.tag_shade_view_4_pop, shadeView);
        showPopup(activity, popupWindow, gravity, x, y, disableInCalling, needOffsets, parentView);
        return popupWindow;
    }

    /**
     * The content view must carry a shade view tag, as createPopup sets it. Without the tag the
     * popup is silently not shown.
     */
    public static void showPopup(final BaseActivity activity, final PopupWindow popupWindow, final int gravity,
                                 int x, int y, boolean disableInCalling, boolean needOffsets, View parentView) {
        final View shadeView = (View) popupWindow.getContentView().getTag(R.id.tag_shade_view_4_pop);
        if (shadeView == null) {
            return;
        }

        // Dismissing removes the shade and clears the content click listener, so every show
        // registers both again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                removeShadeView(activity, shadeView);
                popupWindow.getContentView().setOnClickListener(null);
            }
        });
        // The back key closes the popup rather than reaching the activity. This only works while
        // the window is focusable.
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // 消费内容区域的点击事件
        popupWindow.getContentView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // With disableInCalling true, the shade gets no listener and is never attached, and the
        // window stays non-focusable. Outside taps then do not dismiss it, and the key listener
        // receives no keys.
        if (!disableInCalling) {
            shadeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    popupWindow.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // With needOffsets false the shade is never attached, so no dimming appears behind the
            // popup.
            if (needOffsets) {
                addShadeView(activity, shadeView);
            }

            popupWindow.setFocusable(true);
            // A non-null background lets a focusable PopupWindow close on outside touch.
            // ColorDrawable(0) is fully transparent.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        // With no parentView, the activity's content view supplies the window token and the
        // reference for gravity.
        popupWindow.showAtLocation(parentView == null ? activity.findViewById(android.R.id.content) : parentView, gravity, x, y);
    }

    /**
     * A View that already has a parent cannot be added again, so a repeated show must not add it
     * twice.
     */
    private static void addShadeView(BaseActivity activity, View shadeView) {
        FrameLayout parent = (FrameLayout) activity.findViewById(android.R.id.content);
        if (shadeView.getParent() == null) {
            parent.addView(shadeView);
        }
    }

    /**
     * Does nothing harmful when the shade was never attached or was already removed.
     */
    private static void removeShadeView(BaseActivity activity, View shadeView) {
        FrameLayout parent = (FrameLayout) activity.findViewById(android.R.id.content);
        if (shadeView.getParent() != null) {
            parent.removeView(shadeView);
        }
        shadeView.setOnClickListener(null);
    }

    private static PopupWindow createWindow(BaseActivity activity, View layout, int contentHeight, int actionBarHeight) {
        final PopupWindow popupWindow = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(contentHeight);
        popupWindow.setHeight(actionBarHeight);
        popupWindow.setContentView(layout);
        return popupWindow;
    }

    /**
     * Translucent overlay that fills the content FrameLayout.
     */
    private static View createShadeView(Context context) {
        View shadeView = new View(context);
        shadeView.setBackgroundColor(context.getResources().getColor(R.color.color_bb000000));
        shadeView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return shadeView;
    }
}
