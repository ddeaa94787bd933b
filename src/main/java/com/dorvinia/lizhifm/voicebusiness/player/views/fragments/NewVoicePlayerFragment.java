/*
 * Shows the voice now in the player: its cover, its title with a delayed marquee, the jockey's
 * avatar, name and medal, and a follow/gift button. In place of these it can show a banned,
 * deleted or network-error state. Callers push data through onVoiceChange and onLoadVoiceFail.
 * Until onViewCreated has run, both only store their input, and onViewCreated replays it once the
 * presenter, EventBus registration and listeners exist. The presenter is asked for relation and
 * guide data; updateSubRelation and showFollowGuideAnim are the view methods that apply such
 * results, and EventBus follow and login events refresh the same button. onDestroyView undoes the
 * view setup, so pushes that arrive after it are buffered again.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.fragments;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.holder.CodeHolder;
import com.dorvinia.lizhifm.common.base.holder.TimedValueHolder;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.MarqueeControlTextView;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.event.ClassEvent;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.util.LoginChecker;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.player.stats.ImagePrefetcher;
import com.dorvinia.lizhifm.voicebusiness.player.stats.ListEventTracker;
import com.dorvinia.lizhifm.voicebusiness.player.stats.PlayerClickTracker;
import com.dorvinia.lizhifm.voicebusiness.player.views.base.BasePlayerFragment;
import com.dorvinia.lizhifm.voicebusiness.player.views.component.IVoicePlayerFragmentComponent;
import com.dorvinia.lizhifm.voicebusiness.player.views.delegate.FollowGuideDelegate;
import com.dorvinia.lizhifm.voicebusiness.player.views.delegate.ViewDelegate;
import com.dorvinia.lizhifm.voicebusiness.player.views.presenter.VoicePlayerFragmentPresenter;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.FollowToGiftView;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.PlayerVoiceCoverView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewVoicePlayerFragment extends BasePlayerFragment implements IVoicePlayerFragmentComponent.IView {


    /**
     * Spacing unit: 8dp converted to pixels once, at class load. The cover layout maths counts in
     * multiples of it; for example, it is 24px at a density of 3.
     */
    public static final int coverMargin = ScreenUtils.dpToPx(8.0F);
    /**
     * Minimum blank height that adjustCoverLayout keeps around the cover, set to four margins;
     * with a 24px margin it is 96px.
     */
    private static final float coverOffsetThreshold = (float) coverMargin * 4;
    /**
     * 播放电台名称
     */
    @BindView(R.id.tv_voice_name) MarqueeControlTextView tvVoiceName;
    /**
     * 电台封面
     */
    @BindView(R.id.iv_cover) PlayerVoiceCoverView ivCover;
    @BindView(R.id.iv_user_cover) RoundImageView ivUserCover;
    @BindView(R.id.img_jockey_flag_icon) ImageView ivUserMedal;
    @BindView(R.id.rl_avatar) RelativeLayout rlAvatar;
    @BindView(R.id.tv_user_name) TextView tvUserName;
    @BindView(R.id.view_sub_to_gift) FollowToGiftView subToGiftView;
    @BindView(R.id.rl_jockey_info) RelativeLayout rlJockeyInfo;
    @BindView(R.id.tv_net_cant_work) TextView tvNetErrorTip;
    @BindView(R.id.rootview) RelativeLayout rlRootView;

    /**
     * Returned by ButterKnife.bind in onCreateView and unbound in onDestroyView, which nulls every
     * bound view field.
     */
    Unbinder unbinder;
    @BindView(R.id.fl_cover) FrameLayout flCover;
    /**
     * Created in onViewCreated and never cleared, so onVoiceChange calls made before the first
     * view creation find it null and skip the guide request.
     */
    private VoicePlayerFragmentPresenter presenter;
    /**
     * Latest voice and jockey data. onVoiceChange stores them before the view exists, showVoice
     * stores them afterwards, and the click and event handlers read them.
     */
    private Voice voice;
    private UserPlus userPlus;
    private ViewDelegate viewDelegate;
    /***
     * 缓存图片尺寸reporter
     */
    private ImagePrefetcher sizeReporter;
    /**
     * 电台名称跑马灯控制disposable
     */
    private Disposable marqueeDisposable;
    /**
     * Receives one value per title change. It is created once in showVoice and debounced, so the
     * marquee starts only after titles stop changing.
     */
    private ReplaySubject<Integer> marqueeSubject;

    private boolean initialized = false;
    /**
     * fragment视图是否已经创建完成
     */
    private boolean isViewCreated;

    /**
     * fragment视图创建过程中是否发生加载失败事件
     */
    private long pendingFailId;
    private FollowGuideDelegate followAnimDelegate;
    @BindView(R.id.ll_voice_can_not_play)
    View llVoiceCantPlay;
    @BindView(R.id.tv_banned_tips)
    TextView tvBannedTips;
    public static NewVoicePlayerFragment newInstance(){
        NewVoicePlayerFragment fragment = new NewVoicePlayerFragment();
        return fragment;
    }
    @Override
    public void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);

        //上报电台曝光，只上报当前已展示的卡片
        if(visible && isResumed) {
            ListEventTracker.reportExposure(1, voice);
            ListEventTracker.reportTopTabResult(1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voice_player_new_voice_player_fragment, container, false);
        // Fills the @BindView fields that every later step, including the replay in onViewCreated,
        // relies on.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before the replay below, since onVoiceChange asks it for guide data only when
        // it is non-null.
        presenter = new VoicePlayerFragmentPresenter(this);
        if(!EventBus.getDefault().isRegistered(this)) {
            // Guarded because the view can be created again on the same fragment, and EventBus
            // throws if the same subscriber registers twice.
            EventBus.getDefault().register(this);
        }
        // Set before the replay so onVoiceChange and onLoadVoiceFail take their view-updating
        // branches instead of buffering again.
        isViewCreated = true;
        setupListeners();
        initDelegates(view);

        // Replays what arrived before the view existed. A stored failure id is used only if no
        // voice was stored, and an id of 0 counts as no failure. Otherwise the stored voice, which
        // may be null, is shown with changeType 0, so the cover is set without animation.
        if(voice == null && pendingFailId > 0){
            onLoadVoiceFail(pendingFailId);
        }else {
            onVoiceChange(0,voice, userPlus, false, false, 0);
        }

        /*
         * 针对不同的手机屏幕分辨率适配封面的位置
         * 等布局完成再进行适配
         */
        ivCover.post(() -> {
            // Runs after layout, so the cover's top and size and the root height are measured.
            // ivCover is null if onDestroyView unbound the views before this posted task ran.
            if (ivCover != null && !isDetached()) {
                ivCover.resetLeftItemLayout();
                adjustCoverLayout();
            } else {
                LzLogger.log("StackView is null");
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the debounced marquee subscription. It lives as long as the fragment, because
        // marqueeSubject is created only once.
        if (marqueeDisposable != null && !marqueeDisposable.isDisposed()) {
            marqueeDisposable.dispose();
        }
        // 清除已上报的曝光
        ListEventTracker.clearExposures();
    }

    private void adjustCoverLayout() {
        // On screens shorter than 680dp, the title's top margin shrinks to half a margin.
        if (ScreenUtils.pxToDp(getActivity(), ScreenUtils.getScreenHeight(getActivity())) < 680) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvVoiceName.getLayoutParams();
            layoutParams.topMargin = coverMargin / 2;
            tvVoiceName.setLayoutParams(layoutParams);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flCover.getLayoutParams();
        // The gap above the cover plus two margins, and the space below the jockey block minus
        // five margins; their sum is the blank height to share out. The tiny addend means a gap of
        // exactly five margins does not give a zero divisor in the ratio test.
        float coverTop = flCover.getTop() + (float) coverMargin * 2;
        float jockeyBottom = rlRootView.getHeight() - rlJockeyInfo.getBottom() + 0.0001F - (float) coverMargin * 5;
        float bottomBlankHeight = coverTop + jockeyBottom;
        // Example with a 24px margin: coverTop 40 and jockeyBottom 30 give a blank height of 70,
        // below the threshold of 96. The offset of 26 then shrinks a 600x600 cover to 574x574, and
        // the blank height becomes 96. The shrink is skipped if either side would fall to zero or
        // below.
        if (bottomBlankHeight < coverOffsetThreshold) {
            float offset = coverOffsetThreshold - bottomBlankHeight;
            if (flCover.getWidth() - offset > 0 && flCover.getHeight() - offset > 0) {
                params.width = (int) (flCover.getWidth() - offset);
                params.height = (int) (flCover.getHeight() - offset);

                flCover.setLayoutParams(params);
                bottomBlankHeight += offset;
            }
        }
        // Continuing the example, 40/30 is above 2/9, so topDistance is 96*2/9-48, about -26.7.
        // That is above the floor of -48, so topMargin becomes -26 after truncation. A ratio of
        // zero or below, as when jockeyBottom is negative, also takes this branch.
        if (coverTop / jockeyBottom > 2F / 9 || coverTop / jockeyBottom <= 0) {
            // 保持封面距离上边顶部的距离为剩余空白高度的 2/9
            float topDistance = bottomBlankHeight * (2F / 9) - (float) coverMargin * 2;
            // 保证最小含 padding 的封面框是靠近顶部的 coverMargin
            params.topMargin = (int) Math.max(topDistance, (float) -coverMargin * 2);
            flCover.setLayoutParams(params);
        }
    }

    private void initDelegates(View view) {
        // Both delegates are built on the base activity and released in onDestroyView.
        viewDelegate = new ViewDelegate(getBaseActivity(), view);
        followAnimDelegate = new FollowGuideDelegate(getBaseActivity());
    }

    private void setupListeners() {
        // Each time the cover reports a loaded image size, covers are prefetched at that size. The
        // prefetcher is created on first use.
        ivCover.setOnImageSizeReadyListener(new PlayerVoiceCoverView.OnImageSizeReadyListener() {
            @Override
            public void onSizeReady(long id, int width, int height) {
                ensureSizeReporter();
                if (sizeReporter != null) {
                    sizeReporter.prefetchCovers(id, width, height);
                }
            }
        });

        tvVoiceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A click on the title is only tracked; it opens nothing.
                PlayerClickTracker.trackVoiceTitleClick(voice);
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }


    @Override
    public void onVoiceChange(long id, Voice voice, UserPlus userPlus, boolean fromOtherPage, boolean force, int changeType) {
        // Guide data is requested only when the voice differs from the last one the presenter
        // showed. A guide still showing for a different voice is dismissed first.
        if (voice != null && presenter != null && presenter.getLastShowId() != voice.voiceId){
            if(followAnimDelegate != null && followAnimDelegate.getVoiceId() != voice.voiceId){
                followAnimDelegate.dismissGuide();
            }
            presenter.loadShowSubscribeAnimationScene(voice.voiceId, voice.jockeyId);
        }
        // Before the view exists only the voice and user are kept for onViewCreated. The
        // changeType and fromOtherPage of such a call are dropped.
        if(!isViewCreated) {
            this.voice = voice;
            this.userPlus = userPlus;
        }else {
            // Clears a network-error state left by onLoadVoiceFail before the voice is shown.
            tvNetErrorTip.setVisibility(View.GONE);
            tvVoiceName.setVisibility(View.VISIBLE);
            rlJockeyInfo.setVisibility(View.VISIBLE);
            showVoice(voice, userPlus, changeType, fromOtherPage);
        }
    }

    @Override
    public void onLoadVoiceFail(long voiceId) {
        // A failure that arrives during creation or while detached is stored for onViewCreated,
        // and only the latest id is kept. Otherwise the error tip replaces the content; INVISIBLE
        // keeps the space of the title and jockey rows.
        if(!isViewCreated || isDetached()){
            pendingFailId = voiceId;
        }else {
            tvNetErrorTip.setVisibility(View.VISIBLE);
            tvVoiceName.setVisibility(View.INVISIBLE);
            rlJockeyInfo.setVisibility(View.INVISIBLE);
            llVoiceCantPlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared first so pushes that arrive after this point are buffered rather than touching
        // views that unbind is about to null.
        isViewCreated = false;
        unbinder.unbind();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(sizeReporter != null) {
            sizeReporter.cancel();
        }
        if(viewDelegate != null) {
            viewDelegate.release();
        }
        if(followAnimDelegate != null) {
            followAnimDelegate.release();
        }
    }

    private void showVoice(Voice voice, UserPlus userPlus, int flag, boolean fromExplore){
        this.voice = voice;
        this.userPlus = userPlus;
        if(voice != null) {
            updateCover(voice, flag, fromExplore);
            // A voice that is not downloaded and has state 2 or 1 shows the can't-play panel
            // instead of the title and jockey. State 2 gets the banned hint and state 1 the
            // deleted hint. A downloaded voice skips this panel.
            if (!isVoiceDownloaded(voice.voiceId) && (voice.state == 2 || voice.state == 1)) {
                llVoiceCantPlay.setVisibility(View.VISIBLE);
                rlJockeyInfo.setVisibility(View.INVISIBLE);
                tvVoiceName.setVisibility(View.INVISIBLE);
                if (voice.state == 2){
                    tvBannedTips.setText(R.string.player_voice_has_been_banned_hint);
                }else {
                    tvBannedTips.setText(R.string.player_voice_has_been_deleted_hint_1);
                }
            } else {
                llVoiceCantPlay.setVisibility(View.GONE);
                rlJockeyInfo.setVisibility(View.VISIBLE);
                tvVoiceName.setVisibility(View.VISIBLE);
                // State 10 shows only the title. It hides the jockey info and skips the marquee,
                // the relations load and the jockey views.
                if (voice.state == 10) {
                    tvVoiceName.setText(voice.name);
                    rlJockeyInfo.setVisibility(View.INVISIBLE);
                } else {
                    rlJockeyInfo.setVisibility(View.VISIBLE);
                    /*
                    电台名
                     */
                    tvVoiceName.setText(voice.name);

                    // The marquee is turned off on every title change. The subscriber turns it
                    // back on only after 2000ms pass with no new value; for example, changes at
                    // 0ms and 1500ms turn it on at 3500ms.
                    tvVoiceName.setCanMarquee(false);

                    if (marqueeSubject == null) {
                        marqueeSubject = ReplaySubject.create();
                        // Results are observed on the Android main thread, because the subscriber
                        // updates the text view.
                        marqueeSubject.debounce(2000L, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Integer>() {
                                    @Override
                                    public void onSubscribe(Disposable disposable) {
                                        // Kept so onDestroy can end this subscription.
                                        marqueeDisposable = disposable;
                                    }

                                    @Override
                                    public void onNext(Integer integer) {
                                        tvVoiceName.setCanMarquee(true);
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                        // On first creation two values are pushed back to back. Both fall within
                        // one debounce window, so the subscriber sees only one.
                        marqueeSubject.onNext(1);
                    }
                    marqueeSubject.onNext(1);

                    // Without a user, relations are not loaded and the jockey name, avatar and
                    // medal are left as they were.
                    if(userPlus == null || userPlus.user == null) {
                        return;
                    }
                    presenter.loadRelationsInfo(userPlus.user.userId);
                    /*
                    电台主播头像
                     */
                    tvUserName.setText(userPlus.user.name);
                    // The avatar loads without animation and falls back to the default user cover
                    // on error.
                    ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                            .dontAnimate()
                            .setErrorResId(R.drawable.default_user_cover)
                            .build();
                    LZImageLoader.getInstance().displayImage(userPlus.user.getImage(), ivUserCover, options);
                    // The medal shows the first identity's icon and is hidden when there is no
                    // identity.
                    if (userPlus.userPlusDetailProperty != null && !ListUtils.isEmpty(userPlus.userPlusDetailProperty.identities)) {

                        LZImageLoader.getInstance().displayImage(userPlus.userPlusDetailProperty.identities.get(0).icon, ivUserMedal);
                        ivUserMedal.setVisibility(View.VISIBLE);
                    } else {
                        ivUserMedal.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    private boolean isVoiceDownloaded(long id) {
        // A voice counts as downloaded when the download manager has any record for its id.
        return DownloadDataManager.getInstance().findDownload(id) != null;

    }

    private void updateCover(Voice current, int changeType, boolean fromExplore) {
        // The cover is set without animation when nothing was shown yet, when the same voice is
        // shown again, or when changeType is 0, as in onViewCreated's replay. changeType 1 and 2
        // pick the centre and left updates; any other value leaves the cover unchanged.
        if (ivCover.getVoice() == null || ivCover.getVoice().voiceId == current.voiceId || changeType == 0) {
            ivCover.setVoice(current);
            return;
        }
        //启动CoverView更新动画
        if(changeType == 1) {
            ivCover.setVoiceAndPlayCenter(current);
        }else if(changeType == 2){
            ivCover.setVoiceAndPlayLeft(current);
        }
    }

    private void ensureSizeReporter() {
        if(sizeReporter == null) {
            sizeReporter = new ImagePrefetcher();
        }
    }

    @OnClick(R.id.iv_user_cover)
    public void onIvUserCoverClicked(){
        // Fast repeat clicks and missing user data are ignored. The avatar opens the user's page
        // and is tracked; the name click below opens the same page without tracking.
        if(SystemUtils.isFastClick() || userPlus == null || userPlus.user == null){
            return;
        }
        RouteLauncher.openPageByLong(getActivity(),userPlus.user.userId);
        PlayerClickTracker.trackProfileClick(userPlus);
    }

    @OnClick(R.id.tv_user_name)
    public void onTvUserNameClicked(){
        if(SystemUtils.isFastClick() || userPlus == null || userPlus.user == null){
            return;
        }
        RouteLauncher.openPageByLong(getActivity(),userPlus.user.userId);
    }
    @OnClick(R.id.view_sub_to_gift)
    public void onViewSubToGiftClicked(){
        // Status 1 follows the jockey and tracks the click. Status 2 asks the host activity for
        // the gift dialog when the host implements IUserFollowHandler. Other statuses do nothing.
        if(subToGiftView.getStatus() == 1){
            if(voice != null){
                tryFollowUser();
                PlayerClickTracker.trackFollowButtonClick(voice);
            }
        }else if(subToGiftView.getStatus() == 2){
            if(voice != null && getBaseActivity() instanceof IUserFollowHandler){
                ((IUserFollowHandler)getBaseActivity()).showSendGiftDialog(voice);
            }
        }
    }
    private void tryFollowUser() {
        if(userPlus == null || userPlus.user == null){
            return;
        }
        // Goes on only when the login check returns true. When offline, the host's
        // showConnectFailed is used in preference to a plain toast, and the follow request goes to
        // the presenter only when the network is available.
        if(LoginChecker.checkLoginOrRedirect(getActivity())) {
            if(!NetworkUtils.isNetworkAvailable(getActivity())){
                if(getActivity() instanceof IUserFollowHandler) {
                    ((IUserFollowHandler)getActivity()).showConnectFailed();
                }else {
                    ToastUtil.showShortToast(getActivity(), getString(R.string.network_unconnected));
                }
            }else {
                presenter.followUser(userPlus.user.userId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollowJockey(TimedValueHolder holder) {
        // Here the holder's timeMillis carries the followed jockey's id. Only a match with the
        // current voice's jockey refreshes the button, with animation.
        if(voice != null && holder.timeMillis == voice.jockeyId) {
            updateSubRelation(holder.flag, true);
        }
        // A true flag posts CodeHolder(8), whether or not the jockey matched.
        if (holder.flag) {
            EventBus.getDefault().post(new CodeHolder(8));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginEvent(ClassEvent event) {
        // On a login event, relations for the current jockey are loaded again, once the presenter
        // and user data exist.
        if(presenter != null && userPlus != null && userPlus.user != null) {
            presenter.loadRelationsInfo(userPlus.user.userId);
        }
    }

    @Override
    public void updateSubRelation(boolean sub, boolean animate) {
        // subToGiftView is null after unbind, so calls that arrive late are ignored.
        if(subToGiftView != null) {
            boolean closeReceiveLichiOnRecordProgram = false;
            if (userPlus != null && userPlus.userPlusExProperty != null) {
                closeReceiveLichiOnRecordProgram = userPlus.userPlusExProperty.isCloseReceiveLichiOnRecordProgram();
            }

            // When the jockey is the current user, the gift state is shown, skipping the follow
            // logic and the visibility rule below.
            if(userPlus != null && userPlus.user != null && userPlus.user.isMySelf()) {
                subToGiftView.showGiftState();
            } else {
                if(sub) {
                    // The follow-to-gift animation plays only when animation is requested and the
                    // button is in status 1. Otherwise the gift state is set directly.
                    if(!animate || subToGiftView.getStatus() != 1) {
                        subToGiftView.showGiftState();
                    } else {
                        subToGiftView.playSubToGift();
                    }
                } else {
                    subToGiftView.playGiftToSub();
                }

                // In the gift state (status 2), the button is hidden when the jockey's ex-property
                // turns off receiving on recorded programs. For example, a followed jockey with
                // that flag set gets no button.
                if(subToGiftView.getStatus() == 2 && closeReceiveLichiOnRecordProgram) {
                    subToGiftView.setVisibility(View.GONE);
                } else {
                    subToGiftView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void initPlayH5OperationActivities(String product, String subject) {

    }

    @Override
    public void followUserFailed(@Nullable BaseSceneWrapper.SceneException error) {
        // The base activity's default error handling comes first. The toast is the fallback when
        // there is no base activity.
        if(getBaseActivity() != null){
            getBaseActivity().defaultEnd(error);
        }else {
            ToastUtil.showShortToast(AppContext.getContext(), AppResources.getString(R.string.follow_fail));
        }
    }

    @Override
    public void showFollowGuideAnim(String guideText, int isFirstSub, int subToGiftNum, String dialogText) {
        // Needs the delegate and a voice. The guide is anchored on the root layout and the
        // follow/gift button.
        if(followAnimDelegate != null && voice != null) {
            followAnimDelegate.showGuide(voice.voiceId, voice.jockeyId, guideText, isFirstSub, subToGiftNum, dialogText, rlRootView, subToGiftView);
        }
    }

    /**
     * Implemented by host activities to take over the offline message and the gift dialog. A host
     * that does not implement it gets a toast for the former and nothing for the latter.
     */
    public interface IUserFollowHandler{
        void showConnectFailed();
        void showSendGiftDialog(Voice voice);
    }

}
