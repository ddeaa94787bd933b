/*
 * Bridges the recycling pager adapter to a holder pattern. When no recycled view is offered, a
 * subclass creates a holder, and the holder is stored on its view. Every page, new or reused, is
 * then bound through bindViewHolder. The list given to the constructor supplies the page count.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class ListPagerAdapter<VH extends ListPagerAdapter.ViewHolder,T> extends RecyclingPagerAdapter{

    private LayoutInflater inflater;
    private Context context;

    protected List<T> items;

    public ListPagerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup container) {
        ViewHolder holder = null;
        if (contentView == null) {
            holder = createViewHolder(container, position );
            // The holder rides on the view's tag, so a recycled view handed back later can recover
            // it without another view lookup.
            holder.itemView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        // Runs for reused views too, so a subclass's bind must overwrite anything an earlier page
        // left on the views.
        bindViewHolder((VH)holder, position);

        return holder.itemView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public abstract VH createViewHolder(ViewGroup container, int position);
    public abstract void bindViewHolder(VH holder, int position);

    public static class ViewHolder {
        View itemView;

        public ViewHolder(View v) {
            itemView = v;
        }
    }

}
