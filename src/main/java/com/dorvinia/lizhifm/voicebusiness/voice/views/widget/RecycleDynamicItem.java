/*
 * Hosts a swipeable RecyclerView whose layout manager, item decoration and per-model-class layout
 * providers come from a Builder. With no builder, it falls back to a two-column grid that renders
 * SubscribeUserCardModel items. The constructor copies the builder's settings, inflates and binds
 * the layout, configures the recycler, and builds a ProviderAdapter over the internal item list.
 * Callers then push data with setItems and refresh single rows with notifyItemChanged.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.SubscribeUserUpdateCardHorizontalProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.SubscribeUserCardModel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Item;

public class RecycleDynamicItem<T extends Item> extends LinearLayout {

    @BindView(R2.id.dynamic_item_swipe_recycler_view)
    SwipeRecyclerView mSwRecyclerView;
    /**
     * Backing list handed to the adapter at construction; setItems clears and refills this same
     * instance rather than replacing it.
     */
    private List<T> items = new LinkedList<>();
    /**
     * Copied from the builder, with one provider per model class, each registered on the adapter
     * in setupAdapter.
     */
    private Map<Class<? extends Item>, LayoutProvider> layoutProviders = new HashMap<>();
    private RecyclerView.ItemDecoration itemDecoration;
    private LinearLayoutManager layoutManager;

    private ProviderAdapter adapter;

    public RecycleDynamicItem(Context context) {
        this(context, null);
    }

    public RecycleDynamicItem(Context context, @Nullable Builder builder) {
        this(context, builder, null);
    }

    public RecycleDynamicItem(Context context, @Nullable Builder builder, @Nullable AttributeSet attrs) {
        this(context, builder, attrs, -1);
    }

    public RecycleDynamicItem(Context context, @Nullable Builder builder, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 默认 builder
        if (builder == null) {
            // Default setup: two spans per row, a single provider for SubscribeUserCardModel, and
            // a VoiceCardSpaceItem built for two columns.
            GridLayoutManager manager = new GridLayoutManager(context, 2);
            builder = new Builder<>(context)
                    .registerLayoutProvider(SubscribeUserCardModel.class, new SubscribeUserUpdateCardHorizontalProvider())
                    .setLayoutManager(manager)
                    .setItemDecoration(new VoiceCardSpaceItem(2, 0, 0, false));
        }
        this.itemDecoration = builder.itemDecoration;
        this.layoutManager = builder.layoutManager;
        // putAll copies the entries, so providers registered on the builder after construction
        // never reach this view.
        this.layoutProviders.putAll(builder.layoutProviders);

        // initView must run first, because ButterKnife.bind fills mSwRecyclerView, which
        // setupRecyclerView and setupAdapter dereference; the decoration and layout manager are
        // copied above because setupRecyclerView reads those fields.
        initView();
        setupAdapter();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_recycler_dynamic_item_view, this);
        ButterKnife.bind(this);
        // Replaces any params given at construction with full width and content height.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void setupAdapter() {
        setupRecyclerView();
        adapter = new ProviderAdapter(items);
        // Every model class gets its provider before the adapter is attached to the recycler.
        for (Map.Entry<Class<? extends Item>, LayoutProvider> entry : layoutProviders.entrySet()) {
            adapter.register(entry.getKey(), entry.getValue());
        }
        mSwRecyclerView.setAdapter(adapter);
    }

    private void setupRecyclerView() {
        mSwRecyclerView.setLayoutManager(layoutManager);
        mSwRecyclerView.setHasFixedSize(true);
        // A null decoration just means none is added.
        if (itemDecoration != null) {
            mSwRecyclerView.addItemDecoration(itemDecoration);
        }

    }

    /**
     * Notifies the whole data set rather than a diff, so every visible row rebinds; a null
     * argument throws at addAll.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * pos is an index into the list last passed to setItems.
     */
    public void notifyItemChanged(int pos) {
        adapter.notifyItemChanged(pos);
    }

    /**
     * Collects the configuration for RecycleDynamicItem; each setter returns the builder for
     * chaining.
     */
    public static class Builder<T extends Item> {

        private Context context;

        private RecyclerView.ItemDecoration itemDecoration;

        private LinearLayoutManager layoutManager;

        private Map<Class<? extends Item>, LayoutProvider> layoutProviders = new HashMap<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<T> setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
            this.itemDecoration = itemDecoration;
            return this;
        }

        public Builder<T> setLayoutManager(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        /**
         * Registering the same class twice keeps only the later provider, since the class is the
         * map key.
         */
        public Builder<T> registerLayoutProvider(Class<? extends Item> clz, LayoutProvider provider) {
            layoutProviders.put(clz, provider);
            return this;
        }

    }
}
