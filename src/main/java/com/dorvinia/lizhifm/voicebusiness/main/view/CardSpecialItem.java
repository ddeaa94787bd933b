/*
 * Renders one topic entry as a row with a title, a second text line and a rounded cover image,
 * over a selectable list-item background. Every constructor calls init, which prepares the layout,
 * background, child views and image options, so setSpecialCardData only ever runs on a fully built
 * view.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.TopicData;

public class CardSpecialItem extends LinearLayout {

    private TextView titleView;
    private TextView contentView;
    private ImageView coverView;
    private TopicData specialData;

    /**
     * Built once per view and reused for every image load. It center-crops without a cross-fade,
     * shows the default special icon on fallback or error, and rounds the corners by 8dp.
     */
    ImageLoaderOptions imageOptions;

    public CardSpecialItem(Context context) {
        super(context);
        init(context);
    }

    public CardSpecialItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardSpecialItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_main_card_special_item, this);
        applyBackground();
        bindViews();
        initImageOptions();
    }

    private void initImageOptions() {
        imageOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .centerCrop()
                .dontCrossFade()
                .setFallbackResId(R.drawable.icon_default_special)
                .setErrorResId(R.drawable.icon_default_special)
                .setCornerRadius(DensityUtils2.dpToPx(8.0F))
                .build();
    }

    private void applyBackground() {
        setBackgroundResource(R.drawable.lizhi_list_item_selector);
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_special_title);
        contentView = findViewById(R.id.tv_content);
        coverView = findViewById(R.id.rimg_special_cover);
    }

    public void setSpecialCardData(TopicData specialData) {
        // A null topic is ignored, leaving the previous texts, image and stored topic in place.
        // Null title and text values become empty strings before they are shown.
        if (specialData != null) {
            this.specialData = specialData;
            titleView.setText(StringUtils2.emptyIfNull(this.specialData.getTitle()));
            contentView.setText(StringUtils2.emptyIfNull(this.specialData.getUrl()));
            String cover = this.specialData.getId();
            LZImageLoader.getInstance().displayImage(cover, coverView, imageOptions);
        }
    }
}
