/*
 * Shows one station's detail screen: a scrolling list whose first two rows are the station header
 * and a post-list head row, followed by the station's posts, with a blurred top banner, a title
 * bar that fades in and a bottom bar of join or punch buttons. A presenter, attached through
 * setPresenter, does all loading: this fragment asks it for header and theme, the header result
 * asks for the first page of posts, and later pages come from the load-more listener. Rows live in
 * one list shared with a ProviderAdapter, so each change to that list is followed by an adapter
 * notify call. Sort order, lauds, deletions and finish requests also arrive as EventBus events,
 * registered at the end of setup and unregistered in onDestroyView. Exposure tracking runs one
 * second after each data change or scroll stop, and reports each theme post and list post at most
 * once per fragment instance.
 */
package com.dorvinia.lizhifm.station.detail.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.ThemePost;
import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;
import com.dorvinia.lizhifm.common.base.models.model.BlurTransformation;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.route.PubStationPostRouter;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.TransparentBlurHeader;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.R2;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.station.common.holder.ValueHolder;
import com.dorvinia.lizhifm.station.common.stat.StatUtils;
import com.dorvinia.lizhifm.station.common.preference.PostListPreferences;
import com.dorvinia.lizhifm.station.common.utils.ShareUtils;
import com.dorvinia.lizhifm.station.common.utils.StationUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.station.detail.data.StationDetailItem;
import com.dorvinia.lizhifm.station.detail.data.StationItem;
import com.dorvinia.lizhifm.station.detail.data.BasePostItem;
import com.dorvinia.lizhifm.station.detail.data.ThemePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextImagePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextImageVoicePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextPostItem;
import com.dorvinia.lizhifm.station.detail.data.TextVoicePostItem;
import com.dorvinia.lizhifm.station.detail.data.items.DetailMultiItem;
import com.dorvinia.lizhifm.station.detail.data.items.SimpleTextImageVoiceItem;
import com.dorvinia.lizhifm.station.detail.data.items.DetailItem;
import com.dorvinia.lizhifm.station.detail.data.items.SimpleTextVoiceItem;
import com.dorvinia.lizhifm.station.detail.holder.IntHolder;
import com.dorvinia.lizhifm.station.detail.holder.Placeholder;
import com.dorvinia.lizhifm.station.detail.holder.TextHolder;
import com.dorvinia.lizhifm.station.detail.presenters.StationDetailContract;
import com.dorvinia.lizhifm.station.detail.provider.EmptyDataProvider;
import com.dorvinia.lizhifm.station.detail.provider.PostFrameProvider;
import com.dorvinia.lizhifm.station.detail.provider.PostHeadProvider;
import com.dorvinia.lizhifm.station.detail.provider.PostTextImageViewProvider;
import com.dorvinia.lizhifm.station.detail.provider.PostTextImageVoiceViewProvider;
import com.dorvinia.lizhifm.station.detail.provider.PostTextVoiceProvider;
import com.dorvinia.lizhifm.station.detail.provider.StationDetailHeaderProvider;
import com.dorvinia.lizhifm.station.detail.provider.TextPostProvider;
import com.dorvinia.lizhifm.station.detail.views.widgets.PostHeadView;
import com.dorvinia.lizhifm.station.detail.views.widgets.PostListSortOrderPopup;
import com.dorvinia.lizhifm.station.detail.views.widgets.StationDetailHeaderView;
import com.dorvinia.lizhifm.station.postinfo.event.PostLaudEvent;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Item;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's view, the post rows' click listener and the share callback at once, so
 * all three kinds of callback read and write the same fields (station, theme, items, sortOrder).
 */
