/*
 * Row view for a similar-live list. It inflates its layout into itself and caches the child text
 * and image views. It also sets full-width, content-height params, a list selector background and
 * 12dp of bottom padding. A click on the row is forwarded to OnLiveClickListener with the liveCard
 * and position fields as they stand at click time.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.live.SimpleLiveCard;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * 相似直播列表的 Item
 */
public class SimilarLiveListItem extends ConstraintLayout {

    private TextView userTitleView; // 直播标题
    private ImageView coverImage; // 封面
    private TextView userNameView; // 主播名称
    private TextView stateView; // 状态文案
    private TextView playingView; // 正在直播
    private TextView previewView; // 预热文案
    private TextView listenersNumView; // 听众数量
    private TextView priceView; // 门票价格

    private SimpleLiveCard liveCard; // 直播卡片数据
    private OnLiveClickListener clickListener;

    /**
     * Read when the row is clicked, so the caller must call setPosition on every rebind for the
     * listener to receive the right index.
     */
    private int position;

    public SimilarLiveListItem(Context context) {
        this(context, null);
    }

    public SimilarLiveListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimilarLiveListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_similar_live_card_list, this);
        // Width matches the parent, and height wraps the inflated content plus the bottom padding
        // set next.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.lizhi_list_item_selector_opti);
        setPadding(0, 0, 0, DensityUtils2.dpToPx(12.0F));

        initViews();
    }

    private void initViews() {
        coverImage = findViewById(R.id.subs_live_img_cover);
        userTitleView = findViewById(R.id.subs_live_user_title);
        userNameView = findViewById(R.id.subs_live_user_name);
        stateView = findViewById(R.id.subs_live_state_tv);
        playingView = findViewById(R.id.subs_live_playing_tv);
        previewView = findViewById(R.id.subs_live_preview_tv);
        listenersNumView = findViewById(R.id.subs_live_listeners_num);
        priceView = findViewById(R.id.subs_live_price_tv);

        // The listener field is read on each click, so one assigned after construction is still
        // used; while it is null, clicks do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickListener(liveCard, position);
                }
            }
        });
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public SimpleLiveCard getLiveCard() {
        return liveCard;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Receives the card and list position of the clicked row.
     */
    public interface OnLiveClickListener {
        void onClickListener(SimpleLiveCard card, int position);
    }
}
