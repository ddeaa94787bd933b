/*
 * Wraps one PopupWindow whose settings are collected by the nested Builder. build() takes the
 * content view (or inflates layoutId), creates the window at once and applies every setting, so
 * later field changes do not reach it. show() either places the window at the top-end of the
 * screen, at a Y that sits below or above the anchor, or shows it as a drop-down. hasRoomBelow
 * repeats the same fit test for callers deciding placement themselves.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

/**
 * PopupWindow 帮助类
 * 使用方式
 * 一，实例化PopupHelper
 * new PopupHelper.Builder(mContext).setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).setAnchor(contentView).
 * setOutsideTouchable(false).setAnimationStyle(-1).setOnDismissListener(dismissListener).build();
 * 二，使用
 * 1，PopupHelper#show
 * 2，PopupHelper#showAsDropDown
 */

public class PopupHelper {


    /**
     * Inflated only when contentView is still null at build; setAnchor resets it to -1, so the
     * supplied view takes precedence.
     */
    private int layoutId; //弹窗contentview id
    private View contentView; //内容布局
    /**
     * Null until build(); showAsDropDown, show and dismiss do nothing while it is null.
     */
    private PopupWindow popupWindow;
    private boolean focusable;
    private boolean outsideTouchable;  //能否触摸弹窗以外的地方取消弹窗
    private PopupWindow.OnDismissListener dismissListener;
    private Context context;
    private int width;
    private int height;


    private boolean clippingEnabled;
    private boolean ignoreCheekPress;
    /**
     * A value of -1 here and in softInputMode means applyConfig leaves the window's default mode
     * untouched.
     */
    private int inputMethodMode;
    private int softInputMode;
    private View.OnTouchListener touchListener;
    private boolean touchable;

    /**
     * 设置pop窗口的动画
     */
    private int animationStyle; //-1为默认, popup enter or exit

    /**
     * Private, so instances come only from Builder, which fills the fields before build.
     */
    private PopupHelper(Context context) {
        this.focusable = true;
        this.outsideTouchable = true; //设置可以点击外部
        this.layoutId = -1;
        this.animationStyle = -1;
        this.clippingEnabled = true;  //允许剪切
        this.ignoreCheekPress = false;
        this.inputMethodMode = -1;
        this.softInputMode = -1;
        this.touchable = true;  //允许点击


        this.context = context;
    }

