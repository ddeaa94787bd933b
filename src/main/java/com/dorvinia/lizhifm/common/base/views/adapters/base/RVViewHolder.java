package com.dorvinia.lizhifm.common.base.views.adapters.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/** A RecyclerView holder for one item view that remembers the position it was bound to. */
public class RVViewHolder extends RecyclerView.ViewHolder {

    private final Context mContext;
    private int mPosition = -1;

    public RVViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public static RVViewHolder create(Context context, ViewGroup parent, View itemView) {
        return new RVViewHolder(context, itemView);
    }

    /** A holder for a row that has no item view of its own: an empty view tagged with the type. */
    public static RVViewHolder create(Context context, ViewGroup parent, int viewType) {
        View empty = new View(context);
        empty.setTag(viewType);
        return new RVViewHolder(context, empty);
    }

    public static RVViewHolder createWithType(Context context, ViewGroup parent, int viewType) {
        return create(context, parent, viewType);
    }

    public Context getContext() {
        return mContext;
    }

    public View getItemView() {
        return itemView;
    }

    public View getView() {
        return itemView;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void bindPosition(int position) {
        setPosition(position);
    }

    /** The data position that the holder was last bound to. */
    public int getDataPosition() {
        return mPosition;
    }
}
