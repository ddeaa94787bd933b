/*
 * Builds the medal popup card by inflating its layout into itself and holding the image, title,
 * description and close views. setMedal fills these views from one medal record, and closing is
 * left to whatever listener the caller sets.
 */
package com.dorvinia.lizhifm.activities.profile.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;

/**
 * The medal card shown in a popup: the medal's picture, title and how it is earned, with a close
 * button.
 */
public class UserMedalDetailView extends LinearLayout {

    private ImageView medalImage;
    private TextView titleView;
    private TextView detailView;
    private View closeButton;

    public UserMedalDetailView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The inflated layout must contain all four ids, because later calls use the found views
        // without null checks.
        inflate(context, R.layout.start_view_user_medal_detail, this);
        medalImage = findViewById(R.id.user_medal_detail_image);
        titleView = findViewById(R.id.user_medal_detail_title);
        detailView = findViewById(R.id.user_medal_detail_desc);
        closeButton = findViewById(R.id.user_medal_detail_close);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    /**
     * A medal not obtained yet is shown dimmed.
     */
    public void setMedal(LZSNSModelsPtlbuf.userMedal medal) {
        LZImageLoader.getInstance().displayImage(medal.getUrl(), medalImage);
        // Alpha is 1 for an obtained medal and 0.4 otherwise. Setting it both ways means a view
        // reused for several medals never keeps a stale dimming.
        medalImage.setAlpha(medal.getHasObtained() ? 1f : 0.4f);
        titleView.setText(medal.getTitle());
        detailView.setText(medal.getDetail());
    }
}
