/*
 * Renders a playlist card through a CardSection13Item, which receives this provider's
 * RecycledViewPool when it is created. Binding passes the PlaylistHeaderCard straight to the view.
 * As a LegacyLayoutProvider, the class casts the generic holder and item in onBindViewHolder
 * before delegating to bindItem.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.LegacyLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.base.IRecyclerViewPoolReceiver;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlaylistHeaderCard;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardSection13Item;

import me.drakeet.multitype.Item;

public class Section13Provider extends LegacyLayoutProvider implements IRecyclerViewPoolReceiver {

    public class Section13ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows RecyclerView.ViewHolder.itemView with the concrete type for setData.
         */
        private CardSection13Item itemView;

        public Section13ViewHolder(CardSection13Item view) {
            super(view);

            itemView = view;
        }

        public void bind(PlaylistHeaderCard item) {
            // A null card leaves the view showing whatever it was last bound with.
            if (item == null) {
                LzLogger.log((Object) "");
            } else {
                itemView.setData(item);
            }
        }
    }

    /**
     * Pool given to each new CardSection13Item; replacing it through setViewPool does not affect
     * views already created.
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

    public Section13Provider(RecyclerView.RecycledViewPool viewPool) {
        super();

        this.viewPool = viewPool;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createSection13ViewHolder(inflater, parent);
    }

    @NonNull
    protected Section13ViewHolder createSection13ViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        CardSection13Item item = new CardSection13Item(parent.getContext(), null, getViewPool());
        return new Section13ViewHolder(item);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Item item) {
        // Both casts require the adapter to map only PlaylistHeaderCard items to this provider.
        bindItem((Section13ViewHolder) holder, (PlaylistHeaderCard) item);
    }

    protected void bindItem(@NonNull Section13ViewHolder holder, @NonNull PlaylistHeaderCard item) {
        holder.bind(item);
    }
}
