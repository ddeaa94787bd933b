/*
 * Copies non-blank text to the system clipboard through ClipboardManager and then shows a long
 * confirmation toast; null or blank text is ignored, so neither the clipboard nor the toast
 * changes.
 */
package com.dorvinia.lizhifm.activebusiness.trend.base.cache;

import android.content.ClipboardManager;
import android.content.Context;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 剪贴板工具类，用来 复制 方文本内容到剪贴板
 */
public class ClipboardUtils {


    /**
     * 复制某段文本到剪贴板
     */
    public static void copyText(Context context, String text) {
        if (!StringUtils2.isBlankOrNull(text)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            ToastUtils.showLongToast(context, context.getString(R.string.register_help_copy_toast));
        }
    }

}
