/*
 * Header row for the downloaded-programs list. It inflates its layout, shows a title line, and
 * turns taps on the search, edit and sort controls into calls on one registered listener. Whether
 * the sort control is shown is fixed at construction from sortEnabled. The XML constructor never
 * assigns it, so it stays false and the sort control is hidden there. Taps that arrive while no
 * listener is set are dropped.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;

/**
 * 已下载Tab 头部
 */
public class DownloadedListHeaderView extends RelativeLayout {
    private TextView titleInfoView;
    private View searchLayout;
    private View editLayout;
    private View sortView;

    /**
     * Single receiver for all three controls. A later set replaces the earlier one, and null turns
     * the header's clicks into no-ops.
     */
    private OnDownloadedListHeaderViewListener listener;

    /**
     * Read only in init() to decide the sort control's visibility, so changing it after
     * construction has no effect.
     */
    private boolean sortEnabled;

    public DownloadedListHeaderView(Context context, boolean sortEnabled) {
        super(context);
        // Must be assigned before init(), which reads it; in the other order the sort control
        // would always start hidden.
        this.sortEnabled = sortEnabled;
        init();
    }

    public DownloadedListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnDownloadedListHeaderViewListener(OnDownloadedListHeaderViewListener listener) {
        this.listener = listener;
    }

    public void setHeaderTitleInfo(String titleInfo) {
        // Relies on init() having set titleInfoView, which every constructor does.
        titleInfoView.setText(titleInfo);
    }

    private void init() {
        inflate(getContext(), R.layout.view_downloaded_list_header, this);
        // Added in code as its list's header: it takes the list's width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.color.color_ffffff);
        // Keeps the header at least 42 dp tall even when the inflated content is shorter.
        setMinimumHeight(DensityUtils2.dpToPx(getContext(), 42.0F));
        searchLayout = findViewById(R.id.search_layout);
        editLayout = findViewById(R.id.edit_layout);
        sortView = findViewById(R.id.order_sort_iftv);
        sortView.setVisibility(sortEnabled ? VISIBLE : GONE);
        titleInfoView = findViewById(R.id.txt_downloaded_title_info);

        searchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSearch();
                }
            }
        });

        editLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditMode();
                }
            }
        });

        sortView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore repeated clicks within 500 ms
                if (SystemUtils.isFastClickWithin(500)) {
                    return;
                }
                if (listener != null) {
                    listener.onSort();
                }
            }
        });
    }


    /**
     * 已下载Tab 头部事件
     */
    public interface OnDownloadedListHeaderViewListener {
        void onSearch();

        void onEditMode();

        void onSort();
    }


}
