/*
 * Hosts a VoiceInfoCommentView as a full-width row for VoiceCommentsItem entries and ties its
 * event-bus subscription to the row's lifetime. bindItem passes the position and item in and
 * registers the view. Recycling and detaching from the window both unregister it, so a view off
 * screen stops receiving events until it is bound again.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.player.items.VoiceCommentsItem;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.VoiceInfoCommentView;

public class VoiceInfoCommentProvider extends LayoutProvider<VoiceCommentsItem, VoiceInfoCommentProvider.CommentViewHolder> {
    @Override
    protected void bindItem(@android.support.annotation.NonNull CommentViewHolder holder, @android.support.annotation.NonNull VoiceCommentsItem item, int position) {
        holder.setPosition(position);
        ((VoiceInfoCommentView) holder.itemView).bindData(item);
        holder.commentView.registerEventBus();
    }

    @Override
    protected void onViewRecycled(@android.support.annotation.NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        ((CommentViewHolder) holder).commentView.unregisterEventBus();
    }

    @Override
    protected void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        if (viewHolder instanceof CommentViewHolder) {
            CommentViewHolder holder = (CommentViewHolder) viewHolder;
            holder.commentView.unregisterEventBus();
        }
    }

    @android.support.annotation.NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@android.support.annotation.NonNull LayoutInflater inflater, @android.support.annotation.NonNull ViewGroup parent) {
        VoiceInfoCommentView commentView = new VoiceInfoCommentView(parent.getContext());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the row spans the list and
        // grows with its content.
        commentView.setLayoutParams(new RecyclerView.LayoutParams(-1,-2));
        return new CommentViewHolder(commentView);
    }

    class CommentViewHolder extends LayoutProvider.BaseViewHolder {

        /**
         * The same object as itemView, kept with its concrete type so callers avoid casting.
         */
        public VoiceInfoCommentView commentView;

        public CommentViewHolder(VoiceInfoCommentView itemView) {
            super(itemView);
            commentView = itemView;
        }
    }
}
