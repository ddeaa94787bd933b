/*
 * Shows a full-screen panel for a live room before playback: a status title, the host's avatar and
 * name, a follow button and a share entry, all read from LiveCache, UserStorage and
 * LivePlayerHelper. Every constructor runs createView, which inflates the layout, binds clicks,
 * creates the share-info presenter, fills the views and registers this view on the net core for
 * four command ids. refreshView is the single redraw path. It runs again when the live id changes,
 * when onLiveChanged is called, or when certain net scenes end. The owner must call release to
 * destroy the presenter and drop the net-core registrations; exit and follow clicks are only
 * forwarded to the LivePreviewListener.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserRelationsScene;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.transformation.RoundedCornersTransformation;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveShareInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveShareInfoBean;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.UserLatestLiveScene;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveShareInfoPresenter;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.common.views.share.LiveShareProvider;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;

/**
 * 直播前的状态，显示主播头像、主播名称、订阅按钮和分享按钮
 */
public class LiveStudioPreStatusView extends RelativeLayout implements LiveShareInfoComponent.IView, ITNetSceneEnd {
    /**
     * Callbacks the owner supplies through setListener. The view never closes itself or changes a
     * follow state; it only forwards the exit and follow clicks. onFragmentCreateView is invoked
     * at the end of createView when a listener is already set.
     */
    public interface LivePreviewListener {
        void onFragmentCreateView();

        void closed();

        void onLivePreviewSubscribeBtnDidPress();
    }

    private IconFontTextView exitButton;
    private TextView statusTitle;
    private ImageView coverImage;
    private TextView nameText;
    private TextView subscribeButton;
    private RelativeLayout noPlayLayout;
    private LinearLayout shareLayout;
    private View bottomLayout;
    private View bottomLine;
    /**
     * Live whose cached state drives the title, bottom bar and follow button. It is 0 until
     * setLiveId or setLiveIdWhenLiveChanged sets it, and sharing is skipped while it is not
     * positive.
     */
    private long liveId;
    private LiveShareInfoPresenter presenter;

    /**
     * Last share info delivered by the presenter. It is null until the first callback and is
     * handed as is to each new share provider.
     */
    private LiveShareInfoBean shareInfo;
    /**
     * Set only by a share click that passes its checks; until then callBackLiveShareInfo has no
     * manager to update.
     */
    private IThirdPlatformManager shareManager;
    /**
     * Becomes non-null on the first request, which keeps requestUserScene from sending more than
     * once per view.
     */
    private UserRelationsScene userScene;
    /**
     * Radio id from setLiveId or setUserPlus; it must be positive for the share click to do
     * anything.
     */
    private long radioId;
    private LivePreviewListener previewListener;
    private ImageLoaderOptions imageOptions;

    /**
     * Host user id, remembered by updateSubscribeButton whenever it finds a non-zero one;
     * requestUserScene sends nothing while it is 0.
     */
    private long jockeyId = 0;

    public LiveStudioPreStatusView(Context context) {
        super(context);
        createView(context);
    }

