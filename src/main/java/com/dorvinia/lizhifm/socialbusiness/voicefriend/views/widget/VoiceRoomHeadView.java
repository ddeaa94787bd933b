/*
 * Builds the header bar of a voice chat room screen and turns its buttons into room actions.
 * render copies a VoiceChatRoomData into the text and image views, keeps the room for later
 * actions and, when myself.type is 1, sets the microphone state from the seat's mic-disable flag
 * and the shared host mode. A right-button click hands the on-mic state to the listener, and
 * showOperatorDialog builds a menu from the itemOptions array and dispatches the chosen entry to
 * quit, settings, report, debug or assistant actions. Quit and room-update results come back
 * through roomEventListener, which the constructor registers with VoiceFriendManager and release
 * removes. render must run before showOperatorDialog, and the view's context must be a
 * BaseActivity because many paths cast it.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.content.DialogInterface;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentezo.lizhipai.analytics.VocalAnalytics;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomAudioEngineInfo;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomShareData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoom;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomUser;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.BitUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.common.managers.share.editor.ChatRoomShareProvider;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.ViewUtils;
import com.dorvinia.lizhifm.socialbusiness.common.managers.SocialSceneService;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.VoiceRoomEvent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.NoOpVoiceFriendSceneListener;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.SocialContactProxy;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.SocialEngineProxy;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendManager;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestQuitVoiceChatRoom;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.VoiceFriendMatchScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomActivity;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomDebugActivity;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomSettingActivity;

import org.greenrobot.eventbus.EventBus;

public class VoiceRoomHeadView extends ConstraintLayout {

    /**
     * These fields are filled by ButterKnife.bind in initView and are cleared again by the
     * binding's unbind.
     */
    @BindView(R.id.room_name) TextView mRoomNameView;
    @BindView(R.id.room_number_online_count_view) TextView mRoomNumberOnlineCountView;
    @BindView(R.id.room_lizhi_count_view) TextView mRoomNumberLizhiCountView;
    @BindView(R.id.room_id) TextView mRoomIDView;
    @BindView(R.id.btn_right_button) IconFontTextView mBtnRightButton;
    @BindView(R.id.room_level) ImageView mRoomLevel;
    @BindView(R.id.btn_store) IconFontTextView mBtnStoreRoom;
    @BindView(R.id.seat_preside) SeatItemArenaView seatPreside;

    /**
     * Holds the same object as roomData.room after render; quit, report, share and assistant
     * requests read its id, number and password.
     */
    private VoiceChatRoom room;
    private VoiceChatRoomData roomData;
    /**
     * Bit flags supplied by setRoleType; showOperatorDialog reads them to decide whether to add
     * the assistant entry.
     */
    private int roleType;
    /**
     * Set by a successful assistant request; once non-null, the menu offers itemOptions[10] in
     * place of itemOptions[9].
     */
    private LZModelsPtlbuf.Prompt prompt;
    /**
     * Rebuilt on each showOperatorDialog call, and read by that dialog's click handler to map a
     * position back to its label.
     */
    private String[] dialogItems;
    private String[] itemOptions;
    private OnVoiceRoomHeadViewListener listener;

    public void setOnVoiceRoomHeadViewListener(OnVoiceRoomHeadViewListener listener) {
        this.listener = listener;
    }

    public VoiceRoomHeadView(Context context) {
        this(context, null);
    }

    public VoiceRoomHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRoomHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // The manager now holds a reference to roomEventListener and, through it, to this view,
        // until release is called.
        VoiceFriendManager.getInstance().addListener(roomEventListener);
    }

    private void initView() {
        inflate(getContext(), R.layout.view_voice_room_head, this);
        ButterKnife.bind(this);
        // Fixes the presiding seat's height at 70dp, converted to pixels, and overrides whatever
        // height the layout declares.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) seatPreside.getLayoutParams();
        params.height = DensityUtils2.dpToPx(70f);
        seatPreside.setLayoutParams(params);
    }

    public void render(final VoiceChatRoomData roomData){
        this.roomData = roomData;
        room = roomData.room;
        // A null room leaves the previous texts and level image untouched, but the mic logic below
        // still runs.
        if (room != null){
            mRoomIDView.setText(String.valueOf(room.number));
            mRoomNameView.setText(room.name);
            setOnlineCount(room.members);
            setLizhiCount(room.litchiCount);
            if(room.voiceChatRoomLevel != null){
                setRoomLevelImage(room.voiceChatRoomLevel.levelImgUrl);
            }

        }
        // Reloaded on every render; showOperatorDialog indexes this array up to 10, so the
        // resource needs at least 11 items.
        itemOptions = AppContext.getContext().getResources().getStringArray(R.array.voice_room_head_view_item_options);
        // roomData.myself must be non-null here.
        if (this.roomData.myself.type == 1) {
            boolean hostMicDisable = this.roomData.myself.isMicDisable();
            LogUtils.debug("render()---> seatMicDisable : %b", hostMicDisable);
            // The mic is enabled only when the seat is not mic-disabled and host mode is off; for
            // example, a disable flag of false with host mode on still gives setMicEnabled(false).
            if (!hostMicDisable && !VoiceFriendRoomState.getInstance().isHostMode()) {
                setMicEnabled(true);
            } else {
                setMicEnabled(false);
            }
        }
    }

    public void setRoomLevelImage(String levelImgUrl){
        LZImageLoader.getInstance().displayImage(levelImgUrl, mRoomLevel);
    }

    public void setOnlineCount(int onlineCount){
        // The online count is grouped by thousands, while the lizhi count below is written as a
        // plain decimal string.
        mRoomNumberOnlineCountView.setText(StringUtils2.formatThousands(onlineCount));
    }
    public void setLizhiCount(int lizhiCount){
        mRoomNumberLizhiCountView.setText(lizhiCount + "");
    }
    private NoOpVoiceFriendSceneListener roomEventListener = new NoOpVoiceFriendSceneListener() {

        @Override
        public void onOperatorVoiceChatSeat(String scene, boolean success) {
            super.onOperatorVoiceChatSeat(scene, success);
        }

        @Override
        public void onUpdateVoiceChatRoom(String scene, boolean success, LZGamePtlbuf.voiceChatRoom voiceChatRoom) {
            super.onUpdateVoiceChatRoom(scene, success, voiceChatRoom);

            if (success) {
                // Updates for other room ids are ignored; before the first render roomData is null
                // and every successful update passes through.
                if (roomData != null && roomData.room.id != voiceChatRoom.getId()) {
                    return;
                }
                ((BaseActivity) getContext()).dismissProgressDialog();
                // The scene tag selects the toast text; any other tag dismisses the dialog without
                // a toast.
                if (success && scene.equals("SCENE_TAG_LOCK_ROOM")) {
                    ToastUtils.showLongToast(getContext(), R.string.room_lock_success);
                } else if (success && scene.equals("SCENE_TAG_UNLOCK_ROOM")) {
                    ToastUtils.showLongToast(getContext(), R.string.room_unlock_success);
                } else if (success && scene.equals("SCENE_TAG_SCREEN_ON")) {
                    ToastUtils.showLongToast(getContext(), R.string.turn_on_public_screen);
                } else if (success && scene.equals("SCENE_TAG_SCREEN_OFF")) {
                    ToastUtils.showLongToast(getContext(), R.string.turn_off_public_screen);
                }
            }
        }

        @Override
        public void onQuitRoom(String scene, boolean success) {
            // Runs whether or not the quit succeeded, so the progress dialog that quitRoom showed
            // never stays on screen.
            super.onQuitRoom(scene, success);
            ((BaseActivity) getContext()).dismissProgressDialog();
        }
    };


    public void showOperatorDialog(final boolean selfOnMic){

        // The base menu is quit (itemOptions[2]) plus settings (itemOptions[3]) when on the mic,
        // or report (itemOptions[6]) when not.
        if (roomData.myself.type == 1) {
            dialogItems = new String[]{
                    itemOptions[2],
                    selfOnMic ? itemOptions[3] : itemOptions[6]
            };
        } else {
            dialogItems = new String[]{
                    itemOptions[2],
                    selfOnMic ? itemOptions[3] : itemOptions[6]

            };
        }

        // role flag 2 adds the assistant entry
        if (BitUtils.isBitSet(roleType, 2)) {
            String[] t = new String[dialogItems.length + 1];
            System.arraycopy(dialogItems, 0, t, 0, dialogItems.length);
            // For example, with bit 2 set and no prompt yet, an on-mic user sees [itemOptions[2],
            // itemOptions[3], itemOptions[9]].
            t[dialogItems.length] = (prompt != null) ? itemOptions[10] : itemOptions[9];
            dialogItems = t;
        }

        // Debug builds append the debug entry (itemOptions[8]) last, after any assistant entry.
        if (ThreadUtils.isDebug) {
            String[] t = new String[dialogItems.length + 1];
            System.arraycopy(dialogItems, 0, t, 0, dialogItems.length);
            t[dialogItems.length] = itemOptions[8];
            dialogItems = t;
        }

        new CommonDialogBuilder((BaseActivity) getContext(), CommonDialog.showListDialog(getContext(), getContext().getResources().getString(R.string.head_operator_choice),
                dialogItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Branches compare label text rather than position, because the optional
                    // entries shift positions; if two labels were equal, the first matching branch
                    // would win.
                    if (dialogItems[which].equals(itemOptions[0]) ||
                            dialogItems[which].equals(itemOptions[1])) {
                        // Flips host mode, then recomputes the mic state with the same rule render
                        // uses.
                        boolean hostMode = VoiceFriendRoomState.getInstance().isHostMode();
                        VoiceFriendRoomState.getInstance().setHostMode(!hostMode);
                        if (!roomData.myself.isMicDisable() && !VoiceFriendRoomState.getInstance().isHostMode()) {
                            setMicEnabled(true);
                        } else {
                            setMicEnabled(false);
                        }
                    } else if (dialogItems[which].equals(itemOptions[3])) {
                        getContext().startActivity(VoiceRoomSettingActivity.intentFor(getContext(), roomData));
                    } else if (dialogItems[which].equals(itemOptions[4])) {
                        shareRoom();
                    } else if (dialogItems[which].equals(itemOptions[6])) {
                        VocalAnalytics.trackMoreReportClick(roomData.room.id);
                        // Guests are sent to login with VoiceRoomActivity's request code, and no
                        // report is made.
                        if (!ViewUtils.isLoggedIn()) {
                            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult((BaseActivity) getContext(), VoiceRoomActivity.REQUEST_VOICE_ROOM_LOGIN);
                            return;
                        }
                        reportRoom();
                    } else if (dialogItems[which].equals(itemOptions[2])) {
                        UmsAgent.b(getContext(), "EVENT_SINGER_ROOM_QUIT_CLICK");
                        quitRoom(true);
                    } else if (dialogItems[which].equals(itemOptions[7])) {
                        VoiceChatRoomUser myself = VoiceFriendRoomState.getInstance().getSelfUser();
                        if (myself != null) {
                            // A user without an achievement page url is sent to a fixed default
                            // page instead.
                            String url = (myself.achievementPageUrl != null) ? myself.achievementPageUrl : "http://www.voiceroom.example/";
                            RouteLauncher.openPageByTwoStrings(getContext(), url, "");
                        }
                    } else if (dialogItems[which].equals(itemOptions[8])) {
                        // The debug screen opens only in debug builds and only when engine info
                        // exists; otherwise the choice does nothing.
                        if (ThreadUtils.isDebug) {
                            ChatRoomAudioEngineInfo audioEngineInfo = VoiceFriendRoomState.getInstance().getAudioEngineInfo();
                            if (audioEngineInfo == null) {
                                return;
                            }
                            int engineId = audioEngineInfo.engine;
                            getContext().startActivity(VoiceRoomDebugActivity.intentFor(getContext(), roomData, 100, engineId));
                        }
                    } else if (dialogItems[which].equals(itemOptions[9])) {
                        showOpenAssistantDialog();
                    } else if (dialogItems[which].equals(itemOptions[10])) {
                        PromptUtil.getInstance().showPrompt(prompt);
                    }
                }
            })).show();
    }


    /**
     * Shows a confirm dialog; confirming sends setChatRoomUserConfig(room.id, true). Binding to
     * ActivityEvent.DESTROY ends the subscription when the activity is destroyed.
     */
    private void showOpenAssistantDialog() {
        new CommonDialogBuilder((BaseActivity) getContext(), CommonDialog.showConfirmDialogWithOk(getContext(), "温馨提示",
                getResources().getString(R.string.str_open_assistant_hepler_hint), "确定", new Runnable() {
            @Override
            public void run() {
                SocialSceneService.getInstance().setChatRoomUserConfig(room.id, true)
                        .bindActivity((BaseActivity) getContext(), ActivityEvent.DESTROY)
                        .execute()
                        .subscribe(new SceneObserver<SceneResult<LZGamePtlbuf.ResponseSetChatRoomUserConfig>>() {
                            @Override
                            public void onSucceed(SceneResult<LZGamePtlbuf.ResponseSetChatRoomUserConfig> result) {
                                // The prompt is stored and shown only when the response carries
                                // one; listener.onOpenAssistant also needs rcode 0, so a success
                                // without a prompt notifies no one.
                                if (result != null && result.getResponse()!=null && result.getResponse().hasPrompt()) {
                                    prompt = result.getResponse().getPrompt();
                                    PromptUtil.getInstance().showPrompt(prompt);
                                    if (result.getResponse().getRcode() == 0 && listener != null) {
                                        listener.onOpenAssistant();
                                    }
                                }
                            }
                        });
            }
        })).show();
    }

    private void shareRoom(){
        if (room == null) {
            return;
        }
        // Platform 0 gets the invite title and is placed first in the list, ahead of the host's
        // platforms.
        ThirdPlatform qqPlatform = ThirdPlatformHelper.getPlatformManager().getPlatform(0);
        qqPlatform.setShareActivityTitle(AppContext.getContext().getString(R.string.game_room_invite));
        ChatRoomShareData shareData = null;
        // shareData stays null unless the whole roomData.room.voiceChatRoomDetail chain exists.
        if (roomData != null) {
            if (roomData.room != null) {
                if (roomData.room.voiceChatRoomDetail != null) {
                    shareData = roomData.room.voiceChatRoomDetail.shareData;
                }
            }
        }
        ThirdPlatform[] thirdPlayForms = ServiceLocator.HostServices.hostModule.getShareListAbTestPlatforms(false);
        ThirdPlatform[] shareThirdPlayForms = new ThirdPlatform[thirdPlayForms.length + 1];
        shareThirdPlayForms[0] = qqPlatform;
        System.arraycopy(thirdPlayForms, 0, shareThirdPlayForms, 1, thirdPlayForms.length);
        // Guests get only the host's platforms; for example, with 3 host platforms a guest sees 3
        // targets and a logged-in user sees 4, platform 0 first.
        if (!ViewUtils.isLoggedIn()) {
            ThirdPlatformHelper.getPlatformManager().share((BaseActivity) getContext(), thirdPlayForms, new ChatRoomShareProvider(getContext(), room.number, room.password, shareData), true, false);
        } else {
            ThirdPlatformHelper.getPlatformManager().share((BaseActivity) getContext(), shareThirdPlayForms, new ChatRoomShareProvider(getContext(), room.number, room.password, shareData), true, false);
        }
    }

    /**
     * With dialog true, the user confirms first. Both paths show a progress dialog and send
     * RequestQuitVoiceChatRoom for room.id, so room must be non-null. roomEventListener.onQuitRoom
     * dismisses the dialog.
     */
    public void quitRoom(boolean dialog){
        if (dialog) {
            ((BaseActivity) getContext()).showPosiNaviDialog(R.string.head_operator_exit, R.string.are_you_sure_exit, new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) getContext()).showProgressDialog("", false, null);
                    // The room is read when the user confirms, not when the dialog opens, so a
                    // render in between changes which room is quit.
                    RequestQuitVoiceChatRoom scene = new RequestQuitVoiceChatRoom(VoiceRoomHeadView.this.room.id);
                    NetworkState.getNetCore().send(scene);
                }
            });
        } else {
            ((BaseActivity) getContext()).showProgressDialog("", false, null);
            RequestQuitVoiceChatRoom scene = new RequestQuitVoiceChatRoom(room.id);
            NetworkState.getNetCore().send(scene);
        }
    }

    /**
     * Shows a confirm dialog and records an exposure event right after showing it; each button
     * records its own choice.
     */
    public void reportRoom(){
        ((BaseActivity) getContext()).showPosiNaviDialog(
                R.string.tips,
                R.string.sure_to_report_room,
                R.string.seat_click_unlock_room_cancel,
                R.string.live_report,
                new Runnable() {
                    @Override
                    public void run() {
                        VocalAnalytics.trackMoreReportToastClick(room.id, "cancel");
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        VocalAnalytics.trackMoreReportToastClick(room.id, "report");
                        // The request is sent and the success toast is shown at once, without
                        // waiting for any response.
                        VoiceFriendMatchScene scene = new VoiceFriendMatchScene(
                                4179, room.id, 0L);
                        NetworkState.getNetCore().send(scene);
                        ToastUtils.showLongToast(getContext(), getResources().getString(R.string.denounce_program_success));
                    }
                });
        VocalAnalytics.trackMoreReportToastExposure();
    }

    /**
     * Users with myself.type 1 set broadcaster mute to the inverse of enable on the engine
     * wrapper; other users go through the contact proxy. Either way a missing proxy skips the
     * audio call, but the event is still posted.
     */
    private void setMicEnabled(boolean enable) {
        LogUtils.debug("[jdoe mic] headView executeEnableMic() ---> micEnable : %b", enable);
        if (roomData.myself.type == 1) {
            SocialEngineProxy engine = VoiceFriendRoomState.getInstance().getEngineWrapper();
            if (engine != null) {
                engine.setBroadcasterMute(!enable);
            }
        } else {
            SocialContactProxy contact = VoiceFriendRoomState.getInstance().getContactProxy();
            if (contact != null) {
                contact.setMuted(false);
            }
        }
        // The event is posted in every case, so subscribers learn the requested state even when no
        // proxy was available.
        EventBus.getDefault().post(VoiceRoomEvent.of(2, enable));
    }

    public void release(){
        // Must be called when the view is discarded; until then the manager keeps calling
        // roomEventListener.
        VoiceFriendManager.getInstance().removeListener(roomEventListener);
    }

    @OnClick({R.id.btn_right_button, R.id.btn_store})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_right_button:
                UmsAgent.b(getContext(), "EVENT_SINGER_ROOM_OPTION_CLICK");
                // The right button works only with a listener set and a VoiceRoomActivity host;
                // the listener receives the current on-mic state.
                if (listener != null && getContext() != null && getContext() instanceof VoiceRoomActivity) {
                    boolean isOnMic = VoiceFriendRoomState.getInstance().isSelfOnMic();
                    if (isOnMic) {
                        listener.onShowOperatorDialog(true);
                    } else {
                        listener.onShowOperatorDialog(false);
                    }
                }
                break;
            case R.id.btn_store:
                UmsAgent.b(getContext(), "EVENT_SINGER_ROOM_COLLECT_CLICK");
                if (listener != null) {
                    listener.onClickStoreBtn();
                }
                break;
        }
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setStoreStarred(boolean isStarred) {
        // Swaps the icon-font glyph between the starred and unstarred characters.
        mBtnStoreRoom.setText(isStarred ? getContext().getString(R.string.ic_star) : getContext().getString(R.string.ic_unstar));
    }

    /**
     * Implemented by the host screen to handle the store button, open the operator menu and react
     * once the assistant is turned on.
     */
    public interface OnVoiceRoomHeadViewListener {

        void onClickStoreBtn();

        void onShowOperatorDialog(boolean isOnMic);

        void onOpenAssistant();
    }
}
