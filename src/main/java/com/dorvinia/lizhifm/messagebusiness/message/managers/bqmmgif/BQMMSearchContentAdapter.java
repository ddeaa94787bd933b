/*
 * Adapts a list of BQMMGif search results for a RecyclerView. Each item is a white, padded
 * LinearLayout wrapping one BQMMGifView, built in createHolder and filled in bindHolder at 80dp
 * square. setData replaces the list and appendData adds to it, and both end in
 * notifyDataSetChanged. Item clicks go to an optional OnSearchContentClickListener.
 */
package com.dorvinia.lizhifm.messagebusiness.message.managers.bqmmgif;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melink.baseframe.utils.DensityUtils;
import com.melink.bqmmsdk.bean.BQMMGif;
import com.melink.bqmmsdk.widget.BQMMGifView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BQMMSearchContentAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter; only BQMMGif objects from the given collections are stored.
     */
    private final List<BQMMGif> gifs = new ArrayList<>();

    private OnSearchContentClickListener clickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders here, whatever the
        // viewType.
        bindHolder((ContentViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public ContentViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        final LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(DensityUtils.dip2px(5f), DensityUtils.dip2px(7.5f), DensityUtils.dip2px(5f), DensityUtils.dip2px(7.5f));
        BQMMGifView gifView = new BQMMGifView(parent.getContext());
        layout.addView(gifView);
        return new ContentViewHolder(layout, gifView);
    }

    public void bindHolder(@NonNull ContentViewHolder holder, int position) {

        final BQMMGif gif = gifs.get(position);
        int size = DensityUtils.dip2px(80);

        // Picks the image source in order. First comes gif_thumb as a thumbnail with the flag
        // getIs_gif() == 1, then thumb as a thumbnail with the flag false. Only when both are
        // empty is the full sticker_url shown through showGif.
        if (!TextUtils.isEmpty(gif.getGif_thumb())) {
            holder.gifView.showThumbnail(gif.getSticker_id(), gif.getGif_thumb(), size, size, gif.getIs_gif() == 1);
        } else if (!TextUtils.isEmpty(gif.getThumb())) {
            holder.gifView.showThumbnail(gif.getSticker_id(), gif.getThumb(), size, size, false);
        } else {
            holder.gifView.showGif(gif.getSticker_id(), gif.getSticker_url(), size, size, gif.getIs_gif() == 1);
        }

        // A fresh listener is set on each bind, so a recycled view reports the item it was bound
        // to last. clickListener is read at click time, so a listener set later still takes
        // effect.
        holder.gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handling is bracketed by the instrumentation library's enter and exit
                // calls.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.onSearchContentClick(gif);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifs.size();
    }

    public void setClickListener(OnSearchContentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null collection leaves the list empty after the clear.
     */
    public void setData(@Nullable Collection collection) {
        gifs.clear();
        appendData(collection);
    }

    public void appendData(@Nullable Collection collection) {
        if (collection != null) {
            // Items that are not BQMMGif, nulls included, are skipped silently; duplicates are
            // kept.
            for (Object o : collection) {
                if (!(o instanceof BQMMGif)) {
                    continue;
                }
                gifs.add((BQMMGif) o);
            }
        }
        notifyDataSetChanged();
    }

    interface OnSearchContentClickListener {
        void onSearchContentClick(BQMMGif gif);
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;

        BQMMGifView gifView;

        ContentViewHolder(LinearLayout layout, BQMMGifView gifView) {
            super(layout);
            this.layout = layout;
            this.gifView = gifView;
        }
    }
}
