/*
 * Wraps one RecyclerView whose adapter is built over this view's own item list, so the list is
 * changed in place and the adapter is then notified. The owner stores a decoration and a layout
 * manager, registers providers per item class, and then calls initAdapter, which applies them in
 * that order. setItems can follow at any time after that.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;

import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * Hosts one RecyclerView. The owner sets the decoration and layout manager, registers the
 * providers, then calls initAdapter; setItems replaces the shown list.
 */
public class RecyclerDynamicItem extends LinearLayout {

    private final RecyclerView mSwRecyclerView;
    private final List<Item> items = new LinkedList<>();
    /**
     * The adapter is given this very list, which setItems refills rather than replaces.
     */
    private final ProviderAdapter adapter = new ProviderAdapter(items);
    private RecyclerView.ItemDecoration itemDecoration;
    private LinearLayoutManager mLayoutManager;

    public RecyclerDynamicItem(Context context) {
        this(context, null);
    }

    public RecyclerDynamicItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mSwRecyclerView = new RecyclerView(context);
        addView(mSwRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    public void setmLayoutManager(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public void register(Class<? extends Item> clz, LayoutProvider provider) {
        adapter.register(clz, provider);
    }

    public void initAdapter() {
        // Applies whatever was stored before the call; setters used afterwards have no effect
        // until initAdapter runs again, and each run adds the decoration once more.
        mSwRecyclerView.setLayoutManager(mLayoutManager);
        if (itemDecoration != null) {
            mSwRecyclerView.addItemDecoration(itemDecoration);
        }
        mSwRecyclerView.setAdapter(adapter);
    }

    public void setItems(List<? extends Item> items) {
        this.items.clear();
        // Copies the entries, so later changes to the caller's list do not reach the adapter.
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public RecyclerView getmSwRecyclerView() {
        return mSwRecyclerView;
    }
}