    public LiveStudioPreStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public LiveStudioPreStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createView(context);
    }

    /**
     * A null argument leaves the current radio id unchanged, and nothing is redrawn.
     */
    public void setUserPlus(UserPlus userPlus){
        if (null != userPlus){
            radioId = userPlus.radioId;
        }
    }

    /**
     * The passed live is not used; the view re-reads everything from the caches through
     * refreshView.
     */
    public void onLiveChanged(Live live) {
        refreshView();
    }

    public void setListener(LivePreviewListener listener){
        previewListener = listener;
    }

    /**
     * Order matters here. Views must be bound before refreshView writes to them, and refreshView
     * runs updateSubscribeButton, which sets jockeyId before requestUserScene checks it. Because
     * this runs from the constructors, liveId and radioId are still 0 at this point.
     */
    public View createView(Context context) {
        View root = inflate(context, R.layout.fragment_live_studio_pre, this);

        LogUtils.debug(
                "LiveStudioPreStatusFragment mLiveId=%s mRadioId=%s", liveId, radioId);
        // Covers are decoded as RGB_565, cross-faded and rounded on the left with a 4 dp radius;
        // one drawable serves as both the error and the fallback image.
        imageOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565).crossFade()
                .setRoundedCorners(RoundedCornersTransformation.CornerType.LEFT, ScreenUtils.dpToPx(4.0F))
                .setErrorResId(R.drawable.ic_default_radio_corner_cover_shape)
                .setFallbackResId(R.drawable.ic_default_radio_corner_cover_shape)
                .build();
        bindViews(root);
        refreshView();
        registerSceneListeners();

        requestUserScene();
        if (previewListener != null) {
            previewListener.onFragmentCreateView();
        }

        // Being clickable, the panel consumes touches so they do not reach views beneath it.
        setClickable(true);
        setBackgroundResource(R.drawable.live_activity_bg);
        return root;
    }

    // 监听相关网络请求的结果
    private void registerSceneListeners(){
        // end acts only on ids 4613 and 5137; scenes with ids 42 and 54 reach its default branch.
        // Each add here has a matching remove in unregisterSceneListeners.
        NetworkState.getNetCore().addNetSceneEndListener(42, this);
        NetworkState.getNetCore().addNetSceneEndListener(54, this);
        NetworkState.getNetCore().addNetSceneEndListener(5137, this);
        NetworkState.getNetCore().addNetSceneEndListener(4613, this);

    }
    private void unregisterSceneListeners(){
        NetworkState.getNetCore().removeNetSceneEndListener(42, this);
        NetworkState.getNetCore().removeNetSceneEndListener(54, this);
        NetworkState.getNetCore().removeNetSceneEndListener(5137, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4613, this);
    }

    /**
     * Must be called when the view is discarded: the net core keeps a reference to this view until
     * its listeners are removed here, and the presenter is destroyed.
     */
    public void release(){
        if (presenter != null) {
            presenter.onDestroy();
        }
        unregisterSceneListeners();
    }


    /**
     * Looks up the child views, wires the four click handlers, then creates the presenter, so
     * initPresenter runs once per createView.
     */
    private void bindViews(View root) {
        exitButton = (IconFontTextView) root.findViewById(R.id.live_head_exit);
        statusTitle = (TextView) root.findViewById(R.id.live_status_title);
        coverImage = (ImageView) root.findViewById(R.id.radio_info_cover);
        nameText = (TextView) root.findViewById(R.id.radio_info_name);
        subscribeButton = (TextView) root.findViewById(R.id.radio_info_subscribe);
        noPlayLayout = (RelativeLayout) root.findViewById(R.id.live_no_play_mid_layout);
        shareLayout = (LinearLayout) root.findViewById(R.id.live_share_layout);
        bottomLayout = root.findViewById(R.id.live_pre_bottom_layout);
        bottomLine = root.findViewById(R.id.live_pre_bottom_line);
        // Exit only notifies the listener; with no listener set, the click does nothing.
        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (previewListener != null) {
                    previewListener.closed();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        subscribeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (previewListener != null) {
                    previewListener.onLivePreviewSubscribeBtnDidPress();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        noPlayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Resolves the host the same way updateUserInfo does: the cached live for the
                // player's current live id gives its jockey, otherwise a positive getPauseTime
                // value is looked up as the user id. If no user is found, nothing is opened.
                Live live = LiveCache.getInstance()
                        .getLive(LivePlayerHelper.getInstance()
                                .getLiveId());
                User object = null;
                if (live != null) {
                    object = UserStorage.getInstance()
                            .getUser(live.jockey);
                } else {
                    long pauseTime = LivePlayerHelper.getInstance()
                            .getPauseTime();
                    if (pauseTime > 0) {
                        object = UserStorage.getInstance()
                                .getUser(pauseTime);
                    }
                }
                if (object != null && object instanceof User) {
                    ServiceLocator.HostServices.hostModule.startUserPlusActivity(getContext(), object.id);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        shareLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 判断liveId和radioId和context存在，并且设置shareProvider的shareInfo
                if (liveId > 0 && radioId > 0 && getContext() != null) {
                    // The provider is built with whatever share info has arrived so far, possibly
                    // null. A fresh request follows, and its callback pushes an updated provider
                    // into this same manager.
                    shareManager = ThirdPlatformHelper.getPlatformManager();
                    LiveShareProvider shareProvider = new LiveShareProvider(getContext(), liveId);

                    shareProvider.setShareInfo(shareInfo);
                    // The context is cast to BaseActivity, so this view has to be hosted by one.
                    shareManager.share((BaseActivity) getContext(), shareProvider, true);

                    presenter.requestShareInfo(liveId);

                    LiveEventReporter.reportRadioLive(getContext(), "EVENT_LIVE_SHARE", radioId,
                            liveId);

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        initPresenter();
    }

    /**
     * Binds the presenter to this view as its IView, so results come back through
     * callBackLiveShareInfo.
     */
    private void initPresenter() {
        presenter = new LiveShareInfoPresenter(this);
        presenter.init(getContext());
        presenter.requestShareInfo(liveId);
    }

    /**
     * A null result keeps the previous share info. The updated provider uses the player's current
     * live id rather than the liveId field, and it is pushed only after a share click has created
     * the manager.
     */
    @Override
    public void callBackLiveShareInfo(LiveShareInfoBean shareInfo) {
        if (shareInfo != null) {
            this.shareInfo = shareInfo;
            // 更新sharePlatformManager
            LiveShareProvider shareProvider = new LiveShareProvider(getContext(), LivePlayerHelper.getInstance()
                    .getLiveId());
            shareProvider.setShareInfo(shareInfo);
            if (shareManager != null) {
                shareManager.update(shareProvider);
            }

        }

    }

    /**
     * Refreshes only when the id actually changes; passing the current id does nothing.
     */
    public void setLiveIdWhenLiveChanged(long liveId){
        if (this.liveId != liveId){
            this.liveId = liveId;
            refreshView();
        }
    }

    /**
     * Stores both ids without redrawing; the views keep their old content until something calls
     * refreshView.
     */
    public void setLiveId(long liveId, long radioId) {
        this.liveId = liveId;
        this.radioId = radioId;
    }

    private void updateUserInfo() {
        //更新订阅状态
        updateSubscribeButton();
        // Host lookup: the cached live for the player's live id gives its jockey. With no cached
        // live, a positive getPauseTime value is used as the user id; otherwise no user is found.
        Live live = LiveCache.getInstance()
                .getLive(LivePlayerHelper.getInstance()
                        .getLiveId());
        User object = null;
        if (live != null) {
            object = UserStorage.getInstance()
                    .getUser(live.jockey);
        } else {
            long pauseTime = LivePlayerHelper.getInstance()
                    .getPauseTime();
            if (pauseTime > 0) {
                object = UserStorage.getInstance()
                        .getUser(pauseTime);
            }
        }
        // Starts empty so the image loader still runs and shows the error cover when the user, or
        // any link of portrait.thumb.file, is missing. The name text changes only when a user is
        // found.
        String url = "";
        if (object != null && object instanceof User) {
            User user = object;
            if (user.portrait != null && user.portrait.thumb != null && user.portrait.thumb.file != null) {
                url = user.portrait.thumb.file;
            }
            if (nameText != null) {
                nameText.setText(user.name);
            }
        }

        // 修改封面图片
        if (coverImage != null) {
            // Image loading errors are logged rather than thrown, so a bad url cannot break the
            // refresh.
            try {
                LZImageLoader.getInstance().displayImage(url, coverImage, imageOptions);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * 更新订阅按钮
     */
    public void updateSubscribeButton() {
        // Unlike updateUserInfo, this reads the live through the liveId field. Example: no cached
        // live and a getPauseTime of 0 give jockey 0, so the button is hidden and jockeyId keeps
        // its earlier value. A non-zero jockey shows the followed or follow style chosen by
        // UserUtils.isFollowed.
        if (subscribeButton != null) {
            Live live = LiveCache.getInstance()
                    .getLive(liveId);
            long jockey = 0;
            if (live == null) {
                jockey = LivePlayerHelper.getInstance()
                        .getPauseTime();
            } else {
                jockey = live.jockey;
            }

            // Made visible first, so a button hidden by an earlier refresh comes back once a host
            // is known.
            subscribeButton.setVisibility(View.VISIBLE);
            if (jockey == 0) {
                subscribeButton.setVisibility(View.GONE);
            } else {
                jockeyId = jockey;
                boolean isFocused = UserUtils.isFollowed(jockey);
                if (isFocused) {
                    subscribeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.has_sub_button_shape_2));
                    subscribeButton.setText(getResources().getString(R.string.live_had_user_plus));
                } else {
                    subscribeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sub_button_shape));
                    subscribeButton.setText(getResources().getString(R.string.live_user_plus));
                }
            }
        }
    }

    /**
     * 请求用户信息的scene
     */
    public void requestUserScene() {
        // Sends at most once per view, and only after a host id is known. The request carries the
        // session uid and a one-element id array.
        if (userScene == null && jockeyId != 0) {
            userScene =
                    new UserRelationsScene(SessionDbHolder.getSessionDb()
                            .getUid(), 1L, new long[]{jockeyId});
            NetworkState.getNetCore()
                    .send(userScene);
        }
    }

    /**
     * 刷新页面
     */
    private void refreshView() {
        // Redraws the title, host info and bottom bar from the cached live for liveId. With no
        // cached live the bottom bar is hidden; with one, the bar is shown, the divider hidden and
        // the share entry centered.
        Live live = LiveCache.getInstance()
                .getLive(liveId);

        // 直播状态
        updateStatusTitle(live);
        // 用户信息
        updateUserInfo();
        if (bottomLayout != null) {
            if (live == null) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                if (live == null) {
                    bottomLine.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.GONE);
                } else {
                    bottomLine.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.VISIBLE);
                    shareLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
        }
    }

    /**
     * 更新直播标题
     */
    private void updateStatusTitle(Live live) {
        // A missing live counts as state -1. Example: a null live gives -1 and the 暂无直播 text.
        // State 0 uses the live_is_beginning string, 1 shows 正在直播, and any other state leaves the
        // previous text.
        int state = live != null ? live.state : -1;
        if (statusTitle != null) {
            switch (state) {
                case 0: {
                    statusTitle.setText(getContext().getResources().getString(R.string.live_is_beginning));
                    break;
                }
                case 1: {
                    statusTitle.setText("正在直播");
                    break;
                }
                case -2:
                case -1: {
                    statusTitle.setText("暂无直播");
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Called for every registered command id; a null scene is ignored.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene != null) {
            switch (scene.getCmdId()) {
                // For 4613 the scene is cast to UserLatestLiveScene. The view refreshes only when
                // LiveUtils.isRetryableError passes, the scene's userId equals getPauseTime, and
                // the response carries rcode 0.
                case 4613: {
                    if (LiveUtils.isRetryableError(errType, errCode)) {
                        UserLatestLiveScene makeEndScene = (UserLatestLiveScene) scene;
                        LZLiveBusinessPtlbuf.ResponseUserLatestLive makeEnd = makeEndScene.getLatestLive();
                        // 更新数据库
                        if (makeEndScene.userId == LivePlayerHelper.getInstance().getPauseTime()
                                && makeEnd != null && makeEnd.hasRcode()) {
                            switch (makeEnd.getRcode()) {
                                case 0: {

                                    refreshView();
                                }
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                }
                case 5137: {
                    // For 5137 the follow button is redrawn when errType is 0 or 4 and errCode is
                    // below 246, so a changed follow state shows without a full refresh.
                    if (errType == 0 || errType == 4) {
                        if (errCode < 246) {
                            updateSubscribeButton();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }
}
