/*
 * Shows each PostComment in a PostInfoCommentView created in code. Holder creation goes through
 * the createViewHolder hook, which a subclass can override. Binding passes the comment, its bind
 * position and the provider's current listener to the view.
 */
package com.dorvinia.lizhifm.station.postinfo.providers;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostComment;
import com.dorvinia.lizhifm.station.postinfo.views.widgets.PostInfoCommentView;

public class PostCommentProvider
        extends LayoutProvider<PostComment, PostCommentProvider.PostCommentViewHolder> {

    private PostInfoCommentView.OnCommentItemListener commentItemListener;
    /**
     * Holds only the view from the latest createViewHolder call.
     */
    private PostInfoCommentView commentView;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * An override must still wrap a PostInfoCommentView, because the holder casts its item view to
     * that type and any other view throws ClassCastException.
     */
    @NonNull
    protected PostCommentViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        commentView = new PostInfoCommentView(parent.getContext());
        return new PostCommentViewHolder(commentView);
    }

    @Override
    protected void bindItem(@NonNull PostCommentViewHolder holder, @NonNull PostComment item,
                            int position) {
        if (holder != null) {
            // setPosition runs before bindComment, which passes getBindPosition() on to the view.
            holder.setPosition(position);
            holder.bindComment(item);
        }
    }

    public void setCommentItemListener(PostInfoCommentView.OnCommentItemListener commentItemListener) {
        this.commentItemListener = commentItemListener;
    }

    class PostCommentViewHolder extends BaseViewHolder {

        PostInfoCommentView commentView;

        PostCommentViewHolder(@NonNull View itemView) {
            super(itemView);
            commentView = (PostInfoCommentView) itemView;
        }

        /**
         * The listener is read from the provider again on every bind, so a listener set later
         * reaches each row once that row is rebound.
         */
        void bindComment(@NonNull PostComment item) {
            if (commentView != null && item != null) {
                commentView.setData(getBindPosition(), item);
                commentView.setPostInfoCommentItemListener(PostCommentProvider.this.commentItemListener);
            }
        }
    }
}
