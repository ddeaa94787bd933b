/*
 * Shows a trend's detail page, with data supplied through TrendInfoPresenter. onCreate reads the
 * extras, builds the list and comment bar, subscribes to EventBus, and asks the presenter for the
 * trend and its rows. Each presenter callback stores its data in one of the fields trend,
 * likeUsers, tabs, topComments, latestComments or forwards, then calls rebuildItems. rebuildItems
 * flattens those fields into items, and the ProviderAdapter draws each row by its class. Row
 * listeners turn taps into presenter calls or into other screens, and actions that need an account
 * send the user to login first. The comment target is held in the TrendCommentHelper singleton.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendCommentHelper;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendMoreDialogHelper;
import com.dorvinia.lizhifm.activebusiness.trend.base.events.TrendItemEvent;
import com.dorvinia.lizhifm.activebusiness.trend.base.listeners.OnTrendMoreDialogClickListener;
import com.dorvinia.lizhifm.activebusiness.trend.contracts.TrendInfoConstract;
import com.dorvinia.lizhifm.activebusiness.trend.presenter.TrendInfoPresenter;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.LikeUserBarItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TabViewItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendCardItemFooter;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendCommentItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendForwardItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendInfoItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendTextItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.LikeUserBarProvider;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TabViewProvider;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCommentHeaderProvider;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCommentProvider;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendForwardProvider;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendInfoProvider;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.CommentEmojiMsgEditor;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.core.model.trend.TrendComment;
import com.dorvinia.lizhifm.core.model.trend.TrendShare;
import com.dorvinia.lizhifm.core.model.trend.TrendTagItem;
import com.dorvinia.lizhifm.core.model.trend.TrendUserListItem;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.station.postinfo.listeners.OnCommentMoreDialogClickListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A trend's detail page: the trend with its like/comment/forward footer, the users who liked it,
 * and a tab bar over its comments (hot and latest) and its forwards. Comments are written in the
 * bar at the bottom, either on the trend or as an answer to a comment. Rows come from the local
 * store first and are refreshed from the server.
 */
