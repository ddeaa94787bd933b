/*
 * Shows one row of a fun-mode like-moment list. The left side holds the chooser's avatar, name and
 * seat number. The right side holds the chosen person, shown only once a choice is made, with a
 * relation icon between the two. Every constructor reaches init through the three-argument one,
 * and init inflates the row layout into this view and binds the child views. setData then fills
 * the row from a FunLikeMomentItem and picks what is visible from the item's like-moment state. A
 * row fills its parent's width and is a fixed 60dp tall.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.R2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunLikeMomentItem;

public class MyFunLikeMomentItemView extends ConstraintLayout implements ICustomLayout {

    @BindView(R2.id.iv_mine_fun_like_left)
    ImageView mLeftAvatar;

    @BindView(R2.id.tv_mine_fun_like_left_name)
    EmojiTextView mLeftName;

    @BindView(R2.id.tv_mine_fun_like_left_rank)
    TextView mLeftRank;

    @BindView(R2.id.iv_likemoment_selected_user)
    IconFontTextView mRelation;

    @BindView(R2.id.iv_mine_fun_like_right)
    ImageView mRightAvatar;

    @BindView(R2.id.tv_mine_fun_like_right_name)
    EmojiTextView mRightName;

    @BindView(R2.id.tv_mine_fun_like_right_rank)
    TextView mRightRank;

    @BindView(R2.id.tv_mine_fun_like_moment_status)
    TextView mStatus;


    public MyFunLikeMomentItemView(Context context) {
        this(context, null);
    }

    public MyFunLikeMomentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors both chain here, so init runs exactly once per instance.
     */
    public MyFunLikeMomentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as the root attaches the layout's views as children of this
        // ConstraintLayout; ButterKnife.bind must come after so the bound ids exist.
        View.inflate(context, this.getLayoutId(), this);
        // -1 is MATCH_PARENT, so the row takes the full width, and its height is 60dp converted to
        // pixels.
        this.setLayoutParams(new LayoutParams(-1, DensityUtils2.dpToPx(context, 60.0F)));
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fun_like_moment_item;
    }

    /**
     * The view reuses its own state between calls, so every branch below sets each view it depends
     * on.
     */
    public void setData(@NonNull FunLikeMomentItem item) {
        // When user or likeMoment is missing nothing is touched at all, so a reused row keeps
        // whatever the previous item put there.
        if (item != null && item.user != null && item.likeMoment != null) {
            ImageLoaderHelper.builder().load(item.user != null ? item.user.portrait : "")
                    .placeholder(R.drawable.default_user_cover)
                    .centerCrop()
                    .circleCrop()
                    .into(mLeftAvatar);
            mLeftName.setText(item.user.name);
            // Seat numbers are 0-based, so seat 0 is shown as 1 followed by the mic-number text,
            // and seat 7 as 8.
            mLeftRank.setText((item.likeMoment.seat + 1) + getContext().getString(R.string.live_fun_mic_num));
            setRightUserInfo(item);
            // The color is reset to white on every bind because the give-up state dims it; without
            // this a reused row would keep the dim color for other states.
            mStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
            // States 0 and 1 look the same, with the selecting text shown and the relation icon
            // and right user hidden.
            switch (item.likeMoment.userLikeMomentState) {
                case 0://正在抉择
                    mStatus.setVisibility(VISIBLE);
                    mStatus.setText(R.string.live_likemoment_selecting);
                    mRelation.setVisibility(GONE);
                    setRightUserVisible(GONE);
                    break;
                case 1:
                    mStatus.setVisibility(VISIBLE);
                    mStatus.setText(R.string.live_likemoment_selecting);
                    mRelation.setVisibility(GONE);
                    setRightUserVisible(GONE);
                    break;
                case 2://抉择完成，判断是否匹配
                    mStatus.setVisibility(GONE);
                    mRelation.setVisibility(VISIBLE);
                    setRightUserVisible(VISIBLE);
                    // A selectResult of 0 shows the one-way choice icon; any other value, such as
                    // 1, shows the mutual icon.
                    if (item.likeMoment.selectResult == 0) {
                        mRelation.setText(R.string.ic_entmode_a_choose_b);
                    } else {
                        mRelation.setText(R.string.ic_entmode_a_and_b);
                    }
                    break;
                case 3://主动放弃
                    mStatus.setVisibility(VISIBLE);
                    // The give-up state is the only one that dims the status text.
                    mStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_30_ffffff));
                    mStatus.setText(R.string.live_likemoment_give_up);
                    mRelation.setVisibility(GONE);
                    setRightUserVisible(GONE);
                    break;

                // Any state outside 0 to 3 hides the status, the relation icon and the right user,
                // leaving only the left side.
                default:
                    mStatus.setVisibility(GONE);
                    mRelation.setVisibility(GONE);
                    setRightUserVisible(GONE);
                    break;
            }
        }
    }

    /**
     * The chosen user's avatar, name and seat always share a single visibility.
     */
    private void setRightUserVisible(int visible) {
        mRightAvatar.setVisibility(visible);
        mRightName.setVisibility(visible);
        mRightRank.setVisibility(visible);
    }

    private void setRightUserInfo(@NonNull FunLikeMomentItem item) {
        // The right side is filled only when selectedUser is set; otherwise its views keep what
        // they showed before.
        if (item != null && item.selectedUser != null) {
            ImageLoaderHelper.builder().load(item.selectedUser != null ? item.selectedUser.portrait : "")
                    .placeholder(R.drawable.default_user_cover)
                    .centerCrop()
                    .circleCrop()
                    .into(mRightAvatar);
            mRightName.setText(item.selectedUser.name);
            // selectedSeat is 0-based like seat, so selectedSeat 2 is shown as 3 plus the
            // mic-number text.
            mRightRank.setText((item.likeMoment.selectedSeat + 1) + getContext().getString(R.string.live_fun_mic_num));
        }
    }
}
