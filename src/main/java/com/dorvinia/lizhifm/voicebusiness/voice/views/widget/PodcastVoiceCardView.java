/*
 * Builds, in code and with no layout file, a vertical card: a square cover above a title of up to
 * two lines and a one-line subtitle. bindCard fills it from a PodcastVoiceCard. The child views
 * are made once in the constructor and only have their content replaced on each bind, so one card
 * view can be bound again to another item.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.voice.PodcastVoiceCard;
import com.dorvinia.lizhifm.library.LZImageLoader;

/**
 * A recommended voice card: its cover, title and subtitle.
 */
public class PodcastVoiceCardView extends LinearLayout {

    private final ImageView coverView;
    private final TextView titleView;
    private final TextView subTitleView;

    public PodcastVoiceCardView(Context context) {
        this(context, null);
    }

    public PodcastVoiceCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The 96dp cover side in pixels; at density 2.0 it is 192 by 192, and the int cast drops
        // any fraction.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setMaxLines(2);
        addView(titleView);
        subTitleView = new TextView(context);
        subTitleView.setMaxLines(1);
        addView(subTitleView);
    }

    /**
     * Overwrites all three views, so no content from an earlier bind stays behind; the cover is
     * handed to the shared image loader instance.
     */
    public void bindCard(PodcastVoiceCard card) {
        titleView.setText(card.title);
        subTitleView.setText(card.subTitle);
        LZImageLoader.getInstance().displayImage(card.coverUrl, coverView);
    }
}
