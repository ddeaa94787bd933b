/*
 * Inflates a vertical cell with a picture over a title. Callers fill the picture with setAvatarUrl
 * or setMedalUrl and the caption with setTitle.
 */
package com.dorvinia.lizhifm.activities.profile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;

/**
 * One cell of the profile's follow and medal rows: a round picture over its title.
 */
public class UserProfileFollowLayout extends LinearLayout {

    private ImageView imageView;
    private TextView titleView;

    public UserProfileFollowLayout(Context context) {
        // Cells created in code go through the attribute constructor with no attributes.
        this(context, null);
    }

    public UserProfileFollowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The layout must hold both ids found below.
        inflate(context, R.layout.start_view_user_profile_follow, this);
        imageView = findViewById(R.id.user_profile_follow_image);
        titleView = findViewById(R.id.user_profile_follow_name);
    }

    public void setAvatarUrl(String url) {
        // Avatars are center-cropped and show a placeholder, while medals get the loader's default
        // options. Both methods write to the same ImageView, so the last call wins.
        LZImageLoader.getInstance().displayImage(url, imageView, new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .centerCrop().setPlaceholderResId(R.drawable.start_user_avatar_placeholder).build());
    }

    public void setMedalUrl(String url) {
        LZImageLoader.getInstance().displayImage(url, imageView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
