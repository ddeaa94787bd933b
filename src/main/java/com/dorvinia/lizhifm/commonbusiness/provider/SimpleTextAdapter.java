/*
 * Shows a TitleItem's title in a single TextView from view_simple_text. bindItem first passes the
 * list position to the holder through the inherited setPosition, then sets the text. The holder is
 * an inner class, so each holder keeps a reference to its adapter.
 */
package com.dorvinia.lizhifm.commonbusiness.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.item.TitleItem;

public class SimpleTextAdapter extends LayoutProvider<TitleItem, SimpleTextAdapter.SimpleTextViewHolder>{

    @Override
    protected void bindItem(@NonNull SimpleTextViewHolder holder, @NonNull TitleItem model, int position) {
        holder.setPosition(position);
        holder.bindText(model);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Uses the supplied inflater with attachToRoot false, leaving attachment to RecyclerView.
        View view = inflater.inflate(R.layout.view_simple_text, parent, false);
        return new SimpleTextViewHolder(view);
    }

    class SimpleTextViewHolder extends LayoutProvider.ViewHolder{

        private TextView textView;
        private View rootLayout;

        public SimpleTextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            rootLayout = itemView.findViewById(R.id.root_layout);
        }

        public void bindText(TitleItem titleItem){
            // A null item leaves whatever text the recycled holder showed before.
            if (titleItem != null){
                textView.setText(titleItem.title);
            }
        }
    }


}
