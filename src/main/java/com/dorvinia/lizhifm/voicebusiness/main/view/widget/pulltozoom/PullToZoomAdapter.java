/*
 * Puts a header row at the top of a multi-type list and shows one shared container view in it. The
 * constructor makes sure the first item is a ZoomHeaderItem and registers the provider that builds
 * that row. PullToZoomRecyclerViewEx hands over the container through setHeaderContainer before it
 * sets the adapter, so the provider has a view to wrap when the row is created.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view.widget.pulltozoom;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;

import java.util.List;

import me.drakeet.multitype.Item;
import me.drakeet.multitype.ItemViewProvider;

/**
 * A provider adapter whose row 0 is a {@link ZoomHeaderItem} showing the zoom view of its
 * {@link PullToZoomRecyclerViewEx}; the rows after it are bound by the registered providers.
 */
public class PullToZoomAdapter<T extends Item> extends ProviderAdapter {

    /**
     * Set only by setHeaderContainer, and it must be set before the header row is first created.
     */
    private FrameLayout headerContainer;

    @SuppressWarnings("unchecked")
    public PullToZoomAdapter(@NonNull List<T> items) {
        super(items);
        // A list that already starts with a header gets no second one. The insert changes the
        // caller's own list, so that list must support add(0, …).
        if (items.isEmpty() || !(items.get(0) instanceof ZoomHeaderItem)) {
            ((List<Item>) items).add(0, new ZoomHeaderItem());
        }
        register(ZoomHeaderItem.class, new ZoomHeaderProvider());
    }

    /** The header item at this position of the list. */
    public ZoomHeaderItem getHeaderItem(int position) {
        // The cast fails for any position whose item is not a ZoomHeaderItem.
        return (ZoomHeaderItem) a.get(position);
    }

    void setHeaderContainer(FrameLayout headerContainer) {
        this.headerContainer = headerContainer;
    }

    private class ZoomHeaderProvider extends ItemViewProvider<ZoomHeaderItem, RecyclerView.ViewHolder> {

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            // A view can have only one parent, so the container is taken out of any earlier
            // holder's parent before it is wrapped again.
            if (headerContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerContainer.getParent()).removeView(headerContainer);
            }
            // Every holder wraps the same container object, not a fresh inflation.
            return new RecyclerView.ViewHolder(headerContainer) {
            };
        }

        /**
         * Nothing to bind: the container's content is the zoom view, set up by
         * PullToZoomRecyclerViewEx.
         */
        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull ZoomHeaderItem item) {
        }
    }
}
