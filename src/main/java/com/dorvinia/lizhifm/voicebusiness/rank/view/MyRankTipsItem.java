/*
 * A tip row showing an icon, a title and a description. The constructor inflates and binds the
 * three views, and setData copies a MyRankTip.Content into them, loading the icon from its URL
 * through VoiceImageLoader with setNoCache requested.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.MyRankTip;

public class MyRankTipsItem extends LinearLayout {

    @BindView(R.id.iv_tip_icon)
    ImageView mTipIv;
    @BindView(R.id.tv_tips_title)
    TextView mTipTitleTv;
    @BindView(R.id.tv_tips_desc)
    TextView mTipDescTv;

    public MyRankTipsItem(Context context) {
        super(context);
        // Inflation must precede binding so the three ids exist under this view when they are
        // looked up.
        LayoutInflater.from(context).inflate(R.layout.item_my_rank_tips, this);
        ButterKnife.bind(this);
    }

    public void setData(MyRankTip.Content content) {
        VoiceImageLoader.newBuilder().setUrl(content.icon).
                setNoCache().display(mTipIv);
        mTipTitleTv.setText(content.title);
        mTipDescTv.setText(content.desc);
    }
}
