/*
 * Displays a NavigableCardModel with a CardSection16Item view. The adapter's create call goes
 * through createHolder, and its bind call casts the holder and the model and goes through bindItem
 * to the holder's bind. The static holder stores nothing extra: it casts itemView back to
 * CardSection16Item each time it binds. Subclasses can override createHolder or bindItem and keep
 * the casting in onCreateViewHolder and onBindViewHolder.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.LegacyLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.NavigableCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardSection16Item;

import me.drakeet.multitype.Item;

public class CardSection16Provider extends LegacyLayoutProvider {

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
        // The casts require that this provider is mapped only to NavigableCardModel items and
        // receives only its own holders.
        bindItem((CardSection16Holder) holder, (NavigableCardModel) item);
    }

    @NonNull
    protected CardSection16Holder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is made directly from the parent's context; the inflater argument goes unused.
        return new CardSection16Holder(new CardSection16Item(parent.getContext()));
    }

    protected void bindItem(@NonNull CardSection16Holder holder, @NonNull NavigableCardModel item) {
        holder.bind(item);
    }

    public static class CardSection16Holder extends RecyclerView.ViewHolder {

        /**
         * Safe to cast itemView because the constructor accepts only a CardSection16Item; null
         * models are forwarded to setData as they are.
         */
        public void bind(@Nullable NavigableCardModel navigableCardModel) {
            ((CardSection16Item)itemView).setData(navigableCardModel);
        }

        public CardSection16Holder(@NonNull CardSection16Item item) {
            super(item);
        }

    }
}
