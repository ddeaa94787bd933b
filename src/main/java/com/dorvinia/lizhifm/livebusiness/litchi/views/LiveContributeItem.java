/*
 * A list row that shows one entry of a gift contribution ranking: the rank position, the user's
 * avatar, the user's name and a count line whose leading number is drawn larger. The
 * three-argument constructor, which the other two delegate to, gives the row a 60dp list height
 * and inflates the row layout into itself. It then caches the child views. bindRank fills those
 * views from a protobuf rank entry, or hides the row when the entry is null.
 */
package com.dorvinia.lizhifm.livebusiness.litchi.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 礼物贡献榜单
 */
public class LiveContributeItem extends RelativeLayout {

    private TextView indexText;
    private UserIconHollowImageView coverView;
    private TextView nameText;
    private TextView countText;

    private TextView describeText;

    public LiveContributeItem(Context context) {
        this(context, null);
    }

    public LiveContributeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveContributeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // AbsListView.LayoutParams let this view be returned directly as an adapter row, with its
        // height converted from 60dp to pixels for the current screen.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 60.0F)));
        setBackgroundResource(R.drawable.lizhi_list_item_selector);
        // The layout must be inflated before initViews, because findViewById can only find the
        // children once they have been added.
        inflate(context, R.layout.view_live_contribute_item, this);
        initViews();
    }

    private void initViews(){
        indexText = (TextView) findViewById(R.id.live_contribute_index);
        coverView = (UserIconHollowImageView) findViewById(R.id.live_contribute_user_cover);
        countText = (TextView) findViewById(R.id.live_contribute_lizhi_count);
        nameText = (TextView) findViewById(R.id.live_contribute_user_name);
        describeText = (TextView) findViewById(R.id.live_contribute_lizhi_describe);
    }

    public void bindRank(LZModelsPtlbuf.userPropRank rank, int index) {
        if (rank == null) {
            // INVISIBLE, unlike GONE, keeps the row's space, so an empty slot still takes up its
            // height.
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            // The index is zero-based and the shown rank is one-based, so index 0 displays "1".
            indexText.setText(String.valueOf(index + 1));

            //显示直播头像
           String url = Photo.getPbPhotoThumbUrl(rank.getUserCover());
            coverView.setUserUrl(url);
            //用户名
            if (rank.hasUserName()){
                nameText.setText(rank.getUserName());
            } else {
                // The name is cleared explicitly so that a previously bound name is not left on
                // screen.
                nameText.setText("");
            }
            String giftCount = String.valueOf(rank.getPropCount());
            String finalText = getResources().getString(R.string.live_trade_record_contribute, giftCount);
            SpannableString ss = new SpannableString(finalText);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.4f);
            // The first giftCount.length() characters are enlarged to 1.4x, which marks the number
            // only if the format string puts the count first; for a count of 250 this spans
            // characters 0 to 2.
            ss.setSpan(sizeSpan, 0, giftCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            countText.setText(ss);
        }
    }

}
