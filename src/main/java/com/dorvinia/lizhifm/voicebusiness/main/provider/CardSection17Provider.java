/*
 * Displays a NavigableCardModel with a CardSection17Item view and also acts as an
 * IRecyclerViewPoolReceiver that holds a RecycledViewPool. The pool arrives through the
 * constructor and can be swapped with setViewPool. This provider only stores the pool and returns
 * it from getViewPool. Creating and binding follow the same path as the other legacy providers:
 * onCreateViewHolder goes to createHolder, and onBindViewHolder casts and goes to bindItem and
 * then to the holder's bind.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.LegacyLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.base.IRecyclerViewPoolReceiver;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.NavigableCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardSection17Item;

import me.drakeet.multitype.Item;

public class CardSection17Provider extends LegacyLayoutProvider implements IRecyclerViewPoolReceiver {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            @NonNull Item item
    ) {
        bindItem((CardSection17Holder) holder, (NavigableCardModel) item);
    }

    /**
     * Null if the constructor was given null, until setViewPool sets a value; no other member here
     * reads it.
     */
    private RecyclerView.RecycledViewPool viewPool;
    @Override
    public RecyclerView.RecycledViewPool getViewPool() {
        return viewPool;
    }

    @Override
    public void setViewPool(RecyclerView.RecycledViewPool viewPool) {
        this.viewPool = viewPool;
    }

    /**
     * A provider cannot be built without passing a pool reference, though the reference may be
     * null.
     */
    public CardSection17Provider(RecyclerView.RecycledViewPool viewPool) {
        this.viewPool = viewPool;
    }

    @NonNull
    protected CardSection17Holder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CardSection17Holder(new CardSection17Item(parent.getContext()));
    }

    protected void bindItem(@NonNull CardSection17Holder holder, @NonNull NavigableCardModel item) {
        holder.bind(item);
    }

    public class CardSection17Holder extends RecyclerView.ViewHolder {

        public void bind(NavigableCardModel item) {
            // A null model is skipped, so a recycled view keeps showing the data from its last
            // bind.
            if (item != null) {
                this.item.setData(item);
            }
        }

        /**
         * Typed reference to the card view, so setData can be called without casting.
         */
        private CardSection17Item item;

        public CardSection17Holder(@NonNull CardSection17Item item) {
            super(item);
            this.item = item;
        }

    }
}
