/*
 * A list footer that inflates its own layout, shows a loading indicator on request and reports
 * taps on its hint text to a ListFooterListener. showLoading switches from the hint to the loading
 * row. setVisibility changes only the inner footer layout and the indicator.
 */
package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;

public class ListLoadingFooterView extends LinearLayout {
    private FrameLayout footerLayout;
    private AVLoadingIndicatorView loadingIndicator;
    private TextView loadingTextView;
    private LinearLayout loadingLayout;
    private TextView hintTextView;
    private View bottomView;

    private ListFooterListener listener;
    public void setListFooterListener(ListFooterListener listener) {
        this.listener = listener;
    }
    public ListLoadingFooterView(Context context) {
        this(context, null);
    }

    public ListLoadingFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_list_footer_loading, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        initViews();
    }

    private void initViews() {
        footerLayout = (FrameLayout) findViewById(R.id.list_footer_layout);
        loadingTextView = (TextView) findViewById(R.id.list_footer_loading_text);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.list_footer_loading_view);
        loadingLayout = (LinearLayout) findViewById(R.id.list_footer_loading_layout);
        hintTextView = (TextView) findViewById(R.id.list_footer_hint_normal);
        bottomView = findViewById(R.id.list_footer_bottom_view);
        // Taps reach the listener only when one is set, and the instrumentation enter and exit
        // calls bracket that call.
        hintTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onLoadMoreClicked();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Does not call the superclass, so this view's own visibility is not changed here; only
     * footerLayout and loadingIndicator are.
     */
    @Override
    public void setVisibility(int visibility){
        footerLayout.setVisibility(visibility);
        loadingIndicator.setVisibility(visibility);
    }

    public void startLoading() {
        showLoading();
    }

    /**
     * Hides the hint so it cannot be tapped while loading, and leaves loadingTextView as
     * setTextVisibility last set it.
     */
    public void showLoading() {
        footerLayout.setVisibility(VISIBLE);
        hintTextView.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        loadingIndicator.setVisibility(VISIBLE);
    }

    public void setTextVisibility(int visibility) {
        loadingTextView.setVisibility(visibility);
    }

    public interface ListFooterListener {
        void onLoadMoreClicked();
    }

}
