/*
 * Supplies the like-notification rows of a RecyclerView list. onCreateViewHolder wraps a new
 * LikeMsgListItem in a LikeMsgViewHolder. bindItem records the row position and hands the
 * LikeNotifyMessage to the holder, which stores it and renders it through the item view. A click
 * on the row, throttled to the first in each second, passes the last bound message to the
 * provider's listener.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.message.LikeNotifyMessage;
import com.dorvinia.lizhifm.common.base.utils.rx.ViewClickObservable;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.LikeMsgListItem;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LikeMsgListProvider extends LayoutProvider<LikeNotifyMessage, LikeMsgListProvider.LikeMsgViewHolder> {


    /**
     * Read by every holder at click time; when it is null, clicks are ignored while rows still
     * render.
     */
    private OnLikeMsgItemListener itemListener;

    public LikeMsgListProvider(OnLikeMsgItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    protected void bindItem(@NonNull LikeMsgViewHolder holder, @NonNull LikeNotifyMessage item, int position) {
        // The position is recorded even though this holder reports only the message; the base
        // holder keeps it for getBindPosition.
        holder.setPosition(position);
        holder.setMessage(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LikeMsgListItem itemView = new LikeMsgListItem(parent.getContext());
        return new LikeMsgViewHolder(itemView);
    }


    public class LikeMsgViewHolder extends LayoutProvider.BaseViewHolder {

        private LikeMsgListItem item;
        /**
         * Null before the first bind, which stops a click on an unbound row from reaching the
         * listener.
         */
        private LikeNotifyMessage message;

        public LikeMsgViewHolder(final View itemView) {
            super(itemView);
            item = (LikeMsgListItem) itemView;
            // 防止重复点击：1 秒内只响应第一次点击
            ViewClickObservable.clicks(itemView)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            if (itemListener != null && message != null) {
                                itemListener.onItemClick(message);
                            }
                        }
                    });
        }

        public void setMessage(LikeNotifyMessage message) {
            this.message = message;
            // Unlike the fan provider, rendering here does not depend on the listener, so rows
            // fill in even when no listener is set.
            if (item != null) {
                item.bindMessage(message);
            }
        }
    }

    /**
     * Only the message is reported; the position recorded in bindItem is not passed on.
     */
    public interface OnLikeMsgItemListener {
        void onItemClick(LikeNotifyMessage message);
    }
}
