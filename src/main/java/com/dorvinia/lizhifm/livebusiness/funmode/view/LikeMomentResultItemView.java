/*
 * Shows one row of the like-moment result. The constructor inflates the row layout into this view
 * and looks up its eight child views once. Each setData call then fills the left user. It shows
 * the relation icon and the right user only when the item records a choice, and otherwise shows a
 * give-up status text.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LikeMomentItem;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

/**
 * One row of the like-moment result: the guest on the left, and when the guest chose someone the
 * chosen user on the right, joined by the one-way or the mutual icon.
 */
public class LikeMomentResultItemView extends LinearLayout {

    /**
     * Each child view is looked up once in the constructor and reused on every setData call, so a
     * row can be refilled with another item.
     */
    private final ImageView leftAvatar;
    private final TextView leftName;
    private final TextView leftRank;
    private final TextView relation;
    private final ImageView rightAvatar;
    private final TextView rightName;
    private final TextView rightRank;
    private final TextView status;

    public LikeMomentResultItemView(Context context) {
        super(context);
        // The row is fixed at 60 dp high, converted to pixels for the current screen density, and
        // spans its parent's width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils2.dpToPx(context, 60.0F)));
        View.inflate(context, R.layout.item_fun_like_moment_item, this);
        leftAvatar = (ImageView) findViewById(R.id.iv_mine_fun_like_left);
        leftName = (TextView) findViewById(R.id.tv_mine_fun_like_left_name);
        leftRank = (TextView) findViewById(R.id.tv_mine_fun_like_left_rank);
        relation = (TextView) findViewById(R.id.iv_likemoment_selected_user);
        rightAvatar = (ImageView) findViewById(R.id.iv_mine_fun_like_right);
        rightName = (TextView) findViewById(R.id.tv_mine_fun_like_right_name);
        rightRank = (TextView) findViewById(R.id.tv_mine_fun_like_right_rank);
        status = (TextView) findViewById(R.id.tv_mine_fun_like_moment_status);
    }

    /**
     * The position argument is not read. Visibility is set on every call, so a row refilled with a
     * different item never keeps the previous item's layout.
     */
    public void setData(int position, LikeMomentItem item) {
        showUser(item.getUser(), item.getSeat(), leftAvatar, leftName, leftRank);
        // Only a select type of 2 counts as a choice. Any other value hides the right side and
        // shows the status text instead.
        boolean chose = item.getSelectType() == 2;
        int rightVisibility = chose ? VISIBLE : GONE;
        relation.setVisibility(rightVisibility);
        rightAvatar.setVisibility(rightVisibility);
        rightName.setVisibility(rightVisibility);
        rightRank.setVisibility(rightVisibility);
        // The status text and the right side are shown in turn, so exactly one of them is visible.
        status.setVisibility(chose ? GONE : VISIBLE);
        if (chose) {
            // A mutual pick shows the mutual icon string and a one-way pick shows the one-way
            // string.
            relation.setText(item.isMatched() ? R.string.ic_entmode_a_and_b : R.string.ic_entmode_a_choose_b);
            showUser(item.getSelectedUser(), item.getMatchedSeat(), rightAvatar, rightName, rightRank);
            // The chosen user's seat is known only for a mutual pick.
            rightRank.setVisibility(item.isMatched() ? VISIBLE : GONE);
        } else {
            // Without a choice the status reads as giving up.
            status.setText(R.string.live_likemoment_give_up);
        }
    }

    /** The seat is shown one-based, as on the seats. */
    private void showUser(LiveUser user, int seat, ImageView avatar, TextView name, TextView rank) {
        // A null user loads an empty path, so the placeholder is shown, cropped to a circle like a
        // real avatar.
        ImageLoaderHelper.builder().load(user != null ? user.portrait : "")
                .placeholder(R.drawable.default_user_cover)
                .centerCrop()
                .circleCrop()
                .into(avatar);
        // A null user clears the name rather than keeping an earlier one.
        name.setText(user != null ? user.name : null);
        // The zero-based seat is shown one-based with a localized suffix. For example, seat 0
        // becomes "1" followed by the suffix string, and seat 7 becomes "8".
        rank.setText((seat + 1) + getContext().getString(R.string.live_fun_mic_num));
    }
}
