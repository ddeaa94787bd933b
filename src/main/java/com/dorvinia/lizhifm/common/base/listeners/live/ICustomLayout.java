/*
 * A custom view returns a layout resource id and inflates it in init, which takes the usual view
 * constructor arguments.
 */
package com.dorvinia.lizhifm.common.base.listeners.live;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自定义控件：由 getLayoutId 指定布局，在 init 中加载
 */
public interface ICustomLayout {
    int getLayoutId();

    void init(Context context, AttributeSet attrs, int defStyleAttr);
}
