/*
 * Shows recommended content items as RecommendPlaylistItemView rows in a RecyclerView, with one
 * row type and no header, and passes each tapped item to the listener. bindViewHolder reads the
 * item at the row's position, and bindItem gives it to the view and installs a fresh click
 * handler.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.RVViewHolder;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.ContentItem;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.RecommendPlaylistItemView;

import java.util.List;

public class RecommendPlaylistAdapter extends AbsBaseRVAdapter<ContentItem> {
    private OnAdapterListener listener;

    public RecommendPlaylistAdapter(Context context, List<ContentItem> items, OnAdapterListener l) {
        super(context, items, null);
        this.listener = l;
    }

    @Override
    public int getItemViewType(int position) {
        // A single type means onCreateViewHolder always gets 0 and builds a
        // RecommendPlaylistItemView.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private final ContentItem getContentItem(int pos) {
        if (items != null) {
            // Positions come from getItemCount, which reports the list size, so the index stays
            // within the list.
            return items.get(pos);
        }
        return null;
    }

    @Override
    public final RVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVViewHolder.create(context, parent, createItemView(parent, viewType));
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new RecommendPlaylistItemView(context);
        } else {
            return loadingFooter;
        }
    }

    @Override
    final public void bindViewHolder(RVViewHolder holder, int position) {
        holder.bindPosition(position);
        bindItem(holder, getContentItem(position), position);
    }

    @Override
    public void bindItem(RVViewHolder holder, final ContentItem item, int position) {
        final View v = holder.getItemView();
        if (getItemViewType(position) == 0) {
            RecommendPlaylistItemView itemView = (RecommendPlaylistItemView) v;
            itemView.setContentItem(item);
            // A new listener is set on each bind so that a recycled view reports the item it
            // currently shows, not the one it was created for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onPlayListClick(item);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Receives the content item of a tapped row; with no listener set, a tap only passes through
     * the instrumentation enter and exit calls.
     */
    public interface OnAdapterListener {
        void onPlayListClick(ContentItem item);
    }
}
