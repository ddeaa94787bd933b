/*
 * Renders one RecordTemplate as a card: a cover rounded on the top corners only, title,
 * description, duration, join count and a tag label whose background color is derived from the tag
 * text. onCreateViewHolder delegates to the overridable createHolder, so a subclass can supply
 * another layout with the same view ids. bindItem stores the position and lets the holder fill the
 * views. It then installs the row click handler, which passes the record and the position captured
 * at bind time to the listener set through setItemClickListener.
 */
package com.dorvinia.lizhifm.template.common.views.provider;

import com.dorvinia.lizhifm.common.base.views.ItemViewHolder;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.template.RecordTemplate;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.transformation.RoundedCornersTransformation;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.base.utils.VoiceActionUtils;

public class RecordTemplateProvider extends LayoutProvider<RecordTemplate, RecordTemplateProvider.RecordTemplateHolder> {

    /**
     * Read on each tap, so it can be set after rows are bound; while null, taps do nothing.
     */
    private OnTemplateItemClickListener itemClickListener3;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    /**
     * An override must return a holder whose layout holds every id looked up in the
     * RecordTemplateHolder constructor, with matching view types, since bindRecord writes to each
     * of those views.
     */
    @NonNull
    protected RecordTemplateHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View contentView = inflater.inflate(R.layout.view_record_template_item, parent, false);
        RecordTemplateHolder holder = new RecordTemplateHolder(contentView);

        return holder;
    }

    @Override
    protected void bindItem(@NonNull RecordTemplateHolder holder, @NonNull final RecordTemplate record, final int position) {

        holder.setItemPosition(position);
        holder.bindRecord(record);

        // Set after bindRecord on every bind, so a recycled holder's handler is replaced by one
        // for the current record and position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemClickListener3 != null) itemClickListener3.onTemplateItemClick(record, position);
            }
        });

    }

    class RecordTemplateHolder extends ItemViewHolder {

        /**
         * Last record passed to bindRecord; it may be null.
         */
        private RecordTemplate template;
        RelativeLayout itemLayout;
        ImageView coverView;
        TextView titleView, describeView, durationView, joinCountView, tagView;

        RecordTemplateHolder(View contentView) {

            super(contentView);
            itemLayout = (RelativeLayout) contentView.findViewById(R.id.rl_item);
            coverView = (ImageView) contentView.findViewById(R.id.iv_cover);
            titleView = (TextView) contentView.findViewById(R.id.tv_title);
            describeView = (TextView) contentView.findViewById(R.id.tv_describe);
            durationView = (TextView) contentView.findViewById(R.id.tv_duration);
            joinCountView = (TextView) contentView.findViewById(R.id.tv_join_count);
            tagView = (TextView) contentView.findViewById(R.id.tv_tag);
        }

        public void bindRecord(RecordTemplate record) {
            this.template = record;
            // For a null record no view is touched, so the holder keeps what it showed before.
            if (template != null) {

                ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                        .setPlaceholderResId(R.drawable.default_image)
                        .setErrorResId(R.drawable.default_image)
                        .dontCrossFade()
                        .setRoundedCorners(RoundedCornersTransformation.CornerType.TOP, DensityUtils2.dpToPx(coverView.getContext(), 6f))
                        .build();
                LZImageLoader.getInstance().displayImage(template.cover, coverView, options);
                titleView.setText(template.title);
                describeView.setText(template.describe);
                durationView.setText(template.duration);
                joinCountView.setText(template.joinCount);
                tagView.setText(template.templateTag);
                // A new drawable is built on every bind; its color depends only on what
                // colorForKey returns for the tag text.
                tagView.setBackground(createBackground(template.templateTag));
            }
        }

    }

    /**
     * Builds a filled rectangle with 6dp corners; the conversion uses the application context
     * because no view is available here.
     */
    private GradientDrawable createBackground(String tagName) {

        int color = VoiceActionUtils.colorForKey(tagName);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(DensityUtils2.dpToPx(AppContext.getContext(), 6f));
        return background;
    }


    public void setItemClickListener(OnTemplateItemClickListener listener) {
        itemClickListener3 = listener;
    }

    /**
     * Receives the bound record and the position captured when the row was bound.
     */
    public interface OnTemplateItemClickListener {
        void onTemplateItemClick(RecordTemplate template, int position);
    }
}
