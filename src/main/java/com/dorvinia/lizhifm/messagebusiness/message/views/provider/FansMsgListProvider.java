/*
 * Supplies the fan-notification rows of a RecyclerView list, shaped like the comment and like
 * providers but with a richer item binding. bindItem records the position and then the message,
 * and setMessage passes both, plus the provider's listener, to FansMsgListItem. A throttled click
 * on the row reports only the message through onItemClick. The listener's other callback,
 * onFollowRelationChanged, takes a position and a message, the same pair the item view receives.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.message.FansNotifyMessage;
import com.dorvinia.lizhifm.common.base.utils.rx.ViewClickObservable;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.FansMsgListItem;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class FansMsgListProvider extends LayoutProvider<FansNotifyMessage, FansMsgListProvider.FansMsgViewHolder> {


    /**
     * Needed for rendering as well as clicks: with a null listener, setMessage skips the item
     * view, so rows keep whatever they showed before.
     */
    private OnFansMsgItemListener itemListener;

    public FansMsgListProvider(OnFansMsgItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    protected void bindItem(@NonNull FansMsgViewHolder holder, @NonNull FansNotifyMessage item, int position) {
        // For a recycled holder, swapping these two lines would give the item view the position of
        // the row it showed before.
        holder.setPosition(position);
        holder.setMessage(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Built in code from the parent's context; the holder constructor casts it back to
        // FansMsgListItem.
        FansMsgListItem itemView = new FansMsgListItem(parent.getContext());
        return new FansMsgViewHolder(itemView);
    }


    public class FansMsgViewHolder extends LayoutProvider.BaseViewHolder {

        private FansMsgListItem item;
        /**
         * Set on every bind even when the item view is not refreshed, so a click still reports the
         * newest message.
         */
        private FansNotifyMessage message;

        public FansMsgViewHolder(final View itemView) {
            super(itemView);
            item = (FansMsgListItem) itemView;
            // 防止重复点击：1 秒内只响应第一次点击
            ViewClickObservable.clicks(itemView)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<String>() {
                        // Throttled like the other providers; unlike the comment provider, neither
                        // the view nor the position is passed on, only the message.
                        @Override
                        public void accept(String s) throws Exception {
                            if (itemListener != null && message != null) {
                                itemListener.onItemClick(message);
                            }
                        }
                    });
        }

        public void setMessage(FansNotifyMessage message) {
            this.message = message;
            // Nothing is bound while itemListener is null, because the item view takes the
            // listener along with the row. The position comes from getBindPosition, so setPosition
            // must run first, as bindItem does.
            if (item != null && itemListener != null) {
                item.bindMessage(getBindPosition(), message, itemListener);
            }
        }
    }

    /**
     * The holder's click handler calls onItemClick; nothing in this provider calls
     * onFollowRelationChanged.
     */
    public interface OnFansMsgItemListener {
        void onFollowRelationChanged(int position, FansNotifyMessage message);
        void onItemClick(FansNotifyMessage message);
    }
}
