/*
 * Extends the image ad item with title and summary text views. inflateLayout supplies a layout
 * that must also contain the parent's image and tag ids. initViews looks up the two text views
 * after the parent's lookups, and refreshAd fills them after the parent has updated the badge and
 * image.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.voicebusiness.R;

public class AdTitleImagItem extends AdImageItem {

    /**
     * Assigned from initViews while the parent constructor runs, so these fields must keep having
     * no initializer, which would reset them afterwards.
     */
    private TextView titleView;
    private TextView summaryView;

    public AdTitleImagItem(Context context) {
        this(context, null);
    }

    public AdTitleImagItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdTitleImagItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void inflateLayout() {
        inflate(getContext(), R.layout.view_titleimage_ad_item, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override protected void initViews() {
        super.initViews();

        titleView = (TextView) findViewById(R.id.image_ad_item_title);
        summaryView = (TextView) findViewById(R.id.image_ad_item_summary);
    }

    @Override protected void refreshAd(boolean requestReport) {
        super.refreshAd(requestReport);
        // Calls the AdImageItem versions directly, so a further subclass overriding getTitle or
        // getSummary does not change these texts; both already return an empty string instead of
        // null.
        String t = super.getTitle();
        String s = super.getSummary();
        titleView.setText(t == null ? "" : t);
        summaryView.setText(s == null ? "" : s);
    }
}
