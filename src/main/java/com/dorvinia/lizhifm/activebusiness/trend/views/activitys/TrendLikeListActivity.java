/*
 * Lists the users who liked one trend, fetched in pages from the server. onCreate sets the title
 * from the like count extra, hooks the refresh layout and registers for command 5127 results.
 * request() creates one scene at a time, keyed by the last loaded user id, and records which page
 * it asked for. end() accepts only that scene's result: it replaces the list for the first page or
 * appends for later ones, and records whether the last page was reached. UserAdapter draws
 * straight from the activity's users list.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendSceneFactory;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.TrendLikeUsersScene;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who liked a trend, a page at a time from the server (network command 5127); a tap on
 * a user opens that user's page.
 */
public class TrendLikeListActivity extends BaseActivity implements ITNetSceneEnd {

    private static final String KEY_TREND_ID = "trend_id";
    private static final String KEY_LIKE_COUNT = "like_count";
    /**
     * Each request asks for up to 20 users.
     */
    private static final int PAGE_SIZE = 20;

    public static Intent intentFor(Context context, long trendId, int likeCount) {
        IntentBuilder builder = new IntentBuilder(context, TrendLikeListActivity.class);
        builder.putExtra(KEY_TREND_ID, trendId);
        builder.putExtra(KEY_LIKE_COUNT, likeCount);
        return builder.getIntent();
    }

    private long trendId;
    private RefreshLoadRecyclerLayout mRefreshLayout;
    private final List<SimpleUser> users = new ArrayList<>();
    private final UserAdapter adapter = new UserAdapter();
    private TrendLikeUsersScene scene;
    /**
     * Tells end() whether the pending result is a first page (0), which replaces the list, or a
     * later page, which is appended.
     */
    private long requestedLastId;
    private boolean isLoading;
    private boolean isLastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_like_list);
        trendId = getIntent().getLongExtra(KEY_TREND_ID, 0L);
        Header header = (Header) findViewById(R.id.header);
        // The count comes from the extra, defaulting to 0, and is not updated from the server.
        header.setTitle(getString(R.string.trend_info_n_people_like, getIntent().getIntExtra(KEY_LIKE_COUNT, 0)));
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefreshLayout = (RefreshLoadRecyclerLayout) findViewById(R.id.trend_like_list_layout);
        mRefreshLayout.getSwipeRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout.setAdapter(adapter);
        mRefreshLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public void onRefresh(boolean auto) {
                // A pull always restarts from the first page.
                request(0L);
            }

            @Override
            public void showResult() {
            }

            @Override
            public void onLoadMore() {
                // The last loaded user's id is the cursor; an empty list asks for the first page
                // again.
                request(users.isEmpty() ? 0L : users.get(users.size() - 1).userId);
            }
        });
        // Registered before the refresh starts, so the first result has a listener.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5127, this);
        mRefreshLayout.setRefreshing(true, true, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5127, this);
    }

    /** lastId 0 asks for the first page; otherwise the page after that user. */
    private void request(long lastId) {
        // While a request is pending, further refresh or load-more calls are dropped, and
        // requestedLastId keeps the pending request's value.
        if (!isLoading) {
            isLoading = true;
            requestedLastId = lastId;
            // The returned scene is stored so end() can recognise its result by identity.
            scene = TrendSceneFactory.getInstance().createTrendInfoScene(trendId, PAGE_SIZE, lastId);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        // Other 5127 results leave isLoading set, because only this screen's scene clears it.
        if (netScene != scene) {
            return;
        }
        // The loading flag and both indicators are reset for any outcome of this screen's scene,
        // success or failure.
        isLoading = false;
        mRefreshLayout.finishRefresh();
        mRefreshLayout.stopLoadMore();
        // This is the same success test as the publish screen: errType 0 or 4, and errCode below
        // 246.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            LZCommonBusinessPtlbuf.ResponseTrendLikeUsers response = ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendLikeUsersScene) scene.request.getResponse()).response24;
            if (response != null && response.getRcode() == 0) {
                // A nonzero rcode or a null response leaves the list and isLastPage as they were.
                if (requestedLastId == 0L) {
                    users.clear();
                }
                for (LZModelsPtlbuf.simpleUser user : response.getUsersList()) {
                    users.add(new SimpleUser(user));
                }
                // The server flag 1 means no more pages, and the layout is told so it stops
                // asking.
                isLastPage = response.getIsLastPage() == 1;
                mRefreshLayout.setIsLastPage(isLastPage);
                adapter.notifyDataSetChanged();
            }
        } else {
            defaultEnd(errType, errCode, errMsg, netScene);
        }
    }

    /**
     * Reads the activity's users list directly; end() notifies it after each change.
     */
    private class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_trend_like_user_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SimpleUser user = users.get(position);
            ((TextView) holder.itemView.findViewById(R.id.trend_like_user_name)).setText(user.name);
            // The picture is loaded only when the portrait, thumb and file are all present.
            if (user.portrait != null && user.portrait.thumb != null && user.portrait.thumb.file != null) {
                LZImageLoader.getInstance().displayImage(user.portrait.thumb.file, (ImageView) holder.itemView.findViewById(R.id.trend_like_user_cover), ImageOptions.userCover);
            }
            // The listener is set on every bind, capturing the user at this position, so a
            // recycled row opens the right page.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(UserPlusActivity.intentFor(TrendLikeListActivity.this, user.userId));
                }
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }
}
