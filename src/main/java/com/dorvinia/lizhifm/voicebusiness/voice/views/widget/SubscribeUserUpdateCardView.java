/*
 * Shows a horizontal card of recently updated subscribed podcasts, with a bottom message bar that
 * offers to resume an episode that is partly played or partly downloaded. The Builder collects
 * providers, layout manager, decoration, title and listener; the private constructor copies them,
 * and initViews then inflates, binds, wires the list and decides on the message bar. The message
 * comes from play history first and download records second, and stored preferences keep the bar
 * hidden for six hours after it is tapped or after a third manual refresh. When scrolling stops,
 * the bar's exposure is reported at once and visible list items one second later. The set of
 * exposed voice ids is static, so all instances share it.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.IntegerRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.old.PodcastCobubEventUtil;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.PlayedVoiceData;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.voice.base.util.PlayedVoiceQuery;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.PodcastPayPreferences;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.SubscribeRecentUpdateActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.SubscribeUserCardProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.SubscribeUserCardModel;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Item;

public class SubscribeUserUpdateCardView<T extends Item> extends LinearLayout {
    @BindView(R2.id.subcribe_user_card_swipe_recycler_view)
    SwipeRecyclerView mSwRecyclerView;
    /**
     * Shared by every instance of this view, so a voice id is reported at most once across all
     * cards until clearExposedVoices empties the set.
     */
    private static TreeSet<Long> exposedVoiceIds = new TreeSet();

    /**
     * 继续播放
     */
    @BindView(R2.id.subcribe_user_card_continue_play)
    IconFontTextView subcribeUserCardContinuePlay;
    /**
     * 消息
     */
    @BindView(R2.id.subcribe_user_card_messenger_tag)
    TextView subcribeUserCardMessengerTag;
    /**
     * 继续播放等容器
     */
    @BindView(R2.id.subcribe_user_card_bottom_container)
    LinearLayout subcribeUsrCardBtmContainer;
    /**
     *标题
     */
    @BindView(R2.id.subsvribe_user_txv_title)
    TextView titleView;
    @BindView(R2.id.subsvribe_user_txv_view_all)
    TextView rightTitleView;
    @BindView(R2.id.subsvribe_user_txv_view_all_container)
    LinearLayout rightTitleViewLinear;
    @BindView(R2.id.subcribe_user_card_title)
    RelativeLayout subcribeUserCardTitle;
    @IntegerRes
    private int backgroundColorRes = R.color.black_30;
    /**
     * The ProviderAdapter is given this same list instance in setupRecyclerView, so setItems
     * changes it in place instead of replacing it.
     */
    private List<T> items = new LinkedList<>();
    private Map<Class<? extends Item>, LayoutProvider> providers = new HashMap<>();
    private RecyclerView.ItemDecoration itemDecoration;
    private LinearLayoutManager layoutManager;
    private ProviderAdapter adapter;
    private VoiceCardModelData modelData;
    @StringRes
    int titleRes = 0;
    private IContinToPlayClickListener continuePlayListener;
    // 消息栏被关闭后保持隐藏的时长（6小时）
    private final long hideIntervalMillis = 21600000l;

    /**
     * A null builder comes from the public one-argument constructor. It gets a default: horizontal
     * layout, the default title, SubscribeUserCardProvider for SubscribeUserCardModel items, and
     * all margins at zero.
     */
    private SubscribeUserUpdateCardView(Context context, @Nullable Builder<T> builder) {
        super(context);
        if (builder == null) {
            LinearLayoutManager layout = new LinearLayoutManager(context);
            layout.setOrientation(LinearLayoutManager.HORIZONTAL);
            builder = new Builder<T>(context).setTitleRes(R.string.podcast_subcribe_user_card_title).addProvider(SubscribeUserCardModel.class, new SubscribeUserCardProvider())
                    .setModelData(VoiceCardModelData.parse(0, "{itemCount:0,marginBottom:0,marginTop:0,marginLeft:0,marginRight:0}"))
                    .setLayoutManager(layout)
                    .setItemDecoration(new VoiceCardSpaceItem(3, 6, true));

        }
        itemDecoration = builder.itemDecoration;
        layoutManager = builder.layoutManager;
        providers.putAll(builder.providers);
        titleRes = builder.titleRes;
        modelData = builder.modelData;
        continuePlayListener = builder.continuePlayListener;
        // This must run after the copies above, because setTitle, setupRecyclerView and the bar's
        // click handler read titleRes, layoutManager, providers and continuePlayListener.
        initViews();

    }


    public SubscribeUserUpdateCardView(Context context) {
        this(context, null);
    }


    private void initViews() {
        // Inflating and binding come first, because every bound field used below stays null until
        // ButterKnife.bind runs.
        LayoutInflater.from(getContext()).inflate(R.layout.view_model_subscribe_user_card, this);
        ButterKnife.bind(this);
        rightTitleViewLinear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(SubscribeRecentUpdateActivity.intentFor(getContext()));
            }
        });
        setTitle(titleRes);
        ((SimpleItemAnimator) mSwRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mSwRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is checked only once scrolling settles, so cards flicked past during a
                // fling are not reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScrollIdle();
                }

            }
        });
        setupRecyclerView();
        refreshBottomContainer();

    }

    /**
     * The bar gets its text and click handler only when a message with text exists. After that: if
     * it was closed by a tap, or the refresh count is above 3, the six-hour window decides. At
     * exactly 3 it hides now and starts the window. Under 3, with no close, visibility is left as
     * it is.
     */
    private void refreshBottomContainer() {
        final PlayStatusMsg playStatusMsg = getProcastPlayStatusMsg();
        if (playStatusMsg != null && playStatusMsg.text != null) {
            subcribeUserCardMessengerTag.setText(Html.fromHtml(playStatusMsg.text));
            subcribeUsrCardBtmContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener a tap does nothing, and the bar stays visible.
                    if (continuePlayListener == null) {
                        return;
                    }
                    subcribeUsrCardBtmContainer.setVisibility(GONE);
                    // Storing the click time and the closed flag makes later calls keep the bar
                    // hidden for six hours. The refresh count restarts at 0.
                    PodcastPayPreferences.savePlayClickTime(System.currentTimeMillis());
                    PodcastPayPreferences.saveManualRefreshCount(0);
                    PodcastPayPreferences.saveClickCloseMsgBar(true);
                    continuePlayListener.onClick(playStatusMsg.voice);
                }
            });
            if (PodcastPayPreferences.getClickCloseMsgBar()) {
                updateBottomVisibility();
            } else if (PodcastPayPreferences.getManualRefreshCount() == 3) {
                subcribeUsrCardBtmContainer.setVisibility(GONE);
                PodcastPayPreferences.savePlayClickTime(System.currentTimeMillis());
            } else if (PodcastPayPreferences.getManualRefreshCount() > 3) {
                updateBottomVisibility();
            }
        } else {
            subcribeUsrCardBtmContainer.setVisibility(GONE);
        }
    }

    private void updateBottomVisibility() {
        // Example: a click at time T, now T+1 h, gives 3600000, which is at most 21600000, so the
        // bar stays hidden. At T+7 h it shows and all three preferences reset. A stored time of 0
        // or one in the future also falls to the show branch.
        long intervalTime = System.currentTimeMillis() - PodcastPayPreferences.getPlayClickTime();
        if (intervalTime > 0 && intervalTime <= hideIntervalMillis) {
            subcribeUsrCardBtmContainer.setVisibility(GONE);
        } else {
            subcribeUsrCardBtmContainer.setVisibility(VISIBLE);
            PodcastPayPreferences.savePlayClickTime(0);
            PodcastPayPreferences.saveManualRefreshCount(0);
            PodcastPayPreferences.saveClickCloseMsgBar(false);
        }
    }

    private void setupRecyclerView() {
        mSwRecyclerView.setLayoutManager(layoutManager);
        mSwRecyclerView.setHasFixedSize(true);
        if (itemDecoration != null) {
            mSwRecyclerView.addItemDecoration(itemDecoration);
        }
        // Each item class gets the LayoutProvider registered for it in the builder.
        adapter = new ProviderAdapter(items);
        for (Map.Entry<Class<? extends Item>, LayoutProvider> entry : providers.entrySet()) {
            adapter.register(entry.getKey(), entry.getValue());
        }
        mSwRecyclerView.setAdapter(adapter);
    }


    public void setTitle(@StringRes int titleRes) {
        titleView.setText(titleRes);
    }

    /**
     * 替换列表数据
     */
    public void setItems(List<T> list) {
        // The list is cleared and refilled instead of reassigned, so the adapter keeps seeing the
        // same instance. A null list throws from addAll.
        items.clear();
        items.addAll(list);
        // The right-hand title changes with the list: the no-message string when the list is
        // empty, the view-all string otherwise.
        if (items.size() == 0) {
            rightTitleView.setText(getResources().getString(R.string.subscribe_user_update_no_msg));
        } else {
            rightTitleView.setText(getResources().getString(R.string.subscribe_user_update_view_all));
        }
        adapter.notifyDataSetChanged();
    }

    public void onScrollIdle() {

        // The list check is delayed one second while the bar report runs now. Both are re-run on
        // every idle scroll.
        scheduleExposureCheck();
        reportNewsExposure();
    }

    /**
     * 延时1秒后上报曝光
     */
    private void scheduleExposureCheck() {
        // The Completable completes at once. delay moves completion one second later on the
        // computation scheduler, and observeOn brings the callback back to the main thread, where
        // view and layout-manager calls are allowed.
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                e.onComplete();
            }
        }).delay(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                reportVisibleExposure();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 上报最近订阅播客的曝光
     */
    private void reportVisibleExposure() {
        // Nothing is reported when there is no layout manager or the list is not reported visible.
        if (layoutManager == null || !DensityUtils2.isViewVisible(mSwRecyclerView)) {
            return;
        }
        // 当前第一个可见的 position
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        // 当前最后一个可见的 position
        int lastVisiblePosion = layoutManager.findLastVisibleItemPosition();
        // 遍历可见的 item
        while (firstVisiblePosition <= lastVisiblePosion && firstVisiblePosition < items.size()) {
            Item item = items.get(firstVisiblePosition);
            if (item != null && item instanceof SubscribeUserCardModel) {
                SubscribeUserCardModel model = (SubscribeUserCardModel) item;
                // One incomplete card ends the whole pass, so visible cards after it go unreported
                // until the next idle scroll.
                if (model == null || model.card == null || model.card.user == null) {
                    return;
                }
                // Marking the id before the event keeps a card from being reported again on later
                // scrolls, by this card or any other instance.
                if (!isVoiceExposed(model.card.voiceId)) {
                    markVoiceExposed(model.card.voiceId);
                    PodcastCobubEventUtil.eventHomePageRecentupdateExposure(model.card.user.userId, firstVisiblePosition, model.card.voiceId);
                }
            }
            firstVisiblePosition++;
        }
    }


    /**
     * 上报最近更新消息曝光
     */
    private void reportNewsExposure() {
        // Unlike list items there is no de-duplication here, so each idle scroll with the bar
        // visible sends another event.
        if (!DensityUtils2.isViewVisible(subcribeUsrCardBtmContainer)) {
            return;
        }
        PlayStatusMsg msg = getProcastPlayStatusMsg();
        if (msg != null && msg.voice != null) {
            PodcastCobubEventUtil.eventHomePageNewsExposure(msg.voice.voiceId);
        }
    }

    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }


    /**
     * 获取播放进度提示，优先取播放记录，其次取下载记录
     */
    private PlayStatusMsg getProcastPlayStatusMsg() {
        // Play history wins. If it gives nothing, the first download record (voiceId 0) is used.
        // Null means the bar hides.
        PlayStatusMsg msg = getPlayedVoiceInfo();
        if (msg == null) {
            msg = findDownloadStatusMsg(0);
            if (msg == null) {
                LogUtils.debug("voiceIds hplsVoiceIds no data");
                return null;
            }
        }
        return msg;
    }

    /**
     * 从下载记录中查找节目，voiceId 为 0 时取第一条
     */
    private PlayStatusMsg findDownloadStatusMsg(long voiceId) {
        // The first row matching voiceId (any row when it is 0) decides the result. Its Voice is
        // always returned, but text is set only when progress is strictly between 20% and 80%. The
        // cursor is closed on each return path.
        Cursor cursor = DownloadDataManager.getInstance().getAllCursor();
        while (cursor.moveToNext()) {
            PlayStatusMsg msg = new PlayStatusMsg();
            Download download = new Download();
            DownloadDataManager.getInstance().updateDownloadFromCursor(download, cursor);
            if (voiceId == 0 || voiceId == download.voiceId) {
                //download
                Voice voice = new Voice();
                voice.voiceId = download.voiceId;
                voice.name = download.name;
                voice.imageUrl = download.imageUrl;
                msg.voice = voice;
                // The stored position is divided by duration × 1000. Example: duration 600 and
                // position 180000 give 0.3. A duration of 0 yields NaN or Infinity, which fails
                // the range test, so text stays null.
                Integer time = PlaylistStorage.getInstance().getProgramPosition(download.voiceId);
                if (time == null) {
                    time = 0;
                }

                double percentage = (double) time / (download.duration * 1000);
                if (percentage > 0.2 && percentage < 0.8) {
                    String name = truncateWithSuffix(download.name, 10, "...");
                    // Keeping 4 characters gives one decimal. Example: 0.3333 becomes "33.33…",
                    // then "33.3%", while 30% gives "30.0%".
                    String percent = truncateWithSuffix(String.valueOf(percentage * 100), 4, "%");
                    String text = AppContext.getContext().getString(R.string.procast_subcribe_user_card_down_load_msg, name, percent);
                    msg.text = text;
                    cursor.close();
                    return msg;

                } else {
                    cursor.close();
                    return msg;
                }
            } else {
                continue;
            }
        }
        cursor.close();
        return null;
    }

    private PlayStatusMsg getPlayedVoiceInfo() {
        // Continues only when PlayedVoiceQuery has an entry at index 2. Download records for later
        // played programs then take priority over that entry's own progress.
        PlayedVoiceData playedVoiceData = PlayedVoiceQuery.getPlayedVoiceAt(2);
        if (playedVoiceData != null) {
            List<PlayedVoiceData> datas = PlayedVoiceQuery.getPlayedVoices();
            //从第二条开始查是否有下载记录，有则展示下载记录
            for ( int i = 1; i < datas.size(); i ++) {
                // The first played program with a matching download row is returned even when its
                // text is null, so the bar is hidden instead of the search going on.
                PlayStatusMsg download = findDownloadStatusMsg(datas.get(i).programId);
                if (download != null) {
                    return download;
                }
            }
            PlayStatusMsg msg = new PlayStatusMsg();
            Voice voice = new Voice();
            voice.voiceId = playedVoiceData.programId;
            voice.name = playedVoiceData.name;
            voice.imageUrl = playedVoiceData.imageUrl;
            msg.voice = voice;
            double currentTime = playedVoiceData.postion;
            // Duration is multiplied by 1000 to match the position's scale before the percentage
            // is taken.
            double duration = playedVoiceData.duration * 1000L;
            String name = playedVoiceData.name;
            double percentage = currentTime / duration;
            if (percentage > 0.2 && percentage < 0.8) {
                String voiceName = truncateWithSuffix(name, 10, "...");
                // Keeping only 2 characters drops the decimals here. Example: 0.456 becomes
                // "45.6", then "45%", unlike the download message.
                String percent = truncateWithSuffix(String.valueOf(percentage * 100), 2, "%");
                String text = AppContext.getContext().getString(R.string.procast_subcribe_user_card_play_msg, voiceName, percent);
                msg.text = text;
                return msg;
            } else {
                // Outside the 20–80% range, the download record of this same program supplies the
                // message if there is one, else null.
                return findDownloadStatusMsg(playedVoiceData.programId);
            }

        }
        return null;
    }

    /**
     * The suffix is added in both branches. Example: ("abcdefghijkl", 10, "...") gives
     * "abcdefghij...", and ("abc", 10, "...") gives "abc...". A null string throws.
     */
    private String truncateWithSuffix(String s, int count, String suffix) {
        if (s.length() > count) {
            return s.substring(0, count) + suffix;
        } else {
            return s + suffix;
        }
    }


    /**
     * 记录已曝光的节目id
     */
    public void markVoiceExposed(long voiceId) {
        exposedVoiceIds.add(voiceId);
    }

    public void clearExposedVoices() {
        exposedVoiceIds.clear();
    }

    public boolean isVoiceExposed(long voiceId) {
        // A linear scan that compares each recorded id by value. It gives the same answer as
        // contains on the set.
        for (long id : exposedVoiceIds) {
            if (id == voiceId) {
                return true;
            }
        }
        return false;
    }

    /**
     * build passes the Builder itself to the private constructor. The provider map is copied there
     * with putAll, so later addProvider calls do not reach a built view. Adding the same class
     * twice keeps the last provider.
     */
    public static class Builder<T extends Item> {
        private Context context;
        private Map<Class<? extends Item>, LayoutProvider> providers = new HashMap<>();
        private LinearLayoutManager layoutManager;
        private RecyclerView.ItemDecoration itemDecoration;
        @StringRes
        int titleRes;
        private VoiceCardModelData modelData;
        private IContinToPlayClickListener continuePlayListener;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder<T> setTitleRes(@StringRes int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder<T> setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
            this.itemDecoration = itemDecoration;
            return this;
        }

        public Builder<T> setLayoutManager(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder<T> addProvider(Class<? extends Item> clazz, LayoutProvider provider) {
            providers.put(clazz, provider);
            return this;
        }


        public Builder<T> setModelData(VoiceCardModelData modelData) {
            this.modelData = modelData;
            return this;
        }

        public Builder<T> setContinuePlayListener(IContinToPlayClickListener continuePlayListener) {
            this.continuePlayListener = continuePlayListener;
            return this;
        }

        public SubscribeUserUpdateCardView<T> build() {
            return new SubscribeUserUpdateCardView<T>(context, this);
        }
    }


    /**
     * voice is what the resume listener gets. text is HTML for the bar, and null means the bar is
     * hidden.
     */
    public static class PlayStatusMsg {
        public Voice voice;
        public String text;
    }

    public interface IContinToPlayClickListener {
        void onClick(Voice voice);
    }


}
