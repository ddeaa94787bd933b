/*
 * Builds a fan medal rank row in code as four views in a horizontal line: place, avatar, name and
 * experience. setData fills them from one FanMedalRank and does not use position.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.items;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.FanMedalRank;

/**
 * One row of the host's fan medal rank: place, avatar, name and medal experience.
 */
public class MyLiveFansMedalItemView extends LinearLayout implements IItemView<FanMedalRank> {

    private final TextView rankText;
    private final ImageView avatar;
    private final TextView nameText;
    private final TextView expText;

    public MyLiveFansMedalItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 40dp in pixels: at density 3.0 that is 120 px, and the cast truncates, so density 2.625
        // gives 105.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        rankText = new TextView(context);
        avatar = new ImageView(context);
        nameText = new TextView(context);
        expText = new TextView(context);
        addView(rankText, new LayoutParams(size, LayoutParams.WRAP_CONTENT));
        addView(avatar, new LayoutParams(size, size));
        // Width 0 with weight 1 lets the name take whatever space is left after the rank, the
        // avatar and the experience.
        addView(nameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(expText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setData(int position, FanMedalRank data) {
        rankText.setText(String.valueOf(data.rank));
        nameText.setText(data.userName);
        // The server's expString is used when present; when it is null the raw number shows, so
        // exp 1500 appears as "1500".
        expText.setText(data.expString != null ? data.expString : String.valueOf(data.exp));
        // Clearing the drawable when there is no cover stops a reused row from showing the
        // previous avatar.
        if (data.userCover != null) {
            ImageLoaderHelper.builder().load(data.userCover).circleCrop().into(avatar);
        } else {
            avatar.setImageDrawable(null);
        }
    }
}
