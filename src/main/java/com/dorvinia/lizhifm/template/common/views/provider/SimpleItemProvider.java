/*
 * Shows a header row holding a description text and an icon-font rule button. The provider keeps
 * the Context given to its constructor and uses it at bind time to cap the description width
 * relative to the screen. A tap on the rule button forwards the item's dialogInfo string to the
 * listener set through setItemClickListener.
 */
package com.dorvinia.lizhifm.template.common.views.provider;

import com.dorvinia.lizhifm.common.base.views.ItemViewHolder;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleItem;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.template.R;

public class SimpleItemProvider extends LayoutProvider<SimpleItem, SimpleItemProvider.SimpleItemHolder>
{

    /**
     * Needed in bindItem for the screen width and dp conversion; the provider must be built with a
     * usable context.
     */
    private Context context;
    private OnItemClickListener itemClickListener4;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent)
    {
        return createHolder(inflater, parent);
    }

    public SimpleItemProvider(Context context)
    {
        this.context = context;
    }

    /**
     * Kept separate from onCreateViewHolder so a subclass can swap the layout; any replacement
     * must keep the ids tv_description and iftx_rank_rule.
     */
    @NonNull
    protected SimpleItemProvider.SimpleItemHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent)
    {

        View contentView = inflater.inflate(R.layout.view_record_template_rank_item_header, parent, false);
        SimpleItemProvider.SimpleItemHolder holder = new SimpleItemProvider.SimpleItemHolder(contentView);

        return holder;
    }

    @Override
    protected void bindItem(@NonNull SimpleItemProvider.SimpleItemHolder holder, @NonNull final SimpleItem item, int position)
    {
        holder.setItemPosition(position);
        int width = DensityUtils2.getScreenWidth(context);
        // Total horizontal margin of 60dp, 30dp per side. Example: on a 1080px-wide screen at
        // density 3 this is 180px, so the description is capped at 900px.
        int padding = DensityUtils2.dpToPx(context, 2 * 30);

        holder.descriptionView.setMaxWidth(width - padding);
        holder.descriptionView.setText(item.description);
        // Replaced on each bind so a recycled row forwards the current item's dialogInfo.
        holder.ruleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Read at tap time, so a listener set after binding is still used; while it is
                // null, taps are ignored.
                if (itemClickListener4 != null)
                    itemClickListener4.onRuleBtnClick(item.dialogInfo);
            }
        });
    }

    class SimpleItemHolder extends ItemViewHolder
    {

        TextView descriptionView;
        IconFontTextView ruleButton;

        SimpleItemHolder(View contentView)
        {

            super(contentView);
            descriptionView = (TextView) contentView.findViewById(R.id.tv_description);
            ruleButton = (IconFontTextView) contentView.findViewById(R.id.iftx_rank_rule);
        }
    }

    public void setItemClickListener(OnItemClickListener listener)
    {
        itemClickListener4 = listener;
    }

    public interface OnItemClickListener
    {
        /**
         * Receives the item's dialogInfo field as its argument.
         */
        void onRuleBtnClick(String url);
    }
}
