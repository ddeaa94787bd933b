/*
 * Builds, in code, a vertical live-room card: a square image above a name of up to two lines and a
 * one-line info line. setData fills it from a SimpleLiveCard. The info line joins the host name
 * and the listener count when a host name is present. The views are made once in the constructor
 * and only their content is replaced on each call.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.live.SimpleLiveCard;
import com.dorvinia.lizhifm.library.LZImageLoader;

/**
 * A live room card inserted among the recommended voices: its image, name, host and listeners.
 */
public class PodcastVoiceInsertLiveCardView extends LinearLayout {

    private final ImageView coverView;
    private final TextView nameView;
    private final TextView infoView;

    public PodcastVoiceInsertLiveCardView(Context context) {
        this(context, null);
    }

    public PodcastVoiceInsertLiveCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 96dp turned into pixels for the square image: at density 3.0 it is 288 by 288.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setMaxLines(2);
        addView(nameView);
        infoView = new TextView(context);
        infoView.setMaxLines(1);
        addView(infoView);
    }

    /** position is the card's place in the list. */
    public void setData(int position, SimpleLiveCard card) {
        nameView.setText(card.name);
        // Without a host name only the count shows, e.g. "1200"; with the host "Ann" it reads "Ann
        // · 1200".
        infoView.setText(card.jockeyName == null ? String.valueOf(card.totalListeners) : card.jockeyName + " · " + card.totalListeners);
        LZImageLoader.getInstance().displayImage(card.image, coverView);
    }
}
