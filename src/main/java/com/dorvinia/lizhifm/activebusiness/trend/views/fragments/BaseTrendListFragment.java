/*
 * Shows a scrolling list of trend cards and keeps it in step with local storage and the server.
 * Cached rows are loaded into the shared items list on initData. Pull-to-refresh and load-more
 * build a TrendTimelineScene through RxDB and send it, and end() receives every registered reply
 * by command id. It merges timeline pages, property syncs, deletes, comment sends and likes into
 * that same list, then notifies the TrendListAdapter built over it. When scrolling settles, a
 * debounced pass reports exposure of the visible rows and requests a property sync for them, while
 * card callbacks start likes, forwards, deletes, detail screens and comment sends through a lazily
 * inflated emoji editor.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.activebusiness.trend.base.events.TargetFlagEvent;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendCommentHelper;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendSceneFactory;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendTimePrefs;
import com.dorvinia.lizhifm.activebusiness.trend.base.cobubs.IExploreItem;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.managers.InsertLiveCardManager;
import com.dorvinia.lizhifm.activebusiness.trend.models.bean.IntObjectPair;
import com.dorvinia.lizhifm.activebusiness.trend.models.packet.DeleteTrendPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.packet.LikeTrendPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.packet.SendTrendMsgPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.DeleteTrendScene;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.LikeTrendScene;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.SendTrendMsgScene;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.SyncTrendsScene;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.TrendTimelineScene;
import com.dorvinia.lizhifm.activebusiness.trend.models.storage.TrendWrapperStorage;
import com.dorvinia.lizhifm.activebusiness.trend.views.activitys.ForwardTrendActivity;
import com.dorvinia.lizhifm.activebusiness.trend.views.activitys.PubTrendActivity;
import com.dorvinia.lizhifm.activebusiness.trend.views.activitys.TrendInfoActivity;
import com.dorvinia.lizhifm.activebusiness.trend.views.activitys.TrendMsgListActivity;
import com.dorvinia.lizhifm.activebusiness.trend.views.adapters.TrendListAdapter;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.BaseTrendCardItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendCardItemFooter;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendCardMsgItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCardAdView;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendEmojiMsgEditor;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendFollowTopBarTitleView;
import com.dorvinia.lizhifm.activebusiness.trend.views.widget.TrendPageTitleView;
import com.dorvinia.lizhifm.activities.settings.accountsecurity.AccountSecurityHelper;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.holder.flag.FlagHolder;
import com.dorvinia.lizhifm.common.base.models.bean.DetailImage;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdWrapper;
import com.dorvinia.lizhifm.common.base.models.bean.live.InsertLiveCardList;
import com.dorvinia.lizhifm.common.base.models.bean.trend.TrendMessageUpdate;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.commonbusiness.base.views.fragment.BaseWrapperFragment;
import com.dorvinia.lizhifm.commonbusiness.interfaces.IIntegerHandler;
import com.dorvinia.lizhifm.commonbusiness.item.bean.RangeBean;
import com.dorvinia.lizhifm.commonbusiness.login.router.LoginRouter;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.core.model.trend.TrendProperty;
import com.dorvinia.lizhifm.core.model.trend.TrendWrapper;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.util.CommonSystemUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子列表 基类
 */
