/*
 * Bar of avatars of users who liked a trend. setData stores the list and total, and updateView
 * puts the avatars in a horizontal RecyclerView with 4dp gaps, showing the count text and arrow
 * only when the list has entries. A click anywhere on the mask view goes to the listener as one
 * event.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.views.adapters.LikeUserRecyclerAdapter;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.core.model.trend.TrendUserListItem;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LikeUserBarItem extends RelativeLayout {

    @BindView(R.id.trend_info_item_footer_like_user_layout)
    RecyclerView mLikeUserRecyclerView;
    @BindView(R.id.many_people_like)
    TextView nPeopleLike;
    @BindView(R.id.icon_font_more)
    IconFontTextView mIconFontMore;

    /**
     * Created in initView and kept for the view's lifetime; updateView replaces its list on every
     * call.
     */
    private LikeUserRecyclerAdapter userAdapter;
    public LikeUserBarItemListener listener;
    private List<SimpleUser> users;
    /**
     * Used only for the count text; 0 leaves the number out.
     */
    private int totalLikes;

    public interface LikeUserBarItemListener {
        /**
         * 点喜欢用户头像列表整体
         */
        void onLikeUserBarClick();
    }

    public LikeUserBarItem(Context context) {
        this(context, null);
    }

    public LikeUserBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        LogUtils.debug("initView this=%s", this);
        inflate(context, R.layout.trend_info_item_footer, this);
        // Applies only when no parent has set params yet; the bar then takes full width and 48dp
        // height.
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(48.0F)));
        }
        // Must run before the RecyclerView setup below, which uses the bound field.
        ButterKnife.bind(this);

        userAdapter = new LikeUserRecyclerAdapter(getContext());
        mLikeUserRecyclerView.setHasFixedSize(true);
        mLikeUserRecyclerView.setAdapter(userAdapter);
        mLikeUserRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mLikeUserRecyclerView.addItemDecoration(new LikeUserSpacingDecoration());
    }

    public void updateView() {
        // An empty or null list hides the count and the arrow. The adapter is given an empty list
        // so no avatars remain.
        if (users == null || users.size() == 0) {
            userAdapter.setUsers(new ArrayList<SimpleUser>());
            mIconFontMore.setVisibility(View.GONE);
            nPeopleLike.setVisibility(View.GONE);
        } else {
            mIconFontMore.setVisibility(View.VISIBLE);
            nPeopleLike.setVisibility(View.VISIBLE);

            userAdapter.setUsers(users);
            // Example: totalLikes 25 formats 25 into the string, while totalLikes 0 passes an
            // empty string, so the text has no number.
            String likeCount = String.format(getResources().getString(R.string.trend_info_n_people_like), (users != null && totalLikes != 0) ? totalLikes : "");
            nPeopleLike.setText(likeCount);
        }
    }

    public void setData(TrendUserListItem trendUserListItem) {
        // The log line calls users.size(), so the item and its users list must both be non-null
        // here, even though updateView accepts a null list.
        LogUtils.debug("renderView simpleUser list size=%s,this=%s", trendUserListItem.users.size(), this);
        this.users = trendUserListItem.users;
        this.totalLikes = trendUserListItem.total;
        updateView();
    }

    public void setLikeUserBarItemListener(LikeUserBarItemListener listener) {
        this.listener = listener;
    }

    private class LikeUserSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item but the first gets 4dp on its right; with three avatars, items 1 and 2
            // get the gap and item 0 gets none.
            int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition != 0) {
                outRect.right = ScreenUtils.dpToPx(getContext(), 4.0F);
            }
        }
    }

    /**
     * Click on the mask over the bar; with no listener set it only logs.
     */
    @OnClick(R.id.click_mask)
    void likeUserBarClick() {
        LogUtils.debug("like user layout clicked this=%s", this);
        if (listener != null) {
            listener.onLikeUserBarClick();
        }
    }


}