    public PopupHelper showAsDropDown(View anchor, int xoff, int yoff) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
        return this;
    }

    /**
     * Measures the menu with 0 specs (unspecified) and places it below the anchor when it fits in
     * the remaining screen height, otherwise above. For example, screen 1920, anchor top 1700,
     * anchor height 100 leaves 120; a menu 300 tall gives y = 1700 - 300 = 1400. X is always
     * right-aligned to the screen edge.
     */
    private static int[] calculatePosition(View anchorView, View menu) {
        int[] result = new int[2];
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int targetHeight = anchorView.getHeight();
        //screen
        int screenHeight = DensityUtils2.getScreenHeight(anchorView.getContext());
        int screenWidth = DensityUtils2.getScreenWidth(anchorView.getContext());
        boolean needAbove = false;
        // size of menu
        int menuHeight = 0;
        int menuWidth = 0;
        menu.measure(0, 0);
        menuHeight = menu.getMeasuredHeight();
        menuWidth = menu.getMeasuredWidth();
        needAbove = (screenHeight - location[1] - targetHeight) < menuHeight;
        if (needAbove) {
            result[0] = screenWidth - menuWidth;
            result[1] = location[1] - menuHeight; //在上面
        } else {
            result[0] = screenWidth - menuWidth;
            result[1] = location[1] + targetHeight; //在下面
        }
        return result;
    }

    /**
     * Uses the same test as calculatePosition; it returns true when the space under the anchor's
     * bottom is at least the menu's measured height.
     */
    public static boolean hasRoomBelow(View anchorView, View menu) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int targetHeight = anchorView.getHeight();
        //screen
        int screenHeight = DensityUtils2.getScreenHeight(anchorView.getContext());
        DensityUtils2.getScreenWidth(anchorView.getContext());
        boolean needAbove = false;
        // size of menu
        int menuHeight = 0;
        menu.measure(0, 0);
        menuHeight = menu.getMeasuredHeight();
        needAbove = (screenHeight - location[1] - targetHeight) < menuHeight;
        return !needAbove;
    }

    /**
     * @param parent    参照物
     * @param isCenter  是否按计算出的位置靠右上显示，否则作为下拉显示
     */
    public PopupHelper show(View parent, boolean isCenter, final int xOff, final int yOff) {
        // In the isCenter branch, only result[1] is used, as the y offset; xOff is measured from
        // the end edge because of Gravity.END, and yOff is ignored.
        if (isCenter) {
            int[] result = PopupHelper.calculatePosition(parent, contentView);
            if (popupWindow != null) {
                //void showAtLocation (View parent, int gravity, int x, int y)
                popupWindow.showAtLocation(parent, Gravity.END | Gravity.TOP, xOff, result[1]);
            }
        } else {
            this.showAsDropDown(parent, xOff, yOff);
        }
        return this;
    }

    /**
     * Each optional setting is applied only when it differs from its sentinel (-1, false or null),
     * keeping PopupWindow's own defaults otherwise; clipping and touchable are always written.
     */
    private void applyConfig(PopupWindow window) {
        window.setClippingEnabled(this.clippingEnabled);
        if (this.ignoreCheekPress) {
            window.setIgnoreCheekPress();
        }
        if (this.inputMethodMode != -1) {
            window.setInputMethodMode(this.inputMethodMode);
        }
        if (this.softInputMode != -1) {
            window.setSoftInputMode(this.softInputMode);
        }
        if (this.dismissListener != null) {
            window.setOnDismissListener(this.dismissListener);
        }
        if (this.touchListener != null) {
            window.setTouchInterceptor(this.touchListener);
        }
        window.setTouchable(this.touchable);
    }

    private PopupWindow createPopupWindow() {
        if (contentView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            // Inflating with a null root means the layout's own root layout_ attributes are not
            // applied.
            contentView = layoutInflater.inflate(layoutId, null);
        }
        // Both dimensions must be nonzero to be used; for example, setSize(MATCH_PARENT,
        // MATCH_PARENT) passes -1, -1 and is honoured, while a 0 in either falls back to
        // wrap-content for both.
        if (this.width != 0 && this.height != 0) {
            popupWindow = new PopupWindow(contentView, width, height);
        } else {
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (this.animationStyle != -1) {
            popupWindow.setAnimationStyle(this.animationStyle);
        }
        applyConfig(popupWindow);
        popupWindow.setFocusable(focusable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(this.outsideTouchable);
        // When the size was not given, the content is measured unspecified and the natural size is
        // stored back into width and height.
        if (this.width == 0 || this.height == 0) {
            this.popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            //如果外面没设置宽高的情况下,计算宽高并赋值
            this.width = this.popupWindow.getContentView().getMeasuredWidth();
            this.height = this.popupWindow.getContentView().getMeasuredHeight();
        }
        // Pushes the settings applied after construction to the window, in case it is already
        // showing.
        popupWindow.update();
        return popupWindow;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    /**
     * Setters write straight into the single helper; build() creates the window, and calling it
     * again replaces the helper's PopupWindow with a new one.
     */
    public static class Builder {
        private PopupHelper helper;

        public Builder(Context context) {
            this.helper = new PopupHelper(context);
        }


        public Builder setSize(int width, int height) {
            helper.width = width;
            helper.height = height;
            return this;
        }


        /**
         * Despite the name, this sets the popup's content view, not the view it is shown against.
         */
        public Builder setAnchor(View contentView) {
            helper.contentView = contentView;
            helper.layoutId = -1;
            return this;
        }

        /**
         * @param flag true就能点中popup 以外的地方关闭，false则反之
         */
        public Builder setOutsideTouchable(boolean flag) {
            this.helper.outsideTouchable = flag;
            return this;
        }

        /**
         * -1 keeps the window's default enter and exit animation.
         */
        public Builder setAnimationStyle(int animationStyle) {
            this.helper.animationStyle = animationStyle;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            this.helper.dismissListener = listener;
            return this;
        }

        public PopupHelper build() {
            helper.createPopupWindow();
            return helper;
        }
    }
}
