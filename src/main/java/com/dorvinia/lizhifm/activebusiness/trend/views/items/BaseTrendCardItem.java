/*
 * Base list card for a trend. The constructor inflates a shared frame, asks the subclass for its
 * content view and makes the whole card clickable. setData registers the card with
 * NotificationCenter under the trend's friend-card and user-card keys, then redraws the header,
 * the subclass content and the footer in that order. A notification on either key reloads the
 * trend from the database and rebinds it while the card is attached, and a matching
 * TargetFlagEvent from EventBus adjusts like state and refreshes only the footer. Attaching to the
 * window registers both subscriptions and detaching removes them.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.base.events.TargetFlagEvent;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCardForwardView;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.core.model.trend.TrendWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Trend消息卡片基类
 */
public abstract class BaseTrendCardItem extends LinearLayout implements NotificationObserver {

    public interface TrendCardItemListener {
        void onItemClicked(int position, Trend trend);

        void onOriginClick(int position, Trend trend);
    }

    public interface TrendCardItemHeaderListener {
        void onDeleteClicked(Trend trend);
    }

    /**
     * Receives whole-card and origin clicks; every call site checks it for null, so leaving it
     * unset only drops those clicks.
     */
    protected TrendCardItemListener listener;
    protected TrendCardItemHeaderListener headerListener;

    protected Trend trend;
    /**
     * Set only by the TrendWrapper overload of setData and never cleared, so a later call with a
     * bare Trend still reuses the last wrapper when updateHeader picks a header.
     */
    protected TrendWrapper feedCard;
    protected int position;
    protected int style = 4;

    /**
     * Tab value sent with each stats report and handed to the headers.
     */
    protected int cobubTab;

    FrameLayout contentGroup;

    protected int errorCode = -404;

    /**
     * True between attach and detach; database reloads started by onNotify are applied only while
     * it is true.
     */
    protected boolean attached;

    /**
     * Created lazily from their stubs the first time each is needed, then reused across binds.
     */
    protected TrendCardItemHeader normalHeader;
    protected TrendCardItemShareHeader shareHeader;
    @BindView(R.id.trend_card_item_header_normal)
    ViewStub mNormalHeaderStub;
    @BindView(R.id.trend_card_item_header_share)
    ViewStub mShareHeaderStub;
    @BindView(R.id.trend_card_item_footer)
    TrendCardItemFooter mTrendCardItemFooter;

