/*
 * Shows one voice's detail card at the top of a paged list, followed by a spacer, a tag group for
 * that voice and the recommended items the presenter supplies. A voice arrives through
 * onVoiceChange or a visibility change. loadVoice then clears the list, inserts the card and asks
 * the presenter for the first page. The presenter calls back into setSimilarVoicesAndThirdAds,
 * addSimilarVoices, setIsLastPage and stopLoadMore, and each of these edits the shared items list
 * and then notifies the adapter. When scrolling settles, a check runs one second later and reports
 * exposure of the visible recommendations and tags. onViewCreated must run before any loading,
 * because it sets the initialized flag.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.models.bean.ProgramTag;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.RecyclerViewHelper;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.commonbusiness.provider.BottomEndTipAdapter;
import com.dorvinia.lizhifm.commonbusiness.item.MoreItem;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ScheduledTask;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.player.items.AdItem;
import com.dorvinia.lizhifm.voicebusiness.player.items.ExpandableVoiceItem;
import com.dorvinia.lizhifm.voicebusiness.player.items.MightInterestedItem;
import com.dorvinia.lizhifm.voicebusiness.player.items.PlaceholderItem;
import com.dorvinia.lizhifm.voicebusiness.player.items.ProgramTagGroupItem;
import com.dorvinia.lizhifm.voicebusiness.player.items.SpacerItem;
import com.dorvinia.lizhifm.voicebusiness.player.items.VoiceCommentsItem;
import com.dorvinia.lizhifm.voicebusiness.player.stats.ListEventTracker;
import com.dorvinia.lizhifm.voicebusiness.player.views.base.BasePlayerFragment;
import com.dorvinia.lizhifm.voicebusiness.player.views.component.IVoiceInfoComponent;
import com.dorvinia.lizhifm.voicebusiness.player.views.presenter.VoiceInfoPresenter;
import com.dorvinia.lizhifm.voicebusiness.player.views.provider.EmptyVoicesProvider;
import com.dorvinia.lizhifm.voicebusiness.player.views.provider.MightInterestedProvider;
import com.dorvinia.lizhifm.voicebusiness.player.views.provider.MightInterestedTagsProvider;
import com.dorvinia.lizhifm.voicebusiness.player.views.provider.MightInterestedTitleProvider;
import com.dorvinia.lizhifm.voicebusiness.player.views.provider.VoiceInfoProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.ProgramTagsActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * The presenter is created with this view, and every render callback runs on the main thread
 * because it touches views directly.
 */
public class NewVoiceInfoFragment extends BasePlayerFragment implements IVoiceInfoComponent.IView {
    @BindView(R2.id.recycler_layout) RefreshLoadRecyclerLayout mRecyclerLayout;
    @BindView(R2.id.empty_view) LzEmptyViewLayout mEmptyView;
    @BindView(R2.id.ic_to_top) View toTopIc;
    private Unbinder unbinder;
    private ProviderAdapter adapter;
    /**
     * This list object is handed to the adapter by reference, so any change here must be followed
     * by a notify call on the adapter.
     */
    private List<Item> items;
    private VoiceInfoPresenter presenter;
    /**
     * This flag only decides whether onVoiceChange loads at once; hidden pages load later from
     * onPageVisibleChanged.
     */
    private boolean visibleToUser;

    private LinearLayoutManager layoutManager;
    /**
     * Set when a load-more request starts and cleared only in stopLoadMore, so a second request
     * cannot start before the first finishes.
     */
    private boolean loading;
    private boolean lastPage;
    private RecyclerViewHelper recyclerHelper;
    /**
     * True between initAdapter and onDestroyView; while false, loadVoice only records the voice.
     */
    private boolean initialized;
    /**
     * Vertical scroll total since the last loadVoice. It is reset there so the back-to-top icon
     * follows the new content.
     */
    private int scrollDistance;
    private Voice voice;
    private SwipeRecyclerView recyclerView;
    /**
     * Created lazily on the first scroll check and kept for the life of the fragment.
     */
    private WeakReference<SwipeRecyclerView> recyclerRef;
    /**
     * When a target lies below the visible range, this position and hasPendingScroll make
     * onScrolled run a second, aligning scroll.
     */
    private int pendingScrollPosition = -1;
    private boolean hasPendingScroll = false;
    private boolean voiceShown = false;
    /**
     * Once the tag group has been reported it is not reported again; loadVoice does not reset this
     * flag.
     */
    private boolean tagsExposed = false;
    private ScheduledTask scheduledTask;
    /**
     * Id of the last voice passed to the presenter, compared in onPageVisibleChanged to skip
     * reloading the same voice.
     */
    private long voiceId;

