/*
 * Exercises the trend list adapter, which turns pairs of a number and an item into cards: plain
 * text trends, forward chains, reposts, deleted originals, a row of followed users' statuses and
 * wrapped ads. Each test builds its items through the trend helper and wraps them in an adapter
 * whose card and footer listeners log every callback into one shared string. It then either binds
 * a holder directly or lets a RecyclerView lay the list out at a fixed width. Finally it checks
 * the chosen view type, the card class, texts, visibility, sizes or the logged calls.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.adapters;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.models.bean.IntObjectPair;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.BaseTrendCardItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendCardForwardItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendCardImageAndTextItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendCardItemFooter;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCardAdView;
import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdWrapper;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.core.model.trend.TrendListItem;
import com.dorvinia.lizhifm.core.model.trend.UserStatusItem;
import com.dorvinia.lizhifm.core.model.trend.TrendWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrendListAdapterTest {

    /**
     * Log of listener calls as tokens each ending in a space; JUnit makes a new test instance per
     * method, so every test starts with it empty.
     */
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void openDatabase() {
        AppContext.init(RuntimeEnvironment.getApplication());
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
    }

    private static Trend trend(long id, int type, String content) {
        Trend trend = new Trend();
        trend.trendId = id;
        trend.type = type;
        trend.state = 1;
        trend.content = content;
        trend.author = new SimpleUser(7L, "Ann", null, 0);
        return trend;
    }

    /**
     * The logged tokens are item:position:id, origin:id, comment:position, like:operation and
     * forward:id. Origin and forward log the trend's id rather than a position, so trends in a
     * chain can be told apart.
     */
    private TrendListAdapter adapter(List<IntObjectPair> items) {
        TrendListAdapter adapter = new TrendListAdapter(RuntimeEnvironment.getApplication(), items);
        adapter.setCardItemListener(new BaseTrendCardItem.TrendCardItemListener() {
            @Override
            public void onItemClicked(int position, Trend trend) {
                calls.append("item:").append(position).append(':').append(trend.trendId).append(' ');
            }

            @Override
            public void onOriginClick(int position, Trend trend) {
                calls.append("origin:").append(trend.trendId).append(' ');
            }
        });
        adapter.setFooterListener(new TrendCardItemFooter.TrendCardItemFooterListener() {
            @Override
            public void onCommentClicked(int position, Trend trend) {
                calls.append("comment:").append(position).append(' ');
            }

            @Override
            public void onLikeClicked(int operation, Trend trend) {
                calls.append("like:").append(operation).append(' ');
            }

            @Override
            public void onForwardClicked(int position, Trend trend) {
                calls.append("forward:").append(trend.trendId).append(' ');
            }
        });
        return adapter;
    }

    /**
     * Creates and binds a holder by hand under a throwaway FrameLayout, without any RecyclerView
     * layout; the cast matches the holder type that onBindViewHolder is called with.
     */
    private RecyclerView.ViewHolder bind(TrendListAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder((com.dorvinia.lizhifm.common.base.views.widget.viewholder.BaseRecyclerViewHolder) holder, position);
        return holder;
    }

    @Test
    public void textTrendBecomesACardWhoseFooterShowsCountsAndReportsTaps() {
        // The counts 3 and 2 should show in the footer labels; flag 1 is what the test expects to
        // mark the trend as liked.
        Trend liked = trend(11L, 0, "hello");
        liked.likeCount = 3;
        liked.commentCount = 2;
        liked.flag = 1;
        TrendWrapper wrapper = new TrendWrapper();
        wrapper.trend = liked;
        List<IntObjectPair> items = new ArrayList<>();
        // A TrendWrapper rather than a bare Trend is passed, covering the wrapped form of a card
        // item.
        items.add(new IntObjectPair(14, wrapper));
        TrendListAdapter adapter = adapter(items);

        // A text trend in a wrapper is expected to choose view type 1 and an image-and-text card.
        assertEquals(1, adapter.getItemViewType(0));
        RecyclerView.ViewHolder holder = bind(adapter, 0);
        assertTrue(holder.itemView instanceof TrendCardImageAndTextItem);
        TextView like = (TextView) holder.itemView.findViewById(R.id.trend_card_item_footer_like);
        assertEquals("Like 3", like.getText().toString());
        assertEquals("Comment 2", ((TextView) holder.itemView.findViewById(R.id.trend_card_item_footer_comment)).getText().toString());
        assertTrue(like.isSelected());

        // An already liked trend asks to unlike (2); the card body opens the trend.
        like.performClick();
        holder.itemView.findViewById(R.id.trend_card_item_footer_comment).performClick();
        holder.itemView.performClick();
        // The log order matches the three clicks: each footer button reports once, and the body
        // click reports trend 11 at position 0.
        assertEquals("like:2 comment:0 item:0:11 ", calls.toString());
    }

    /**
     * Measures at an exact width and a 1920 px height, then lays out, so the list creates and
     * sizes its children; calling it again with a new width lays them out anew.
     */
    private static void layOut(RecyclerView list, int width) {
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 1920);
    }

    @Test
    public void aTrendCardTakesTheListsWidthWhenTheListGrows() {
        List<IntObjectPair> items = new ArrayList<>();
        // Here a bare Trend, not a wrapper, is the item's value.
        items.add(new IntObjectPair(14, trend(11L, 0, "hello")));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter(items));

        // A first pass at 320 px, then one at 1080 px: the card must follow the wider list rather
        // than keep its first width.
        layOut(list, 320);
        layOut(list, 1080);

        assertTrue(list.getChildAt(0) instanceof TrendCardImageAndTextItem);
        assertEquals(1080, list.getChildAt(0).getWidth());
    }

    @Test
    public void aTrendCardsHeaderShowsItsAuthorsAvatarAsASquareNotAFullWidthBar() {
        List<IntObjectPair> items = new ArrayList<>();
        items.add(new IntObjectPair(14, trend(11L, 0, "hello")));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter(items));

        layOut(list, 1080);

        View avatar = list.getChildAt(0).findViewById(R.id.trend_card_item_header_user_cover);
        assertTrue(avatar.getHeight() > 0);
        assertEquals(avatar.getHeight(), avatar.getWidth());
        // The avatar must be square and under a quarter of 1080 px (270), so it cannot stretch
        // into a full-width bar.
        assertTrue(avatar.getWidth() < 1080 / 4);
    }

    @Test
    public void aTrendCardsHeaderStandsTheAuthorsNameBesideTheAvatar() {
        List<IntObjectPair> items = new ArrayList<>();
        items.add(new IntObjectPair(14, trend(11L, 0, "hello")));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter(items));

        layOut(list, 1080);

        View avatar = list.getChildAt(0).findViewById(R.id.trend_card_item_header_user_cover);
        View name = list.getChildAt(0).findViewById(R.id.trend_card_item_header_user_name);
        // A shared parent puts getLeft and getTop of both views in one coordinate space, which
        // makes the edge comparisons below meaningful.
        assertEquals(avatar.getParent(), name.getParent());
        assertTrue(name.getLeft() >= avatar.getRight());
        assertTrue(name.getTop() < avatar.getBottom());
    }

    @Test
    public void forwardShowsTheChainAndOpensTheOriginalAtItsEnd() {
        // A three-link chain in which forward 3 forwards forward 2, which forwards text trend 1;
        // the forwards have type 3 and the root has type 0.
        Trend root = trend(1L, 0, "root text");
        Trend middle = trend(2L, 3, "middle");
        middle.originTrend = root;
        Trend forward = trend(3L, 3, "mine");
        forward.originTrend = middle;
        List<IntObjectPair> items = new ArrayList<>();
        items.add(new IntObjectPair(14, forward));
        TrendListAdapter adapter = adapter(items);

        // View type 6 and a forward card are expected for a forward item.
        assertEquals(6, adapter.getItemViewType(0));
        RecyclerView.ViewHolder holder = bind(adapter, 0);
        assertTrue(holder.itemView instanceof TrendCardForwardItem);
        TextView content = (TextView) holder.itemView.findViewById(R.id.trend_card_forward_content);
        // The content is the forward's own text, then //@ with the middle author's name and text;
        // the root's text is not inlined but shown as the origin.
        assertEquals("mine//@Ann:middle", content.getText().toString());

        holder.itemView.findViewById(R.id.trend_card_forward_origin).performClick();
        holder.itemView.findViewById(R.id.trend_card_item_footer_forward).performClick();
        // The origin click names trend 1, the chain's root, not the middle trend 2; the forward
        // button names the forward itself, 3.
        assertEquals("origin:1 forward:3 ", calls.toString());
    }

    @Test
    public void aReusedCardShowsItsOwnTextNotTheRepostRootItShowedBefore() {
        // Both items have type 7, so they share a view type, which lets one holder be rebound from
        // the repost to the plain trend.
        Trend repost = trend(21L, 7, "my take");
        repost.originTrend = trend(1L, 0, "root text");
        List<IntObjectPair> items = new ArrayList<>();
        items.add(new IntObjectPair(14, repost));
        items.add(new IntObjectPair(14, trend(22L, 7, "plain")));
        TrendListAdapter adapter = adapter(items);

        RecyclerView.ViewHolder holder = bind(adapter, 0);
        TextView content = (TextView) holder.itemView.findViewById(R.id.trend_card_image_and_text_content);
        // A repost shows its root as @author:text in the card's content.
        assertEquals("@Ann:root text", content.getText().toString());
        adapter.onBindViewHolder((com.dorvinia.lizhifm.common.base.views.widget.viewholder.BaseRecyclerViewHolder) holder, 1);
        // Rebinding must replace the root text set before, since a holder is reused for other
        // items of the same type.
        assertEquals("plain", content.getText().toString());
    }

    @Test
    public void deletedOriginalShowsTheNoticeInsteadOfItsCard() {
        Trend root = trend(1L, 0, "gone");
        // State -1 on the origin is what the test expects to trigger the deleted-original notice.
        root.state = -1;
        Trend forward = trend(3L, 3, "mine");
        forward.originTrend = root;
        List<IntObjectPair> items = new ArrayList<>();
        items.add(new IntObjectPair(14, forward));

        RecyclerView.ViewHolder holder = bind(adapter(items), 0);
        assertEquals(android.view.View.VISIBLE, holder.itemView.findViewById(R.id.trend_card_forward_origin_deleted).getVisibility());
        assertEquals(android.view.View.GONE, holder.itemView.findViewById(R.id.trend_card_forward_origin).getVisibility());
    }

    @Test
    public void headerRowListsTheFollowedUsersStatuses() {
        UserStatusItem status = new UserStatusItem();
        status.user = new SimpleUser(8L, "Bo", null, 0);
        status.status = "live now";
        TrendListItem header = new TrendListItem();
        header.items = new ArrayList<>();
        header.items.add(status);
        // An empty status with no user still counts as an entry, as the count of 2 below requires.
        header.items.add(new UserStatusItem());
        List<IntObjectPair> items = new ArrayList<>();
        items.add(new IntObjectPair(10, header));

        RecyclerView.ViewHolder holder = bind(adapter(items), 0);
        RecyclerView statuses = (RecyclerView) holder.itemView.findViewById(R.id.trend_follow_top_bar_list);
        assertEquals(2, statuses.getAdapter().getItemCount());
        // The inner list's first row is created and bound by hand, without laying out the nested
        // RecyclerView.
        RecyclerView.ViewHolder first = statuses.getAdapter().onCreateViewHolder(statuses, statuses.getAdapter().getItemViewType(0));
        statuses.getAdapter().onBindViewHolder(first, 0);
        assertEquals("Bo", ((TextView) first.itemView.findViewById(R.id.trend_follow_top_item_name)).getText().toString());
        assertEquals("live now", ((TextView) first.itemView.findViewById(R.id.trend_follow_top_item_status)).getText().toString());
    }

    @Test
    public void anAdKeptInItsWrapperShowsAsAnAdCard() {
        ThirdAdWrapper ad = new ThirdAdWrapper();
        ad.title = "Spring sale";
        TrendWrapper wrapper = new TrendWrapper();
        // wrapperType 1 with an ad set is expected to produce an ad card, not a trend card.
        wrapper.wrapperType = 1;
        wrapper.thirdAdWrapper = ad;
        List<IntObjectPair> items = new ArrayList<>();
        items.add(new IntObjectPair(14, wrapper));

        RecyclerView.ViewHolder holder = bind(adapter(items), 0);
        assertTrue(holder.itemView instanceof TrendCardAdView);
        assertEquals("Spring sale", ((TextView) holder.itemView.findViewById(R.id.trend_card_ad_title)).getText().toString());
    }
}
