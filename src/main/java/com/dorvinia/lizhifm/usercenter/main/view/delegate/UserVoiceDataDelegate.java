/*
 * Shows four counters in the user center. The voice and bought counts come from the session store
 * and are written only for a logged-in user. The download and play-history counts are loaded
 * through RxDB on every refresh, whether or not anyone is logged in. A refresh starts in onDestroy
 * and goes through showSessionData. The click handlers open the matching lists: the voice list and
 * the bought page require login, while the download and history lists do not. A bought tap first
 * requests gift info, and the page it opens depends on the response.
 */
package com.dorvinia.lizhifm.usercenter.main.view.delegate;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.NumberFormatUtil;
import com.dorvinia.lizhifm.common.base.views.delegate.BaseDelegate;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.usercenter.R;
import com.dorvinia.lizhifm.usercenter.main.view.stats.event.UserCenterEventReporter;
import com.dorvinia.lizhifm.util.CommonSystemUtils;
import com.dorvinia.lizhifm.util.LoginChecker;

/**
 * 音频数据展示
 */
public class UserVoiceDataDelegate extends BaseDelegate {

    /**
     * Set by ButterKnife.bind in onViewCreated and null before that, hence the null check in
     * onVisible.
     */
    private Unbinder unbinder;

    private TextView voiceCountView;
    private TextView downloadCountView;
    private TextView boughtCountView;
    private TextView historyCountView;

    private View userDataLayout;