public class TrendInfoActivity extends NeedLoginOrRegisterActivity implements TrendInfoConstract.IView,
        TrendInfoItem.TrendInfoItemListener, TrendCardItemFooter.TrendCardItemFooterListener,
        TrendCommentItem.OnCommentItemListener, TrendForwardItem.TrendForwardItemListener,
        TabViewItem.TabViewItemListener, LikeUserBarItem.LikeUserBarItemListener {

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TREND_ID = "trend_id";
    private static final String KEY_IS_FRIEND = "is_friend";
    private static final String KEY_SCROLL_TO_COMMENT = "scroll_to_comment";

    /**
     * TAB_* values are compared with tabs.activeTab. REFRESH and LOAD_MORE are passed to the
     * presenter as the request mode.
     */
    private static final int TAB_COMMENTS = 0;
    private static final int TAB_FORWARDS = 1;
    private static final int REFRESH = 1;
    private static final int LOAD_MORE = 2;

    /** The same extras as TrendInfoActivityBuilder puts for the route "TrendInfoActivity". */
    public static Intent intentFor(Context context, boolean isFriend, long userId, long trendId, boolean scrollToComment) {
        IntentBuilder builder = new IntentBuilder(context, TrendInfoActivity.class);
        builder.putExtra(KEY_USER_ID, userId);
        builder.putExtra(KEY_TREND_ID, trendId);
        builder.putExtra(KEY_IS_FRIEND, isFriend);
        builder.putExtra(KEY_SCROLL_TO_COMMENT, scrollToComment);
        return builder.getIntent();
    }

    Header mHeader;
    RefreshLoadRecyclerLayout mSwipeRefreshLoadRecyclerLayout;
    CommentEmojiMsgEditor mTrendEmojiMsgEditor;

    private TrendInfoPresenter presenter;
    private long trendId;
    private boolean isFriend;
    /**
     * Used once, by the first showTrendInfo, and cleared there.
     */
    private boolean scrollToComment;
    private Trend trend;
    /**
     * These two flags answer the refresh layout's isLoading and isLastPage questions. isLoading is
     * set by refresh and loadMore and cleared only by stopRefresh.
     */
    private boolean isLastPage;
    private boolean isLoading;

    /**
     * The adapter's backing list. Only rebuildItems changes it, so edits to the other lists appear
     * only after a rebuild.
     */
    private final List<Item> items = new ArrayList<>();
    private ProviderAdapter adapter;
    /**
     * likeUsers and tabs are single objects that rebuildItems adds back each time; this is why
     * items.indexOf(tabs) can find the tab row.
     */
    private final TrendUserListItem likeUsers = new TrendUserListItem();
    private final TrendTagItem tabs = new TrendTagItem();
    private final List<TrendComment> topComments = new ArrayList<>();
    private final List<TrendComment> latestComments = new ArrayList<>();
    private final List<TrendShare> forwards = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_info, false);
        ButterKnife.bind(this);
        // A missing trend id reads as 0, and isFriend defaults to true, as in
        // ForwardTrendActivity.
        trendId = getIntent().getLongExtra(KEY_TREND_ID, 0L);
        isFriend = getIntent().getBooleanExtra(KEY_IS_FRIEND, true);
        scrollToComment = getIntent().getBooleanExtra(KEY_SCROLL_TO_COMMENT, false);

        mHeader.setTitle(R.string.trend_info_title);
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeader.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
        // The list and the comment bar are set up before the presenter exists, because its
        // callbacks call rebuildItems, which uses the adapter.
        initList();
        initEditor();
        // Registered for the activity's life and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        presenter = new TrendInfoPresenter(this);
        // The one-argument comment request and the trend request come first; refresh() then sends
        // the request for the active tab and marks loading.
        presenter.requestTrendInfo(isFriend, trendId);
        presenter.requestTrendComments(trendId);
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
    }

    private void initList() {
        TrendInfoProvider infoProvider = new TrendInfoProvider();
        infoProvider.setListener(this);
        infoProvider.setFooterListener(this);
        LikeUserBarProvider likeUserBarProvider = new LikeUserBarProvider();
        likeUserBarProvider.setListener(this);
        TabViewProvider tabViewProvider = new TabViewProvider();
        tabViewProvider.setListener(this);
        TrendCommentProvider commentProvider = new TrendCommentProvider();
        commentProvider.setListener(this);
        TrendForwardProvider forwardProvider = new TrendForwardProvider();
        forwardProvider.setListener(this);

        // Every class that rebuildItems puts into items is registered here. There are six: Trend,
        // TrendUserListItem, TrendTagItem, TrendTextItem, TrendComment and TrendShare.
        adapter = new ProviderAdapter(items);
        adapter.register(Trend.class, infoProvider);
        adapter.register(TrendUserListItem.class, likeUserBarProvider);
        adapter.register(TrendTagItem.class, tabViewProvider);
        adapter.register(TrendTextItem.class, new TrendCommentHeaderProvider());
        adapter.register(TrendComment.class, commentProvider);
        adapter.register(TrendShare.class, forwardProvider);

        mSwipeRefreshLoadRecyclerLayout.getSwipeRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLoadRecyclerLayout.setAdapter(adapter);
        // The layout polls isLoading and isLastPage before acting. A pull calls refresh(),
        // reaching the end calls loadMore(), and showResult does nothing.
        mSwipeRefreshLoadRecyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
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
                refresh();
            }

            @Override
            public void showResult() {
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    private void initEditor() {
        mTrendEmojiMsgEditor.setOnSendListener(new EmojiMsgEditor.OnSendListener() {
            @Override
            public void onSend(CharSequence text) {
                sendComment(text);
            }
        });
        // A comment goes on the trend itself until a comment is picked to answer.
        replyTo(null);
    }

    /** Reloads the trend, its like users and the first page of the shown tab from the server. */
    private void refresh() {
        // isLoading is raised before asking and is cleared only when the presenter calls
        // stopRefresh.
        isLoading = true;
        if (tabs.activeTab == TAB_COMMENTS) {
            // Time and id cursors of 0 ask for the first comment page. The forwards branch
            // likewise passes 0 as its time cursor.
            presenter.requestTrendComments(isFriend, 0L, trendId, REFRESH, 0L, true, true);
        } else {
            presenter.requestTrendShareList(REFRESH, trendId, 0L);
        }
    }

    /** Asks for the page after the last comment or forward shown. */
    private void loadMore() {
        isLoading = true;
        if (tabs.activeTab == TAB_COMMENTS) {
            // The cursor comes from the last latest comment, using its createTime and id; hot
            // comments never act as a cursor. With no latest comments, both cursors are 0, the
            // same as a refresh but in LOAD_MORE mode.
            TrendComment last = latestComments.isEmpty() ? null : latestComments.get(latestComments.size() - 1);
            presenter.requestTrendComments(isFriend, last != null ? last.createTime : 0L, trendId, LOAD_MORE, last != null ? last.id : 0L, false, false);
        } else {
            TrendShare last = forwards.isEmpty() ? null : forwards.get(forwards.size() - 1);
            // Forwards page by the createTime of the last forward shown, or 0 when none are shown.
            presenter.requestTrendShareList(LOAD_MORE, trendId, last != null ? last.createTime : 0L);
        }
    }

    /** Rebuilds the rows: trend, like users, tabs, then the shown tab's rows. */
    private void rebuildItems() {
        // The list is rebuilt from scratch and the whole adapter notified. For example, on the
        // comments tab with no hot and three latest comments, the rows after tabs are one "latest"
        // header and three comments. With both lists empty, a single empty-tips row follows tabs.
        // The forwards tab adds its rows with no header.
        items.clear();
        if (trend != null) {
            items.add(trend);
        }
        if (likeUsers.users != null && !likeUsers.users.isEmpty()) {
            items.add(likeUsers);
        }
        items.add(tabs);
        if (tabs.activeTab == TAB_COMMENTS) {
            if (!topComments.isEmpty()) {
                items.add(new TrendTextItem(getString(R.string.trend_info_hot_comments)));
                items.addAll(topComments);
            }
            if (!latestComments.isEmpty()) {
                items.add(new TrendTextItem(getString(R.string.trend_info_latest_comments)));
                items.addAll(latestComments);
            }
            if (topComments.isEmpty() && latestComments.isEmpty()) {
                items.add(new TrendTextItem(getString(R.string.trend_info_comment_empty_tips)));
            }
        } else {
            items.addAll(forwards);
        }
        adapter.notifyDataSetChanged();
    }

    /** Sets whom the comment bar answers: a comment, or the trend itself when null. */
    private void replyTo(TrendComment comment) {
        // A null comment, or a comment with no user, gives a reply user id of 0. The root id is
        // the comment's id, or 0 for the trend itself.
        long replyUserId = comment != null && comment.user != null ? comment.user.userId : 0L;
        TrendCommentHelper.getInstance().setRootId(comment != null ? comment.id : 0L);
        TrendCommentHelper.getInstance().setReplyUserId(replyUserId);
        // The "reply to" prefix goes both to the helper and into the editor, so the helper holds
        // the prefix that sendComment passes text through.
        String prefix = comment != null && comment.user != null ? getString(R.string.trend_msg_reply_to, comment.user.name) : "";
        TrendCommentHelper.getInstance().setDefaultReplyText(prefix);
        mTrendEmojiMsgEditor.setText(prefix, true);
    }

    private void sendComment(CharSequence text) {
        if (!isLogin()) {
            intentForLogin();
            return;
        }
        // The text is run through the helper's stripReplyPrefix before the blank check. A null
        // text is passed on as null.
        String content = TrendCommentHelper.getInstance().stripReplyPrefix(text != null ? text.toString() : null);
        if (StringUtils2.isBlankOrNull(content)) {
            ToastUtils.showShortToast(this, getString(R.string.input_content_empty));
            return;
        }
        // The root id set by replyTo picks the target: 0 for the trend, or the answered comment's
        // id.
        presenter.sendTrendMessage(trendId, TrendCommentHelper.getInstance().getRootId(), content);
    }

    private void showMoreDialog() {
        // Does nothing until showTrendInfo has stored a trend.
        if (trend == null) {
            return;
        }
        new CommonDialogBuilder(this, TrendMoreDialogHelper.getInstance().showMoreDialog(this, trend, new OnTrendMoreDialogClickListener() {
            @Override
            public void onDelete(final Trend trend) {
                // Deleting asks for confirmation first. The trend passed to the callback, not the
                // field, supplies the id.
                showPosiNaviDialog(getString(R.string.tips), getString(R.string.trend_info_more_options_delete_content), new Runnable() {
                    @Override
                    public void run() {
                        presenter.deleteTrend(trend.trendId, false);
                    }
                });
            }

            @Override
            public void onReport(Trend trend) {
                presenter.reportTrend(trend.trendId);
            }
        })).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrendItemEvent(TrendItemEvent event) {
        // Events for other trends are ignored. For this trend the rows are rebound, but items is
        // not rebuilt.
        if (event.trendId == trendId) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showTrendInfo(Trend trend) {
        this.trend = trend;
        // The tab bar's counters are taken from the trend before rebuilding.
        tabs.commentCount = trend.commentCount;
        tabs.shareCount = trend.shareCount;
        rebuildItems();
        if (scrollToComment) {
            // The flag is cleared before scrolling, so later trend updates don't jump again. The
            // tab row sits at position 2 when the trend and like bar are shown, or at 1 without
            // the like bar.
            scrollToComment = false;
            mSwipeRefreshLoadRecyclerLayout.getSwipeRecyclerView().scrollToPosition(items.indexOf(tabs));
        }
    }

    @Override
    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
        // Kept in the field for the layout's isLastPage poll, and also pushed to the layout.
        mSwipeRefreshLoadRecyclerLayout.setIsLastPage(isLastPage);
    }

    @Override
    public void showTabView(int count, int active) {
        // The count updates only the counter of the tab that becomes active; the other counter
        // keeps its value.
        tabs.activeTab = active;
        if (active == TAB_COMMENTS) {
            tabs.commentCount = count;
        } else {
            tabs.shareCount = count;
        }
        rebuildItems();
    }

    @Override
    public void refreshRecyclerLayout() {
        // Goes through refresh() so the active tab picks the request and isLoading is set.
        refresh();
    }

    @Override
    public void stopRefresh() {
        // Both pull and load-more indicators are stopped, whichever one was running.
        isLoading = false;
        mSwipeRefreshLoadRecyclerLayout.finishRefresh();
        mSwipeRefreshLoadRecyclerLayout.stopLoadMore();
    }

    @Override
    public void clearEmojiMsgEditor() {
        // Resets the target to the trend and puts the editor back to an empty prefix.
        replyTo(null);
        mTrendEmojiMsgEditor.hideEmojiPanel();
    }

    @Override
    public void showCommentList(List<TrendComment> topCommentList, List<TrendComment> latestCommentList) {
        // Both comment lists are replaced; a null list leaves that list empty.
        topComments.clear();
        latestComments.clear();
        if (topCommentList != null) {
            topComments.addAll(topCommentList);
        }
        if (latestCommentList != null) {
            latestComments.addAll(latestCommentList);
        }
        rebuildItems();
    }

    @Override
    public void appendCommentList(List<TrendComment> commentList) {
        // Later pages extend only the latest list; hot comments stay as the last showCommentList
        // set them.
        latestComments.addAll(commentList);
        rebuildItems();
    }

    @Override
    public void showLikeUserBar(List<SimpleUser> likeUserList, int likeCount) {
        // The bar row is added only when this list is non-null and non-empty; the total is passed
        // on to TrendLikeListActivity.
        likeUsers.users = likeUserList;
        likeUsers.total = likeCount;
        rebuildItems();
    }

    @Override
    public void refreshLikeUserBar() {
        // This is the same request as refresh's comments branch. It is sent whatever tab is
        // active, and it does not set isLoading.
        presenter.requestTrendComments(isFriend, 0L, trendId, REFRESH, 0L, true, true);
    }

    @Override
    public void showForwardList(List<TrendShare> trendShareList) {
        forwards.clear();
        if (trendShareList != null) {
            forwards.addAll(trendShareList);
        }
        rebuildItems();
    }

    @Override
    public void appendForwardList(List<TrendShare> trendShareList) {
        forwards.addAll(trendShareList);
        rebuildItems();
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showShortToast(this, text);
    }

    @Override
    public void onOriginClick(Trend originTrend) {
        // Origins with state -1 or -2 are not opened. Others open a new detail page with this
        // page's isFriend and no scroll to the comments.
        if (originTrend != null && originTrend.state != -1 && originTrend.state != -2) {
            long authorId = originTrend.author != null ? originTrend.author.userId : 0L;
            startActivity(intentFor(this, isFriend, authorId, originTrend.trendId, false));
        }
    }

    @Override
    public void onCommentClicked(int position, Trend trend) {
        // The footer's comment button points the editor back at the trend itself.
        replyTo(null);
    }

    @Override
    public void onLikeClicked(int operation, Trend trend) {
        if (!isLogin()) {
            intentForLogin();
            return;
        }
        // The operation value from the footer is passed on unchanged.
        presenter.likeTrend(operation, trend.trendId);
    }

    @Override
    public void onForwardClicked(int position, Trend trend) {
        if (!isLogin()) {
            intentForLogin();
            return;
        }
        // The forward screen gets this page's isFriend, so it reads the trend from the same local
        // store.
        startActivity(ForwardTrendActivity.intentFor(this, isFriend, trend.trendId));
    }

    @Override
    public void onCommentClicked(int position, TrendComment comment) {
        replyTo(comment);
    }

    @Override
    public void onCommentLongClicked(int position, final TrendComment comment) {
        // The trend field may still be null here if the trend has not loaded yet.
        TrendCommentHelper.getInstance().createCommentMoreDialog(this, trend, comment.id, new OnCommentMoreDialogClickListener() {
            @Override
            public void onReplyClick() {
                replyTo(comment);
            }

            @Override
            public void onDeleteClick() {
                presenter.removeTrendComment(trendId, comment.id);
            }

            @Override
            public void onReportClick() {
                presenter.reportComment(comment.id);
            }
        }).show();
    }

    @Override
    public void onCommentLikeClicked(int position, TrendComment comment) {
        if (!isLogin()) {
            intentForLogin();
            return;
        }
        // Toggles the like: 2 when meHasLike is 1 (already liked), otherwise 1.
        presenter.likeTrendComment(comment.meHasLike == 1 ? 2 : 1, trendId, comment);
    }

    @Override
    public void onForwardClicked(int position, TrendShare share) {
        // A tap on a forward row only closes the emoji panel.
        mTrendEmojiMsgEditor.hideEmojiPanel();
    }

    @Override
    public void onTabSelected(int tab) {
        // activeTab is set before refresh() so the new tab's branch is taken. The other tab's
        // lists stay in their fields until replaced.
        tabs.activeTab = tab;
        if (tab == TAB_FORWARDS) {
            presenter.requestTrendForwards(trendId);
        } else {
            presenter.requestTrendComments(trendId);
        }
        refresh();
    }

    @Override
    public void onLikeUserBarClick() {
        // The like total is passed on for the list's title.
        startActivity(TrendLikeListActivity.intentFor(this, trendId, likeUsers.total));
    }
}
