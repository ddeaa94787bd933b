/*
 * Shows one row of the end card's ranking list: rank number, round user cover, user name and
 * count. The constructors inflate the row layout and cache its four views, and bindData overwrites
 * all four on every call, so a recycled row shows none of its previous data.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;

public class LiveJockeyEndCardListItem extends RelativeLayout {

    private TextView rankNumberText;

    private UserIconHollowImageView rankUserImage;

    private TextView userNameText;

    private TextView lizhiCountText;

    public LiveJockeyEndCardListItem(Context context) {
        this(context, null);
    }

    public LiveJockeyEndCardListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveJockeyEndCardListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * attachToRoot is true, so the inflated children are added directly under this RelativeLayout.
     */
    private void initViews() {
        final View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_live_jockey_end_card_list_item, this, true);
        rankNumberText = (TextView) rootView.findViewById(R.id.rank_number);
        rankUserImage = (UserIconHollowImageView) rootView.findViewById(R.id.rank_user_image);
        userNameText = (TextView) rootView.findViewById(R.id.user_name);
        lizhiCountText = (TextView) rootView.findViewById(R.id.lizhi_count);
    }

    /**
     * The cover is loaded center-cropped with corner radius 90, with default_user_cover set as the
     * fallback resource. The rank and the count are shown as decimal text.
     */
    public void bindData(int rankNum, String userCover, String username, int lizhiCount) {
        rankNumberText.setText(String.valueOf(rankNum));
        ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .centerCrop().setCornerRadius(90).setFallbackResId(R.drawable.default_user_cover).build();
        LZImageLoader.getInstance()
                .displayImage(userCover, rankUserImage, options);
        userNameText.setText(username);
        lizhiCountText.setText(String.valueOf(lizhiCount));
    }
}
