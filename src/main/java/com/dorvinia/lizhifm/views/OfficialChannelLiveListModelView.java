/*
 * Shows a titled, horizontal list of official-channel live cards loaded through a presenter, and
 * keeps the live properties of the visible cards up to date. init adds five placeholder cards and
 * requests the list. onOfficialChannelLiveList then replaces the items with real cards, while an
 * empty result hides the view. When scrolling stops or checkRefresh runs, the visible position
 * range is turned, after a 500 ms delay, into unique live IDs that go to the presenter; its sync
 * response updates matching cards on an IO thread and notifies the changed positions on the main
 * thread. Both Rx chains end when the page fragment given to setPageContext destroys its view, and
 * the view is registered with EventBus while attached.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.stats.InsertLiveEventTracker;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.BaseItemViewBinder;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.OfficialLiveCard;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.OfficialChannelLiveListComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.livelist.OfficialChannelLivePresenter;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.events.ResumeOrTabSelectedEvent;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Item;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfficialChannelLiveListModelView extends ConstraintLayout implements OfficialChannelLiveListComponent.IView {

    private TextView                        titleView;
    private RecyclerView                    recyclerView;
    private ProviderAdapter                 adapter;
    /**
     * Backs the adapter and is rebuilt on the main thread. It is also read by syncLiveProperties
     * on an IO thread and by collectLiveIds on the delay scheduler's thread.
     */
    private List<Item>                      items             = new ArrayList<>();

    private LinearLayoutManager             layoutManager;

    private OfficialChannelLiveListComponent.IPresenter presenter;

    /**
     * True from the moment a delayed refresh is scheduled until it emits or terminates;
     * cancelPendingUpdate disposes the previous refresh only while this is true.
     */
    private boolean                         pendingUpdate     = false;
    private PageFragment                    pageFragment;
    /**
     * Subscription of the currently scheduled delayed refresh, stored in onSubscribe and cleared
     * when that refresh emits or terminates.
     */
    private Disposable                      refreshDisposable;
    /**
     * While true, sync results no longer notify the adapter of changed items.
     */
    private boolean released;
    /**
     * 页面上是否正在滚动
     */
    private boolean isScrolling;
    private OnOfficialChannelLiveListModelViewDataListener dataListener;
    /**
     * Cleared on every resume or tab-selected event received through EventBus.
     */
    public boolean needRefresh = false;

    public OfficialChannelLiveListModelView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public OfficialChannelLiveListModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public OfficialChannelLiveListModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void setReleased(boolean released) {
        this.released = released;
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // The layout is inflated before the title and list views are looked up, so both lookups
        // depend on the IDs defined in that layout.
        inflate(context, R.layout.view_officialchannel_container, this);
        titleView = findViewById(R.id.name);
        recyclerView = findViewById(R.id.officialChannelList);

        adapter = new ProviderAdapter(items);
        // Cards are created as OfficialLiveCardItem views, and a click opens the live studio for
        // the card's live ID and records a click event.
        adapter.register(OfficialLiveCard.class, new BaseItemViewBinder<OfficialLiveCard, OfficialLiveCardItem>() {
            @Override
            protected OfficialLiveCardItem createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new OfficialLiveCardItem(context);
            }

            @Override
            protected void onItemClick(OfficialLiveCardItem holder, int position, OfficialLiveCard item) {
                super.onItemClick(holder, position, item);
                LogUtils.debug("onItemClick %s", item.toString());
                // Clicks on cards without a live card or with a live ID of 0 do nothing.
                if (item.liveCard != null && item.liveCard.id != 0) {
                    ServiceLocator.LiveServices.liveModule.startLivestudioActivity(context, item.liveCard.id);
                    InsertLiveEventTracker.postLiveCardEvent(OfficialChannelLiveListModelView.this.getContext(),
                            "EVENT_FINDER_LIVE_CHANNEL_CLICK", item.liveCard.id);
                }
            }
        });
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state schedules a refresh of the visible range; any other state
                // marks the list as scrolling, which halts the sync scan.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtils.debug("scrollStateChanged scroll_state_idle");
                    isScrolling = false;
                    refreshVisibleItems(true);
                } else {
                    isScrolling = true;
                }
            }
        });
        presenter = new OfficialChannelLivePresenter(this);
        presenter.requestOffcialChannelLiveList(true);
        //占位填充
        fillPlaceholderItems();
    }

    private void fillPlaceholderItems() {
        // Five default-constructed cards fill the row until real data arrives.
        for (int i = 0; i < 5; i++) {
            OfficialLiveCard item = new OfficialLiveCard();
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    public void setTitleName(String name) {
        if (name != null) {
            titleView.setText(name);
        }
    }

    /**
     * The listener is stored only while a presenter exists, and setting it also repeats the list
     * request.
     */
    public void setDataListener(OnOfficialChannelLiveListModelViewDataListener dataListener) {
        if (null != presenter) {
            this.dataListener = dataListener;
            presenter.requestOffcialChannelLiveList(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResumeOrTabSelected(ResumeOrTabSelectedEvent event) {
        needRefresh = false;
        if (event.isTabSelected) {
        }
    }

    /**
     * Requires init to have created the presenter. It requests the list with false and also
     * schedules a sync of the visible cards.
     */
    public void checkRefresh() {
        LogUtils.debug("checkIsNeedToRefresh() 检查是否需要刷新");
        presenter.requestOffcialChannelLiveList(false);
        //同样更新可见区域信息
        refreshVisibleItems(true);
    }

    @Override
    public void onOfficialChannelLiveList(List<LZModelsPtlbuf.liveCard> listLiveCard) {
        // The view becomes visible again even if an earlier empty result hid it, and the items are
        // rebuilt from scratch, so placeholders and older cards are dropped.
        setVisibility(VISIBLE);
        items.clear();
        for (int i = 0; i < listLiveCard.size(); i++) {
            OfficialLiveCard item = new OfficialLiveCard(listLiveCard.get(i));
            items.add(item);
        }
        adapter.notifyDataSetChanged();
        if (dataListener != null) {
            dataListener.onDataChange(false);
        }
        UmsAgent.b(getContext(), "EVENT_FINDER_LIVE_CHANNEL_EXPOUSURE");
    }

    @Override
    public void onOfficialChannelLiveListEmpty() {
        setVisibility(GONE);
    }

    @Override
    public void onResponseSyncLivesScene(LZLivePtlbuf.ResponseSyncLives responseSyncLives) {
        syncLiveProperties(responseSyncLives);
    }

    /**
     * For each synced property, finds the first item with the same live ID whose name, state,
     * listener count, end time or start time differs. It copies all five values into that item and
     * emits its position. For example, if the item at position 3 has ID 12 and a different
     * listener count, position 3 is emitted.
     */
    private synchronized void syncLiveProperties(final LZLivePtlbuf.ResponseSyncLives responseSyncLives) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // 更新数据
                List<LZModelsPtlbuf.liveProperty> properties = responseSyncLives.getPropertiesList();
                for (LZModelsPtlbuf.liveProperty property : properties) {
                    long liveId = property.getId();
                    // 寻找相应ID的条目
                    for (int position = 0, size = items.size(); position < size; position++) {
                        // The break only leaves the inner loop, but every later property hits it
                        // again at its first item, so nothing more is updated while scrolling and
                        // the emitter still completes.
                        if (isScrolling) {
                            break;
                        }
                        Item baseItem = items.get(position);

                        OfficialLiveCard item = toLiveItem(baseItem);
                        if (item != null && item.liveCard != null && item.liveCard.id == liveId
                            && (!item.liveCard.name.equals(property.getName())
                            || item.liveCard.state != property.getState()
                            || item.liveCard.totalListeners != property.getTotalListeners()
                            || item.liveCard.endTime != property.getEndTime()
                            || item.liveCard.startTime != property.getStartTime())) {
                            item.liveCard.name = property.getName();
                            item.liveCard.state = property.getState();
                            item.liveCard.totalListeners = property.getTotalListeners();
                            item.liveCard.endTime = property.getEndTime();
                            item.liveCard.startTime = property.getStartTime();
                            // Only the first differing item with this live ID is updated and
                            // notified for each property.
                            emitter.onNext(position);
                            break;
                        }
                    }
                }
                emitter.onComplete();

            }
        }).subscribeOn(Schedulers.io()).compose(pageFragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer index) throws Exception {
                if (!released && adapter != null) {
                    adapter.notifyItemChanged(index);
                }
            }
        });
    }

    /**
     * 数据类型转换
     */
    protected OfficialLiveCard toLiveItem(Item item) {
        // Placeholder cards are OfficialLiveCard too and pass this check; callers filter them out
        // by their live card and ID.
        return item instanceof OfficialLiveCard ? (OfficialLiveCard) item : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.debug("onAttachedToWindow()");
        // The check prevents double registration when the view is attached again after a detach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LogUtils.debug("onDetachedFromWindow()");
    }

    public void setPageContext(PageFragment pageFragment) {
        this.pageFragment = pageFragment;
    }

    public interface OnOfficialChannelLiveListModelViewDataListener {
        void onDataChange(boolean isEmpty);
    }

    public static class Placeholder {

    }

    /**
     * 计算并刷新界面
     *
     * @param immediate 是否安排刷新
     */
    private void refreshVisibleItems(boolean immediate) {
        // findFirstVisibleItemPosition and findLastVisibleItemPosition return
        // RecyclerView.NO_POSITION (-1) when nothing is visible; collectLiveIds clamps these
        // values. Passing false computes the range but schedules nothing.
        if (layoutManager != null) {
            // 获取屏幕可见区域第一项position
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            // 获取屏幕可见区域最后一项的position
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            if (immediate) {
                scheduleLivePropertyUpdate(firstPosition, lastPosition, 500);
            }
        }
    }

    /**
     * 启动计时，一段时间内安排请求更新刷新
     *
     * @param delayMillis 延时时间（毫秒）
     */
    private void scheduleLivePropertyUpdate(int firstPosition, int lastPosition, int delayMillis) {
        // Without a page fragment to bind to, no refresh is scheduled.
        if (pageFragment == null) {
            return;
        }
        // The flag is set before cancelling so that any remaining earlier subscription is
        // disposed. As a result, two calls 200 ms apart produce a single ID collection, 500 ms
        // after the second call.
        this.pendingUpdate = true;
        cancelPendingUpdate();
        Observable.just(new int[]{firstPosition, lastPosition}).delay(delayMillis, TimeUnit.MILLISECONDS)
                .compose(pageFragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        pendingUpdate = false;
                        refreshDisposable = null;
                    }
                }).compose(pageFragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .map(new Function<int[], List<Long>>() {
                    @Override
                    public List<Long> apply(@io.reactivex.annotations.NonNull int[] positions) throws Exception {
                        // This runs on the delay operator's scheduler, before the switch to the
                        // main thread.
                        return collectLiveIds(positions[0], positions[1]);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Long>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        refreshDisposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull List<Long> ids) {
                        pendingUpdate = false;
                        refreshDisposable = null;
                        // The presenter is asked to sync only when at least one valid live ID was
                        // collected.
                        if (ids != null && ids.size() > 0 && presenter != null) {
                            presenter.requestSyncLivesScene(ids);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 取消之前计划好的请求
     */
    private void cancelPendingUpdate() {
        // 取消之前
        if (pendingUpdate && refreshDisposable != null) {
            refreshDisposable.dispose();
        }
    }

    /**
     * 收集自中[start, end]范围内包含的直播间ID
     *
     * @param start 起始位置
     * @param end   结束位置
     */
    @NonNull
    private List<Long> collectLiveIds(int start, int end) {
        List<Long> ids = new ArrayList<>();
        // start is clamped to at least 0, and end becomes 0 unless it is greater than start. With
        // (-1, -1) only position 0 is scanned, (2, 5) scans positions 2 to 5, and (3, 3) makes end
        // 0, so the loop never runs and the list is empty.
        start = start <= 0 ? 0 : start;
        end = end <= start ? 0 : end;
        LogUtils.debug("updateLiveProperty firstPosition=%s,lastPosition=%s", start, end);
        while (start <= end) {
            // Stops at the end of the list when the visible range reaches past the current items.
            if (start >= items.size()) {
                break;
            }

            Item baseItem = items.get(start);
            long liveId = 0;
            if (baseItem != null && baseItem instanceof OfficialLiveCard) {
                OfficialLiveCard item = (OfficialLiveCard) baseItem;
                if (item.liveCard != null) {
                    liveId = item.liveCard.id;
                }
            }

            // IDs of 0 or less and repeated IDs are skipped, and the remaining IDs keep their list
            // order.
            if (liveId > 0 && !ids.contains(liveId)) {
                ids.add(liveId);
            }

            start++;
        }

        return ids;
    }

}
