/*
 * Displays a PlaylistHeaderCard as one row of a multitype RecyclerView list, using a
 * CardSection14Item view inside a holder. The adapter first calls onCreateViewHolder, which hands
 * off to createHolder to build the view. It then calls onBindViewHolder, which casts the holder
 * and the item and sends them through bindItem to the holder's bind. A subclass can override
 * createHolder and bindItem to change the view or the binding while the casts stay in one place.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.LegacyLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlaylistHeaderCard;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardSection14Item;

import me.drakeet.multitype.Item;

public class CardSection14Provider extends LegacyLayoutProvider {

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
        // Both casts assume this provider is registered only for PlaylistHeaderCard items and only
        // gets holders made by createHolder; any other type throws ClassCastException.
        bindItem((CardSection14Holder) holder, (PlaylistHeaderCard) item);
    }

    @NonNull
    protected CardSection14Holder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is built in code from the parent's context, so the inflater is not used.
        return new CardSection14Holder(new CardSection14Item(parent.getContext()));
    }

    protected void bindItem(@NonNull CardSection14Holder holder, @NonNull PlaylistHeaderCard item) {
        holder.bind(item);
    }

    public class CardSection14Holder extends RecyclerView.ViewHolder {

        public void bind(@Nullable PlaylistHeaderCard playlistHeaderCard) {
            // The card is passed on unchanged, null included, so CardSection14Item.setData decides
            // what null means.
            item.setData(playlistHeaderCard);
        }


        /**
         * Keeps the typed view so bind can call it without casting itemView.
         */
        private CardSection14Item item;
        public CardSection14Holder(@NonNull CardSection14Item item) {
            super(item);
            this.item = item;
        }
    }
}
