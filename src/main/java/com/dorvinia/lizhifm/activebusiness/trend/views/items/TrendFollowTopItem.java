/*
 * Binds a UserStatusItem into an inflated vertical layout and acts on taps. The constructor
 * captures the layout's status text colours once, so a row reused after showing a coloured status
 * can go back to them. setData keeps the item that onClick later reads; before any setData, a tap
 * does nothing.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.common.base.utils.SystemUtils;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.core.model.trend.UserStatusItem;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * One followed user in the trend list's top bar: avatar, name, status (in the status colour when
 * one is set) and status icon. A tap runs the status action, or opens the user's page when there
 * is none.
 */
public class TrendFollowTopItem extends LinearLayout implements View.OnClickListener {

    private UserIconHollowImageView mAvatar;
    private TextView mName;
    private TextView mStatus;
    private ColorStateList mStatusDefaultColors;
    private ImageView mIcon;

    private UserStatusItem item;

    public TrendFollowTopItem(Context context) {
        this(context, null);
    }

    public TrendFollowTopItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_trend_follow_top_item, this);
        mAvatar = (UserIconHollowImageView) findViewById(R.id.trend_follow_top_item_avatar);
        mName = (TextView) findViewById(R.id.trend_follow_top_item_name);
        mStatus = (TextView) findViewById(R.id.trend_follow_top_item_status);
        // Kept as the whole ColorStateList, so restoring it brings back any state-dependent
        // colours from the layout, not just a single colour.
        mStatusDefaultColors = mStatus.getTextColors();
        mIcon = (ImageView) findViewById(R.id.trend_follow_top_item_icon);
        setOnClickListener(this);
    }

    public void setData(int position, UserStatusItem item) {
        this.item = item;
        if (item.user != null) {
            mAvatar.setUser(item.user);
            mName.setText(item.user.name);
        }
        mStatus.setText(item.status);
        // -1 (white) is the "no colour" default of UserStatusItem.
        if (item.color != -1) {
            mStatus.setTextColor((int) item.color);
        } else {
            mStatus.setTextColor(mStatusDefaultColors);
        }
        // An empty icon URL hides the icon, so a reused row does not keep showing the previous
        // user's icon when the new item has none.
        if (StringUtils2.isEmpty(item.iconUrl)) {
            mIcon.setVisibility(GONE);
        } else {
            mIcon.setVisibility(VISIBLE);
            LZImageLoader.getInstance().displayImage(item.iconUrl, mIcon);
        }
    }

    @Override
    public void onClick(View v) {
        if (item == null) {
            return;
        }
        // A non-empty action takes precedence over the user page. The page opens only for a user
        // whose userId is above 0; with neither, a tap does nothing.
        if (!StringUtils2.isEmpty(item.action)) {
            SystemUtils.parseAction(getContext(), item.action);
        } else if (item.user != null && item.user.userId > 0) {
            getContext().startActivity(UserPlusActivity.intentFor(getContext(), item.user.userId));
        }
    }
}