public class BaseTrendListFragment extends BaseWrapperFragment implements BaseTrendCardItem.TrendCardItemHeaderListener, BaseTrendCardItem.TrendCardItemListener, TrendCardItemFooter.TrendCardItemFooterListener, TrendCardMsgItem.TrendCardMsgItemListener, TrendCardAdView.TrendCardAdViewListener, IIntegerHandler, ITNetSceneEnd {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trend_card_list;
    }

    private static final String TAG = "BaseTrendListFragment";

    /**
     * Read once when the class loads, using the application context; getKeyboardState compares the
     * editor's screen Y with four fifths of this height.
     */
    private static final int screenHeight = ScreenUtils.getScreenHeight(AppContext.getContext());
    /**
     * Filled from the current user in tryLazyLoad; initData loads cached rows for it, and
     * onEventTrendAddOrDelete compares it with RangeBean.startTime.
     */
    protected long userId;

    /**
     * Monitor taken by the methods that read or rebuild items: initData, onRequestSuccess,
     * applyTrendProperty, updateTrendExposure and getItems.
     */
    private final Object lock = new Object();
    private TrendListAdapter adapter;
    SwipeRecyclerView recyclerView;

    /**
     * Rows shown by the adapter, each an IntObjectPair of a view type and a value; appendTrends
     * adds type 14 rows holding a TrendWrapper or ThirdAdWrapper, and handleIntegerMsg adds the
     * type 19 count row. initData and onRequestSuccess clear and refill this list in place, since
     * the adapter was given it at construction.
     */
    private List<IntObjectPair> items;
    private ScrollScaleLayoutManager layoutManager;
    /**
     * Set from the server's isLastPage field and mirrored into the refresh layout, which asks for
     * it through isLastPage() before loading more.
     */
    private boolean isLastPage = false;
    /**
     * isLoading and isRefreshing stop a second request of the same kind while one is in flight;
     * end() uses them to choose between stopLoadMore and finishRefresh and then clears both.
     */
    private boolean isLoading = false;
    private boolean isRefreshing = false;
    /**
     * Screen Y of the editor that the list was last scrolled against by the layout listener;
     * hideKeyboard puts it back to 0.
     */
    int lastScrollY = 0;
    private boolean showAddIcon = false;
    private boolean pullRefresh = true;
    private boolean hasPlayerIcon = false;
    private boolean isSubscribed = false;

    /**
     * Subscription of the pending delaySync timer, cleared when that timer fires or ends.
     */
    private Disposable syncDisposable;

    /**
     * Set by delaySync and cleared when its timer fires or is disposed; cancelSync disposes only
     * when this is true and syncDisposable is not null.
     */
    private boolean syncPending = false;

    /**
     * Read from the is_show_trend_count argument; together with a trendCountItem it puts the count
     * row at position 0 in initData, onRequestSuccess, appendTrends and setUserVisibleHint.
     */
    protected boolean showTrendCount = false;

    /**
     * Count row of type 19 whose value is an Integer; handleIntegerMsg replaces it and
     * onEventTrendAddOrDelete changes its value in place.
     */
    protected IntObjectPair trendCountItem;

    /**
     * Read from is_show_divider, defaulting to true; when set, initRecyclerView adds the divider
     * decoration.
     */
    protected boolean showDivider = true;

    /**
     * Starts each load from a clean state: the current user id, a new items list, a new exposure
     * record, cleared paging and option flags, and the network listeners, which registerListeners
     * adds only once until unregisterListeners runs.
     */
    @Override
    protected void tryLazyLoad() {
        super.tryLazyLoad();
        userId = CommonSystemUtils.getCurrentUserId();
        synchronized (lock) {
            items = new ArrayList<>();
        }
        exposedTrendIds = new ArrayList<>();
        isLastPage = false;
        isLoading = false;
        showAddIcon = false;
        pullRefresh = true;
        hasPlayerIcon = false;
        registerListeners();
    }

    /**
     * Both add-trend views are shown or hidden together by setAddViewsVisible.
     */
    @BindViews({R.id.trend_card_add_icon, R.id.trend_card_add})
    List<View> mAddViews;

    @BindView(R.id.empty_view)
    LzEmptyViewLayout mEmptyView;
    @BindView(R.id.view_page_title)
    TrendPageTitleView mPageTitleView;

    @BindView(R.id.trend_list_refresh_recycler_layout)
    RefreshLoadRecyclerLayout mSwipeRefreshLoadRecyclerLayout;
    private TrendEmojiMsgEditor msgEditor;

    /**
     * Inflates the ViewStub on the first call made while a content view exists and the fragment is
     * added, then returns that same editor every time; before that it returns null. hideKeyboard
     * reads the field instead, so it never triggers inflation.
     */
    private TrendEmojiMsgEditor getMsgEditor() {
        // 懒加载编辑栏
        if (msgEditor == null && getContentView() != null && isAdded()) {
            ViewStub stub = (ViewStub) findView(R.id.viewstub_trend_card_chat_toolbar);
            stub.inflate();
            msgEditor = (TrendEmojiMsgEditor) findView(R.id.trend_card_chat_toolbar);
        }
        return msgEditor;
    }

    /**
     * Called on every refresh callback with the auto flag from the refresh layout, before the
     * isRefreshing check, so it also runs when no new request is sent.
     */
    protected void onAutoRefresh(boolean auto) {
        // Override this
    }

    /**
     * Source code given to the adapter through setCobubTab and to every stats report in this
     * class; the base value is 0.
     */
    protected int getSourceType() {
        // Override this
        return 0;
    }

    /**
     * Builds the list and the message editor once the layout view exists.
     */
    @Override
    protected void initView(View layout) {
        super.initView(layout);
        initRecyclerView();
    }

    /**
     * Called last in initRecyclerView, after the adapter, scroll listeners and editor listeners
     * are set up.
     */
    protected void onViewReady() {
    }

    /**
     * Receives each onScrolled call from the list's scroll listener.
     */
    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * Receives every scroll state change after the exposure timer has been scheduled or cancelled
     * for it.
     */
    protected void onListScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    /**
     * EventBus throws when an object registers twice, so the check makes a repeat call harmless.
     * The layout listener created here watches the editor's screen position to decide when the
     * soft keyboard has opened or closed.
     */
    @Override
    protected void initListener() {
        super.initListener();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        layoutChangeListener = new LayoutChangeListener() {
            // The first trigger distance is 100 dp in pixels; after that, threshold follows the
            // last upward jump of the editor.
            int initialOffset = ScreenUtils.dpToPx(getContext(), 100.0f);
            int threshold = initialOffset;
            final int baseOffset = 0;
            int lastY = 0;
            private int[] location = new int[2];

            @Override
            public void onGlobalLayout() {
                if (getMsgEditor() != null) {
                    getMsgEditor().getLocationOnScreen(location);
                    // The first Y seen becomes the rest position that later movement is measured
                    // from.
                    if (lastY == 0) {
                        lastY = location[1];
                    }

                    // An upward move of at least threshold counts as the keyboard opening. Example
                    // with threshold 300: rest Y 1800 and new Y 1100 give a 700 pixel jump, so
                    // threshold and the emoji panel height become 700, lastY becomes 1100, and the
                    // list scrolls by lastScrollY minus 1100 before lastScrollY is set to 1100.
                    if (lastY - location[1] >= threshold) {
                        threshold = lastY - location[1];
                        lastY = location[1];
                        recyclerView.smoothScrollBy(0, lastScrollY - lastY);
                        lastScrollY = lastY;
                        getMsgEditor().setEmojiLayoutHeight(threshold);
                        onKeyboardShow();
                    }

                    // A downward move of at least threshold counts as the keyboard closing, but
                    // only while neither the emoji panel nor the input panel is shown. Continuing
                    // the example, a return from 1100 to 1800 is 700, which meets threshold 700,
                    // so lastY resets to 0 and onKeyboardHide runs.
                    if ((location[1] - lastY) >= threshold && !getMsgEditor().isEmojiPanelShown() && !getMsgEditor().isInputPanelShowing()) {
                        lastY = 0;
                        onKeyboardHide();
                    }
                } else {
                    // Without an editor the rest position is forgotten, so the next measurement
                    // starts over.
                    lastY = 0;
                }
            }
        };
    }

    /**
     * Reads the argument flags, then sets up the list, its divider, the adapter, the scroll and
     * refresh listeners, and finally the message editor, which the getMsgEditor calls here
     * inflate. It uses the bound views mSwipeRefreshLoadRecyclerLayout and mEmptyView directly, so
     * it must run after binding.
     */
    private void initRecyclerView() {

        // Without arguments every flag keeps its earlier value; with arguments the defaults are
        // pull refresh on, add icon on, friend mode on, player icon off, count row off and divider
        // on.
        if (getArguments() != null) {
            pullRefresh = getArguments().getBoolean("PARAM_PULL_REFRESH", true);
            showAddIcon = getArguments().getBoolean("PARAM_SHOW_ADD_ICON", true);
            isFriend = getArguments().getBoolean("PARAM_IS_FRIEND", true);
            hasPlayerIcon = getArguments().getBoolean("PARAM_HAS_PLAYER_ICON", false);
            showTrendCount = getArguments().getBoolean("is_show_trend_count", false);
            showDivider = getArguments().getBoolean("is_show_divider", true);
        }
        mSwipeRefreshLoadRecyclerLayout.setCanRefresh(pullRefresh);
        setAddViewsVisible(showAddIcon);
        recyclerView = mSwipeRefreshLoadRecyclerLayout.getSwipeRecyclerView();
        recyclerView.setNestedScrollingEnabled(true);
        // The loading state stays until a timeline reply switches the empty view to content or to
        // a network error.
        mEmptyView.showLoading();
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false); // 这样控制刷新item不需要执行改变动画
        // Scroll distances are scaled by 0.72, so each drag moves the content less than the finger
        // does.
        layoutManager = new ScrollScaleLayoutManager(getContext());
        layoutManager.setScaleFactor(0.72);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        if (showDivider) {
            // Draws a 1 dp line under each visible child, starting 16 dp from its left edge, and
            // reserves the same height below it in getItemOffsets so the line sits in the gap.
            // Invisible children, TrendFollowTopBarTitleView rows and plain TextView rows get
            // neither line nor gap.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                private int dividerHeight = ScreenUtils.dpToPx(getContext(), 1.0f);
                private Rect bounds = new Rect();
                private Paint paint = new Paint();

                {
                    paint.setColor(getContext().getResources().getColor(R.color.color_000000_3));
                }

                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);

                    int childCount = parent.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = parent.getChildAt(i);
                        if (child.getVisibility() != View.VISIBLE) {
                            continue;
                        }
                        if (child instanceof TrendFollowTopBarTitleView) {
                            continue;
                        }
                        if (child instanceof TextView) {
                            continue;
                        }
                        // Children with no height yet are skipped when drawing, though
                        // getItemOffsets still gives them the gap.
                        if (child.getHeight() <= 0) {
                            continue;
                        }
                        int top = child.getBottom();
                        int bottom = top + dividerHeight;
                        bounds.set(child.getLeft() + ScreenUtils.dpToPx(16.0f), top, child.getRight(), bottom);
                        c.drawRect(bounds, paint);
                    }
                }

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    if (view.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    if (view instanceof TrendFollowTopBarTitleView) {
                        return;
                    }
                    if (view instanceof TextView) {
                        return;
                    }
                    // The base call has set every offset to 0, so only the bottom gap is added.
                    outRect.bottom = dividerHeight;
                }
            });
        }
        // The adapter shares the items list, so each later change to it must be followed by a
        // notify call; bindAdapter then makes this fragment the adapter's listener.
        adapter = new TrendListAdapter(getContext(), items);
        bindAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        mSwipeRefreshLoadRecyclerLayout.setAdapter(adapter);
        mSwipeRefreshLoadRecyclerLayout.setToggleLoadCount(2);
        mSwipeRefreshLoadRecyclerLayout.setAdjustmentTouch(true);
        // When the list comes to rest, exposure is reported 500 ms later; a new drag cancels the
        // pending pass and hides the keyboard. The settling state does neither.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onListScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    delaySync(500);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    cancelSync();
                    hideKeyboard();
                }
                onListScrollStateChanged(recyclerView, newState);
            }
        });

        // Supplies the refresh layout with the paging flags and receives its refresh and load-more
        // triggers.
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
                LogUtils.debug("%s onRefresh auto=%s", TAG, auto);
                onAutoRefresh(auto);
                // A refresh already in flight makes this a no-op, so repeated pulls send one
                // timeline request.
                if (!isRefreshing) {
                    isRefreshing = true;
                    trackLifecycle(BaseTrendListFragment.REFRESH);
                    // Posts a RefreshTimeoutTask for 4000 ms, which clears isRefreshing and closes
                    // the indicator even when no reply arrives.
                    ThreadUtils.MainHandler.postDelayed(new RefreshTimeoutTask(BaseTrendListFragment.this), 4000);
                }
            }

            @Override
            public void showResult() {
                // Called once a refresh result is shown: visible views get their onExplore calls,
                // the refresh flag is cleared and exposure is reported a second later.
                LogUtils.debug("%s showResult", TAG);
                exploreVisibleItems(false);
                isRefreshing = false;
                delaySync(1000);
            }

            @Override
            public void onLoadMore() {
                LogUtils.debug("%s onLoadMore", TAG);
                // Guards against a second load-more while one is running; isLoading is set to true
                // again inside the request's fetchScene.
                if (!isLoading) {
                    isLoading = true;
                    trackLifecycle(BaseTrendListFragment.LOAD_MORE);
                }
            }
        });
        getMsgEditor().setHasPlayerView(hasPlayerIcon);
        getMsgEditor().getEditTextView().setFocusable(false);
        getMsgEditor().getEditTextView().setFocusableInTouchMode(true);

        // Enables send only when the text still has content after the reply prefix is stripped;
        // text that is only a reply prefix, or a prefix plus blanks, leaves send disabled. Any
        // exception is logged and the button keeps its earlier state.
        getMsgEditor().setOnEditTextChangeListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.debug("beforeTextChanged start=%s,count=%s,after=%s", start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String msg = s.toString();
                    String content = TrendCommentHelper.getInstance().stripReplyPrefix(msg);
                    if (StringUtils2.isBlankOrNull(content)) {
                        getMsgEditor().setSendEnabled(false);
                    } else {
                        LogUtils.debug("onTextChanged start=%s,before=%s,count=%s,content.length=%s", start, before, count, content.length());
                        getMsgEditor().setSendEnabled(true);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // The first listener closes the emoji panel; the second sends the typed comment.
        getMsgEditor().setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMsgEditor().hideEmojiPanel();
            }
        }, new EmojiMsgEditor.OnSendListener() {
            @Override
            public void onSend(CharSequence msg) {
                // Runs only when the account helper reports the user above the configured auth
                // level; otherwise the send stops here.
                if (AccountSecurityHelper.getInstance().
                        isUserLevelAboveAuthLevel(getBaseActivity(), AppConfig.getInstance().getAuthValue4())) {
                    try {
                        LogUtils.debug("onSend msg=%s", msg);
                        // A session user id of 0 or less sends the user to login. Otherwise a
                        // comment needs selectedTrend, which this class sets only in
                        // onLikeClicked; with none set, nothing is sent. A negative count of words
                        // left means the text is too long, and only a toast is shown.
                        if (TrendCommentHelper.getInstance().getSessionUserId() <= 0) {
                            gotoLogin();
                        } else if (selectedTrend != null) {
                            //提示输入超限
                            if (getMsgEditor().getEditTextView().getLeftWordsCount() < 0) {
                                ToastUtils.showShortToast(getContext(), getString(R.string.trend_comment_max_length_toast));
                            } else {
                                // Builds the request body from the stripped content plus toUser
                                // and toComment, each added only when the helper's value is above
                                // 0. Helper values 42 and 7 with text hi give
                                // {"content":"hi","toUser":42,"toComment":7}; a plain comment
                                // gives only content. A null message adds no content key, and a
                                // blank one stops with a toast.
                                JSONObject rawData = new JSONObject();
                                try {
                                    if (msg != null) {
                                        String content = TrendCommentHelper.getInstance().stripReplyPrefix(msg.toString());
                                        if (StringUtils2.isBlankOrNull(content)) {
                                            ToastUtils.showShortToast(getContext(), getString(R.string.input_content_empty));
                                            return;
                                        }
                                        rawData.put("content", content);
                                    }
                                    if (TrendCommentHelper.getInstance().getReplyUserId() > 0) {
                                        rawData.put("toUser", TrendCommentHelper.getInstance().getReplyUserId());
                                    }
                                    if (TrendCommentHelper.getInstance().getRootId() > 0) {
                                        rawData.put("toComment", TrendCommentHelper.getInstance().getRootId());
                                    }
                                } catch (JSONException e) {
                                    LogUtils.error(e);
                                }

                                LogUtils.debug("onSend rawData = %s", rawData.toString());
                                // The JSON text is sent as UTF-8 bytes. The scene is kept in
                                // sendMsgScene because end() handles a send reply under 0x1408
                                // only when it is this same object.
                                ByteString data = ByteString.copyFromUtf8(rawData.toString());
                                sendMsgScene = TrendSceneFactory.getInstance().createSendMessageScene(getBaseActivity(), 0x1406, data, selectedTrend.trendId);
                                hideKeyboard();
                                // Cancelling the progress dialog cancels the in-flight send on the
                                // network client.
                                showProgressDialog2("", true, new Runnable() {
                                    @Override
                                    public void run() {
                                        if (sendMsgScene != null) {
                                            NetworkManager.getInstance().getNetworkClient().cancel(sendMsgScene);
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            }
        });

        onViewReady();

    }

    /**
     * Acts on the adapter field, which initRecyclerView assigns just before the call, making this
     * fragment its ad, footer, header and card-item listener and tagging it with getSourceType().
     */
    protected void bindAdapter(TrendListAdapter adapter) {
        this.adapter.setAdListener(this);
        this.adapter.setFooterListener(this);
        this.adapter.setHeaderListener(this);
        this.adapter.setCardItemListener(this);
        this.adapter.setCobubTab(getSourceType());
    }

    /**
     * Adds this fragment as end listener for the five command ids that end() handles, then calls
     * the onRegister hook; isSubscribed makes repeat calls do nothing until unregisterListeners
     * runs.
     */
    private void registerListeners() {
        if (!isSubscribed) {
            NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(0x1400, this);
            NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(0x1401, this);
            NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(0x1408, this);
            NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(0x140A, this);
            NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(0x1404, this);
            onRegister();
            isSubscribed = true;
        }
    }

    protected void onRegister() {
    }

    /**
     * Removes all five listeners unconditionally, calls onUnregister and lets registerListeners
     * add them again later.
     */
    private void unregisterListeners() {
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(0x1400, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(0x1401, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(0x1408, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(0x140A, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(0x1404, this);
        onUnregister();
        isSubscribed = false;
    }

    protected void onUnregister() {
    }

    /**
     * Entry point for timeline requests with REFRESH or LOAD_MORE; subclasses may override it.
     */
    protected void trackLifecycle(int freshType) {
        requestTrendTimeline(freshType);
    }

    /**
     * Values of freshType; the scene carries them back so end() and onRequestSuccess can tell a
     * refresh reply from a load-more reply.
     */
    private static final int REFRESH = 1;
    private static final int LOAD_MORE = 2;


    /**
     * RxDB.fetchData calls getData, which builds the scene and reads the cursor from the database,
     * then passes the result to onSucceed, which sends it; onFail does nothing.
     */
    private void requestTrendTimeline(int freshType) {
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {
            @Override
            public Object getData() {
                return fetchScene();
            }

            @Override
            public void onSucceed(Object data) {
                TrendTimelineScene scene = (TrendTimelineScene) data;
                sendScene(scene);
            }

            public TrendTimelineScene fetchScene() {
                LogUtils.info("%s at %d, sendRequestTrendTimeLineScene freshType=%b", TAG, System.currentTimeMillis(), freshType == REFRESH);
                long curTime = 0;
                String cursor = null;
                long currentUserId = TrendCommentHelper.getInstance().getSessionUserId();
                // The cursor stored for this user under key 0x1400 is used unchanged for
                // load-more; a refresh may replace it below.
                cursor = AppDbManager.getInstance().getDatabase().getPlaylistStorage().getPerformanceId(currentUserId, 0x1400L);
                if (freshType == REFRESH) {
                    isRefreshing = true;
                    // Refresh and load-more read different stored times for the request.
                    curTime = TrendTimePrefs.getTimeLineRefreshTime(currentUserId);
                    // The list counts as empty when it is null, empty, or holds no more than
                    // getHeaderCount() + 1 rows; with 0 headers, one row counts as empty and two
                    // rows do not. An empty list resets the cursor to "" in memory and in storage,
                    // so the refresh starts from the beginning.
                    boolean isTrendEmpty = items != null && !items.isEmpty() && items.size() > (getHeaderCount() + 1) ? false : true;
                    LogUtils.debug("%s sendRequestTrendTimeLineScene isTrendEmpty %b", TAG, isTrendEmpty);
                    if (isTrendEmpty) {
                        cursor = "";
                        AppDbManager.getInstance().getDatabase().getPlaylistStorage().savePerformance(currentUserId, 0x1400L, "", 0, 0);
                    }
                } else if (freshType == LOAD_MORE) {
                    isLoading = true;
                    curTime = TrendTimePrefs.getTimeLineLoadMoreTime(currentUserId);
                }
                // The freshType given here is what end() reads back through getFreshType.
                return new TrendTimelineScene(10, freshType, curTime, cursor);
            }

            public void sendScene(TrendTimelineScene scene) {
                NetworkManager.getInstance().getNetworkClient().send(scene);
            }

            @Override
            public void onFail() {

            }
        }, this);
    }

    /**
     * Re-syncs the single trend in selectedTrend after a comment is sent, cancelling any sync
     * still in flight first.
     */
    private void syncTrendProperties() {
        if (selectedTrend != null) {
            if (syncScene != null) {
                NetworkManager.getInstance().getNetworkClient().cancel(syncScene);
            }
            List<Long> trendIds = new ArrayList<>();
            trendIds.add(selectedTrend.trendId);
            syncScene = TrendSceneFactory.getInstance().createTrendCommentsScene(isFriend, trendIds);
        }
    }

    /**
     * Debounces the exposure pass: the pending flag is set before cancelSync so an earlier timer
     * is disposed, then a one-shot timer fires after delay ms on RxJava's computation scheduler.
     * For example, rest, drag and rest again give one pass, 500 ms after the second rest. The
     * binding ends the timer when the view is destroyed.
     */
    private void delaySync(int delay) {
        syncPending = true;
        cancelSync();
        Observable.just("delayedSync")
                .delay(delay, TimeUnit.MILLISECONDS)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs however the timer ends, disposal included, so both fields are
                        // cleared in every case.
                        syncPending = false;
                        syncDisposable = null;
                    }
                })
                .compose(this.<String>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so cancelSync can dispose the timer before it fires.
                        syncDisposable = d;
                    }

                    @Override
                    public void onNext(String data) {
                        // observeOn delivers this on the main thread, where the pass reads the
                        // layout manager's visible positions.
                        syncPending = false;
                        syncDisposable = null;
                        updateTrendExposure();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Disposing also runs doFinally, which clears both fields.
     */
    private void cancelSync() {
        if (syncPending && syncDisposable != null) {
            syncDisposable.dispose();
        }
    }

    /**
     * Ids whose exposure was already reported since the last tryLazyLoad, so each trend is
     * reported at most once per load.
     */
    private List<Long> exposedTrendIds;

    /**
     * Walks the visible rows under the lock. Each trend row is reported for exposure the first
     * time its id is seen, each ad row on every pass, and a visible live card list notifies
     * InsertLiveCardManager. The positive trend ids, without duplicates, then go to syncTrendIds
     * to refresh their counts; any exception is logged and ends the pass.
     */
    public void updateTrendExposure() {
        try {
            synchronized (lock) {
                if (layoutManager != null) {
                    List<Long> trendIds = new ArrayList<>();
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();

                    // Clamp the visible range. If nothing is visible the first position is
                    // negative and becomes 0, and a last position before the first becomes 0.
                    // With an empty list the upper bound becomes -1, so the loop does not run.
                    if (firstPosition <= 0) firstPosition = 0;
                    if (lastPosition < firstPosition) lastPosition = 0;
                    // Keeps the range inside the list: with 5 items and a reported last position
                    // of 7, the loop stops at index 4.
                    lastPosition = Math.min(lastPosition, items.size() - 1);

                    LogUtils.debug("updateTrendProperty firstPosition=%s,lastPosition=%s", firstPosition, lastPosition);

                    for (int i = firstPosition; i <= lastPosition; i++) {
                        IntObjectPair pair = items.get(i);
                        Trend trend = null;
                        if (pair.value instanceof TrendWrapper || pair.value instanceof Trend) {
                            if (pair.value instanceof TrendWrapper) {
                                trend = ((TrendWrapper) pair.value).trend;
                            } else {
                                trend = (Trend) pair.value;
                            }
                            long trendId = trend.trendId;
                            if (!exposedTrendIds.contains(trendId)) {
                                exposedTrendIds.add(trendId);
                                // The fourth argument is 0 when the author is followed and 1
                                // otherwise.
                                StatsReporter.reportIdRecommend(getContext(), "EVENT_MOMENT_TWEETS_EXPOSURE", trend.trendId, trend.isAuthorFollowed() ? 0 : 1, getSourceType(), trend.type);
                            }
                            // Ids of 0 or less are still reported for exposure but never synced.
                            if (trendId > 0) {
                                if (!trendIds.contains(trendId)) {
                                    trendIds.add(trendId);
                                }
                            }
                        } else if (pair.value instanceof ThirdAdWrapper) {
                            ThirdAdWrapper wrapper = (ThirdAdWrapper) pair.value;
                            StatsReporter.reportId(getContext(), "EVENT_MOMENT_AD_EXPOSURE", wrapper.adId);
                        }

                        if (pair.value instanceof InsertLiveCardList) {
                            InsertLiveCardManager.getInstance().notifyResumeOrTabSelected(true);
                        }
                    }
                    syncTrendIds(trendIds);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Does nothing for a null or empty list; otherwise cancels the previous sync and builds a new
     * one through the factory. Replies arrive in end() under 0x1401 and are applied row by row by
     * applyTrendProperty.
     */
    protected void syncTrendIds(List<Long> trendIds) {
        if (trendIds != null && !trendIds.isEmpty()) {
            if (syncScene != null) {
                NetworkManager.getInstance().getNetworkClient().cancel(syncScene);
            }
            syncScene = TrendSceneFactory.getInstance().createTrendCommentsScene(isFriend, trendIds);
        }
    }


    /**
     * Rebuilds items from local storage under the lock: the count row first when enabled, then the
     * cached rows for userId when a session is logged in. An empty cache clears the stored cursor
     * and asks for a refresh, and with nobody logged in the list holds at most the count row. The
     * adapter, onItemsChanged and the refresh layout are updated afterwards.
     */
    @Override
    protected void initData() {
        synchronized (lock) {
            items.clear();
            if (showTrendCount && trendCountItem != null) {
                items.add(0, trendCountItem);
            }
            if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                List<IntObjectPair> lastTrends = AppDbManager.getInstance().getDatabase().getTrendFollowStorage().queryWrappersByUid(userId);
                LogUtils.debug("%s trend empty list=%s", TAG, lastTrends.size());
                items.addAll(lastTrends);
                if (lastTrends.isEmpty()) {
                    //列表中没有数据，清除cursor，重发拉取
                    AppDbManager.getInstance().getDatabase().getPlaylistStorage().savePerformance(userId, 0x1400L, "", 0, 0);
                    trackLifecycle(REFRESH);
                }
            }
            adapter.notifyDataSetChanged();
            onItemsChanged();
            updateRefreshState();
        }

    }

    protected void updateRefreshState() {
        if (mSwipeRefreshLoadRecyclerLayout != null) {
            mSwipeRefreshLoadRecyclerLayout.setRefreshing(true, isVisible() && pullRefresh, true);
        }
    }

    /**
     * Closes the editor and keyboard, then opens the publish screen for a result with request code
     * 196.
     */
    @OnClick(R.id.trend_card_add)
    public void onAddTrend() {
        LogUtils.debug("add trend clicked");
        UmsAgent.onEvent(getContext(), "EVENT_MOMENT_RELEASE_CLICK");
        hideKeyboard();
        startActivityForResult(PubTrendActivity.intentFor(getContext()), 196);
    }

    /**
     * Read from PARAM_IS_FRIEND, true by default; passed to property syncs and to the detail and
     * forward screens.
     */
    private boolean isFriend;

    /**
     * Reads the msgEditor field, not getMsgEditor, so an editor never inflated stays that way.
     * Also resets lastScrollY, shows the add views again when allowed, closes the emoji panel and
     * removes the keyboard layout listener.
     */
    @Override
    public void hideKeyboard() {
        if (msgEditor != null) {
            msgEditor.hideSoftInput();
            msgEditor.setVisibility(View.GONE);
        }
        lastScrollY = 0;
        super.hideKeyboard();
        if (showAddIcon) {
            setAddViewsVisible(true);
        }
        if (msgEditor != null) {
            msgEditor.hideEmojiPanel();
        }
        unregisterLayoutListener();
    }

    /**
     * Applies the same visibility to every view in mAddViews.
     */
    private void setAddViewsVisible(final boolean visible) {
        ButterKnife.apply(mAddViews, new ButterKnife.Action<View>() {
            @Override
            public void apply(@NonNull View view, int index) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Removes the network and EventBus registrations; a later tryLazyLoad adds the network
     * listeners again because isSubscribed is then false.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterListeners();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * likeScene allows one like request at a time and identifies its reply in end(); selectedTrend
     * is the trend last liked, used by comment sending and syncTrendProperties; sendMsgScene and
     * deleteScene identify their own replies; syncScene is cancelled before each new sync.
     */
    private LikeTrendScene likeScene;
    private SyncTrendsScene syncScene;
    private Trend selectedTrend;
    private SendTrendMsgScene sendMsgScene;
    private DeleteTrendScene deleteScene;
    /**
     * Mirrors the latest visibility hint and gates the exposure calls in onResume.
     */
    private boolean userVisible;

    /**
     * On becoming visible, loaded views get their switcher exposure calls, and a non-zero count
     * row missing from the list is put back at position 0.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (isLoaded) {
                exploreVisibleItems(true);
            }
            // The cast unboxes the Integer value, so a count row whose value is 0 is not re-added
            // here.
            if (items != null && trendCountItem != null && showTrendCount && (int) trendCountItem.value != 0 && !items.contains(trendCountItem)) {
                items.add(0, trendCountItem);
                getAdapter().notifyDataSetChanged();
            }
        }

    }

    /**
     * Dispatches every reply by command id. Each branch counts a reply as successful when errType
     * is 0 or 4 and errCode is below 246, and reaches the parsed protobuf by casting the reqResp
     * response to the matching class of the scenes package.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("%s trend empty end errType=%s,errCode=%s,scene=%s", TAG, errType, errCode, scene);
        switch (scene.getCmdId()) {
            // Timeline page. An rcode of 0 updates the last-page state and merges the converted
            // wrappers when there are any, and onItemsChanged runs for any response with an rcode.
            // On failure the default handler runs, and with no network and an empty list the empty
            // view shows its network error. Either way the refresh or load-more indicator is
            // stopped and both flags are cleared.
            case 0x1400:
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    final TrendTimelineScene tScene = (TrendTimelineScene) scene;
                    LZCommonBusinessPtlbuf.ResponseTrendTimeline response = ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendTimelineScene) tScene.reqResp.getResponse()).response27;
                    if (response != null && response.hasRcode()) {

                        switch (response.getRcode()) {

                            case 0:
                                if (response.hasIsLastPage()) {
                                    // A value of 1 means last page; any other value means more
                                    // pages follow.
                                    isLastPage = response.getIsLastPage() == 1 ? true : false;
                                    if (mSwipeRefreshLoadRecyclerLayout != null) {
                                        mSwipeRefreshLoadRecyclerLayout.setIsLastPage(isLastPage);
                                    }
                                }
                                LogUtils.debug("%s trend empty isLastPage=%s", TAG, isLastPage);
                                if (response.getTrendWrappersCount() > 0) {
                                    // convertWrappers may drop every wrapper, in which case
                                    // onRequestSuccess leaves the list as it is.
                                    onRequestSuccess(tScene.getFreshType(), convertWrappers(response.getTrendWrappersList()));
                                }
                                break;
                            default:
                                break;

                        }
                        onItemsChanged();
                    }
                } else {
                    openWithDefaults(errType, errCode, errMsg, scene);
                    boolean isNetworkError = !NetworkUtils.isNetworkAvailable(getContext());
                    if (isNetworkError && items.size() == 0) {
                        showEmptyState();
                        if (mEmptyView != null) {
                            mEmptyView.showNetError();
                        }
                    }
                }

                if (mSwipeRefreshLoadRecyclerLayout != null && isRefreshing) {
                    mSwipeRefreshLoadRecyclerLayout.finishRefresh();
                }
                if (mSwipeRefreshLoadRecyclerLayout != null && isLoading) {
                    mSwipeRefreshLoadRecyclerLayout.stopLoadMore();
                }
                isLoading = false;
                isRefreshing = false;
                break;
            // Property sync: every property of a successful reply is applied, whichever
            // SyncTrendsScene produced it.
            case 0x1401:
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    final SyncTrendsScene tScene = (SyncTrendsScene) scene;
                    LZCommonBusinessPtlbuf.ResponseSyncTrends response = ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.SyncTrendsScene) tScene.reqResp.getResponse()).response22;
                    if (response != null && response.hasRcode()) {

                        switch (response.getRcode()) {

                            case 0:
                                List<LZModelsPtlbuf.trendProperty> propertyList = response.getPropertiesList();
                                for (LZModelsPtlbuf.trendProperty property : propertyList) {
                                    applyTrendProperty(property);
                                }
                                break;
                            default:
                                break;

                        }
                    }
                }
                break;
            // Delete. Progress dialogs are dismissed for any delete reply, but only the reply for
            // deleteScene is processed. With rcode 0 the first row whose trend id matches the
            // request is removed; a draft row was already removed in onDeleteClicked before its
            // request went out. With rcode 1 the server message is shown only when the request
            // packet's flag is false.
            case 0x1404:
                if (getBaseActivity() != null) {
                    getBaseActivity().dismissProgressDialog();
                }
                dismissProgressDialog();
                if (deleteScene == scene) {
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        DeleteTrendScene dScene = (DeleteTrendScene) scene;
                        LZCommonBusinessPtlbuf.ResponseDeleteTrend response = ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.DeleteTrendScene) dScene.reqResp.getResponse()).response16;
                        DeleteTrendPacket packet = (DeleteTrendPacket) dScene.reqResp.getRequest();
                        if (response != null && response.hasRcode()) {
                            switch (response.getRcode()) {

                                case 0:
                                    showToast(getString(R.string.delete_success));
                                    for (int i = 0, size = items.size(); i < size; i++) {
                                        Trend trend = getTrendFromItem(items.get(i));
                                        if (trend != null && trend.trendId == packet.trendId) {
                                            items.remove(i);
                                            adapter.notifyItemRemoved(i);
                                            break;
                                        }
                                    }
                                    break;
                                case 1:
                                    if (!packet.flag && response.hasMsg()) {
                                        showToastMessage(response.getMsg());
                                    }
                                    break;
                                default:
                                    break;

                            }
                        }
                    } else {
                        openWithDefaults(errType, errCode, errMsg, scene);
                    }

                }
                break;
            // Comment send. The prompt helper sees every response to sendMsgScene. With rcode 0
            // the editor is cleared, a notification is posted under the trend's friend-card key
            // when the trend id is positive, and selectedTrend is synced again so its comment
            // count updates.
            case 0x1408:
                dismissProgressDialog();
                if (sendMsgScene == scene) {
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        final SendTrendMsgScene sScene = sendMsgScene;
                        LZCommonBusinessPtlbuf.ResponseSendTrendMsg response = ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.SendTrendMsgScene) sScene.reqResp.getResponse()).response21;
                        SendTrendMsgPacket packet = (SendTrendMsgPacket) sScene.reqResp.getRequest();
                        if (response != null) {
                            PromptUtil.getInstance().showPrompt(response.getRcode(), response.getPrompt(), getActivity());
                        }
                        if (response != null && response.hasRcode()) {
                            switch (response.getRcode()) {

                                case 0:
                                    getMsgEditor().clearText();
                                    ToastUtils.showShortToast(getContext(), getResources().getString(R.string.program_comments_send_success));
                                    if (packet.trendId > 0) {
                                        NotificationCenter.getInstance().postNotification(Trend.getFriendCardKey(packet.trendId));
                                    }
                                    syncTrendProperties();
                                    break;
                                case 1:
                                    if (response.hasMsg()) {
                                        ToastUtils.showLongToast(getContext(), response.getMsg());
                                    }
                                    break;
                                default:
                                    break;

                            }
                        }
                    } else {
                        openWithDefaults(errType, errCode, errMsg, scene);
                    }

                }
                break;
            // Like. The prompt is shown from the response even before the success test. With rcode
            // 0, likeType 1 reports a like and 2 an unlike, each with a toast and a
            // TargetFlagEvent carrying the trend id and the new liked state; other likeType values
            // do nothing.
            case 0x140A:
                if (likeScene == scene) {
                    LZCommonBusinessPtlbuf.ResponseLikeTrend response = ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.LikeTrendScene) likeScene.reqResp.getResponse()).response17;
                    if (response != null) {
                        PromptUtil.getInstance().showPrompt(response.getRcode(), response.getPrompt(), getActivity());
                    }
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        LZCommonBusinessPtlbuf.ResponseLikeTrend mResponse = ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.LikeTrendScene) likeScene.reqResp.getResponse()).response17;
                        LikeTrendPacket packet = (LikeTrendPacket) likeScene.reqResp.getRequest();
                        if (mResponse != null && mResponse.hasRcode()) {
                            switch (mResponse.getRcode()) {

                                case 0:
                                    if (packet.likeType == 1) {
                                        ToastUtils.showLongToast(getContext(), getString(R.string.laud_success));
                                        EventBus.getDefault().post(new TargetFlagEvent(packet.trendId, true));
                                    } else if (packet.likeType == 2) {
                                        ToastUtils.showLongToast(getContext(), getString(R.string.unlaud_success));
                                        EventBus.getDefault().post(new TargetFlagEvent(packet.trendId, false));
                                    }
                                    break;
                                case 1:
                                    if (mResponse.hasMsg()) {
                                        ToastUtils.showLongToast(getContext(), mResponse.getMsg());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        openWithDefaults(errType, errCode, errMsg, scene);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Merges a timeline page under the lock, after switching the empty view to content. Load-more
     * appends and announces only the new range. Any other freshType rebuilds the list, keeping
     * header rows and unpublished rows, then appends, redraws everything and finishes the refresh
     * 50 ms later.
     */
    protected void onRequestSuccess(int freshType, List<TrendWrapper> trendWrapperList) {

        if (mEmptyView != null) {
            mEmptyView.showContent();
        }
        LzLogger.log("%s onRequestSuccess--------- uid=%d, list size=%s,freshType=%s", TAG, userId, ((trendWrapperList != null) ? trendWrapperList.size() : 0), freshType);
        synchronized (lock) {
            if (trendWrapperList != null && !trendWrapperList.isEmpty()) {
                if (freshType == LOAD_MORE) {
                    appendTrends(trendWrapperList);
                    LzLogger.log("%s trend empty notifyItemRangeInserted from=%d,to=%d, size=%d", TAG, (items.size() - trendWrapperList.size()), items.size(), trendWrapperList.size());
                    // The range comes from the wrapper count: if items holds 22 rows after 10
                    // wrappers were appended, positions 12 to 21 are announced.
                    adapter.notifyItemRangeInserted(items.size() - trendWrapperList.size(), trendWrapperList.size());
                } else {
                    // The first getHeaderCount() rows, capped at the list size, are kept in place.
                    int startPosition = Math.min(items.size(), getHeaderCount());
                    if (!items.isEmpty()) {
                        List<IntObjectPair> headers = new ArrayList<>();
                        List<IntObjectPair> remains = new ArrayList<>();

                        for (int i = 0; i < startPosition; i++) {
                            headers.add(items.get(i));
                        }

                        //保留新数据中不存在的未发布动态
                        for (int i = startPosition; i < items.size(); i++) {
                            // Example with no count row and one header: items [H, D(id 5, state
                            // 0), T(id 9)] and a page of wrapperType 0 trends 9 and 12 give
                            // headers [H] and remains [D]. T is dropped because published rows are
                            // replaced by the page, so the result is [H, D, 9, 12]. A page entry
                            // counts as present only when its wrapperType is 0.
                            IntObjectPair pair = items.get(i);
                            if (pair.type == 14 && pair.value instanceof TrendWrapper) {
                                TrendWrapper wrapper = (TrendWrapper) pair.value;
                                if (wrapper.trend != null && wrapper.trend.state == 0) {
                                    boolean contains = false;
                                    for (TrendWrapper wrapper1 : trendWrapperList) {
                                        if (wrapper1.wrapperType == 0 && wrapper1.trend != null && wrapper1.trend.trendId == wrapper.trend.trendId) {
                                            contains = true;
                                            break;
                                        }
                                    }
                                    if (!contains) {
                                        remains.add(pair);
                                    }
                                }
                            }
                        }
                        items.clear();
                        if (showTrendCount && trendCountItem != null) {
                            items.add(0, trendCountItem);
                        }
                        if (!headers.isEmpty()) {
                            items.addAll(headers);
                        }
                        if (!remains.isEmpty()) {
                            items.addAll(remains);
                        }
                    }
                    LzLogger.log("%s onRequestSuccess notifyDataSetChanged list size=%d", TAG, trendWrapperList.size());
                    appendTrends(trendWrapperList);
                    adapter.notifyDataSetChanged();

                    ThreadUtils.MainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishRefresh();
                        }
                    }, 50);
                }
            }
        }
    }

    /**
     * Row rules. wrapperType 0 with a trend adds the wrapper. Type 1 with an ad adds the
     * ThirdAdWrapper itself. Type 2 with an operation and a trend is added when operation.type is 0,
     * otherwise only when flag bit 0x2 is set. Any other wrapper is added only when flag bit 0x2
     * is set. Every added row gets type 14.
     */
    public void appendTrends(List<TrendWrapper> trendWrapperList) {
        for (TrendWrapper wrapper : trendWrapperList) {
            if (wrapper.wrapperType == 0 && wrapper.trend != null) {
                items.add(new IntObjectPair(14, wrapper));
            } else if (wrapper.wrapperType == 1 && wrapper.thirdAdWrapper != null) {
                items.add(new IntObjectPair(14, wrapper.thirdAdWrapper));
            } else if (wrapper.wrapperType == 2 && wrapper.operation != null && wrapper.trend != null) {
                if (wrapper.operation.type == 0) {
                    items.add(new IntObjectPair(14, wrapper));
                } else {
                    // Bit 0x2 of flag decides: flag 3 has it set and the row is added, while flag
                    // 4 does not and the row is dropped.
                    if ((wrapper.flag & 0x00000002) != 0) {
                        items.add(new IntObjectPair(14, wrapper));
                    }
                }
            } else {
                if ((wrapper.flag & 0x00000002) != 0) {
                    items.add(new IntObjectPair(14, wrapper));
                }
            }
        }
        // A count row already in the list is not added a second time.
        if (showTrendCount && trendCountItem != null && (int) trendCountItem.value != 0 && !items.contains(trendCountItem)) {
            items.add(0, trendCountItem);
        }
    }

    /**
     * Gives every visible view that implements IExploreItem its exposure callback:
     * onExploreForSwitcher when the page is switched to or resumed, onExplore after a refresh
     * result is shown. Positions without a view yield null and fail the instanceof test.
     */
    protected void exploreVisibleItems(boolean forSwitcher) {
        if (layoutManager != null) {
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            for (int index = firstVisibleItem; index <= lastVisibleItem; index++) {
                View view = layoutManager.findViewByPosition(index);
                if (view instanceof IExploreItem) {

                    if (forSwitcher) {
                        ((IExploreItem) view).onExploreForSwitcher(recyclerView, index);
                    } else {
                        ((IExploreItem) view).onExplore(recyclerView, index);
                    }

                }
            }
        }
    }

    /**
     * Finds rows whose trend id matches the property. A state of -2 or -1 removes the first such
     * row and returns, so the cached size is never used after a removal. Otherwise state, counts
     * and flag are copied and the row is redrawn only when something changed: a like count going
     * from 3 to 4 redraws it, identical values do not.
     */
    private void applyTrendProperty(LZModelsPtlbuf.trendProperty property) {
        long trendId = property.getTrendId();
        synchronized (lock) {
            for (int i = 0, size = items.size(); i < size; i++) {
                Trend trend = getTrendFromItem(items.get(i));
                if (trend != null && trend.trendId == trendId) {
                    TrendProperty target = new TrendProperty(property);
                    if (target.state == -2 || target.state == -1) {
                        items.remove(i);
                        adapter.notifyItemRemoved(i);
                        return;
                    } else {
                        boolean dataChanged = !(trend.state == target.state && trend.commentCount == target.commentCount
                                && trend.likeCount == target.likeCount && trend.shareCount == target.shareCount
                                && trend.flag == target.flag);
                        trend.state = target.state;
                        trend.commentCount = target.commentCount;
                        trend.likeCount = target.likeCount;
                        trend.shareCount = target.shareCount;
                        trend.flag = target.flag;

                        // Image states are copied whenever the property carries any and the trend
                        // has images, and this always marks the row changed without comparing old
                        // and new states.
                        if (property.getImagePropertiesCount() > 0 && trend.images != null && !trend.images.isEmpty()) {
                            for (DetailImage image : trend.images) {
                                int state = target.getImageState(image.imageId, image.state);
                                image.state = state;
                                dataChanged = true;
                            }
                        }
                        if (dataChanged) {
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onItemClick(ThirdAdWrapper adWrapper) {

    }

    /**
     * Only trends with a positive id react. Unpublished drafts, state 0, show a toast instead;
     * others open the detail screen for the author and trend with its last flag false.
     */
    @Override
    public void onItemClicked(int position, final Trend trend) {
        if (trend != null && trend.trendId > 0) {
            StatsReporter.reportIdRecommend(getContext(), "EVENT_MOMENT_TWEETS_CLICK", trend.trendId, trend.isAuthorFollowed() ? 0 : 1, getSourceType(), trend.type);
            hideKeyboard();
            if (trend.state == 0) {
                ToastUtils.showShortToast(getContext(), getString(R.string.trend_unpublish_toast));
            } else {
                startActivity(TrendInfoActivity.intentFor(getContext(), isFriend, trend.author.userId, trend.trendId, false));
            }
        }
    }

    /**
     * Origins in state -2 or -1 do not open.
     */
    @Override
    public void onOriginClick(int position, final Trend trend) {
        if (trend.state == -2 || trend.state == -1) {
            return;
        }
        startActivity(TrendInfoActivity.intentFor(getContext(), isFriend, trend.author.userId, trend.trendId, false));
    }

    /**
     * Removes the row at position 0 whatever it holds, then opens the message list.
     */
    @Override
    public void onItemClicked(int position, TrendMessageUpdate trendMessageUpdate) {
        LogUtils.debug("onItemClicked position=%s,trendMessageUpdate=%s", position, trendMessageUpdate);
        UmsAgent.onEvent(getContext(), "EVENT_MOMENT_REFRESH_CLICK");
        synchronized (lock) {
            items.remove(0);
            adapter.notifyItemRemoved(0);
        }
        hideKeyboard();
        startActivity(TrendMsgListActivity.intentFor(getContext()));
    }

    /**
     * Drafts show a toast; other trends open the detail screen with the session user id and the
     * last flag true, unlike onItemClicked.
     */
    @Override
    public void onCommentClicked(int position, Trend simpleTrend) {
        if (simpleTrend != null) {
            try {
                LogUtils.debug("onCommentClicked position=%s,simpleTrend=%s", position, simpleTrend);
                if (simpleTrend.state == 0) {
                    ToastUtils.showShortToast(getContext(), getString(R.string.trend_unpublish_toast));
                } else {
                    StatsReporter.reportIdTab(getContext(), "EVENT_MOMENT_COMMENT", simpleTrend.trendId, getSourceType());
                    hideKeyboard();
                    startActivity(TrendInfoActivity.intentFor(getContext(), isFriend, TrendCommentHelper.getInstance().getSessionUserId(), simpleTrend.trendId, true));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * Checks login, rejects drafts, records the trend as selectedTrend, which comment sending and
     * syncTrendProperties use, and reports the click. A new like request starts only when there is
     * no earlier one or it has finished; otherwise the click is dropped after the report.
     */
    @Override
    public void onLikeClicked(int operation, Trend simpleTrend) {
        LogUtils.debug("onLikeClicked operation=%s,simpleTrend=%s", operation, simpleTrend);
        try {
            if (!AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                gotoLogin();
            } else if (simpleTrend != null) {
                if (simpleTrend.state == 0) {
                    ToastUtils.showShortToast(getContext(), getString(R.string.trend_unpublish_toast));
                } else {
                    selectedTrend = simpleTrend;
                    StatsReporter.reportIdStatusTab(getContext(), "EVENT_MOMENT_LAUD", simpleTrend.trendId, operation, getSourceType());
                    if (!AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                        gotoLogin();
                    } else if (likeScene == null || likeScene.isFinished()) {
                        likeScene = TrendSceneFactory.getInstance().createCommentLikeScene(getBaseActivity(), operation, simpleTrend.trendId);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Login is checked first. A trend whose origin is in state -2 or -1 shows a dialog; otherwise
     * the forward screen opens for a result with request code 106.
     */
    @Override
    public void onForwardClicked(int position, Trend simpleTrend) {
        if (simpleTrend != null) {
            if (!AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                gotoLogin();
                return;
            }
            LogUtils.debug("onForwardClicked position=%s,simpleTrend=%s", position, simpleTrend);
            if (simpleTrend.originTrend != null && (simpleTrend.originTrend.state == -2 || simpleTrend.originTrend.state == -1)) {
                showMessageDialog(getResources().getString(R.string.tips), getResources().getString(R.string.trend_deleted_can_not_forward), null);
            } else {
                hideKeyboard();
                startActivityForResult(ForwardTrendActivity.intentFor(getContext(), isFriend, simpleTrend.trendId), 106);
                StatsReporter.reportIdTab(getContext(), "EVENT_MOMENT_FORWARD", simpleTrend.trendId, getSourceType());
            }


        }
    }

    /**
     * Opens login for a result with request code 4098.
     */
    private void gotoLogin() {
        LoginRouter.loginForResult(getActivity(), 4098);
    }

    /**
     * After confirmation, a draft has its photo uploads cancelled, is marked deleted in storage,
     * leaves the list at once and is then deleted on the server with the factory's third argument
     * true. A published trend is only sent for deletion with false, and its row goes when end()
     * receives rcode 0.
     */
    @Override
    public void onDeleteClicked(final Trend trend) {
        try {
            LogUtils.debug("onDeleteClicked simpleTrend=%s", trend);
            if (trend != null) {
                showAlert(getString(R.string.tips), getString(R.string.trend_info_more_options_delete_content), new Runnable() {
                    @Override
                    public void run() {
                        if (trend.state == 0) {
                            //草稿
                            if (trend.uploadIds != null && trend.uploadIds.size() > 0) {
                                for (Long pId : trend.uploadIds) {
                                    PhotoUpload photoUpload = (PhotoUpload) AppDbManager.getInstance().getDatabase().getPhotoStorage().queryByUploadId(pId);
                                    UploadManager2.getInstance().cancelUpload(photoUpload, true);
                                }

                            }

                            // The storage task also calls the onTrendDeleted hook, so in this
                            // class subclasses hear only of draft deletions, and from inside the
                            // RxDB task.
                            RxDB.fetchTask(new RxDB.RxDataTask() {
                                @Override
                                public Object loadData() {
                                    return deleteLocal();
                                }

                                public Boolean deleteLocal() {
                                    //删除本地数据
                                    AppDbManager.getInstance().getDatabase().getTrendStorage().markTrendDeleted(trend.trendId);
                                    onTrendDeleted(trend);
                                    return true;
                                }
                            });


                            //列表中移除
                            for (int i = 0; i < items.size(); i++) {
                                Trend saved = getTrendFromItem(items.get(i));
                                if (saved != null && saved.trendId == trend.trendId) {
                                    items.remove(i);
                                    adapter.notifyItemRemoved(i);
                                    break;
                                }
                            }
                            //发请求通知服务器删除
                            deleteScene = TrendSceneFactory.getInstance().createTrendSendScene(getBaseActivity(), trend.trendId, true);
                        } else {
                            deleteScene = TrendSceneFactory.getInstance().createTrendSendScene(getBaseActivity(), trend.trendId, false);
                        }
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Ads, count rows and any other value give null, so callers check the result.
     */
    protected Trend getTrendFromItem(IntObjectPair pair) {
        if (pair.value instanceof TrendWrapper) {
            return ((TrendWrapper) pair.value).trend;
        } else if (pair.value instanceof Trend) {
            return (Trend) pair.value;
        }
        return null;
    }

    protected void onTrendDeleted(Trend deletedTrend) {

    }

    /**
     * Creates the list when it is missing and returns the live list, not a copy; callers that
     * change it must notify the adapter.
     */
    protected List<IntObjectPair> getItems() {
        synchronized (lock) {
            if (items == null) {
                items = new ArrayList<>();
            }
            return items;
        }
    }

    protected TrendListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Keeps the field and the refresh layout's last-page state in step.
     */
    protected void setLastPage(boolean lastPage) {
        this.isLastPage = lastPage;
        if (mSwipeRefreshLoadRecyclerLayout != null) {
            mSwipeRefreshLoadRecyclerLayout.setIsLastPage(lastPage);
        }
    }

    /**
     * Sets only the field that the refresh layout polls through isLoading().
     */
    protected void setLoading(boolean loading) {
        this.isLoading = loading;
    }

    protected boolean isLastPageReached() {
        return this.isLastPage;
    }

    /**
     * Shows the content view and stops the refresh indicator; end() then switches the empty view
     * to its network error.
     */
    protected void showEmptyState() {
        if (mEmptyView != null) {
            mEmptyView.showContent();
        }
        if (mSwipeRefreshLoadRecyclerLayout != null) {
            mSwipeRefreshLoadRecyclerLayout.finishRefresh();
        }
    }

    /**
     * Number of leading rows that a refresh keeps in place and that isTrendEmpty allows for; 0
     * here.
     */
    protected int getHeaderCount() {

        return 0;
    }

    /**
     * Builds a new count row with the count clamped at 0, so -3 becomes 0. Every existing type 19
     * row is removed, stepping the index back after each removal so the shifted row is checked,
     * and the new row is inserted at position 0. The adapter is not notified here.
     */
    @Override
    public void handleIntegerMsg(int count) {
        int newCount = Math.max(count, 0);
        trendCountItem = new IntObjectPair(19, newCount);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null && items.get(i).type == 19) {
                    items.remove(i);
                    i--;
                }
            }
            items.add(0, trendCountItem);
        } else {
            LzLogger.tag("TrendList").i("BaseTrendListFragment#handleIntegerMsg the items is null" + newCount);
        }
    }

    protected void showToast(String msg) {
        ToastUtils.showShortToast(getContext(), msg);
    }

    protected void showToastMessage(String msg) {
        ToastUtils.showLongToast(getContext(), msg);
    }

    /**
     * Uses RangeBean fields as they stand. When startTime equals userId, the count row changes by
     * +1 when enabled is true and -1 otherwise, so 5 becomes 4 when it is false. Visible rows
     * whose trend id equals endTime are removed, with index and end stepped back after each
     * removal; rows outside the visible range are not searched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTrendAddOrDelete(RangeBean rangeBean) {
        if (rangeBean != null) {
            if (rangeBean.startTime == userId) {
                if (trendCountItem != null) {
                    int add = rangeBean.enabled ? 1 : -1;
                    int newCount = (Integer) trendCountItem.value + add;
                    trendCountItem.value = newCount;
                    adapter.notifyDataSetChanged();
                }
            }
            if (layoutManager != null) {
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();

                if (firstPosition <= 0) firstPosition = 0;
                if (lastPosition < firstPosition) lastPosition = 0;
                lastPosition = Math.min(lastPosition, items.size() - 1);
                for (int i = firstPosition; i <= lastPosition; i++) {
                    IntObjectPair pair = items.get(i);
                    Trend trend = null;
                    if (pair.value instanceof TrendWrapper || pair.value instanceof Trend) {
                        if (pair.value instanceof TrendWrapper) {
                            trend = ((TrendWrapper) pair.value).trend;
                        } else {
                            trend = (Trend) pair.value;
                        }
                        if (trend.trendId == rangeBean.endTime) {
                            items.remove(i);
                            adapter.notifyItemRemoved(i);
                            i--;
                            lastPosition--;
                        }
                    }
                }
            }
        }
    }



    /**
     * Called after initData and after each timeline reply that carries an rcode.
     */
    protected void onItemsChanged() {
        // override this
    }

    /**
     * Called when the layout listener sees the editor rise by at least its threshold.
     */
    protected void onKeyboardShow() {

    }

    /**
     * Stops listening for layout changes and hides the editor; an override should keep both steps
     * or call super.
     */
    protected void onKeyboardHide() {
        unregisterLayoutListener();
        getMsgEditor().setVisibility(View.GONE);
    }


    /**
     * removeOnGlobalLayoutListener exists from API 16; older releases only have
     * removeGlobalOnLayoutListener. Calling getMsgEditor here may inflate the editor.
     */
    private void unregisterLayoutListener() {
        if (getMsgEditor() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getMsgEditor().getViewTreeObserver().removeOnGlobalLayoutListener(layoutChangeListener);
            } else {
                getMsgEditor().getViewTreeObserver().removeGlobalOnLayoutListener(layoutChangeListener);
            }
        }
    }

    private LayoutChangeListener layoutChangeListener;

    /**
     * Empty base for the anonymous listener built in initListener, which does all the work; the
     * field holds that instance so the same object can be removed.
     */
    private class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        LayoutChangeListener() {
        }

        @Override
        public void onGlobalLayout() {

        }
    }

    protected enum KeyboardState {
        UNKNOWN, SHOWED, HIDDEN
    }

    /**
     * A visible editor whose top is at or below four fifths of the screen counts as HIDDEN, one
     * above that line as SHOWED, and an absent or hidden editor gives UNKNOWN. With a 2000 pixel
     * screen the line is at 1600, so Y 1900 is HIDDEN and Y 1000 is SHOWED.
     */
    protected KeyboardState getKeyboardState() {
        KeyboardState state;
        if (getMsgEditor() != null && getMsgEditor().getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            getMsgEditor().getLocationOnScreen(location);
            if (location[1] >= ((screenHeight * 4.0f) / 5.0f)) {
                state = KeyboardState.HIDDEN;
            } else {
                state = KeyboardState.SHOWED;
            }
        } else {
            state = KeyboardState.UNKNOWN;
        }
        return state;
    }


    public void finishRefresh() {
        if (mSwipeRefreshLoadRecyclerLayout != null) {
            mSwipeRefreshLoadRecyclerLayout.finishRefresh();
        }
    }


    /**
     * Turns pull-to-refresh on or off after setup.
     */
    public void setPullState(boolean enabledPull, boolean hasPet) {
        mSwipeRefreshLoadRecyclerLayout.setCanRefresh(enabledPull);
    }

    protected SwipeRecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    protected TrendPageTitleView getPageTitleView() {
        return mPageTitleView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChanged(FlagHolder holder) {
        LogUtils.debug("%s onAccountChanged", TAG);
    }



    /**
     * Repeats the switcher exposure calls when a loaded page resumes while visible to the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isLoaded && userVisible) {
            exploreVisibleItems(true);
        }
        LogUtils.debug("%s onResume items \n %d", TAG, items != null ? items.size() : 0);
    }

    /**
     * Converts each protobuf wrapper and keeps only those TrendWrapperStorage accepts, so the
     * result can be shorter than the input or empty.
     */
    private List<TrendWrapper> convertWrappers(List<LZModelsPtlbuf.trendWrapper> trendWrapperList) {
        LogUtils.debug("%s addToCache at %d, trendWrappersList size=%d", TAG, System.currentTimeMillis(), trendWrapperList.size());
        List<TrendWrapper> wrappers = new ArrayList<>();
        for (LZModelsPtlbuf.trendWrapper wrapper : trendWrapperList) {
            TrendWrapper trendWrapper = TrendWrapper.fromProto(wrapper);
            if (TrendWrapperStorage.isWrapperValid(trendWrapper)) {
                wrappers.add(trendWrapper);
            }
        }
        return wrappers;
    }

    /**
     * Clears isRefreshing so the next pull can send a request, and closes the indicator when the
     * layout exists.
     */
    private void onRefreshTimeout() {
        isRefreshing = false;
        if (mSwipeRefreshLoadRecyclerLayout != null) {
            LzLogger.log("BaseTrendListFragment RefreshTimeOutTask");
            mSwipeRefreshLoadRecyclerLayout.finishRefresh();
        }
    }

    /**
     * Holds the fragment weakly so the posted task does not keep it alive; once it has been
     * collected, the task does nothing.
     */
    private static class RefreshTimeoutTask implements Runnable {
        WeakReference<BaseTrendListFragment> fragmentRef;

        RefreshTimeoutTask(BaseTrendListFragment fragment) {
            fragmentRef = new WeakReference<BaseTrendListFragment>(fragment);
        }

        @Override
        public void run() {
            BaseTrendListFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onRefreshTimeout();
            }
        }
    }


    /**
     * Slows vertical scrolling by scaleFactor. For dy 100 at 0.72, 72 pixels are requested; if all
     * 72 are used the full 100 is reported as consumed, but near an edge where only 30 are used,
     * 30 is returned. setScaleFactor must be called first: with the default 0.0 the list never
     * moves.
     */
    class ScrollScaleLayoutManager extends LinearLayoutManager {

        private double scaleFactor;

        public ScrollScaleLayoutManager(Context context) {
            super(context);
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            int temp = super.scrollVerticallyBy((int) (scaleFactor * dy), recycler, state);
            if (temp != (int) (scaleFactor * dy)) {
                return temp;
            } else {
                return dy;
            }
        }

        public void setScaleFactor(double scaleFactor) {
            this.scaleFactor = scaleFactor;
        }

        //忽略布局时的越界异常，避免崩溃
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }

}
