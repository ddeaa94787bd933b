/*
 * Bottom bar of a voice room: a queue button, a row of operation buttons, a gift button that
 * wiggles every two seconds, share, expand, emoji and sound-effect buttons, and an embedded
 * RoomBottomEditorView. setRoomData takes the mic and contact controllers from
 * VoiceFriendRoomState, then picks a layout and a microphone state from the current user's seat
 * type. Typing starts with a touch on the edit text, which passes through showEditorWithMention's
 * login and level checks to onSoftKeyboardOpen; the caller uses onSoftKeyboardClose to restore the
 * bar. The visibility of the editor's send button is the shared 'editor open' flag, read by both
 * keyboard methods and both layout methods.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.SoftKeyboardUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.VoiceRoomPrefs;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.ViewUtils;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.SocialContactProxy;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.SocialEngineProxy;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.VoiceRoomEvent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomActivity;

import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 房间底部View
 */
public class RoomBottomView extends RelativeLayout {

    @BindView(R2.id.rlQueen)
    RelativeLayout rlQueen;
    @BindView(R2.id.btn_expand)
    IconFontTextView btnExpand;
    @BindView(R2.id.btnQueenPos)
    TextView btnQueenPos;
    @BindView(R2.id.btnQueenToMic)
    TextView btnQueenToMic;
    @BindView(R2.id.operate_layout)
    LinearLayout operateLayout;
    @BindView(R2.id.giftLayout)
    RelativeLayout giftLayout;
    @BindView(R2.id.btn_gift)
    ImageView btnGift;
    @BindView(R2.id.btn_share)
    IconFontTextView btnShare;
    @BindView(R2.id.roomBottomEditorView)
    RoomBottomEditorView roomBottomEditorView;
    @BindView(R2.id.btn_emation)
    IconFontTextView btnEmation;
    @BindView(R2.id.btn_sound_effect)
    IconFontTextView btnSoundEffect;

    private VoiceChatRoomData roomData;

    /**
     * Set in setRoomData and null until then; executeEnableMic2 skips the controller calls while
     * it is null.
     */
    private SocialEngineProxy micController;

    private SocialContactProxy echoController;

    /**
     * Non-null and not disposed while the gift wiggle runs; startGiftAnimation checks it to avoid
     * a second subscription.
     */
    private io.reactivex.observers.DisposableObserver giftAnimObserver;

    public RoomBottomView(Context context) {
        this(context, null);
    }

    public RoomBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setOnShowOrHideListener(RoomBottomEditorView.OnShowOrHideListener onShowOrHideListener) {
        roomBottomEditorView.setOnShowOrHideListener(onShowOrHideListener);
    }

    private void initView() {
        inflate(getContext(), R.layout.view_room_bottom, this);
        ButterKnife.bind(this);

        // Returning false leaves the touch to the EditText itself, so focus and caret handling
        // still happen. Only ACTION_UP logs EVENT_SINGER_ROOM_CHAT_CLICK and opens the editor.
        roomBottomEditorView.setEditTextTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event == null) return false;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        UmsAgent.onEvent(getContext(), "EVENT_SINGER_ROOM_CHAT_CLICK");
                        showEditor();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    public void showEditor() {
        showEditorWithMention(null);
    }

    /**
     * getContext() must be a BaseActivity, since both branches cast it. A logged-out user is sent
     * to login with REQUEST_VOICE_ROOM_LOGIN and nothing else happens. A logged-in user who fails
     * the getAuthValue8 level check also gets nothing here.
     */
    public void showEditorWithMention(String userName) {
        if (!ViewUtils.isLoggedIn()) {
            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult((BaseActivity) getContext(), VoiceRoomActivity.REQUEST_VOICE_ROOM_LOGIN);
            return;
        }

        if (ServiceLocator.HostServices.authHelper.isUserLevelAboveAuthLevel(
                (BaseActivity) getContext(),
                AppConfig.getInstance().getAuthValue8()
        )) {
            SoftKeyboardUtil.showKeyboard(roomBottomEditorView);
            onSoftKeyboardOpen(userName);
        }
    }

