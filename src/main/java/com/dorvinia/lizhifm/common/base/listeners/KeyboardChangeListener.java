/*
 * Detects the soft keyboard by watching the height of the window's visible frame on each global
 * layout of the activity's decor view. The constructor registers the listener at once, and
 * unregister removes it. A shrink of more than 200 pixels reports a show and a growth of more than
 * 200 reports a hide, each with the difference, after which the new height becomes the baseline.
 */
package com.dorvinia.lizhifm.common.base.listeners;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private View decorView;
    /**
     * Zero means not yet measured, so the first layout only records the baseline.
     */
    int lastVisibleHeight;
    private OnSoftKeyBoardChangeListener keyBoardChangeListener;

    public KeyboardChangeListener(Activity context) {
        this.decorView = context.getWindow().getDecorView();
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect currentVisibleRect = new Rect();
        // 获取当前界面可视部分
        decorView.getWindowVisibleDisplayFrame(currentVisibleRect);
        int visibilityHeight = currentVisibleRect.height();
        System.out.println(visibilityHeight + "");
        if (lastVisibleHeight == 0) {
            lastVisibleHeight = visibilityHeight;
            return;
        }
        //对比上次记录的，看是否有改变
        if (lastVisibleHeight == visibilityHeight) {
            return;
        }
        // For example, a change from 1920 to 1100 calls onKeyBoardShow(820); a change of 200 or
        // less keeps the old baseline, so small steps add up against it.
        if (lastVisibleHeight - visibilityHeight > 200) {
            if (keyBoardChangeListener != null) {
                keyBoardChangeListener.onKeyBoardShow(lastVisibleHeight - visibilityHeight);
            }
            lastVisibleHeight = visibilityHeight;
            return;
        }

        if (visibilityHeight - lastVisibleHeight > 200) {
            if (keyBoardChangeListener != null) {
                keyBoardChangeListener.onKeyBoardHide(visibilityHeight - lastVisibleHeight);
            }
            lastVisibleHeight = visibilityHeight;
            return;
        }
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.keyBoardChangeListener = listener;
    }

    public void unregister() {
        if (decorView != null && Build.VERSION.SDK_INT >= 16) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public interface OnSoftKeyBoardChangeListener {
        void onKeyBoardShow(int height);
        void onKeyBoardHide(int height);
    }
}
