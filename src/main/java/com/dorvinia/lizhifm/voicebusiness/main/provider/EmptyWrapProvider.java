/*
 * Renders a PlaceholderItem as a fixed empty layout, inflated from a resource, that carries no
 * data of its own.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlaceholderItem;

public class EmptyWrapProvider extends LayoutProvider<PlaceholderItem, EmptyWrapProvider.EmptyWrapViewHolder> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createEmptyViewHolder(inflater, parent);
    }

    @Override
    protected void bindItem(@NonNull EmptyWrapViewHolder viewHolder, @NonNull PlaceholderItem item, int position) {
        // Each bind sets the row back to VISIBLE, whatever visibility a reused holder was left
        // with.
        viewHolder.itemView.setVisibility(View.VISIBLE);
    }

    @NonNull
    protected EmptyWrapViewHolder createEmptyViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new EmptyWrapViewHolder(inflater.inflate(R.layout.view_emptylayout_empty_wrap, parent, false));
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its enclosing provider
     * instance.
     */
    public class EmptyWrapViewHolder extends BaseViewHolder {

        public EmptyWrapViewHolder(View itemView) {
            super(itemView);
        }
    }
}
