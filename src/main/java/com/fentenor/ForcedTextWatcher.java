/*
 * Keeps a TextView showing originalText while the visual editor is off: any edit that yields
 * different text is replaced with originalText. hasWatcher reads TextView's private mListeners
 * list by reflection to tell whether such a watcher is attached, and can detach it.
 */
package com.fentenor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

/**
 * 文本监听
 */
public class ForcedTextWatcher implements TextWatcher
{
    public String originalText;
    public TextView textView;

    public ForcedTextWatcher(String originalText, TextView textView)
    {
        this.originalText = originalText;
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

        AdhocLog.error("AdhocTextWatcher", "onTextChanged: " + s.toString());

        // 检测到有输入内容改变，忽略不相关操作并更正
        if (!VisualEditorManager.isVisualEditorEnabled() && !s.toString().equals(originalText)) {
            // The watcher is detached around setText so the reset does not call onTextChanged on
            // itself again; it is then reattached to keep enforcing the text.
            textView.removeTextChangedListener(this);
            textView.setText(originalText);
            textView.addTextChangedListener(this);
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    /**
     * Returns false for a null view, a missing or null listener list, or any error. Otherwise it
     * finds the first ForcedTextWatcher and, when isRemove is true, detaches only that one.
     */
    public static boolean hasWatcher(TextView edittext, boolean isRemove)
    {
        if (edittext == null) {
            return false;
        }

        Field localField = null;
        try {
            localField = ReflectUtil.findFieldInClass(edittext.getClass(), "mListeners", "android.widget.TextView");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if (localField == null) {
            return false;
        }
        try {
            Object listeners = ReflectUtil.getFieldValue(localField, edittext);
            if (listeners == null) {
                return false;
            }
            Iterator<?> iterator = ((List<?>) listeners).iterator();

            Object obj;
            // Advances until an element is a ForcedTextWatcher and returns false once the iterator
            // runs out.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                obj = iterator.next();
            } while (!(obj instanceof ForcedTextWatcher));

            if (isRemove) {
                edittext.removeTextChangedListener((TextWatcher) obj);
            }
            return true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

}