    /**
     * Used for the card body (set in init) and for forwarded content; passes the current position
     * and trend fields to the listener.
     */
    protected View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (listener != null) {
                listener.onItemClicked(position, trend);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    protected View.OnClickListener originClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (listener != null) {
                // Nothing happens for a trend that isn't a forward. The listener gets the end of
                // the chain, while the stats event reports the type of the direct origin: for A
                // forwarding B forwarding C, the listener sees C but the type sent is B's.
                if (trend.originTrend != null) {
                    listener.onOriginClick(position, findOriginTrend(trend));
                    StatsReporter.reportIdTypeTab(getContext(), "EVENT_MOMENT_ORIGIN_TWEETS_CLICK", trend.trendId, trend.originTrend.type, cobubTab);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Ignores the trend the forward view passes and routes both callbacks through the card's own
     * listeners with a null view, so they report this card's position and trend.
     */
    protected TrendCardForwardView.TrendCardForwardViewListener forwardViewListener = new TrendCardForwardView.TrendCardForwardViewListener() {
        @Override
        public void onItemClicked(Trend originTrend) {
            itemClickListener.onClick(null);
        }

        @Override
        public void onOriginClick(Trend originTrend) {
            originClickListener.onClick(null);
        }
    };

    /**
     * Only reports a stats event; the position parameter is the picture's index in its adapter
     * view and shadows the card's position field.
     */
    protected AdapterView.OnItemClickListener pictureClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            if (trend != null) {
                StatsReporter.reportIdTab(getContext(), "EVENT_MOMENT_PICTURE_CLICK", trend.trendId, cobubTab);
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    public BaseTrendCardItem(Context context) {
        this(context, null);
    }

    /**
     * init runs initView and createContentView during construction, so a subclass's own field
     * initializers haven't run yet when its createContentView executes.
     */
    public BaseTrendCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public void setTrendCardItemListener(TrendCardItemListener listener) {
        this.listener = listener;
    }

    @Override
    public Context getObserverContext() {
        return getContext();
    }

    /**
     * Both branches behave the same: a change under either key for the shown trend reloads it by
     * id and rebinds through setData. Keys for other trends are ignored.
     */
    @Override
    public void onNotify(String key, Object obj) {
        if (trend != null && key.equals(Trend.getFriendCardKey(trend.trendId))) {
            RxDB.fetchData(new RxDB.RxGetDBDataListener() {
                @Override
                public Object getData() {
                    // Reads the trend field when RxDB calls getData, not when the notification
                    // arrived, so a card rebound in between loads its new trend's id.
                    return loadTrend();
                }

                @Override
                public void onSucceed(Object data) {
                    applyTrend((Trend) data);
                }

                // On failure the card keeps what it already shows.
                @Override
                public void onFail() {
                }

                public Trend loadTrend() {
                    return AppDbManager.getInstance().getDatabase().getTrendLikeStorage().getTrend(trend.trendId);
                }

                public void applyTrend(Trend trend) {
                    // Skipped when detached, so a card that has left the window is not redrawn;
                    // the parameter shadows the trend field and setData swaps it in.
                    if (attached) {
                        setData(position, trend);
                    }
                }
            });
        } else if (trend != null && key.equals(Trend.getUserCardKey(trend.trendId))) {
            RxDB.fetchData(new RxDB.RxGetDBDataListener() {
                @Override
                public Object getData() {
                    return loadTrend();
                }

                @Override
                public void onSucceed(Object data) {
                    applyTrend((Trend) data);
                }

                @Override
                public void onFail() {
                }

                public Trend loadTrend() {
                    return AppDbManager.getInstance().getDatabase().getTrendLikeStorage().getTrend(trend.trendId);
                }

                public void applyTrend(Trend trend) {
                    if (attached) {
                        setData(position, trend);
                    }
                }
            });
        }
    }

    public void setTrendCardItemHeaderListener(TrendCardItemHeaderListener listener) {
        this.headerListener = listener;
    }

    public void setTrendCardItemFooterListener(TrendCardItemFooter.TrendCardItemFooterListener listener) {
        if (mTrendCardItemFooter != null) {
            mTrendCardItemFooter.setTrendCardItemFooterListener(listener);
        }
    }

    protected void initView() {
        // Inflating with this as root returns the card itself, so view, findViewById and the
        // ButterKnife bind below all act on this card.
        View view = inflate(getContext(), R.layout.view_base_trend_card_item, this);
        // Made in code by its list's adapter: the card takes the list's width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentGroup = (FrameLayout) view.findViewById(R.id.fl_trend_card_content_group);

        // A subclass may return null, which leaves contentGroup empty.
        View contentView = createContentView();
        addContentView(contentView);

        setBackgroundResource(R.drawable.lizhi_list_item_selector_opti);
        setOrientation(LinearLayout.VERTICAL);
        // Fills the stub and footer fields; they are still null while createContentView runs, so a
        // subclass must not use them there.
        ButterKnife.bind(view);
    }

    // 创建自己卡片的内容界面
    protected abstract View createContentView();

    protected void addContentView(View contentView) {
        if (contentView != null) {
            contentGroup.addView(contentView);
        }
    }

    private void init() {
        initView();

        // Makes a click anywhere on the card report onItemClicked.
        setOnClickListener(itemClickListener);
    }

    private void refreshViews() {
        // Order is header, subclass content, footer; with no trend bound nothing is redrawn.
        if (trend != null) {
            updateHeader();

            bindContent();

            updateFooter();
        }
    }

    // 绑定自己卡片的内容数据
    protected abstract void bindContent();

    private void updateHeader() {
        // On a stub that has already been inflated, setVisibility acts on the view it produced, so
        // these two calls hide whichever header the last bind showed; on an uninflated stub GONE
        // only hides the stub and doesn't inflate it.
        mShareHeaderStub.setVisibility(View.GONE);
        mNormalHeaderStub.setVisibility(View.GONE);
        if (feedCard != null) {
            // A wrapper of type 2 with an operation wins over the trend type: the share header
            // shows the operation title and the method returns early, without setting cobubTab on
            // that header.
            if (feedCard.wrapperType == 2 && feedCard.operation != null) {
                if (shareHeader == null) {
                    mShareHeaderStub.inflate();
                    shareHeader = (TrendCardItemShareHeader) findViewById(R.id.trend_card_item_header_share);
                }

                if (mShareHeaderStub.getVisibility() != View.VISIBLE) {
                    mShareHeaderStub.setVisibility(View.VISIBLE);
                }
                shareHeader.setData(trend, feedCard.operation.title);
                shareHeader.setTrendCardItemHeaderListener(headerListener);

                return;
            }
        }

        // 5: shared voice, 6: shared playlist, 8: voice gift
        if (trend.type == 6
                || trend.type == 5
                || trend.type == 8) {
            if (shareHeader == null) {
                mShareHeaderStub.inflate();
                shareHeader = (TrendCardItemShareHeader) findViewById(R.id.trend_card_item_header_share);
            }

            // Example: type 6 gets the shared-playlist string. Types 5 and 6 read their string
            // from the view's resources, and type 8 reads it through AppResources.
            String text = "";
            if (trend.type == 5) {
                text = getResources().getString(R.string.trend_share_voice);
            } else if (trend.type == 6) {
                text = getResources().getString(R.string.trend_share_playlist);
            } else if (trend.type == 8) {
                text = AppResources.getString(R.string.trend_share_voice_gift, new Object[0]);
            }
            mShareHeaderStub.setVisibility(View.VISIBLE);
            shareHeader.setCobubTab(cobubTab);
            shareHeader.setData(trend, text);
            shareHeader.setTrendCardItemHeaderListener(headerListener);
        } else {
            // Every other type, including any not listed above, uses the normal header.
            if (normalHeader == null) {
                mNormalHeaderStub.inflate();
                normalHeader = (TrendCardItemHeader) findViewById(R.id.trend_card_item_header_normal);
            }

            mNormalHeaderStub.setVisibility(View.VISIBLE);
            normalHeader.setCobubTab(cobubTab);
            normalHeader.setData(trend);
            normalHeader.setTrendCardItemHeaderListener(headerListener);
        }
    }

    private void updateFooter() {
        if (mTrendCardItemFooter != null) {
            mTrendCardItemFooter.refresh();
        }
    }

    /**
     * Follows originTrend links to the last one and expects trend.originTrend to be non-null,
     * which its one caller checks first. Example: A to B to C returns C, and A to B returns B.
     */
    private Trend findOriginTrend(Trend trend) {
        if (trend == null) {
            return null;
        }

        Trend origin = trend.originTrend;
        while (origin.originTrend != null) {
            origin = origin.originTrend;
        }
        return origin;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * A null trend is ignored, and the card keeps its previous trend and registrations. Keys move
     * only when the id changes; rebinding the same id leaves the registrations as they are.
     */
    public void setData(int position, Trend trend) {
        if (trend != null) {

            if (this.trend != null) {
                if (this.trend.trendId != trend.trendId) {
                    NotificationCenter.getInstance().removeObserver(Trend.getFriendCardKey(
                            this.trend.trendId), this);
                    NotificationCenter.getInstance().addObserver(Trend.getFriendCardKey(
                            trend.trendId), this);

                    NotificationCenter.getInstance().removeObserver(Trend.getUserCardKey(
                            this.trend.trendId), this);
                    NotificationCenter.getInstance().addObserver(Trend.getUserCardKey(
                            trend.trendId), this);
                }
            } else {
                NotificationCenter.getInstance().addObserver(Trend.getFriendCardKey(trend.trendId), this);
                NotificationCenter.getInstance().addObserver(Trend.getUserCardKey(trend.trendId), this);
            }

            this.position = position;
            this.trend = trend;

            // The footer gets the new trend before refreshViews, so the refresh in updateFooter
            // works on it.
            if (mTrendCardItemFooter != null) {
                mTrendCardItemFooter.setData(position, this.trend);
            }

            refreshViews();
        }
    }

    /**
     * Needs both the wrapper and its trend; otherwise the call is ignored and the previous wrapper
     * stays.
     */
    public void setData(int position, TrendWrapper feedCard) {
        if (feedCard != null && feedCard.trend != null) {
            this.feedCard = feedCard;
            setData(position, feedCard.trend);
        }
    }

    public void setCobubTab(int cobubTab) {
        this.cobubTab = cobubTab;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;
        if (trend != null) {
            // Remove before add, so a card that setData registered while detached ends up with one
            // entry per key.
            NotificationCenter.getInstance().removeObserver(Trend.getFriendCardKey(trend.trendId), this);
            NotificationCenter.getInstance().addObserver(Trend.getFriendCardKey(trend.trendId), this);
            NotificationCenter.getInstance().removeObserver(Trend.getUserCardKey(trend.trendId), this);
            NotificationCenter.getInstance().addObserver(Trend.getUserCardKey(trend.trendId), this);
        }
        // Guarded because a recycled card can be attached again, and EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Removes both keys so a detached card gets no notifications; setData on a detached card
        // adds them again, and the next attach keeps them single.
        if (trend != null) {
            NotificationCenter.getInstance().removeObserver(Trend.getFriendCardKey(trend.trendId), this);
            NotificationCenter.getInstance().removeObserver(Trend.getUserCardKey(trend.trendId), this);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(TargetFlagEvent targetFlagEvent) {
        // Only events for the shown trend's id count. Example: flag true with likeCount 10 sets
        // flag to 1 and the count to 11; flag false sets flag to 0 and the count to 9. Nothing
        // bounds the count, so repeated events keep moving it.
        if (targetFlagEvent != null && trend != null && targetFlagEvent.targetId == trend.trendId) {
            if (targetFlagEvent.flag) {
                trend.flag = 1;
                trend.likeCount++;
            } else {
                trend.flag = 0;
                trend.likeCount--;
            }

            // Only the footer is refreshed; header and content aren't redrawn for a like change.
            updateFooter();
        }
    }

}