    private void onSoftKeyboardOpen(String userName) {
        LogUtils.debug("onSoftKeyboardOpen");
        // Guarded by the send button's visibility, so a second call while the editor is open
        // neither hides views again nor appends the mention again.
        if (!isEditorShowing()) {
            // In karaoke mode the editor may have been hidden by onSoftKeyboardClose or by the
            // seat layout, so it is made visible first.
            if (VoiceFriendRoomState.getInstance().isKaraokeStarted()){
                roomBottomEditorView.setVisibility(VISIBLE);
            }
            // Making the send button visible is what marks the editor as open for isEditorShowing.
            roomBottomEditorView.setSendVisibility(VISIBLE);
            rlQueen.setVisibility(GONE);
            operateLayout.setVisibility(GONE);
            btnSoundEffect.setVisibility(GONE);

            if (StringUtils2.isBlankOrNull(userName)) {
                roomBottomEditorView.showEditor();
            } else {
                roomBottomEditorView.showEditorWithMention(userName);
            }
        }
    }

    /**
     * Reverses onSoftKeyboardOpen, but only while the editor is open. In karaoke mode the editor
     * is hidden again and the sound-effect button comes back.
     */
    public void onSoftKeyboardClose() {
        LogUtils.debug("onSoftKeyboardClose");
        if (isEditorShowing()) {
            roomBottomEditorView.setSendVisibility(GONE);
            SoftKeyboardUtil.hideKeyboard(roomBottomEditorView.getEditText(), true);
            rlQueen.setVisibility(VISIBLE);
            operateLayout.setVisibility(VISIBLE);
            if (VoiceFriendRoomState.getInstance().isKaraokeStarted()){
                btnSoundEffect.setVisibility(VISIBLE);
                roomBottomEditorView.setVisibility(GONE);
            }
        }
    }

    public boolean isEditorShowing() {
        return roomBottomEditorView.isSendVisible();
    }

    /**
     * A null roomData only clears the field. Otherwise roomData.myself must be non-null, because
     * its type is read before any null check.
     */
    public void setRoomData(VoiceChatRoomData roomData) {
        this.roomData = roomData;
        if (this.roomData != null) {
            roomBottomEditorView.setRoomData(this.roomData.room);

            VoiceChatSeat myselfSeat = this.roomData.myself;
            micController = VoiceFriendRoomState.getInstance().getEngineWrapper();
            echoController = VoiceFriendRoomState.getInstance().getContactProxy();

            // Seat type 0 or 4 gives the normal layout and any other type gives the seat layout.
            if(myselfSeat.type == 0 || myselfSeat.type == 4){
                showNormalLayout();
            }else{
                showSeatLayout();
            }

            // Types 2 and 3 get the mic enabled unless the seat's mic is disabled or host mode is
            // on, and type 0 gets it disabled. Types 1 and 4 leave the mic untouched. No toast
            // appears, because showToast is false in every call here.
            if(this.roomData != null && this.roomData.myself != null && (this.roomData.myself.type == 3 || this.roomData.myself.type == 2)) {
                //开启麦克风
                boolean seatMicDisable = myselfSeat.isMicDisable();
                LogUtils.debug("[jdoe mic] render()---> seatMicDisable : %b", seatMicDisable);
                if(!seatMicDisable && !VoiceFriendRoomState.getInstance().isHostMode()){
                    executeEnableMic2(false, true);
                }else {
                    executeEnableMic2(false, false);
                }
            } else if (this.roomData != null && this.roomData.myself != null && this.roomData.myself.type == 0) {
                executeEnableMic2(false, false);
            }

        }

    }

    /**
     * Both layout methods return unchanged while the send button is visible, so room updates
     * during typing do not disturb the editing layout.
     */
    private void showNormalLayout(){
        if(!roomBottomEditorView.isSendVisible()){
            this.operateLayout.setVisibility(View.VISIBLE);
            this.rlQueen.setVisibility(View.VISIBLE);
            this.giftLayout.setVisibility(View.VISIBLE);
            this.btnExpand.setVisibility(View.VISIBLE);
            this.btnShare.setVisibility(View.GONE);
            this.roomBottomEditorView.setVisibility(View.VISIBLE);
            this.btnSoundEffect.setVisibility(GONE);
            this.giftLayout.setBackgroundResource(R.drawable.bg_gift_btn_shape);
            startGiftAnimation();
        }

    }

