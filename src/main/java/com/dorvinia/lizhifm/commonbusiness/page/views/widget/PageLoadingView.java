/*
 * Shows a full-page loading state: it inflates the view_page_loading layout into itself and keeps
 * references to its progress indicator, tip text, reload control and reload container. The reload
 * container starts hidden, so only the loading parts are visible at first.
 */
package com.dorvinia.lizhifm.commonbusiness.page.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;
import com.dorvinia.lizhifm.commonbusiness.R;

/**
 * 页面Loading View
 */
public class PageLoadingView extends RelativeLayout {

    /**
     * These are looked up once in initViews from the inflated layout, so they are non-null only if
     * the layout has the matching ids.
     */
    private AVLoadingIndicatorView progressView;
    private TextView tipView;
    private View reloadView;
    /** 加载失败容器 */
    private View reloadLayout;

    public PageLoadingView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end up here, so XML and code creation inflate the same layout.
     */
    public PageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_page_loading, this);
        this.progressView = findViewById(R.id.progress);
        this.tipView = findViewById(R.id.progress_tip);
        this.reloadView = findViewById(R.id.reload_view);
        reloadLayout = findViewById(R.id.reload_layout);
        // Starts with the failure container hidden, so a new view shows only the loading state.
        reloadLayout.setVisibility(GONE);
    }
}
