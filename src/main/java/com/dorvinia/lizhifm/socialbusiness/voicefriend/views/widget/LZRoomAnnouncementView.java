/*
 * Shows a room announcement in a scrollable text box on a fixed background. Each constructor
 * inflates the announcement layout into this view, binds its text view and sets the background.
 * Callers then call setAnnouncement, which shows a fallback string when there is no text.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;

public class LZRoomAnnouncementView extends RelativeLayout {

    @BindView(R2.id.tv_announcement)
    TextView mAnnouncement;

    public LZRoomAnnouncementView(Context context) {
        this(context, null);
    }

    public LZRoomAnnouncementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LZRoomAnnouncementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_room_announcement, this);
        ButterKnife.bind(this);
        setBackgroundResource(R.drawable.bg_announcement);
        // This movement method lets an announcement taller than the text box scroll inside it
        // instead of being cut off.
        mAnnouncement.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setAnnouncement(String announcement) {
        // A null or empty announcement shows the localized empty-announcement string, so the box
        // is never blank.
        String text = TextUtils.isEmpty(announcement) ? getContext().getString(R.string.str_social_empty_announcement) : announcement;
        mAnnouncement.setText(text);
    }
}
