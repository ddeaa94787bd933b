/*
 * A list header row that inflates its layout into itself, binds three child views and forwards
 * taps on the left title and right view to a single optional listener. On construction it also
 * reads the saved sort order from preferences to pick the sort label's text, and callers can
 * refresh or override that label later. Inflation must come before binding, and binding before the
 * click listeners are attached, because the listeners go on the bound views.
 */
package com.dorvinia.lizhifm.station.posts.views.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.preference.PostListPreferences;
import com.dorvinia.lizhifm.station.common.utils.StationUtils;

public class StationThemePostHeaderView extends RelativeLayout {

    @BindView(R.id.theme_detail_header_left_title)
    TextView stationDetailHeaderLeftTitle;

    @BindView(R.id.theme_detail_header_right_view)
    View stationDetailHeaderRightView;

    @BindView(R.id.tv_sort_order_desc)
    TextView sortOrderTv;

    /**
     * May stay null; both click handlers check for null, so taps before a listener is set are
     * simply dropped.
     */
    public IHeaderTitleClickListener clickListener;

    public StationThemePostHeaderView(Context context) {
        this(context, null);
    }

    public StationThemePostHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so initView runs exactly once whichever one the
     * framework calls.
     */
    public StationThemePostHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Attaches the inflated children directly under this RelativeLayout, which is what lets
        // ButterKnife.bind(this) find them by id next.
        LayoutInflater.from(getContext()).inflate(R.layout.station_theme_detail_post_list_header, this);
        ButterKnife.bind(this);
        stationDetailHeaderRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enter and exit instrumentation calls bracket the handler body so the
                // listener call is measured as one click event.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (clickListener != null) {
                    clickListener.onRightBtClick(view);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        stationDetailHeaderLeftTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (clickListener != null) {
                    clickListener.onLeftBtClick(view);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Sets the initial label from stored preferences so the header shows the right order
        // before any caller updates it.
        updateSortOrder();
    }

    /**
     * The preference key ends with the current user id, so each user has their own setting; with
     * nothing stored the default of 1 shows the heat label, while a stored 2 would show the time
     * label.
     */
    public void updateSortOrder() {
        // stored sort order: 1 means by heat, anything else by time
        if (PostListPreferences.getInt("station_theme_detail_post_list_sort_order_by_" + StationUtils.getCurrentUserId(), 1) != 1) {
            sortOrderTv.setText(R.string.station_detail_post_list_sort_order_by_time);
        } else {
            sortOrderTv.setText(R.string.station_detail_post_list_sort_order_by_heat);
        }
    }


    public void setIHeaderTitleClickListener(IHeaderTitleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sets the label directly, bypassing preferences, so a later updateSortOrder call will
     * overwrite it with the stored value.
     */
    public void setSortOrderDesc(int stringRes) {
        sortOrderTv.setText(stringRes);
    }

    public interface IHeaderTitleClickListener {
        void onLeftBtClick(View view);

        void onRightBtClick(View view);
    }
}
