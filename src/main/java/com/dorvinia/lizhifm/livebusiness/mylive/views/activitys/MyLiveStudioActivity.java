/*
 * Runs the host's side of a live. intentFor packs the live id and flags into an Intent, and
 * onInitData reads them back, marks the live as hosted, starts the push from the cached my-live
 * and starts the data poll and the PK panel. Later, onUpdateMyLive calls startPush again with a
 * fresh address, and the pusher's onInitSuccess turns on processing and the mic. A live ends in
 * one of two ways: the close button sends a CloseLiveScene whose answer end() checks, or
 * onUpdateShouldClose ends it at once; both go through endLive. onDestroy removes the listeners
 * that onInitData added.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseWrapperActivity;
import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastEngine;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.bean.UserStatus;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveBlurPopup;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.IntimacyRankIntro;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.MyLiveCache;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveDataPresenter;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.common.views.fragments.LiveMusicFragment;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.RecordSoundEffectPopWindow;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;
import com.dorvinia.lizhifm.livebusiness.funmode.view.activity.MyLiveFunActivity;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.RecommendLive;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveStreamPushEventDispatcher;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LivePushController;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.CloseLiveScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.CloseLiveResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.LivePkManager;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.presenter.PkPanelPresenter;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.LivePkActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.fragments.PkContainerFragment;
import com.dorvinia.lizhifm.livebusiness.mylive.views.widget.LiveTopPanelView;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLiveData;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * The host's room: the live being hosted (from MyLiveCache, kept fresh by the room's main-data
 * poll, whose my-live gives the push address and voice channel), its push (LivePushController binds
 * MyLiveService; the push starts processing once the stream pusher reports its init), the consoles
 * (mic, fun mode, sound console, background music, PK), the area the fun-mode seats take and the
 * container of the room's H5 widgets. Opening it makes its live the hosted one (LiveStateManager,
 * LivePkManager), which the fun-mode, PK and push code read; ending it closes the live (op 375).
 * Its top panel holds the PK panel, as the anchor's (PkPanelPresenter).
 */
