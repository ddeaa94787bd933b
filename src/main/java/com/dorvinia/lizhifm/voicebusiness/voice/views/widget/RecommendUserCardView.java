/*
 * Card that shows a recommended user's cover image and title. The constructor inflates
 * view_recommend_user_card into the card and binds both views. bindUserCard fills them from a
 * RecommendUserCard.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.voice.RecommendUserCard;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * 推荐用户卡片
 */
public class RecommendUserCardView extends FrameLayout {

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.txv_title)
    TextView txvTitle;

    public RecommendUserCardView(Context context) {
        this(context, null);
    }

    public RecommendUserCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendUserCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_recommend_user_card, this);
        ButterKnife.bind(this);
    }

    /**
     * A null card does nothing. An empty coverUrl skips the image load and keeps the previous
     * image. The title is overwritten whenever the card is non-null, even when the title is null,
     * which a TextView shows as empty text.
     */
    public void bindUserCard(RecommendUserCard userCard) {
        if (userCard != null) {
            if (!TextUtils.isEmpty(userCard.coverUrl)) {
                // Uses the loader's default options, so there is no cropping, rounding or fallback
                // image.
                LZImageLoader.getInstance().displayImage(userCard.coverUrl, ivCover);
            }
            txvTitle.setText(userCard.title);
        }
    }
}
