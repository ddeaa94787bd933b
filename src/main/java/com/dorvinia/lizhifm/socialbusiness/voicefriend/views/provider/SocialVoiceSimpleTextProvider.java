/*
 * Renders a plain text tip row: the provider inflates the tip layout, and its ViewHolder writes
 * the item's model title into one TextView.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items.SimpleTextItem;

public class SocialVoiceSimpleTextProvider extends LayoutProvider<SimpleTextItem,SocialVoiceSimpleTextProvider.ViewHolder> {
    @Override
    protected void bindItem(@NonNull ViewHolder viewHolder, @NonNull SimpleTextItem simpleTextItem, int i) {
        viewHolder.setPosition(i);
        viewHolder.bindText(simpleTextItem);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Inflates via the parent's context; the parent supplies layout params and is not
        // attached.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_social_last_tips_item, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseViewHolder{
        @BindView(R2.id.content_tv)
        public TextView contentTV;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
        /**
         * With a null item or null model nothing is written, so a reused row keeps its previous
         * text.
         */
        public void bindText(SimpleTextItem  item){
            if (item!=null&&item.model!=null){
                contentTV.setText(item.model.title);
            }
        }
    }
}
