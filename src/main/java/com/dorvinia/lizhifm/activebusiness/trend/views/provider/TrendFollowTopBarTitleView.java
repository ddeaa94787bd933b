/*
 * Inflates a vertical layout that holds a horizontal RecyclerView. Its ProviderAdapter is built
 * over this view's own items list and draws each UserStatusItem through TrendFollowTopProvider.
 * setData refills that same list and notifies the adapter; no new adapter is created.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.core.model.trend.TrendListItem;
import com.dorvinia.lizhifm.core.model.trend.UserStatusItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Header row of the trend list (type 10): the followed users' statuses in a horizontal list.
 */
public class TrendFollowTopBarTitleView extends LinearLayout {

    private final List<UserStatusItem> items = new ArrayList<>();
    private ProviderAdapter adapter;

    public TrendFollowTopBarTitleView(Context context) {
        this(context, null);
    }

    public TrendFollowTopBarTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_trend_follow_top_bar_title, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.trend_follow_top_bar_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProviderAdapter(items);
        adapter.register(UserStatusItem.class, new TrendFollowTopProvider());
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null item or a null item list leaves the row empty, and position is not used. Each call
     * replaces the previous statuses rather than appending to them.
     */
    public void setData(int position, TrendListItem listItem) {
        items.clear();
        if (listItem != null && listItem.items != null) {
            items.addAll(listItem.items);
        }
        adapter.notifyDataSetChanged();
    }
}