@NBSInstrumented
public class StationDetailFragment extends BaseFragment implements IThirdPlatformManager.OnShareCallback, StationDetailContract.View,
        PostFrameProvider.StationDetailItemListener {
    /**
     * Number of fixed rows at the top of the list: the StationDetailItem header at position 0 and
     * the StationItem head row at position 1. Post positions are reduced by this count when
     * reported, so the row at position 5 is reported as list index 3.
     */
    private static final int HEAD_ITEM_COUNT = 2;

    /**
     * Kept across view recreation: onCreateView inflates and binds only while this is null, so
     * later calls return the same view tree with the same bound fields.
     */
    private View rootView;
    @BindView(R2.id.recycler_layout)
    RefreshLoadRecyclerLayout recyclerLayout;
    private SwipeRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ProviderAdapter adapter;
    /**
     * The adapter is built on this same list instance, so the data setters change it in place; a
     * change shows on screen only after the matching notify call.
     */
    private List<Item> items = new LinkedList<>();

    @BindView(R2.id.stationDetailHeaderTopBg)
    ImageView stationDetailHeaderTopBg;
    @BindView(R2.id.mHeader)
    TransparentBlurHeader mHeader;
    @BindView(R2.id.sort_order_tv)
    TextView sortOrderTv;
    @BindView(R2.id.station_detail_post_header)
    View stationDetailPostHeader;
    @BindView(R2.id.station_punch_and_post_theme_container)
    View stationPunchAndPostThemeContainer;
    @BindView(R2.id.punchTextView)
    TextView punchTextView;
    @BindView(R2.id.stationOwnerPunchPostTextView)
    TextView stationOwnerPunchPostTextView;
    @BindView(R2.id.station_detail_post_punchcard)
    LinearLayout stationDetailPostPunchcard;
    @BindView(R2.id.station_detail_post_theme)
    LinearLayout stationDetailPostTheme;
    @BindView(R2.id.joinStationTextView)
    TextView joinStationTextView;
    @BindView(R2.id.punchContainer)
    LinearLayout punchContainer;
    @BindView(R2.id.station_detail_post_punch_icon)
    IconFontTextView stationDetailPostPunchIcon;
    @BindView(R2.id.vs_net_error)
    ViewStub vsNetError;
    @BindView(R2.id.leftTitleView)
    View leftTitleView;

    /**
     * Adapter position of the header row; the scroll listener checks the row just after it, which
     * is position 1 while this stays 0.
     */
    private int postHeaderIndex = 0;
    /**
     * Current station, replaced on each header result; the click handlers that read it skip their
     * work or pass defaults while it is null.
     */
    private Station station;
    private int transparentColor;
    private int titleColor;
    /**
     * Title bar height in pixels, sampled when the scroll state changes; it is 0 until the first
     * state change, so until then the pinned post header appears only once the head row reaches
     * the very top.
     */
    private int headerHeight;
    /**
     * Scroll distance in pixels over which the title bar fades in, set from 304 dp in
     * onCreateView.
     */
    private int scrollThreshold = 0;

    // station header item
    private StationDetailItem headerItem;
    // theme summary item
    private ThemePostItem themeItem;
    // theme of this station
    private ThemePost theme;
    // empty item
    private DetailMultiItem emptyItem;
    // head item above the post list
    private StationItem bottomItem;

    /**
     * 0 sorts posts by time and any other value by heat, as applySortOrder and the popup show;
     * trackLifecycle persists it per user.
     */
    private int sortOrder;
    /**
     * Created on first use by showSortOrderPopup and reused for later shows.
     */
    private PostListSortOrderPopup sortOrderPopup;

    /**
     * The left button of the post head row opens the same sort popup as leftTitleView; the right
     * button does nothing.
     */
    private PostHeadView.IHeaderTitleClickListener headerTitleClickListener = new PostHeadView.IHeaderTitleClickListener() {
        @Override
        public void onLeftBtClick(View v) {
            showSortOrderPopup(v);
        }

        @Override
        public void onRightBtClick() {

        }
    };

    private StationDetailContract.Presenter presenter;

    /**
     * Inflated from vsNetError the first time handleFailed shows an error, then reused.
     */
    private View netErrorView;
    private long selectedPostId; // 选中的Post id
    private int selectedPostFlags; // 选中的Post标记

    private List<Long> viewedPostIds = new ArrayList<>(); // 已曝光的主题Post id列表
    private List<Long> viewedThemePostIds = new ArrayList<>(); // 已曝光的列表内Post id列表

    /**
     * Takes no arguments; the station reaches this fragment later through setHeaderAndBottomData.
     */
    public static StationDetailFragment newInstance() {
        return new StationDetailFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared voice player is released here and again in onDestroyView, so it is released
        // both when this screen starts and when its view goes away.
        ServiceLocator.VoiceServices.simpleMediaPlayer.release();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's params are not resolved against a
        // container; ButterKnife binds the @BindView fields only to this first view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_station_detail, null);
            ButterKnife.bind(this, rootView);
        }
        // 304 dp converted to pixels; at density 2.0 this is 608 px, the value the scroll listener
        // divides by.
        scrollThreshold = DensityUtils2.dpToPx(getContext(), 304.0F);
        // Restores the order saved by trackLifecycle under a key that ends with the current user
        // id, defaulting to 1 (heat). It must be read before init so initHeader can label the sort
        // button.
        sortOrder = PostListPreferences.getInt("station_detail_post_list_sort_order_by_" + StationUtils.getCurrentUserId(), 1);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        init();
    }

    /**
     * Order matters: initHeader reads the sortOrder set in onCreateView, the adapter exists before
     * loading starts so setHeaderAndBottomData can notify it, and EventBus registration comes
     * last, once every view the subscribers touch is ready.
     */
    private void init() {
        initHeader();
        bindClickListeners();
        setupRecyclerView();
        setupRefreshLayout();
        loadHeaderAndTheme(false);
        EventBus.getDefault().register(this);
    }

    /**
     * Starts one load cycle, and does nothing until setPresenter has run, so the presenter must be
     * attached before onViewCreated for the first load to happen. The header result then requests
     * the first page of posts in setHeaderAndBottomData.
     */
    public void loadHeaderAndTheme(boolean refreshLoad) {
        if (presenter != null) {
            presenter.loadHeader(refreshLoad);
            presenter.loadTheme();
        }
    }

    /**
     * Maps each item class to the provider that draws it. The four post providers get this
     * fragment as their listener, so like, comment, user, item and more clicks come back to the
     * methods further down.
     */
    private void registerItemProviders() {
        adapter.register(StationDetailItem.class, new StationDetailHeaderProvider());
        adapter.register(TextPostItem.class, new TextPostProvider(this, true, true, 5));
        adapter.register(TextImagePostItem.class, new PostTextImageViewProvider(this, true, true, 5));
        adapter.register(TextImageVoicePostItem.class, new PostTextImageVoiceViewProvider(this, true, true, 5));
        adapter.register(TextVoicePostItem.class, new PostTextVoiceProvider(this, true, true, 5));
        adapter.register(StationItem.class, new PostHeadProvider(headerTitleClickListener));
        adapter.register(DetailMultiItem.class, new EmptyDataProvider());
    }

    private void setupRecyclerView() {
        recyclerView = recyclerLayout.getSwipeRecyclerView();
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Change animations are turned off so notifyItemChanged, used for laud updates, redraws a
        // row in place instead of cross-fading it.
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Last Y of the header row, 0 at the top and negative once the list scrolls up; it
            // also sets the banner's offset.
            private int scrollY = 0;


            // Clamps alpha to at most 1 and moves the blurred banner by 80% of the header's
            // offset, so it trails the list: with scrollY -150 the banner sits at Y -120.
            public void updateHeaderAlpha(float alpha) {
                float headerAlpha = alpha > 1 ? 1 : alpha;
                mHeader.setHeadAlpha(headerAlpha);
                stationDetailHeaderTopBg.setY(scrollY * .8f);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // headerHeight is sampled here, so it holds the title bar height as of the latest
                // scroll state change.
                headerHeight = mHeader.getHeight();

                // Exposure is measured only when scrolling stops, one second later through
                // scheduleVisibleRefresh.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleVisibleRefresh();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skipped while pull-to-refresh is active, so the title bar and pinned header keep
                // their state during the refresh gesture.
                if (!recyclerLayout.isRefreshing()) {
                    View headView = layoutManager.getChildAt(0);
                    // Only while the first child is the station header does its Y give the scroll
                    // distance; once it scrolls out, alpha keeps its last value. With a 608 px
                    // threshold, Y -152 gives |-152*2/608| = 0.5, Y -304 gives 1.0, and anything
                    // further is clamped to 1.
                    if (headView instanceof StationDetailHeaderView) {
                        scrollY = (int) headView.getY();
                        updateHeaderAlpha(Math.abs(scrollY * 2.0f / scrollThreshold));
                    }

                    // Shows the pinned post header while the head row's top is at or above the
                    // title bar's bottom edge and hides it when the row is lower; when that row is
                    // not laid out, visibility stays as it was.
                    View stationDetailView = layoutManager.findViewByPosition(postHeaderIndex + 1);
                    if (stationDetailView != null) {
                        if (stationDetailView.getTop() <= headerHeight) {
                            stationDetailPostHeader.setVisibility(View.VISIBLE);
                        } else {
                            stationDetailPostHeader.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    @OnClick(R2.id.station_detail_header_my_punchcard)
    public void clickMyPunchList() {
        // Logged-out users go to the login entrance instead; otherwise the list opens for the
        // station set by setHeaderAndBottomData.
        if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(getActivity());
            return;
        }
        RouteLauncher.openMyPostList(getActivity(), station.stationId);
    }

    private void setupRefreshLayout() {
        // Wraps the same items list the data setters change; providers are registered before the
        // adapter is handed to the layout.
        adapter = new ProviderAdapter(items);
        registerItemProviders();
        recyclerLayout.setToggleLoadCount(2);
        recyclerLayout.setCanRefresh(true);
        recyclerLayout.setCanLoadMore(true);
        recyclerLayout.setAdapter(adapter);
        // isLoading and isLastPage tell the layout whether to ask for another page; both call the
        // presenter directly, so it must be set before the user scrolls.
        recyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public boolean isLastPage() {
                return presenter.isLastPage();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page with first argument 2 and the current
                // sortOrder; fresh loads elsewhere pass 1.
                presenter.loadPosts(2, sortOrder);
            }

            @Override
            public void onRefresh(boolean reload) {
                // A pull refresh restarts from header and theme; the post list is reloaded when
                // the header result arrives.
                loadHeaderAndTheme(false);
            }

            @Override
            public void showResult() {
            }
        });
    }

    @Override
    public void setPresenter(StationDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setHeaderAndBottomData(StationDetailItem headerItem) {
        // The header and head rows are added only on the first call, landing at positions 0 and 1;
        // later calls keep the first header object and copy only the new station into it, so a
        // refresh never adds them twice.
        if (this.headerItem == null) {
            this.headerItem = headerItem;
            items.add(headerItem);
        }
        if (this.bottomItem == null) {
            this.bottomItem = new StationItem(headerItem.station);
            items.add(this.bottomItem);
        }
        station = headerItem.station;
        this.headerItem.station = station;
        // Theme and header can arrive in either order: if the theme is already here it is attached
        // now, otherwise setThemeData attaches it later.
        if (this.themeItem != null) {
            this.headerItem.themePost = themeItem;
        }
        adapter.notifyDataSetChanged();

        // 加载Post列表
        presenter.loadPosts(1, sortOrder);
        // A null cover becomes an empty string for Glide and the title bar. The banner goes
        // through CenterCrop and then BlurTransformation with 24 and the color_000000_30 color,
        // and shows the default station image until the cover loads.
        String cover = StringUtils2.emptyIfNull(station.cover);
        Glide.with(this).load(cover)
                .bitmapTransform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(getContext()),
                        new BlurTransformation(24.0F, AppResources
                                .getColor(R.color.color_000000_30))})
                .placeholder(R.mipmap.ic_station_default_bg).into(stationDetailHeaderTopBg);
        // The title bar gets the same cover, color and default image, so its background matches
        // the banner once it fades in.
        mHeader.setHeaderBg(cover, AppResources.getColor(R.color.color_000000_30),
                R.mipmap.ic_station_default_bg);
        if (station != null && station.name != null) {
            mHeader.setTitle(station.name);
        }
        // Refreshes the bottom bar for the new role and schedules exposure reporting now that the
        // header row exists.
        updateBottomView();
        scheduleVisibleRefresh();
    }

    private void updateBottomView() {
        if (this.station != null) {
            // With no theme item, or one without a theme post, punching counts as allowed;
            // otherwise the theme post's canPunch decides.
            boolean canPunch = this.themeItem == null || this.themeItem.themePost == null ? true : this.themeItem.themePost.canPunch();
            renderBottomView(this.station.role, canPunch);
        }
    }



    @Override
    public void renderBottomView(int role, boolean canPunch) {
        // Every bottom control is hidden and disabled first, so each call shows only the controls
        // for the current role, even if the role changed since the last call.
        joinStationTextView.setVisibility(View.GONE);
        punchContainer.setVisibility(View.GONE);
        stationPunchAndPostThemeContainer.setVisibility(View.GONE);
        stationDetailPostPunchcard.setEnabled(false);
        punchContainer.setEnabled(false);
        // The join text is switched to the rejoin wording before the switch, and it shows only if
        // role 0 makes the button visible.
        if (presenter.hasJoinStationBefore()) {
            joinStationTextView.setText(R.string.station_detail_rejoin_station);
        }
        switch (role) {
            // Role 0 shows only the join button; role 1 shows the punch container, enabled and
            // labelled by canPunch; role 2 shows the punch-and-theme container; any other role
            // leaves every control hidden.
            case 0:
                joinStationTextView.setVisibility(View.VISIBLE);
                break;
            case 1:
                punchContainer.setVisibility(View.VISIBLE);
                punchContainer.setEnabled(canPunch);
                if (!canPunch) {
                    punchTextView.setText(getString(R.string.station_detail_has_punch));
                } else {
                    punchTextView.setText(getString(R.string.station_detail_punch));
                }
                break;
            case 2:
                stationPunchAndPostThemeContainer.setVisibility(View.VISIBLE);
                stationDetailPostPunchcard.setEnabled(canPunch);
                if (canPunch) {
                    stationOwnerPunchPostTextView.setText(getString(R.string.station_detail_punch));
                    stationOwnerPunchPostTextView.setTextColor(AppResources.getColor(R.color.color_fe5353));
                    stationDetailPostPunchIcon.setVisibility(View.VISIBLE);
                } else {
                    stationOwnerPunchPostTextView.setText(getString(R.string.station_detail_has_punch));
                    // -1 is the color int for opaque white (0xFFFFFFFF).
                    stationOwnerPunchPostTextView.setTextColor(-1);
                    stationDetailPostPunchIcon.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void loadPost(boolean enableRefresh) {
        // 加载Post列表
        presenter.loadPosts(1, sortOrder);
    }

    @Override
    public void goToMyStationListFragment() {
        // Posts a ValueHolder with code 5 on the bus before opening the main venue.
        EventBus.getDefault().post(new ValueHolder(5));
        RouteLauncher.openMainVenue(getActivity());
    }

    @Override
    public void startRefresh(boolean isClear) {
        recyclerLayout.setShowResultView(false);
        recyclerLayout.setRefreshing(true, isClear, true);
    }

    @Override
    public void setThemeData(ThemePostItem themeItem) {
        // Keeps both the item and its theme post: openPunch reads theme, the header row reads the
        // item. themeItem must be non-null here.
        this.themeItem = themeItem;
        this.theme = this.themeItem.themePost;
        if (this.headerItem != null) {
            this.headerItem.themePost = themeItem;
        }
        adapter.notifyDataSetChanged();

        updateBottomView();
        scheduleVisibleRefresh();
    }

    @Override
    public void setPostListData(List<BasePostItem> data, boolean isClear) {
        // A clearing load keeps the first two rows and drops every post and the empty row; with no
        // posts the empty row goes back at position 2. The list must already hold both head rows,
        // so the header result must come before any clearing post result.
        if (isClear) {
            if (data.size() == 0) {
                if (emptyItem == null) {
                    emptyItem = new DetailMultiItem();
                }
                Item headOne = items.get(0);
                Item headTwo = items.get(1);
                items.clear();
                items.add(headOne);
                items.add(headTwo);
                items.add(emptyItem);
            } else {
                Item headOne = items.get(0);
                Item headTwo = items.get(1);
                items.clear();
                items.add(headOne);
                items.add(headTwo);
            }
            items.addAll(data);
            adapter.notifyDataSetChanged();
        } else {
            // Appending notifies only the new range: with 12 rows and 10 new posts, positions 12
            // to 21 are inserted.
            int previousCount = items.size();
            items.addAll(data);
            adapter.notifyItemRangeInserted(previousCount, data.size());
        }
        scheduleVisibleRefresh();
    }

    @Override
    public void stopRefresh() {
        recyclerLayout.finishRefresh();
    }

    @Override
    public void showLoadingDialog(final Runnable runnable) {
        showProgressDialog2("", true, runnable);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissProgressDialog();
    }

    @Override
    public void finishActivity() {
        // 主动关闭当前activity
        getActivity().finish();
    }

    @Override
    public void showEmptyStation() {
        // The title bar becomes fully opaque, so it no longer fades, and the share and settings
        // buttons are hidden.
        mHeader.setHeadAlpha(1.0f);
        mHeader.setIsShowShareButton(false);
        mHeader.setIsShowSettingButton(false);
        mHeader.setHeaderBg(R.mipmap.ic_station_default_bg,
                AppResources.getColor(R.color.color_000000_30));
    }

    private void initHeader() {
        transparentColor = getResources().getColor(R.color.color_00000000);
        titleColor = getResources().getColor(R.color.color_66625b);
        mHeader.setBackgroundColor(transparentColor);
        mHeader.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The settings button is hidden, but its click listener is still set and opens settings if
        // the button is shown.
        mHeader.setIsShowSettingButton(false);
        mHeader.setHeaderMoreText(getString(R.string.ic_setting_star));
        mHeader.setMoreButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });
        mHeader.setHeaderShareText(getString(R.string.iconfont_more));
        mHeader.setIsShowShareButton(true);
        mHeader.setShareButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
        // Alpha 0 starts the title bar invisible over the banner; the scroll listener raises it.
        mHeader.setHeadAlpha(0);

        // Labels the sort button from the sortOrder restored in onCreateView.
        applySortOrder();

        leftTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortOrderPopup(v);
            }
        });
    }

    private void applySortOrder() {
        if (this.sortOrder == 0) {
            showSortByTime();
        } else {
            showSortByHeat();
        }
    }

    /**
     * Stores the sort order in the field and persists it under the per-user key that onCreateView
     * reads, so the choice survives a restart.
     */
    public void trackLifecycle(int sortOrder) {
        this.sortOrder = sortOrder;
        PostListPreferences.saveInt("station_detail_post_list_sort_order_by_" + StationUtils.getCurrentUserId(),
                this.sortOrder);
    }

    /**
     * The popup is built once and reused; before each show its checked entry is synced to
     * sortOrder, which a bus event may have changed.
     */
    private void showSortOrderPopup(View anchorView) {
        if (sortOrderPopup == null) {
            sortOrderPopup = new PostListSortOrderPopup(getContext(), sortOrderPopupClickListener);
        }
        if (sortOrder == 0) {
            sortOrderPopup.selectSortByTime();
        } else {
            sortOrderPopup.selectSortByHeat();
        }
        sortOrderPopup.showAsDropDown(anchorView);
        trackSortClick();
    }

    /**
     * Reports only once a station is loaded; a JSON failure is printed and the event is dropped.
     */
    private void trackSortClick() {
        if (this.station != null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("stationId", station.stationId);
                StatUtils.reportEvent(AppContext.getContext(), "EVENT_STATION_POST_LIST_SORT_CLICK", obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each choice persists the new order, reloads the first page in it and relabels the sort
     * button, in that order, so the reload uses the updated field.
     */
    private PostListSortOrderPopup.OnSortOrderPopupClickListener sortOrderPopupClickListener = new PostListSortOrderPopup.OnSortOrderPopupClickListener() {
        @Override
        public void sortByHeat() {
            trackLifecycle(1);
            // 重新加载数据
            presenter.loadPosts(1, sortOrder);
            showSortByHeat();
        }

        @Override
        public void sortByTime() {
            trackLifecycle(0);
            // 重新加载数据
            presenter.loadPosts(1, sortOrder);
            showSortByTime();
        }
    };

    /**
     * Also posts the current sortOrder on the bus, so subscribers get it whenever the label
     * changes, including at startup through applySortOrder.
     */
    private void showSortByHeat() {
        EventBus.getDefault().post(new IntHolder(sortOrder));
        sortOrderTv.setText(R.string.station_post_list_sort_by_heat);
    }

    public void showSortByTime() {
        EventBus.getDefault().post(new IntHolder(sortOrder));
        sortOrderTv.setText(R.string.station_post_list_sort_by_time);
    }

    /**
     * A new sheet is built on each call. The exit row is hidden for non-members, and share
     * tracking uses station id 0 when no station is loaded.
     */
    public void showMoreDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setCancelable(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_station_detail_more, null);
        dialog.setContentView(view);
        if (!presenter.isUserIsMember()) {
            view.findViewById(R.id.ll_exit_station).setVisibility(View.GONE);
        }
        view.findViewById(R.id.ll_exit_station).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.requestExitStation();
                StationEvents.trackStationHeadExitClick(presenter.getStationId());
            }
        });
        view.findViewById(R.id.ll_station_detail_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StationEvents.trackStationHeadShareClick(station != null ? station.stationId : 0L);
                ShareUtils.shareStation(getActivity(), station, StationDetailFragment.this);
            }
        });
        view.findViewById(R.id.ll_report_station).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.reportStation();
            }
        });
        dialog.show();
    }

    private void openSettings() {
        // Passes the current station, which is null before the header result arrives.
        startActivity(StationDetailSettingActivity.intentFor(getContext(), station));
    }

    /**
     * Both punch entry points, the punch container and the punchcard inside the role 2 container,
     * record the same click and open the same punch route.
     */
    private void bindClickListeners() {
        stationDetailPostPunchcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (station != null) {
                    StationEvents.trackPostButtonClick(station.stationId);
                }
                openPunch();
            }
        });

        punchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (station != null) {
                    StationEvents.trackPostButtonClick(station.stationId);
                }
                openPunch();
            }
        });

        stationDetailPostTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (station != null) {
                    StationEvents.trackPostAddThemeClick(station.stationId);
                }
                openStationPage();
            }
        });

        joinStationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login with request code 123, and no join is
                // attempted.
                if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
                    ServiceLocator.HostServices.hostModule
                            .loginEntranceUtilStartActivityForResult(getActivity(), 123);
                    return;
                }
                requestJoin();
            }
        });
    }

    public void openStationPage() {
        if (this.station != null) {
            // topicMode 0 opens one route with id, role and mode; any other mode opens another
            // with name, id, pass level (0 when there is no pass property), topic mode type and 1.
            if (this.station.topicMode == 0) {
                RouteLauncher.openPageByLongAndInts(getContext(), station.stationId, station.role, station.topicMode);
            } else {
                int passLevel = this.station.passModeProperty == null ? 0 : this.station.passModeProperty.passLevel;
                RouteLauncher.openPageByStringAndLongs(getActivity(), station.name,
                        this.station.stationId, 0L, 0L,
                        passLevel,
                        this.station.getTopicModeType(),
                        1);
            }
        }
    }

    private void openPunch() {
        if (this.station != null) {
            // A theme whose punchType is anything but THEME_POST_PUNCH_NORMAL_POST opens a route
            // with its ids, title and intro and REQUEST_CODE; with no theme, or a normal one, the
            // station route opens with ALT_REQUEST_CODE.
            if (this.theme != null && this.theme.punchType != ThemePost.THEME_POST_PUNCH_NORMAL_POST) {
                RouteLauncher.openPageByLongsAndStrings(getActivity(), theme.stationId, theme.postId, theme.title,
                        theme.intro, station.getTopicModeType(),
                        PubStationPostRouter.REQUEST_CODE, "");
            } else {
                RouteLauncher.openPageByLongStringInt(getActivity(), this.station.stationId,
                        this.station.name, PubStationPostRouter.ALT_REQUEST_CODE);
            }
        }
    }

    @Override
    public void handleFailed(boolean errorState) {
        if (errorState) {
            if (netErrorView != null) {
                netErrorView.setVisibility(View.GONE);
            }
        } else {
            if (netErrorView == null) {
                netErrorView = vsNetError.inflate();
                netErrorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadHeaderAndTheme(false);
                    }
                });
            }
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showToast(String message) {
        PayMessageUtils.showLongToast(getActivity().getApplicationContext(), message);
    }

    @Override
    public void showRequestJoinStationProgressDialog() {
        // Cancelling the dialog cancels the pending join request through the presenter.
        showProgressDialog2("", true, new Runnable() {
            @Override
            public void run() {
                presenter.cancelJoinStationRequest();
            }
        });
    }

    @Override
    public void hideRequestJoinStationProgressDialog() {
        dismissProgressDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ServiceLocator.VoiceServices.simpleMediaPlayer.release();
        // Guarded so unregistering is skipped when init never registered this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onLikeViewClick(boolean isLike, BasePostItem post) {
        if (post != null) {
            if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
                ServiceLocator.HostServices.hostModule
                        .loginEntranceUtilStartActivityForResult(getActivity(), 126);
            } else {
                presenter.likePost(isLike, post);
                StationEvents.trackPostLikeClick(post.stationId);
            }
        }
    }

    @Override
    public void onCommentClick(BasePostItem post) {
        if (post != null) {
            if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
                ServiceLocator.HostServices.hostModule
                        .loginEntranceUtilStartActivityForResult(getActivity(), 126);
            } else {
                RouteLauncher.openPostInfoWithFlag(getActivity(), post.postId, false);
                StationEvents.trackPostCommentClick(post.stationId);
            }
        }
    }

    @Override
    public void onUserClick(BasePostItem post) {
        // Opens the profile only for a user id above 0; post and post.user must be non-null.
        if (post.user.user != null && post.user.user.userId > 0) {
            StationEvents.trackPostUserHeadImageClick(post.user.user.userId, post.stationId);

            RouteLauncher.openPageByLong(getActivity(), post.user.user.userId);
        }
    }

    @Override
    public void onItemClick(BasePostItem post) {
        if (post != null) {
            StationEvents.trackPostListClick(post.postId, post.stationId);
            RouteLauncher.openPostInfoWithFlag(getActivity(), post.postId, false);
        }
    }

    @Override
    public void onMoreClick(BasePostItem post) {
        if (post != null) {
            if (post.theme != null) {
                selectedPostId = post.postId;
                selectedPostFlags = post.flags;
                showPostMoreDialog(post);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedRefreshEvent(ValueHolder refreshValue) {
        // Only code 1 is handled. A non-negative intValue is also taken as the new sort order and
        // saved before reloading, and the time label is shown; negative values leave the order
        // unchanged.
        if (refreshValue.code == 1) {
            if (refreshValue.intValue >= 0) {
                trackLifecycle(refreshValue.intValue);
                showSortByTime();
            }
            if (presenter != null) {
                loadHeaderAndTheme(false);
            }
        }
    }

    @Override
    public void onShareSucceeded(int platforms, ShareViewAndDataProvider shareViewAndDataProvider, String type) {
        // Success is toasted for every platform code except 21; cancels show nothing.
        if (platforms != 21) {
            ToastUtils.showShortToast(getActivity(), getString(R.string.post_info_share_station_success));
        }
    }

    @Override
    public void onShareCanceled(int platforms, ShareViewAndDataProvider shareViewAndDataProvider, String type) {
    }

    @Override
    public void onShareFailed(int platforms, ShareViewAndDataProvider shareViewAndDataProvider, String type) {
        ToastUtils.showShortToast(getActivity(), getString(R.string.post_info_share_station_failed));
    }

    private void showPostMoreDialog(final BasePostItem post) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setCancelable(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_post_info_more, null);
        dialog.setContentView(view);
        // Delete is offered only to the post's owner; hookDeletePost works out the audio id to
        // send with it.
        if (post.isOwner()) {
            view.findViewById(R.id.ll_delete_post).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_delete_post).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    hookDeletePost(post.postId, post.theme);
                }
            });
        }
        view.findViewById(R.id.ll_report_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.reportPost(post.postId);
            }
        });
        view.findViewById(R.id.post_info_share_post).setVisibility(View.VISIBLE);
        view.findViewById(R.id.post_info_share_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShareUtils.sharePost(getActivity(), post, StationDetailFragment.this);
            }
        });
        dialog.show();

        // The pin row is set up only when a station is loaded, and shown only when the role is
        // STATION_ROLE_OWNER.
        if (station != null) {
            boolean setTopValue = true;
            TextView topTextView = (TextView) view.findViewById(R.id.tv_set_post_top);
            // Bit 1 of the stored flags decides the action: flags 3 give 3 & 1 = 1, so the row
            // offers to unpin and pin is false; flags 2 give 0, so it offers to pin.
            if ((selectedPostFlags & 1) > 0) {
                topTextView.setText(getString(R.string.post_info_cancel_set_post_top));
                setTopValue = false;
            } else {
                topTextView.setText(getString(R.string.post_info_sticky));
            }
            if (station.role != Station.STATION_ROLE_OWNER) {
                view.findViewById(R.id.ll_set_top_post).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.ll_set_top_post).setVisibility(View.VISIBLE);
            }

            final boolean pin = setTopValue;
            view.findViewById(R.id.ll_set_top_post).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Uses selectedPostId set by onMoreClick, and skips ids of 0 or less.
                    if (selectedPostId > 0) {
                        presenter.setTopPost(pin, selectedPostId);
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemePostListItemDeleteEvent(TextHolder refreshValue) {
        // Only this text triggers a reload of header and theme, which in turn reloads the posts.
        if (refreshValue.getText() == "theme_list_item_delete") {
            loadHeaderAndTheme(false);
        }
    }

    /**
     * A laud from this list has changed its post's count and state before the event; the post's
     * row is drawn again from them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostLaudEvent(PostLaudEvent event) {
        // Every position holding that post id is notified, not just the first, so duplicate rows
        // update too.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof BasePostItem && ((BasePostItem) items.get(i)).postId == event.postId) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishStationDetail(Placeholder object) {
        // Guarded because the event can arrive while the fragment has no activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void requestJoin() {
        // Without a presenter the join cannot be sent, so a toast asks the user to reopen the
        // page.
        if (this.presenter != null) {
            this.presenter.requestJoinStation();
        } else {
            showToast(getString(R.string.station_detail_please_reenter_the_page));
        }
    }

    public void scheduleVisibleRefresh() {
        // A Completable that completes at once, delayed one second on the computation scheduler
        // and delivered on the main thread, so refreshVisibleItems runs a second after the
        // triggering change. Each call starts its own timer, so quick calls lead to several
        // refreshes; the viewed id lists keep reports from repeating.
        io.reactivex.Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                e.onComplete();
            }
        }).delay(1L, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                refreshVisibleItems();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public void refreshVisibleItems() {
        // Child views are taken by offset from the first visible position, so with positions 3 to
        // 6 visible, position 5 is child 2. The items.size() bound stops at the data's end, and
        // rows 0 and 1 pass list index 0, which only post items use.
        if (layoutManager == null || items == null) {
            return;
        }
        int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();

        for (int index = firstVisibleIndex; index <= lastVisibleIndex && index < items.size(); index++) {
            int listIndex = index - firstVisibleIndex;
            View view = recyclerView.getLayoutManager().getChildAt(listIndex);
            if (view != null) {
                Item item = items.get(index);
                reportStationExposure(view, item);
                reportPostExposure(view, item, index >= StationDetailFragment.HEAD_ITEM_COUNT ? index - StationDetailFragment.HEAD_ITEM_COUNT : 0);
            }
        }
    }

    /**
     * Reports the header's theme post once per fragment: the view is cast to
     * StationDetailHeaderView and skipped when its ttv view exists but is not visible.
     */
    private void reportStationExposure(View itemView, Item item) {
        if (item == null || !(item instanceof StationDetailItem)) {
            return;
        }

        StationDetailHeaderView headerView = (StationDetailHeaderView) itemView;
        if (headerView.getTtv() != null && !DensityUtils2.isViewVisible(headerView.getTtv())) {
            return;
        }

        StationDetailItem stationHeadItem = (StationDetailItem) item;
        long stationId = 0;
        if (stationHeadItem.station != null) {
            stationId = stationHeadItem.station.stationId;
        }

        long postId = 0;
        if (stationHeadItem.themePost != null) {
            postId = stationHeadItem.themePost.themePost != null ? stationHeadItem.themePost.themePost.postId : 0;
        }
        // The station and theme post must both have non-zero ids, and the post must not have been
        // reported yet.
        if (stationId != 0 && !viewedPostIds.contains(postId) && postId != 0) {
            viewedPostIds.add(postId);
            StationEvents.trackThemeViewAllExposure(postId, stationId);
        }
    }

    /**
     * Reports each list post once, when its row counts as visible and its station id is non-zero;
     * indexInList is its position minus the two head rows.
     */
    private void reportPostExposure(View itemView, Item item, int indexInList) {
        if (item == null || !(item instanceof BasePostItem)) {
            return;
        }

        boolean hit = DensityUtils2.isViewVisible(itemView);
        if (!hit) {
            return;
        }

        BasePostItem postItem = (BasePostItem) item;
        long stationId = 0;
        if (postItem != null) {
            stationId = postItem.stationId;
        }

        long postId = 0;
        if (postItem != null) {
            postId = postItem.postId;
        }
        if (stationId != 0 && !viewedThemePostIds.contains(postId)) {
            viewedThemePostIds.add(postId);
            StationEvents.trackPostListExposure(postId, stationId, indexInList);
        }
    }



    /**
     * Voice item types carry an audio id that is sent with the post id; any other theme entity,
     * null included, sends 0.
     */
    private void hookDeletePost(final long postId, DetailItem themeEntity) {
        final long audioId;
        if (themeEntity instanceof SimpleTextVoiceItem) {
            audioId = ((SimpleTextVoiceItem) themeEntity).audio.audioId;
        } else if (themeEntity instanceof SimpleTextImageVoiceItem) {
            audioId = ((SimpleTextImageVoiceItem) themeEntity).audio.audioId;
        } else {
            audioId = 0L;
        }

        presenter.deletePost(postId, audioId);
    }

}
