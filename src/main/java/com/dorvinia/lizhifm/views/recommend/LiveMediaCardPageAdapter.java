/*
 * Provides a row that embeds a LiveMediaCardPageItem showing a page by id, created with the
 * PageFragment given to the constructor. The most recently created page view is kept in a field,
 * and attach, detach and release events are forwarded to it.
 */
package com.dorvinia.lizhifm.views.recommend;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.views.LiveMediaCardPageItem;

public class LiveMediaCardPageAdapter extends LayoutProvider<EmbeddedPageItem, LiveMediaCardPageAdapter.PageViewHolder> {

    class PageViewHolder extends LayoutProvider.ViewHolder {

        LiveMediaCardPageItem pageItem;

        PageViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because createViewHolder always passes a LiveMediaCardPageItem.
            pageItem = (LiveMediaCardPageItem) itemView;
        }

        void bind(@NonNull EmbeddedPageItem item) {
            if (pageItem != null && item != null) {
                // Only the item's pageId reaches the page view.
                pageItem.setData(item.pageId);
            }
        }
    }
    LiveMediaCardPageItem pageItem;

    PageFragment fragment;

    @Override
    @NonNull
    protected  RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public LiveMediaCardPageAdapter(PageFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    protected PageViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Each new holder replaces the stored pageItem, so the lifecycle forwarding below targets
        // the latest view created. The top padding is set to 16 dp; the other sides keep the
        // view's own padding.
        pageItem = new LiveMediaCardPageItem(parent.getContext(), fragment);
        pageItem.setPadding(pageItem.getPaddingLeft(), DensityUtils2.dpToPx(16.0f), pageItem.getPaddingRight(), pageItem.getPaddingBottom());
        return new PageViewHolder(pageItem);
    }

    @Override
    protected void bindItem(@NonNull PageViewHolder holder, @NonNull EmbeddedPageItem item, int position) {
        if (holder != null) {
            holder.setPosition(position);
            holder.bind(item);
        }
    }

    @Override
    protected void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        LogUtils.debug("onViewAttachedToWindow");
        super.onViewAttachedToWindow(holder);
        // Forwards to the stored page view, whichever holder was attached.
        if (pageItem != null) {
            pageItem.onViewAttached();
        }
    }

    @Override
    protected void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        LogUtils.debug("onViewDetachedFromWindow");
        super.onViewDetachedFromWindow(holder);
        if (pageItem != null) {
            pageItem.onViewDetached();
        }
    }

    /**
     * Does nothing if no holder has been created yet.
     */
    public void release() {
        if(pageItem != null) {
            pageItem.release();
        }
    }
}
