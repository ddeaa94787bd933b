/*
 * Supplies list rows for downloaded items, each drawn by a DownloadedListItem built in code. The
 * provider holds two separate listeners. The DownloadedListItemListener given to the constructor
 * is attached to each new row view in onCreateViewHolder. The OnItemEventListener from
 * setOnItemEventListener is read when a row is tapped or long-pressed. bind gives the row its
 * Download and installs fresh click and long-click handlers that capture that Download, so a
 * reused row reports the item it now shows.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.DownloadItemModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.DownloadedListItem;
import com.dorvinia.lizhifm.voicedownload.model.Download;

public class LocalDownloadProvider extends LayoutProvider<DownloadItemModel, LocalDownloadProvider.DownloadedItemViewHolder> {

    /**
     * Used to build each row view in place of the parent's context.
     */
    private Context context;
    private DownloadedListItem.DownloadedListItemListener listener;
    private OnItemEventListener itemEventListener;


    public LocalDownloadProvider(Context context, DownloadedListItem.DownloadedListItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void bindItem(@NonNull DownloadedItemViewHolder holder, @NonNull DownloadItemModel model, int i) {
        holder.setPosition(i);
        holder.bind(model);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        DownloadedListItem downloadedListItem = new DownloadedListItem(context);
        downloadedListItem.setDownloadedListItemListener(listener);
        return new DownloadedItemViewHolder(downloadedListItem);
    }

    /**
     * The handlers read this field at tap time, not at bind time, so a later call also takes
     * effect for rows already on screen; null makes taps do nothing.
     */
    public void setOnItemEventListener(OnItemEventListener listener) {
        itemEventListener = listener;
    }

    public class DownloadedItemViewHolder extends LayoutProvider.BaseViewHolder {
        DownloadedListItem item;

        public DownloadedItemViewHolder(View itemView) {
            super(itemView);
            // The cast relies on the holder being built from a DownloadedListItem, as
            // onCreateViewHolder does; any other view type throws ClassCastException here.
            item = (DownloadedListItem) itemView;
        }

        public void bind(DownloadItemModel model) {
            // A null model leaves the row with the data and handlers from its previous bind.
            if (model != null) {
                final Download download = model.download;
                item.bindData(download);
                item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (null != itemEventListener) {
                            itemEventListener.onItemLongClick(download);
                        }
                        // Returning true consumes the long press, so the same gesture does not
                        // also deliver a click.
                        return true;
                    }
                });
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (null != itemEventListener) {
                            itemEventListener.onItemClick(download);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    public interface OnItemEventListener {
        void onItemClick(Download download);

        void onItemLongClick(Download download);
    }
}