    private void showSeatLayout(){
        if(!roomBottomEditorView.isSendVisible()){
            this.operateLayout.setVisibility(View.VISIBLE);
            this.rlQueen.setVisibility(View.VISIBLE);
            this.giftLayout.setVisibility(View.VISIBLE);
            // Type 1 hides the editor, shows the sound-effect button, stops the gift wiggle and
            // uses the default gift background. Every other type keeps the editor visible, hides
            // the sound-effect button and starts the wiggle.
            if(roomData.myself.type == 1 ){
                this.btnShare.setVisibility(GONE);
                this.btnExpand.setVisibility(View.VISIBLE);
                this.roomBottomEditorView.setVisibility(View.GONE);
                this.btnSoundEffect.setVisibility(VISIBLE);
                stopGiftAnimation();
                this.giftLayout.setBackgroundResource(R.drawable.bg_gift_btn_default_shape);
            }else{
                this.btnShare.setVisibility(GONE);
                this.btnExpand.setVisibility(View.VISIBLE);
                this.roomBottomEditorView.setVisibility(View.VISIBLE);
                this.btnSoundEffect.setVisibility(GONE);
                this.giftLayout.setBackgroundResource(R.drawable.bg_gift_btn_shape);
                startGiftAnimation();
            }
        }
    }

    /**
     * Needs roomData.myself to be non-null. For seat types 1, 2 and 3 the broadcaster mute is set
     * to the opposite of micEnable, and disabling also turns broadcasting off and saves ear
     * monitoring as off. Any other type is muted through echoController whatever micEnable is.
     * VoiceRoomEvent.of(2, micEnable) is posted in every case, even when a controller is null.
     */
    public void executeEnableMic2(boolean showToast, boolean micEnable) {
        LogUtils.debug("[jdoe mic] bottomView executeEnableMic() ---> micEnable : %b", micEnable);
        if (roomData.myself.type == 1 || roomData.myself.type == 3 || roomData.myself.type == 2) {
            if (micController != null) {
                micController.setBroadcasterMute(!micEnable);
                if(!micEnable){
                	//关闭麦克风
                    if(showToast){
                        ToastUtils.showLongToast(getContext(), R.string.mic_and_ear_echo_was_closed);
                    }
                    micController.setBroadcastEnabled(false);
                    VoiceRoomPrefs.setEarMonitor(false);
                }else if(showToast){
                    ToastUtils.showLongToast(getContext(), R.string.mic_opened);
                }
            }
        }else{
        	if (echoController != null)
                echoController.setMuted(true);
        }
        EventBus.getDefault().post(VoiceRoomEvent.of(2, micEnable));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing on detach stops the ticks from rotating a button that is off screen.
        // Reattaching does not restart the wiggle; only the two layout methods start it.
        super.onDetachedFromWindow();
        stopGiftAnimation();
    }

    private void startGiftAnimation() {
        // Because of the isDisposed check, a disposed observer still held in the field is replaced
        // instead of blocking a restart.
        if (giftAnimObserver != null && !giftAnimObserver.isDisposed()) return;

        giftAnimObserver = new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                // Each tick rotates the icon through 0, 15, -10, 5, -5 and back to 0 degrees over
                // one second, so with two-second ticks it moves for one second and rests for one.
                ObjectAnimator animator = ObjectAnimator.ofFloat(btnGift, "rotation", 0, 15, -10, 5, -5, 0);
                animator.setDuration(1000);
                animator.start();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // The first tick comes two seconds after subscribing, and ticks are delivered on the main
        // thread, where the animator has to run. doAfterTerminate runs only on completion or
        // error, which the interval never emits, so dispose leaves the field set.
        io.reactivex.Observable.interval(2L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        giftAnimObserver = null;
                    }
                })
                .subscribe(giftAnimObserver);
    }

    private void stopGiftAnimation() {
        if (giftAnimObserver != null && !giftAnimObserver.isDisposed()) {
            giftAnimObserver.dispose();
        }
    }

    public void setOnRlQueenBtnClickListener(OnClickListener clickListener) {
        rlQueen.setOnClickListener(clickListener);
    }

    public void setOnShareButtonClickListener(OnClickListener clickListener) {
        btnShare.setOnClickListener(clickListener);
    }

    public void setOnExpandButtonClickListener(OnClickListener clickListener) {
        btnExpand.setOnClickListener(clickListener);
    }

    public void setOnGiftBtnClickListener(OnClickListener clickListener) {
        giftLayout.setOnClickListener(clickListener);
    }

    public void setOnEmationBtnClickListener(OnClickListener clickListener) {
        btnEmation.setOnClickListener(clickListener);
    }

    public void setOnSoundEffectClickListener(OnClickListener clickListener) {
        btnSoundEffect.setOnClickListener(clickListener);
    }

    /**
     * A position of zero or less hides the counter; the text is set in every case.
     */
    public void setQueenPosition(int queenPos) {
        btnQueenPos.setText(queenPos + "");
        btnQueenPos.setVisibility(queenPos > 0 ? VISIBLE : GONE);
    }

}
