/*
 * Header row of a station's post list. It inflates its layout into itself, binds three child
 * views, forwards taps on the left and right titles to an optional listener, and labels the
 * current sort order from a per-user preference. Construction fixes the order of steps: inflate,
 * then bind, then attach listeners, then read the preference.
 */
package com.dorvinia.lizhifm.station.detail.views.widgets;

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
import com.dorvinia.lizhifm.station.R2;
import com.dorvinia.lizhifm.station.common.preference.PostListPreferences;
import com.dorvinia.lizhifm.station.common.utils.StationUtils;

/**
 * <p>
 * description：电台详情-帖子列表头部 view
 */
public class PostHeadView extends RelativeLayout {
    @BindView(R2.id.station_detail_header_left_title)
    View headerLeftTitle;

    @BindView(R2.id.station_detail_header_right_title)
    TextView headerRightTitle;

    @BindView(R2.id.tv_sort_order_desc)
    TextView sortOrderTv;

    /**
     * May stay null; both click handlers then do nothing beyond the instrumentation calls.
     */
    public IHeaderTitleClickListener headerListener;

    public PostHeadView(Context context) {
        this(context, null);
    }

    public PostHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();

    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_station_detail_post_header, this);
        // Made in code by its provider: the header takes the list's width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Binding has to follow the inflate because the bound ids exist only in the inflated
        // layout; until then the three fields are null.
        ButterKnife.bind(this);
        headerRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (headerListener != null){
                    headerListener.onRightBtClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The left handler passes the tapped view to the listener, while the right one passes
        // nothing.
        headerLeftTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (headerListener != null){
                    headerListener.onLeftBtClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Runs last so the label matches the stored preference as soon as the view is built.
        refreshSortOrder();
    }

    public void refreshSortOrder() {
        // Guards against a call while sortOrderTv is unbound.
        if (sortOrderTv != null) {
            // stored value 1 means sorting by heat, which is also the default
            if (PostListPreferences.getInt("station_detail_post_list_sort_order_by_" + StationUtils.getCurrentUserId(),
                    1) != 1) {
                sortOrderTv.setText(R.string.station_detail_post_list_sort_order_by_time);
            } else {
                sortOrderTv.setText(R.string.station_detail_post_list_sort_order_by_heat);
            }
        }
    }

    public void setIHeaderTitleClickListener(IHeaderTitleClickListener headerListener) {
        this.headerListener = headerListener;
    }

    public interface IHeaderTitleClickListener {
        void onLeftBtClick(View v);
        void onRightBtClick();
    }

    /**
     * Sets the label directly without writing the preference, so a later refreshSortOrder replaces
     * it with the stored choice.
     */
    public void setSortOrderDesc(int resId) {
        sortOrderTv.setText(resId);
    }
}
