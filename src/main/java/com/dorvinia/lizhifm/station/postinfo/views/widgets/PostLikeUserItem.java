/*
 * Shows the avatars of users who liked a post in an eight-column grid, with a count line. The
 * constructor inflates the layout, binds the views and attaches the adapter. setData stores the
 * list and the count, then calls updateLikeUsers, which pushes both to the adapter and the text
 * view only when the list is non-empty. Avatar clicks are handled by the adapter, through a
 * listener passed in with setLikeUserBarItemListener.
 */
package com.dorvinia.lizhifm.station.postinfo.views.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostLikeUsers;
import com.dorvinia.lizhifm.station.postinfo.views.adapter.PostInfoLikeUserBarAdapter;

import java.util.List;

/**
 * 点赞用户头像
 */
public class PostLikeUserItem extends LinearLayout {
    @BindView(R.id.post_info_item_footer_like_user_layout)
    RecyclerView mLikeUserRecyclerView;

    @BindView(R.id.tv_description)
    TextView mLikeUserCountTv;

    private PostInfoLikeUserBarAdapter likeUserAdapter;
    private List<SimpleUser> likeUsers;
    private int likeCount;

    public PostLikeUserItem(Context context) {
        this(context, null);
    }

    public PostLikeUserItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocks focus from reaching the recycler view and its avatar cells.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        initView(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void initView(Context context) {
        LogUtils.debug("initView this=%s", this);
        inflate(context, R.layout.post_info_item_like_user, this);
        // Binding must follow the inflate because it finds views by id among the inflated
        // children; before that the fields are null and the next lines would throw.
        ButterKnife.bind(this);
        likeUserAdapter = new PostInfoLikeUserBarAdapter(getContext());
        mLikeUserRecyclerView.setHasFixedSize(true);
        mLikeUserRecyclerView.setAdapter(likeUserAdapter);
        mLikeUserRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 8));
        mLikeUserRecyclerView.addItemDecoration(new ItemOffsetDecoration());
    }

    public void updateLikeUsers() {
        // With a null or empty list nothing is updated, so the adapter and count text keep
        // whatever they showed before.
        if (likeUsers != null && likeUsers.size() != 0) {
            likeUserAdapter.setUsers(likeUsers);
            mLikeUserCountTv.setText(AppResources.getString(R.string.post_info_laud_count, likeCount));
            mLikeUserCountTv.requestLayout();
        }
    }

    public void setData(PostLikeUsers postLikeUsers) {
        // postLikeUsers and its likeUsers list must be non-null, because this log call reads the
        // list's size.
        LogUtils.debug("renderView simpleUser list size=%s,this=%s", postLikeUsers.likeUsers.size(), this);
        likeUsers = postLikeUsers.likeUsers;
        likeCount = postLikeUsers.count;
        updateLikeUsers();
    }


    private class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each cell gets 4 dp below and 4 dp to the right, including cells in the eighth
            // (last) column.
            outRect.bottom = ScreenUtils.dpToPx(getContext(), 4);
            outRect.right = ScreenUtils.dpToPx(getContext(), 4);
        }
    }

    public void setLikeUserBarItemListener(PostInfoLikeUserBarAdapter.LikeUserItemListener listener) {
        // The adapter is created in the constructor, so this may be called any time after
        // construction.
        likeUserAdapter.setLikeUserItemListener(listener);
    }
}
