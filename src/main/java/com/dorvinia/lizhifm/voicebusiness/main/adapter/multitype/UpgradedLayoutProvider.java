package com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.drakeet.multitype.Item;

/**
 * A typed card provider: the adapter's bind goes to bindItem with the holder, the item and the
 * holder's position.
 */
public abstract class UpgradedLayoutProvider<C extends Item, V extends RecyclerView.ViewHolder> extends LegacyLayoutProvider {

    /** A holder that is told the position it was last bound at. */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        private int position = -1;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /** The holder of a card view. */
    public class CardViewHolder extends BaseViewHolder {
        public CardViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected abstract void bindItem(@NonNull V holder, @NonNull C item, int position);

    @SuppressWarnings("unchecked")
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Item item) {
        bindItem((V) holder, (C) item, getPosition(holder));
    }
}