public class MyLiveStudioActivity extends BaseWrapperActivity implements LiveDataComponent.ILiveDataView,
        LiveBroadcastEngine.LiveBroadcastStreamPushListener, ITNetSceneEnd, LiveBlurPopup.ILiveBlurView {

    /**
     * Extra keys written by intentFor; onInitData reads the live id and resume flag, and startPush
     * reads the from-push flag.
     */
    private static final String KEY_LIVE_ID = "MY_LIVE_ID";
    private static final String KEY_PUSH_STREAM = "IS_PUSH_STREAM";
    private static final String KEY_FROM_PUSH = "IS_FROM_PUSH";
    private static final String KEY_RESUME = "IS_RESUME";
    private static final String KEY_FROM_CHANNEL = "IS_FROM_CHANNEL";

    /**
     * The hosted live's id from the intent; 0 when the extra is missing.
     */
    private long liveId;
    private View h5Container;
    /**
     * Read by getFunModeSeatViewHeight; this and the other views here are null until onInitViews
     * runs.
     */
    private View seatArea;
    private TextView nameText;
    private TextView micText;
    private View musicContainer;
    private LiveDataPresenter dataPresenter;
    private PkPanelPresenter pkPresenter;
    /**
     * Made on the first tap of the sound button and reused after that.
     */
    private RecordSoundEffectPopWindow soundConsole;
    /**
     * The close request still awaiting its answer; end() acts only on a response to this exact
     * object and clears the field once it is answered.
     */
    private CloseLiveScene closeLiveScene;

    /**
     * Same as the full overload, with isResume and isFromChannel both false.
     */
    public static Intent intentFor(Context context, long liveId, boolean isPushStream, boolean isFromPush) {
        return intentFor(context, liveId, isPushStream, isFromPush, false);
    }

    /**
     * @param isResume true when the host comes back to a live that is still running
     */
    public static Intent intentFor(Context context, long liveId, boolean isPushStream, boolean isFromPush, boolean isResume) {
        // isFromChannel defaults to false here.
        return intentFor(context, liveId, isPushStream, isFromPush, isResume, false);
    }

    /**
     * @param isFromChannel true when the live starts from an official channel's time slot
     */
    public static Intent intentFor(Context context, long liveId, boolean isPushStream, boolean isFromPush,
                                   boolean isResume, boolean isFromChannel) {
        // Every overload ends here, so all five extras are always present in the Intent.
        return new IntentBuilder(context, MyLiveStudioActivity.class)
                .putExtra(KEY_LIVE_ID, liveId)
                .putExtra(KEY_PUSH_STREAM, isPushStream)
                .putExtra(KEY_FROM_PUSH, isFromPush)
                .putExtra(KEY_RESUME, isResume)
                .putExtra(KEY_FROM_CHANNEL, isFromChannel)
                .getIntent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_live_studio;
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        h5Container = findView(R.id.my_live_studio_h5_container);
        seatArea = findView(R.id.my_live_studio_seats);
        nameText = findView(R.id.my_live_studio_name);
        micText = findView(R.id.my_live_studio_mic);
        musicContainer = findView(R.id.my_live_studio_music_container);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        liveId = getIntent().getLongExtra(KEY_LIVE_ID, 0);
        long userId = LiveStateManager.getInstance().getCurrentUserId();
        // Set before the push and the presenters below start, so they already see this live and
        // this user as the hosted ones.
        LiveStateManager.getInstance().setLiveId(liveId);
        LiveStateManager.getInstance().setAnchorId(userId);
        LivePkManager.getInstance().switchLive(liveId);
        // The name is shown now only if the cache holds a my-live with a live; otherwise the
        // layout's text stays until onUpdateLive. A null myLive also makes startPush return, and
        // the push then waits for the poll.
        MyLive myLive = MyLiveCache.getInstance().getMyLive(liveId);
        if (myLive != null && myLive.live != null) {
            nameText.setText(myLive.live.name);
        }
        TextView state = findView(R.id.my_live_studio_state);
        // The resume flag only picks the status text: resumed when true, started otherwise.
        state.setText(getIntent().getBooleanExtra(KEY_RESUME, false)
                ? R.string.my_live_studio_resumed : R.string.my_live_studio_started);

        // Registered before startPush so an init report from the pusher reaches onInitSuccess. The
        // 375 listener is how end() hears the close answer. onDestroy removes both.
        LiveStreamPushEventDispatcher.getInstance().addEventHandler(this);
        NetworkState.getNetCore().addNetSceneEndListener(375, this);
        startPush(myLive);
        // Created after startPush; getPresenter returns null until this line runs.
        dataPresenter = new LiveDataPresenter(System.currentTimeMillis(), liveId, userId, 0, this);
        dataPresenter.init(this);
        dataPresenter.startMainPolling();
        pkPresenter = new PkPanelPresenter(this, (LiveTopPanelView) findView(R.id.my_live_studio_top_panel), liveId, true);
        pkPresenter.init(this);
    }

    @Override
    protected void onInitListeners(Bundle savedInstanceState) {
        // The label names what the next tap will do: after toggleMic leaves the mic open,
        // updateMicText shows live_close_mic.
        micText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivePushController.getInstance().toggleMic();
                updateMicText();
            }
        });
        findView(R.id.my_live_studio_fun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyLiveFunActivity.intentFor(MyLiveStudioActivity.this, liveId, null));
            }
        });
        findView(R.id.my_live_studio_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built lazily on the first tap and kept for later taps.
                if (soundConsole == null) {
                    soundConsole = new RecordSoundEffectPopWindow(MyLiveStudioActivity.this, null, null);
                }
                // Shown at the bottom of the window; the tapped view only supplies that window.
                soundConsole.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        findView(R.id.my_live_studio_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commitNow adds the fragment synchronously, so on the next tap findFragmentById
                // already finds it and a second fragment is not added.
                if (getSupportFragmentManager().findFragmentById(R.id.my_live_studio_music_container) == null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.my_live_studio_music_container, new LiveMusicFragment()).commitNow();
                }
                // VISIBLE becomes INVISIBLE, and any other state becomes VISIBLE, so the first tap
                // on a hidden or GONE container shows it; INVISIBLE keeps the container's space in
                // the layout.
                musicContainer.setVisibility(musicContainer.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            }
        });
        findView(R.id.my_live_studio_pk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity passes itself as the LiveBlurPopup.ILiveBlurView whose
                // getBlurOriginView the PK screen blurs.
                startActivity(LivePkActivity.intentFor(MyLiveStudioActivity.this, liveId, false, MyLiveStudioActivity.this));
            }
        });
        findView(R.id.my_live_studio_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap before the answer arrives replaces closeLiveScene, so only the
                // later request's response is acted on and end() drops the earlier one.
                closeLiveScene = new CloseLiveScene(liveId);
                NetworkState.getNetCore().send(closeLiveScene);
            }
        });
    }

    /**
     * The push starts once the server has given the live's push address: the first time it binds
     * MyLiveService (whose connection inits the stream pusher); afterwards a changed or expired
     * address is handed to the running pusher.
     */
    private void startPush(MyLive myLive) {
        // With no push address nothing happens; the push waits for an onUpdateMyLive that carries
        // one.
        if (myLive == null || StringUtils2.isEmpty(myLive.pushStreamUrl)) {
            return;
        }
        // The first address inits the player with the voice channel and the from-push flag. Every
        // later update that has a non-empty address goes to setPushStream, whether or not the
        // address changed.
        if (LivePushController.getInstance().isPlayerNull()) {
            LivePushController.getInstance().initLivePlayer(liveId, myLive.callChannel, myLive.pushStreamUrl,
                    getIntent().getBooleanExtra(KEY_FROM_PUSH, false));
        } else {
            LivePushController.getInstance().setPushStream(myLive.pushStreamUrl);
        }
    }

    private void updateMicText() {
        micText.setText(LivePushController.getInstance().isMicOpen() ? R.string.live_close_mic : R.string.live_open_mic);
    }

    /**
     * As MyLiveModuleServiceImpl clears a host's state: PK, push and service, the live in progress.
     */
    private void endLive() {
        // PK state is cleared before the push is released, then exitLive runs and the stored
        // living id is reset to 0. finish then leads to onDestroy, which removes the listeners.
        PkContainerFragment.resetAll();
        LivePkManager.getInstance().release();
        LivePushController.getInstance().release(this);
        LivePushController.getInstance().exitLive();
        LivePreferences.setPubLivingId(0);
        finish();
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Other scenes of op 375, and any scene that arrives after this one was answered, are
        // ignored.
        if (scene != closeLiveScene) {
            return;
        }
        // Cleared before the result is handled, so a repeated delivery of the same scene returns
        // at the check above.
        closeLiveScene = null;
        // The response is read only when errType is 0 or 4 and errCode is below 246; otherwise it
        // stays null and the toast shows. Example: errType 0, errCode 0 and rcode 0 end the live;
        // the same call with rcode 1 shows network_busy and the live stays open.
        LZLivePtlbuf.ResponseCloseLive response = (errType == 0 || errType == 4) && errCode < 246
                ? ((CloseLiveResponse) ((CloseLiveScene) scene).request.getResponse()).response118 : null;
        if (response != null && response.getRcode() == 0) {
            endLive();
        } else {
            ToastUtils.showShortToast(this, R.string.network_busy);
        }
    }

    @Override
    public void onInitSuccess(boolean isSuccess) {
        // On failure nothing is started and the mic label keeps its previous text.
        if (isSuccess) {
            // Processing starts before the mic opens, and the label is then read back from
            // isMicOpen.
            LivePushController.getInstance().startProcess();
            LivePushController.getInstance().openMic();
            updateMicText();
        }
    }

    @Override
    public void onNetworkInterrupt(String url) {
        // Only a toast is shown; the push is left as it is and url is not used.
        ToastUtils.showShortToast(this, R.string.network_busy);
    }

    @Override
    public void onNetworkJitter() {
    }

    @Override
    public void reportData(long time, long bytes, int bitrate, long system_time) {
    }

    @Override
    public void onUpdateLive(Live live) {
        // A null live, or an update for another live id, leaves the name as it is.
        if (live != null && live.id == liveId) {
            nameText.setText(live.name);
        }
    }

    @Override
    public void onUpdateMyLive(MyLive live) {
        // live may be null; startPush returns in that case.
        startPush(live);
    }

    @Override
    public void onUpdateShouldClose(boolean status, LZModelsPtlbuf.Prompt prompt) {
        // A false status does nothing. On true, the prompt (if there is one) is shown first and
        // then endLive runs; the live is ended locally without sending a CloseLiveScene.
        if (status) {
            if (prompt != null) {
                PromptUtil.getInstance().showPrompt(prompt, this);
            }
            endLive();
        }
    }

    // What the listener's room shows beside its live; the host's room shows none of it.
    @Override
    public void onUpdatePersonNum(long personNum, long enterNum) {
    }

    @Override
    public void onUpdateFirstRecommend(RecommendLive firstLive) {
    }

    @Override
    public void onUpdateFirstFunMode(boolean firstFunMode) {
    }

    @Override
    public void onUpdateUserStatus(UserStatus userStatus) {
    }

    @Override
    public void onUpdateBanMode(boolean isBan) {
    }

    @Override
    public void onUpdateMiniDanmu(boolean isShow) {
    }

    @Override
    public void onUpdateSubscribeBtn() {
    }

    @Override
    public void onUpdateTime(long duringTime, int currentTime) {
    }

    @Override
    public void onUpdateUserPlus(UserPlus userPlus) {
    }

    @Override
    public void onUpdateGuardian(IntimacyRankIntro guardianIntro) {
    }

    @Override
    public void onUpdateLizhiRank(LZModelsPtlbuf.propRankIntro rankIntro) {
    }

    @Override
    public void onUpdateStatus(int status) {
    }

    @Override
    public void onMyEnterNotice(LZModelsPtlbuf.enterLiveRoomNotice info) {
    }

    @Override
    public void onChannelLiveData(ChannelLiveData data) {
    }

    @Override
    public IBasePresenter getPresenter() {
        // setPresenter ignores what it is given, so this is always the presenter made in
        // onInitData, or null before that.
        return dataPresenter;
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls that arrive before onInitData has created the
        // presenter.
        if (dataPresenter != null) {
            dataPresenter.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dataPresenter != null) {
            dataPresenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onInitData, so a destroyed activity no longer gets push
        // events or close answers.
        LiveStreamPushEventDispatcher.getInstance().removeEventHandler(this);
        NetworkState.getNetCore().removeNetSceneEndListener(375, this);
        if (dataPresenter != null) {
            dataPresenter.onDestroy();
        }
        if (pkPresenter != null) {
            pkPresenter.onDestroy();
        }
    }

    public long getLiveId() {
        // 0 if the intent carried no live id.
        return liveId;
    }

    public View getH5ContainerView() {
        // null before onInitViews.
        return h5Container;
    }

    /**
     * What the PK screen blurs behind it: the room.
     */
    @Override
    public View getBlurOriginView() {
        return getWindow().getDecorView();
    }

    /**
     * As in the listener's room: 3 during a PK, 2 for a fun mode of type 1, 1 for another fun
     * mode, 0 otherwise.
     */
    public int getLiveRoomType() {
        // PK is checked first, so a PK running alongside fun mode still gives 3. Missing fun info
        // or a null funSwitch gives 0; a fun mode with funModeType 2 gives 1.
        if (LivePkManager.getInstance().isPkActive()) {
            return 3;
        }
        LiveFunInfo funInfo = FunModeManager.getInstance().getUserInfo(liveId);
        if (funInfo != null && funInfo.funSwitch != null && funInfo.funSwitch.isFunMode) {
            return funInfo.funSwitch.funModeType == 1 ? 2 : 1;
        }
        return 0;
    }

    public int getFunModeSeatViewHeight() {
        // getHeight is 0 until the seat area has been laid out, so this also reads 0 before the
        // first layout.
        return seatArea == null ? 0 : seatArea.getHeight();
    }
}
