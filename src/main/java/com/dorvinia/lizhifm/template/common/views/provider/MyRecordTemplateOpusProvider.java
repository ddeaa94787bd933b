/*
 * Renders the list row for one MyTemplateRecord, with a cover image rounded on all corners and a
 * title. onCreateViewHolder inflates the item layout, and bindItem stores the position on the
 * holder before the holder fills its views and installs the row click handler. That handler reads
 * the provider's listener field only when a tap happens. So setItemClickListener may be called
 * before or after rows are shown. The position reported with a click is the one bindItem stored on
 * the holder.
 */
package com.dorvinia.lizhifm.template.common.views.provider;

import com.dorvinia.lizhifm.common.base.views.ItemViewHolder;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.RatioImageView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.transformation.RoundedCornersTransformation;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.models.bean.MyTemplateRecord;

public class MyRecordTemplateOpusProvider extends LayoutProvider<MyTemplateRecord, MyRecordTemplateOpusProvider.OpusItemHolder>
{

    /**
     * Null until setItemClickListener is called; taps on rows are ignored while it is null.
     */
    private OnItemClickListener itemClickListener2;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent)
    {
        View contentView = inflater.inflate(R.layout.view_my_record_template_opus_item, parent, false);
        RecyclerView.ViewHolder holder = new OpusItemHolder(contentView);
        return holder;
    }

    @Override
    protected void bindItem(@NonNull OpusItemHolder holder, @NonNull final MyTemplateRecord myTemplateRecord, int position)
    {
        // Must come before bindRecord, because the click handler installed there reports
        // getItemPosition().
        holder.setItemPosition(position);
        holder.bindRecord(myTemplateRecord);
    }

    public void setItemClickListener(OnItemClickListener listener)
    {
        itemClickListener2 = listener;
    }

    class OpusItemHolder extends ItemViewHolder
    {

        RatioImageView coverView;
        TextView titleView;
        View itemLayout;

        public OpusItemHolder(View itemView)
        {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_item);
            coverView = (RatioImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }


        public void bindRecord(final MyTemplateRecord record)
        {
            // With a null record nothing in the row is changed, including its click handler.
            if (record != null)
            {
                // Placeholder and error image are the same default drawable, so a slow load and a
                // failed load look alike; the 6dp corner radius is converted to pixels here.
                ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                        .setPlaceholderResId(R.drawable.default_image)
                        .setErrorResId(R.drawable.default_image)
                        .dontCrossFade()
                        .setRoundedCorners(RoundedCornersTransformation.CornerType.ALL, DensityUtils2.dpToPx(6f))
                        .build();
                LZImageLoader.getInstance().displayImage(record.getCover(), coverView, options);
                titleView.setText(record.getTitle());
                // Replaced on every bind, so a recycled row reports its current record.
                itemLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (itemClickListener2 != null)
                            itemClickListener2.onItemClick(record,getItemPosition());
                    }
                });
            }
        }
    }

    public interface OnItemClickListener
    {
        /**
         * position is the value stored on the holder when the row was last bound.
         */
        void onItemClick(MyTemplateRecord record,int position);
    }

}
