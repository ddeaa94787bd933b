package com.dorvinia.lizhifm.common.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Keyboard helpers use the application context's InputMethodManager, so no activity is required.
 */
public class SoftKeyboardUtil {
    /**隐藏输入法窗口*/
    public static void hideKeyboard(EditText editText, boolean isNeedClearFous) {
        LogUtils.debug( "SoftKeyboardUtil dismissSoftKeyboard" );
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager)AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏输入法窗口
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            if (isNeedClearFous) {
                editText.clearFocus();
            }
        }
    }

    /**隐藏输入法窗口*/
    public static void hideKeyboard(Activity activity,boolean isNeedClearFous){
        // Nothing happens when the activity is null or no view holds focus.
        if (activity != null) {
            View view = activity.getCurrentFocus();
            //隐藏输入法窗口
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    if (isNeedClearFous) {
                        view.clearFocus();
                    }
                }
            }
        }

    }
    /**
     * Toggle keyboard visibility
     */
    public static void toggleKeyboard(EditText editText) {
        LogUtils.debug( "SoftKeyboardUtil toggleKeyboard" );
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager)AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Toggling shows the keyboard if it is hidden and hides it if it is shown. Focus
                // is requested after the toggle.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
            editText.requestFocus();
        }
    }

    /**
     * Shows the software keyboard
     *
     * @param view The view used to obtain window token
     */
    public static void showKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Focusability is set first, because requestFocus fails on non-focusable views.
                // showSoftInput acts on the focused view.
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }
    }
}
