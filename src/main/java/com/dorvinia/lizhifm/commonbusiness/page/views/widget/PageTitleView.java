/*
 * Supplies a shared page header: each constructor inflates lz_page_common_title_layout into this
 * layout and keeps its title TextView. setPageTitle then replaces the text only when a non-blank
 * title is given.
 */
package com.dorvinia.lizhifm.commonbusiness.page.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 页面统一title
 */

public class PageTitleView extends RelativeLayout {
    private TextView titleView;

    public PageTitleView(Context context) {
        super(context);
        initViews();
    }

    public PageTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PageTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * All three constructors call this, so the header layout is inflated exactly once per instance
     * whatever the creation path.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated views here, and the returned view is this
        // layout, so the lookup below searches the new children.
        View view = inflater.inflate(R.layout.lz_page_common_title_layout, this);
        titleView = view.findViewById(R.id.tv_page_title);
    }

    public void setPageTitle(String title) {
        // A null, empty or blank title is ignored, so the existing text stays rather than being
        // cleared.
        if (!StringUtils2.isBlankOrNull(title)) {
            titleView.setText(title);
        }
    }
}
