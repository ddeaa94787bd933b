/*
 * Supplies the comment-notification rows of a RecyclerView list: onCreateViewHolder wraps a new
 * CommentMsgListItem in a CommentMsgViewHolder, and bindItem hands each CommentNotifyMessage and
 * its position to that holder. The holder keeps the last bound message and renders it through the
 * item view. It sends a throttled click, with the clicked view, the message and the bound
 * position, to the OnCommentMsgItemListener given at construction. Because the holder is an inner
 * class, every holder reads the provider's one listener field.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.message.CommentNotifyMessage;
import com.dorvinia.lizhifm.common.base.utils.rx.ViewClickObservable;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.CommentMsgListItem;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CommentMsgListProvider extends LayoutProvider<CommentNotifyMessage, CommentMsgListProvider.CommentMsgViewHolder> {


    /**
     * May be null; clicks are then dropped in the holder rather than failing.
     */
    private OnCommentMsgItemListener itemListener;

    public CommentMsgListProvider(OnCommentMsgItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    protected void bindItem(@NonNull CommentMsgViewHolder holder, @NonNull CommentNotifyMessage item, int position) {
        // The position is stored before the message. A later click reports it through
        // getBindPosition.
        holder.setPosition(position);
        holder.setMessage(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The row view is built in code from the parent's context, so the supplied inflater goes
        // unused; the holder constructor casts it back to CommentMsgListItem.
        CommentMsgListItem itemView = new CommentMsgListItem(parent.getContext());
        return new CommentMsgViewHolder(itemView);
    }


    public class CommentMsgViewHolder extends LayoutProvider.BaseViewHolder {

        private CommentMsgListItem item;
        /**
         * Null until the first bind; the click handler checks it, so a tap on a row that was never
         * bound reports nothing.
         */
        private CommentNotifyMessage message;

        public CommentMsgViewHolder(final View itemView) {
            super(itemView);
            item = (CommentMsgListItem) itemView;
            // 防止重复点击：1 秒内只响应第一次点击
            ViewClickObservable.clicks(itemView)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<String>() {
                        // Runs only for the first click in each one-second window: taps at 0, 400
                        // and 1100 ms deliver the ones at 0 and 1100, because 400 falls inside the
                        // window opened at 0.
                        @Override
                        public void accept(String s) throws Exception {
                            // Both fields are read at click time, so the message reported is
                            // whichever was bound last, not the one present when the holder was
                            // created.
                            if (itemListener != null && message != null) {
                                itemListener.onItemClick(itemView, message, getBindPosition());
                            }
                        }
                    });
        }

        public void setMessage(CommentNotifyMessage message) {
            this.message = message;
            // message is stored whether or not item is set, so clicks still report it even if the
            // view is not refreshed.
            if (item != null) {
                item.bindMessage(message);
            }
        }
    }

    /**
     * Receives the clicked row's view, its message and the position recorded by bindItem.
     */
    public interface OnCommentMsgItemListener {
        void onItemClick(View view, CommentNotifyMessage message, int position);
    }
}