    /**
     * Voice ids whose exposure has already been reported. Entries are only added, so each id is
     * reported at most once per fragment instance.
     */
    private List<Long> exposedVoiceIds = new ArrayList<>();

    public static NewVoiceInfoFragment newInstance() {
        return new NewVoiceInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.voice_player_new_voice_info_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because initAdapter calls mEmptyView, and setupRecyclerLayout
        // later needs both the adapter and recyclerView.
        unbinder = ButterKnife.bind(this, view);
        presenter = new VoiceInfoPresenter(this);
        recyclerHelper = new RecyclerViewHelper();
        initAdapter();
        initRecyclerView();
        initListeners(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
    }

    @Override
    public void onPageVisibleChanged(boolean visible) {
        super.onPageVisibleChanged(visible);
        // On every show the page exposure is reported. A reload happens only if the stored voice
        // differs from the last loaded id. A missing voice shows the network-error view through
        // onLoadVoiceFail.
        if (visible) {
            ListEventTracker.reportExposure(0, voice);
            ListEventTracker.reportTopTabResult(0);
            voiceShown = true;
            if (voice != null && voice.voiceId != voiceId) {
                loadVoice(voice);
            } else if (voice == null) {

                onLoadVoiceFail(0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            // After unbind the bound view fields are null. recyclerView is a separate field, so it
            // can still be detached from its adapter here.
            unbinder.unbind();
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (scheduledTask != null) {
            // Only the most recently scheduled check is held, so only that one is cancelled.
            scheduledTask.cancel();
        }
        // Clearing these makes a loadVoice call made before the next onViewCreated only store its
        // argument.
        initialized = false;
        voice = null;
        super.onDestroyView();

    }

    //初始化Adapter
    private void initAdapter() {
        // A fresh list and adapter are made per view. Each item class maps to one provider, so an
        // item of an unregistered type cannot be shown.
        items = new ArrayList<>();
        adapter = new ProviderAdapter(items);
        adapter.register(MightInterestedItem.class, new MightInterestedProvider());        //推荐内容
        adapter.register(ProgramTagGroupItem.class, new MightInterestedTagsProvider());   //推荐节目的标签
        adapter.register(ExpandableVoiceItem.class, new VoiceInfoProvider());             //节目信息
        adapter.register(SpacerItem.class, new MightInterestedTitleProvider());
        adapter.register(PlaceholderItem.class, new EmptyVoicesProvider());
        adapter.register(MoreItem.class, new BottomEndTipAdapter());

        mEmptyView.setEmptyViewCenterInParent();
        mEmptyView.setErrorImageRes(R.drawable.voice_net_error);
        // The empty view starts out showing content, and loadVoice switches it to loading or
        // error.
        mEmptyView.showContent();
        initialized = true;
    }

    private void initRecyclerView() {
        recyclerView = mRecyclerLayout.getSwipeRecyclerView();
        layoutManager = new LinearLayoutManager(getContext());
        // Load-more starts enabled. setIsLastPage and stopLoadMore switch it off later.
        mRecyclerLayout.setCanLoadMore(true);
        mRecyclerLayout.setIsLastPage(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }

    //初始化 监听器
    private void initListeners(View rootView) {
        mEmptyView.setOnErrorBtnClickListener(new NewVoiceInfoRetryClickListener(this));
        setupRecyclerLayout();
        toTopIc.setOnClickListener(new NewVoiceInfoBackToTopClickListener(this));
    }

    // OnClickListener
    final void onRetryClick(View _view) {
        // Retries with whatever voice was last stored, which may be null; loadVoice then does
        // nothing except when offline with an empty list.
        loadVoice(voice);
    }

    final void onBackToTopClick(View _view) {
        // voice player back to top
        recyclerView.smoothScrollToPosition(0);
        // The icon is hidden at once instead of waiting for onScrolled to bring the distance back
        // under a screen height.
        toTopIc.setVisibility(View.GONE);
        EventTracker.reportSimpleEvent(getActivity(), "EVENT_VOICE_PLAYER_BACKTO_TOP_CLICK");
    }

    //RecyclerLayout
    private void setupRecyclerLayout() {
        mRecyclerLayout.setToggleLoadCount(2);
        mRecyclerLayout.setAdapter(adapter);
        mRecyclerLayout.setCanRefresh(false);
        mRecyclerLayout.setShowResultView(false);

        mRecyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public void onRefresh(boolean isCache) {

            }

            @Override
            public void showResult() {

            }

            @Override
            public boolean isLoading() {
                // The layout asks these two callbacks before it triggers onLoadMore.
                return loading;
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public void onLoadMore() {
                // Load-more needs a current voice and no request in flight. The false argument
                // asks for a following page rather than the first.
                if (!loading && voice != null) {
                    presenter.loadSimilarVoices(voice.voiceId, false);
                    loading = true;
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Exposure is checked only once the list stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleScrollCheck();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerHelper.handleScroll(dy);
                // For example, with a screen height of 1920, scrolling down 2000 px in total shows
                // the icon, and scrolling back up 600 px (total 1400) hides it again.
                scrollDistance += dy;
                if (scrollDistance > DensityUtils2.getScreenHeight(getContext())) {
                    toTopIc.setVisibility(View.VISIBLE);
                } else {
                    toTopIc.setVisibility(View.GONE);
                }

                // The flag is cleared before posting so that later scroll frames do not post
                // again. After 100 ms the target should be on screen, so the second call takes the
                // within-visible branch and aligns its top.
                if (hasPendingScroll && pendingScrollPosition != -1) {
                    hasPendingScroll = false;
                    ThreadUtils.MainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smoothScrollToPosition(pendingScrollPosition);
                        }
                    }, 100);
                }
            }
        });

    }

    /**
     * Builds a one-shot check that walks the visible positions against a snapshot of items and
     * reports recommended voices and the tag group.
     */
    private void scheduleScrollCheck() {
        if (recyclerRef == null) {
            recyclerRef = new WeakReference<>(recyclerView);
        }
        Runnable scrollCheckRun = new Runnable() {
            @Override
            public void run() {
                // If the list started moving again, this check gives up, and the next idle state
                // schedules a new one.
                if (recyclerView == null || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) {
                    return;
                }
                // A copy is used so the walk sees a fixed list even if the live one changes.
                List<Item> list = new LinkedList<>(items);
                // Positions run from first to last visible and stop at the end of the list. The
                // last visible row counts only if at least 80% of it is on screen; otherwise the
                // walk ends before it.
                while (firstVisibleItemPosition < list.size() && firstVisibleItemPosition <= lastVisibleItemPosition) {
                    Item item = list.get(firstVisibleItemPosition);
                    if (firstVisibleItemPosition == lastVisibleItemPosition) {
                        View lastVisibleItemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                        //当为最后一个的时候，需要判断该view是否有显示80%
                        if (!DensityUtils2.isVisibleOverRatio(lastVisibleItemView, 0.80f)) {
                            return;
                        }
                    }
                    if (item instanceof MightInterestedItem) {
                        MightInterestedItem interestedItem = (MightInterestedItem) item;
                        // Items without a nested voice are skipped, because the report needs that
                        // voice's id.
                        if (interestedItem.voice != null && interestedItem.voice.voice != null) {
                            reportSimilarVoiceExposure(interestedItem);
                        }
                    } else if (item instanceof ProgramTagGroupItem && !tagsExposed) {
                        // The view holder must be bound at this adapter position. tagsExposed is
                        // set only after exposeVisibleTags runs, so an unbound holder is tried
                        // again on the next check.
                        if (findInterestedTagsPosition(list) >= 0 && recyclerRef != null && recyclerRef.get() != null) {
                            RecyclerView.ViewHolder viewHolder = recyclerRef.get().findViewHolderForAdapterPosition(firstVisibleItemPosition);
                            if (viewHolder instanceof MightInterestedTagsProvider.MightInterestedTagsViewHolder) {
                                ((MightInterestedTagsProvider.MightInterestedTagsViewHolder) viewHolder).exposeVisibleTags();
                                tagsExposed = true;
                            }
                        }
                    }
                    firstVisibleItemPosition++;
                }
            }
        };
        // The check runs 1000 ms later on the main thread. Only the latest task is kept for
        // cancelling in onDestroyView.
        scheduledTask = ThreadExecutor.MAIN.schedule(scrollCheckRun, 1000);
    }

    /**
     * Returns the index of the first tag-group item, or -1 when the list is empty or holds none.
     */
    private int findInterestedTagsPosition(List<Item> itemObjects) {
        if (!ListUtils.isEmpty(itemObjects)) {
            for (int i = 0; i < itemObjects.size(); i++) {
                Item item = itemObjects.get(i);
                if (item instanceof ProgramTagGroupItem) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    private void reportSimilarVoiceExposure(MightInterestedItem interestedItem) {
        // Deduplicates by voice id, so the same voice seen again in a later check is not reported
        // twice.
        if (!exposedVoiceIds.contains(interestedItem.voice.voice.voiceId)) {
            List<EventParam> paramList = new ArrayList<>(3);
            paramList.add(new EventParam("voiceId", interestedItem.voice.voice.voiceId));
            paramList.add(new EventParam("position", interestedItem.position));
            paramList.add(new EventParam("reportJson", interestedItem.title));
            // Voice id, list position and the item's title are sent as one JSON parameter string
            // with the counted event.
            String json = EventTracker.toJsonString(paramList);
            EventTracker.reportEventWithCount(getActivity(), "EVENT_VOICE_SIMILAR_VOICE_EXPOSURE", json);
            exposedVoiceIds.add(interestedItem.voice.voice.voiceId);
        }
    }


    /*
     * presenter-view render*/
    public void insertVoiceInfo(Voice voice) {
        // The card is always placed at index 0, and a full refresh follows because every position
        // below it shifts.
        ExpandableVoiceItem item = new ExpandableVoiceItem();
        item.voice = voice;
        item.expandListener = expandListener;
        items.add(0, item);
        adapter.notifyDataSetChanged();
    }

    //Item
    private VoiceInfoProvider.OnExpandOrCollapseListener expandListener = new VoiceInfoProvider.OnExpandOrCollapseListener() {
        @Override
        public void onExpand() {
        }

        @Override
        public void onCollapse() {
            // Collapsing the card scrolls back to it, since collapsing can leave the view inside
            // the recommendations.
            smoothScrollToPosition(0);
        }
    };



    //RecyclerView scroll to the postion
    private void smoothScrollToPosition(int position) {
        // The position is first clamped into the adapter range; for example, with 10 items a
        // request for 15 becomes 9 and a request for -3 becomes 0.
        if (adapter.getItemCount() == 0) {
            return;
        }

        if (position < 0) {
            position = 0;
        }

        if (position >= adapter.getItemCount()) {
            position = adapter.getItemCount() - 1;
        }

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (position == 0) {
            recyclerView.smoothScrollToPosition(0);
        } else if (firstVisibleItemPosition >= position) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastVisibleItemPosition) {
            // A target that is already visible is moved to the top by its current offset. For
            // example, a row at top 600 px scrolls by 600.
            View targeView = layoutManager.findViewByPosition(position);
            if (targeView != null) {
                int move = targeView.getTop();
                LogUtils.error("move = " + move);
                recyclerView.smoothScrollBy(0, move);
            }
        } else {
            // A plain scroll to a row below the screen only brings it to the bottom edge. The
            // pending flag lets onScrolled repeat the call so the row ends up at the top.
            recyclerView.smoothScrollToPosition(position);
            pendingScrollPosition = position;
            hasPendingScroll = true;
        }
    }


    @Override
    public void onVoiceChange(long playingVoiceId,
                              Voice voice,
                              UserPlus currentDownloaderFM,
                              boolean isPlaying,
                              boolean isPaying,
                              int speed) {
        // The voice is always stored, so a hidden page can load it when it becomes visible,
        // because its id then differs from voiceId.
        this.voice = voice;
        if (visibleToUser) {
            loadVoice(voice);
        }
    }

    @Override
    public void onLoadVoiceFail(long voiceId) {
        if (mEmptyView != null) {
            mEmptyView.showNetError();
        }
    }

    public void loadVoice(Voice voice) {
        // The voice is stored before the initialized check, so a call made without a view is not
        // lost.
        this.voice = voice;
        if (!initialized) {
            return;
        }

        // Offline with nothing shown gives the error view; offline with items already listed still
        // rebuilds and requests.
        if (!NetworkUtils.isNetworkAvailable(getContext()) && adapter.getItemCount() == 0) {
            mEmptyView.showNetError();
        } else if (voice != null) {
            if (!ListUtils.isEmpty(items)) {
                items.clear();
            }
            scrollDistance = 0;
            mEmptyView.showContent();
            insertVoiceInfo(voice);
            if (presenter != null) {
                // A count of 1 means only the card is present, so a loading view covers the list
                // until recommendations arrive.
                if (adapter.getItemCount() == 1 && mEmptyView != null) {
                    mEmptyView.showLoading();
                }
                // true requests the first page, whose result comes back through
                // setSimilarVoicesAndThirdAds.
                presenter.loadSimilarVoices(voice.voiceId, true);
            }
            voiceId = voice.voiceId;
            // Scheduling here reports exposure for the first layout even if the user never
            // scrolls.
            scheduleScrollCheck();
        }
    }

    @Override
    public void setIsLastPage(boolean isLastPage) {
        LogUtils.debug("setIsLastPage  = %b", isLastPage);
        this.lastPage = isLastPage;
        if (mRecyclerLayout != null) {
            mRecyclerLayout.setIsLastPage(isLastPage);
            mRecyclerLayout.setCanLoadMore(!isLastPage);
        }

        if (isLastPage) {
            // The end marker is appended only when the last item is not one already, so repeated
            // calls add a single marker.
            if (items != null && !(items.get(Math.max(items.size() - 1, 0)) instanceof MoreItem)) {
                items.add(new MoreItem());
                adapter.notifyItemInserted(items.size() - 1);
            }
        }
    }


    @Override
    public void onFetchVoiceCommentSuccess(VoiceCommentsItem voiceCommentsItem) {

    }

    @Override
    public void onFetchVoiceCommentFail() {

    }

    @Override
    public void showToast(String msg) {
        LogUtils.debug("showToast  = %s", msg);
        ToastUtil.showShortToast(getContext().getApplicationContext(), msg);
    }

    @Override
    public void showNetworkErrorToast() {
        if (isAdded()) {
            showToast(getString(R.string.network_time_out));
        }
    }

    @Override
    public void stopLoadMore() {
        this.loading = false;
        if (mRecyclerLayout != null) {
            mRecyclerLayout.setLastPageReached();
        }
    }

    @Override
    public void hideLoading() {
        if (mEmptyView != null) {
            mEmptyView.showContent();
        }
    }

    @Override
    public void setSimilarVoicesAndThirdAds(List<Item> itemObjects) {
        if (mEmptyView != null) {
            mEmptyView.showContent();
        }
        removeRecommendItems();
        items.add(new SpacerItem());
        // The tag group is built from the voice current at the time this result arrives.
        items.add(new ProgramTagGroupItem(voice, tagGroupClickListener));
        items.addAll(itemObjects);
        adapter.notifyDataSetChanged();
    }

    private MightInterestedTagsProvider.OnProgramTagGroupClickListener tagGroupClickListener = new MightInterestedTagsProvider.OnProgramTagGroupClickListener() {
        @Override
        public void onProgramClick(String name, Voice voice) {
            // Blank names are ignored. Otherwise the click is tracked and the tags screen opens
            // with the voice's label name, or a blank label when any link in that chain is null.
            if (!StringUtils2.isBlankOrNull(name)) {
                trackProgramTagClick(name, voice);
                String tagName = "";
                if (voice != null
                        && voice.detailProperty != null
                        && voice.detailProperty.label != null
                        && voice.detailProperty.label.name != null) {
                    tagName = voice.detailProperty.label.name;
                }
                Intent intent = ProgramTagsActivity.intentFor(getActivity(), name, tagName, "");
                // The screen starts for a result from the hosting activity, with request code 1.
                getActivity().startActivityForResult(intent, 1);
            }
        }

        private void trackProgramTagClick(String name, Voice voice) {
            // Only the first tag whose name matches is reported; a voice without tags reports
            // nothing.
            if (voice != null && voice.tags != null && !voice.tags.isEmpty()) {
                for (ProgramTag tag : voice.tags) {
                    if (name.equals(tag.name)) {
                        VoiceCobubUtils.getEventProgramTagClick(getContext(), "EVENT_PROGRAM_TAG_CLICK", tag.reportData);
                        return;
                    }
                }
            }
        }
    };

    /**
     * Removes every spacer, ad, recommendation, tag-group and end-marker item, leaving the card
     * and anything else in place.
     */
    private void removeRecommendItems() {
        Iterator<Item> iterator = items.iterator();
        while (iterator.hasNext()) {
            Item item = iterator.next();
            if (item instanceof SpacerItem
                    || item instanceof AdItem
                    || item instanceof MightInterestedItem
                    || item instanceof ProgramTagGroupItem
                    || item instanceof MoreItem) {
                // remove
                iterator.remove();
            }

        }
    }

    @Override
    public void setThirdAd(AdItem adItem) {
    }

    @Override
    public void addSimilarVoices(long voiceId, List<Item> itemObjects) {
        // Pages for a voice that is no longer current are dropped; for example, results for voice
        // 42 that arrive after a switch to 43 are ignored.
        if (voice != null && voiceId == voice.voiceId) {
            items.size();
            items.addAll(itemObjects);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void renderSimilarVoiceFailed() {
        // A failed recommendation load covers the list with the network-error view, whose retry
        // button calls loadVoice.
        if (mEmptyView != null) {
            mEmptyView.showNetError();
        }
    }
}
