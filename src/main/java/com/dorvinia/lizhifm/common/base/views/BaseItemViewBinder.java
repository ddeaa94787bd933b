package com.dorvinia.lizhifm.common.base.views;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;

import me.drakeet.multitype.Item;
import me.drakeet.multitype.ItemViewProvider;

/**
 * a {@link ItemViewProvider} to inflate views, bind data and listen item clicks<p/>
 *
 * <b>Note:</b> the view created by {@link #createItemView(LayoutInflater, ViewGroup)} must implement {@link IItemView}
 *
 * @param <ItemView> the type of inflate view.
 * @param <C>        the type of data for item.
 */
public abstract class BaseItemViewBinder<C extends Item, ItemView extends View & IItemView<C>> extends ItemViewProvider {

    /**
     * Delegates to createViewHolder, so subclasses change holder creation there rather than here.
     */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);

    }

    /**
     * Both casts are unchecked. They hold only if this binder is registered for items of type C
     * and its holders come from createViewHolder.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                     @NonNull Item item) {
        bindItemView((ItemViewHolder) holder, (C) item);
    }

    /**
     * inflate view
     *
     * @param inflater inflater
     * @param parent   parent view
     * @return inflated view
     */
    @SuppressWarnings("unchecked")
    @NonNull
    protected abstract ItemView createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    @NonNull
    protected ItemViewHolder<ItemView> createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ItemViewHolder<>(createItemView(inflater, parent));
    }

    /**
     * bing data and listen item clicks
     *
     * @param holder view holder
     * @param item   item data
     */
    protected void bindItemView(@NonNull final ItemViewHolder<ItemView> holder, @NonNull final C item) {
        // A fresh listener is set on every bind and replaces the one left on a recycled row, so a
        // click always reports the item bound last.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The position is read at click time, not at bind time, so it follows later moves.
                // It can be RecyclerView.NO_POSITION (-1) while the row is being removed.
                BaseItemViewBinder.this.onItemClick((ItemView) v, holder.getAdapterPosition(), item);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // setData gets the position as it was at bind time.
        holder.getItemView().setData(holder.getAdapterPosition(), item);
    }

    /**
     * your can override this to listen click evnets
     *
     * @param itemView view
     * @param position position
     * @param item     item
     */
    protected void onItemClick(ItemView itemView, int position, C item) {
    }
}
