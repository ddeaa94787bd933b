/*
 * Starts from the activity's current window attributes, then sizes the window to its content and
 * pins it to the bottom end corner.
 */
package com.dorvinia.lizhifm.common.managers;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 截图预览浮窗的窗口参数：靠右下角，不抢焦点
 */
public class WindowLayoutHelper {

    public static WindowManager.LayoutParams create(Activity activity) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(activity.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.END | Gravity.BOTTOM;
        // Adds to the copied flags: the window takes no focus, and touches outside it pass to
        // windows behind.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.dimAmount = 0f;
        return params;
    }
}