    public UserVoiceDataDelegate(BaseFragment baseFragment) {
        super(baseFragment);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binding only attaches click listeners, so bindViews still has to fill the counter
        // text fields.
        unbinder = ButterKnife.bind(this, view);
        bindViews(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        onDestroy();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void bindViews(View view) {
        if (view != null) {
            voiceCountView = view.findViewById(R.id.tv_voice_count);
            downloadCountView = view.findViewById(R.id.tv_download_count);
            boughtCountView = view.findViewById(R.id.tv_bought_count);
            historyCountView = view.findViewById(R.id.tv_history_count);
            userDataLayout = view.findViewById(R.id.sl_user_data);
        }
    }

    @Override
    public void onDestroy() {
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        // The helper is passed on even when it is null, because showSessionData does its own check
        // and the download and history loads must run either way.
        showSessionData(sessionDBHelper);
    }

    private void showSessionData(SessionDBHelper sessionDBHelper) {
        // When the user is not logged in, the voice and bought views keep their previous text.
        if (sessionDBHelper != null && sessionDBHelper.isLoggedIn()) {
            int podcastCount = sessionDBHelper.getValueOrDefault(71, 0);
            int boughtCount = sessionDBHelper.getValueOrDefault(74, 0);
            showVoiceAndBoughtCounts(podcastCount, boughtCount);
        }
        //加载已下载数量
        loadDownloadCount();
        //加载播放历史数量
        loadHistoryCount();
    }

    private void showVoiceAndBoughtCounts(int podcastCount, int boughtCount) {
        voiceCountView.setText(NumberFormatUtil.formatCount(podcastCount));
        boughtCountView.setText(NumberFormatUtil.formatCount(boughtCount));
    }

    /**
     * 加载历史播放的数目
     */
    private void loadHistoryCount() {
        // RxDB calls getData to get the count and passes it to onSucceed, or calls onFail instead.
        RxDB.fetchData(new RxDB.RxGetDBDataListener<Integer>() {
            @Override
            public Integer getData() {
                return queryCount();
            }

            @Override
            public void onSucceed(Integer integer) {
                showCount(integer);
            }

            public Integer queryCount() {
                // Each row of the playlist cursor counts as one history entry, and the cursor is
                // closed before the count is returned.
                Cursor cursor = ServiceLocator.VoiceServices.voiceModuleDB.getPlaylistStorage().getPlaylist();
                Integer count = cursor.getCount();
                cursor.close();
                return count;
            }

            public void showCount(Integer count) {
                historyCountView.setText(NumberFormatUtil.formatCount(count.intValue()));
            }

            @Override
            public void onFail() {
                // A failed history query shows a formatted 0.
                historyCountView.setText(NumberFormatUtil.formatCount(0L));
            }
        });
    }

    /**
     * 加载，已下载声音数目
     */
    private void loadDownloadCount() {
        RxDB.fetchData(new RxDB.RxGetDBDataListener<Integer>() {
            @Override
            public Integer getData() {
                return queryCount();
            }

            @Override
            public void onSucceed(Integer integer) {
                showCount(integer);
            }

            public Integer queryCount() {
                // With no download storage helper the count is 0, and the lookup is not attempted.
                return ServiceLocator.VoiceServices.downloadStorageHelper != null ? ServiceLocator.VoiceServices.downloadStorageHelper.getDownloadSuccessAndFileExistCount() : 0;
            }

            public void showCount(Integer count) {
                downloadCountView.setText(NumberFormatUtil.formatCount(count.intValue()));
            }

            // A failed download query leaves the download count's existing text in place, while a
            // failed history query shows 0.
            @Override
            public void onFail() {

            }
        });

    }

    @OnClick(R.id.ll_voice_count)
    public void onLikeCountClicked() {
        if (CommonSystemUtils.isFrequentCall() || getHostActivity() == null) { // 防止频繁点击
            return;
        }

        EventTracker.reportSimpleEvent(getHostActivity(), "EVENT_MY_HOME_VOICES_CLICK");
        if (LoginChecker.checkLoginOrRedirect(getHostActivity())) {
            long userId = SessionDbHolder.getSessionDb().getUid();
            // The list opens with the session uid and false, and the analytics event is sent only
            // after it has been opened.
            RouteLauncher.openUserVoiceList(getHostActivity(), userId, false);
            //上报我的声音事件
            UmsAgent.b(getHostActivity(), "EVENT_MY_VOICE");
        }
    }

    @OnClick(R.id.ll_download_count)
    public void onDownloadCountClicked() {

        if (CommonSystemUtils.isFrequentCall() || getHostActivity() == null) { // 防止频繁点击
            return;
        }

        // There is no login check here, so the download list opens for logged-out users too.
        EventTracker.reportSimpleEvent(getHostActivity(), "EVENT_MY_HOME_DOWNLOADED_CLICK");

        UmsAgent.a(getHostActivity(), "EVENT_FINDER_SUB_DOWNLOAD_LIST", null,
                1, 1);

        RouteLauncher.openDownloadList(getHostActivity());
    }

    @OnClick(R.id.ll_bought_count)
    public void onBoughtCountClicked() {

        if (CommonSystemUtils.isFrequentCall() || getHostActivity() == null) { // 防止频繁点击
            return;
        }

        EventTracker.reportSimpleEvent(getHostActivity(), "EVENT_MY_HOME_PURCHASED_CLICK");
        // Login is required before the gift-info request is made and before the purchased-click
        // event is sent.
        if (LoginChecker.checkLoginOrRedirect(getHostActivity())) {
            //请求是否有我们的赠送礼品购买痕迹
            ServiceLocator.VoiceServices.voiceModule.sendITRequestGetVoiceGiftInfoScene(getHostActivity(), new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseGetVoiceGiftInfo>>() {
                @Override
                public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseGetVoiceGiftInfo> result) {
                    // A null result or a null response skips straight to the plain page at the
                    // end.
                    if (result != null && result.getResponse() != null) {
                        LZPodcastBusinessPtlbuf.ResponseGetVoiceGiftInfo response = result.getResponse();
                        // Only rcode 0 together with hasGift 1 opens the four-argument page with
                        // the gift title and the server's action string, and reports the exposure.
                        // Any other rcode or hasGift falls through to the plain page.
                        if (response.getRcode() == 0) {
                            //如果有口袋记录,打开传入礼品参数h5
                            if (response.getHasGift() == 1) {
                                String action = response.getAction();
                                RouteLauncher.openPageByFourStrings(getHostActivity(), "https://livepay.example/static/buy_history.html",
                                        "", getHostActivity().getString(R.string.user_center_gift), action);
                                //打开已购买列表，并发送曝光事件
                                UserCenterEventReporter.reportEvent("EVENT_VOICE_USERCENTER_PURCHASED_GIFT_EXPOSURE", "");
                                // This return stops the plain page from opening on top of the gift
                                // page.
                                return;
                            }
                        }
                        //如果没有口袋记录，直接打开h5已购买列表
                        RouteLauncher.openPageByTwoStrings(getHostActivity(), "https://livepay.example/static/buy_history.html",
                                "");
                        // This return stops the fallback call below, which handles a null result
                        // or response, from opening the page a second time.
                        return;
                    }
                    //如果没有口袋记录，直接打开h5已购买列表
                    RouteLauncher.openPageByTwoStrings(getHostActivity(), "https://livepay.example/static/buy_history.html",
                            "");
                }
            });

            //上报已购买点击事件
            UmsAgent.b(getHostActivity(), "EVENT_MY_PURCHASED_CLICK");
        }
    }

    @OnClick(R.id.ll_history_count)
    public void onHistoryCountClicked() {

        if (CommonSystemUtils.isFrequentCall() || getHostActivity() == null) { // 防止频繁点击
            return;
        }
        EventTracker.reportSimpleEvent(getHostActivity(), "EVENT_MY_HOME_HISTORY_CLICK");


        // The history list opens without a login check, just as the download list does.
        UmsAgent.a(getHostActivity(), "EVENT_FINDER_SUB_HISTORY", null,
                1, 1);

        RouteLauncher.openPlayHistoryList(getHostActivity());
    }

}
