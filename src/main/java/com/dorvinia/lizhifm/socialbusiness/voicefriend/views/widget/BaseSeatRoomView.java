/*
 * Lays out a voice room as a head view above a seat layout supplied by the subclass, and routes
 * room activity to single seat cells. Audio callbacks map a speaker's uid to a seat in roomData
 * and then to a cell through getSeatItemView. Bus events arrive on the main thread and trigger the
 * subclass's update, reset and refresh hooks. Seat clicks are weighed against the caller's own
 * seat and role and lead to a user card, the perform list, an operate dialog, a toast or a mic
 * request. setRoomData must come before any click is handled, and release must be called to undo
 * the bus registration made at construction.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomUser;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.liveutilities.AudioSpeakerInfo;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendManager;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.VoiceRoomEvent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.VoiceRoomCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 抽象了房间头部和麦位列表
 */

public abstract class BaseSeatRoomView extends LinearLayout implements VoiceRoomCallback.OnVoiceCallback {
    /**
     * Set by setRoomData; the audio callbacks return early while it is null, but the click and mic
     * paths read it without a check.
     */
    protected VoiceChatRoomData roomData;
    private VoiceRoomCallback.SeatClick seatClickListener;
    private VoiceRoomHeadView headView;
    private CommonDialogBuilder permissionDialog;

    public BaseSeatRoomView(Context context) {
        this(context, null);
    }

    public BaseSeatRoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSeatRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onError(int errorCode) {
        // Only the two listed error codes open the record-permission dialog; all other codes are
        // ignored.
        switch (errorCode) {
            case 1018:
            case 1108:
                showRecordPermissionDialog();
                break;
        }
    }

    @Override
    public void onUserMuteAudio(int uid, String zegoUid, int roomEngineType, boolean mute) {
        LogUtils.debug("BaseSeatRoomView onUserMuteAudio uid = %d, zegoUid = %s, type = %d, muted = %b", uid, zegoUid, roomEngineType, mute);
        BaseSeatItemView seatItemView = null;
        if (roomData == null) {
            return;
        }
        // Engine type 0 looks the seat up by int uid, with 0 meaning the local user; type 1 parses
        // the string uid as a long, which throws on a non-numeric value. Any other type finds no
        // seat and changes nothing.
        if (roomEngineType == 0) {
            seatItemView = findSeatViewByAgoraUid(uid);
        } else if (roomEngineType == 1 && !StringUtils2.isBlankOrNull(zegoUid)) {
            seatItemView = findSeatViewByUid(Long.parseLong(zegoUid));
        }
        if (null != seatItemView) {
            // The mic wave shows while the user is unmuted and hides while muted.
            seatItemView.showMicWaveView(!mute);
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioSpeakerInfo[] speakers, int mixVolume, int type) {
        if (roomData == null || speakers == null) {
            return;
        }

        // Each speaker is resolved the same way as in onUserMuteAudio; a speaker without a seat,
        // or whose seat has no user, is only logged.
        for (AudioSpeakerInfo speaker : speakers) {
            LogUtils.info("vol onAudioVolumeIndication speaker.uid = %d, speaker.zegoUid = %s, type = %d, speaker.volume = %d ", speaker.uid, speaker.zegoUid, type, speaker.volume);
            VoiceChatSeat voiceChatSeat = null;
            if (type == 0) {
                if (speaker.uid == 0) {
                    voiceChatSeat = roomData.myself;
                } else {
                    voiceChatSeat = roomData.getVoiceChatSeatByAgoraUid(speaker.uid);
                }
            } else if (type == 1 && !StringUtils2.isBlankOrNull(speaker.zegoUid)) {
                voiceChatSeat = roomData.getVoiceChatSeatByUid(Long.parseLong(speaker.zegoUid));
            }

            if (voiceChatSeat != null && voiceChatSeat.user != null) {
                LogUtils.info("vol onAudioVolumeIndication seat = %d, volume = %d, totalVolume = %d, name = %s", voiceChatSeat.seat, speaker.volume, mixVolume, voiceChatSeat.user.name);
                BaseSeatItemView seatItemView = getSeatItemView(voiceChatSeat.seat);
                if (seatItemView != null) {
                    // A seat whose mic is disabled gets no volume from this callback.
                    if (!voiceChatSeat.isMicDisable()) {
                        seatItemView.setVolumeIndication(speaker.volume, mixVolume);
                    }
                }
            } else {
                LogUtils.info("vol onAudioVolumeIndication voiceChatSeat = null");
            }
        }
    }

    private BaseSeatItemView findSeatViewByAgoraUid(int agoraUid) {
        VoiceChatSeat voiceChatSeat = null;
        BaseSeatItemView seatItemView = null;
        // uid 0 stands for the local user, whose seat is roomData.myself rather than the result of
        // a lookup.
        if (agoraUid == 0) {
            voiceChatSeat = roomData.myself;
        } else {
            voiceChatSeat = roomData.getVoiceChatSeatByAgoraUid(agoraUid);
        }
        // Only an occupied seat maps to a cell; an empty or unknown seat returns null.
        if (voiceChatSeat != null && voiceChatSeat.user != null) {
            seatItemView = getSeatItemView(voiceChatSeat.seat);
        }
        return seatItemView;
    }

    private BaseSeatItemView findSeatViewByUid(long uid) {
        VoiceChatSeat voiceChatSeat = roomData.getVoiceChatSeatByUid(uid);
        BaseSeatItemView seatItemView = null;
        if (voiceChatSeat != null && voiceChatSeat.user != null) {
            seatItemView = getSeatItemView(voiceChatSeat.seat);
        }
        return seatItemView;
    }

    /**
     * Returns the cell for a seat index; every caller here checks the result for null.
     */
    public abstract BaseSeatItemView getSeatItemView(int index);

    protected abstract void refreshSeatViews();

    protected abstract void onSeatsUpdated();

    protected abstract void onSeatsReset();

    protected abstract int getLayoutRes();

    private void initView(Context context) {
        // The head view is added before the subclass layout is inflated into this view, so it sits
        // on top in the vertical layout; getLayoutRes runs during construction, before subclass
        // fields are set.
        this.setOrientation(LinearLayout.VERTICAL);
        headView = new VoiceRoomHeadView(context);
        LayoutParams headParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(headView, headParams);
        inflate(context, getLayoutRes(), this);
        ButterKnife.bind(this);
        // Registered on every construction; release must unregister it, or the bus keeps a
        // reference to this view.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceRoomEvent(VoiceRoomEvent event) {
        LogUtils.debug("BaseSeatRoomView event is %s", event);
        // Cmd 5 runs the update hook and cmd 7 the reset hook, and every event, of any cmd, ends
        // with a seat refresh.
        switch (event.getCmd()) {
            case 5:
                onSeatsUpdated();
                break;
            case 7:
                onSeatsReset();
                break;
        }

        refreshSeatViews();
    }

    public void setRoomData(VoiceChatRoomData roomData) {
        // Seats are refreshed before the head renders, and both read the same roomData.
        this.roomData = roomData;
        refreshSeatViews();
        headView.render(roomData);
    }

    public void refresh() {
        refreshSeatViews();
    }

    /**
     * Opens the head view's operator dialog; selfOnMic picks its settings or report entry.
     */
    public void showOperatorDialog(boolean selfOnMic) {
        headView.showOperatorDialog(selfOnMic);
    }

    public void setOnSeatClickListener(VoiceRoomCallback.SeatClick seatClickListener) {
        this.seatClickListener = seatClickListener;
    }

    public void release() {
        if (headView != null) {
            headView.release();
        }
        EventBus.getDefault().unregister(this);
    }

    public void onSeatClick(VoiceChatSeat seat) {
        // A null seat is ignored; an occupied seat opens the user card and an empty one goes to
        // handleSeatClick.
        if (null != seat) {
            if (null != seat.user) {
                showUserCard(seat);
            } else {
               handleSeatClick(seat);
            }
        }
    }

    protected void handleSeatClick(VoiceChatSeat seat) {
        // On type 1 seats a self user of role 1 or 2 takes the seat directly. Anyone else goes to
        // the perform list when not seated (seat -1) and gets a no-permission toast when already
        // seated.
        if (seat.type == 1) {
            // 直接点击位置主持坑位去上主持
            VoiceChatRoomUser selfUser = VoiceFriendRoomState.getInstance().getSelfUser();
            if (selfUser != null && (selfUser.role == 1 || selfUser.role == 2)) {
                takeMic(seat);
            } else {
                if (roomData.myself.seat == -1) {
                    // 没有权限去点击麦位列表进行排麦
                    if (null != seatClickListener) {
                        seatClickListener.showPerformList();
                    }
                } else {
                    // 无权限提示
                    ToastUtils.showLongToast(getContext(), R.string.no_oper_preside_permission);
                }
            }

        } else {
            // On other seats a caller whose own seat type is 1 gets the operate dialog. Otherwise
            // a disabled seat shows a toast, an unseated caller gets the perform list, and a
            // seated caller moves to this seat through takeMic.
            if (roomData.myself.type == 1) {
                if (null != seatClickListener) {
                    seatClickListener.showOperateDialog(seat);
                }
            } else {
                // 是否已被禁麦
                if (seat.isSeatDisable()) {
                    ToastUtils.showLongToast(getContext(), R.string.seat_mic_was_not_used);
                } else {
                    if (roomData.myself.seat == -1) {
                        // 如果没在坑上,进行排麦操作
                        if (null != seatClickListener) {
                            seatClickListener.showPerformList();
                        }
                    } else {
                        // 在坑上进行坑位切换操作
                        takeMic(seat);
                    }
                }
            }
        }
    }

    protected void showUserCard(VoiceChatSeat seat) {
        if (null != seatClickListener) {
            seatClickListener.onShowUserCard(seat);
        }
    }

    protected void vote(VoiceChatSeat seat) {
        if (null != seatClickListener) {
            seatClickListener.onVote(seat);
        }
    }

    /**
     * 设置头部的禁麦
     */
    public void setHeadMuted(boolean mute) {
        if (headView != null) {
            // Passes the flag to the head view's quitRoom.
            headView.quitRoom(mute);
        }
    }

    /**
     * 设置头部按钮的监听
     */
    public void setOnVoiceRoomHeadViewListener(VoiceRoomHeadView.OnVoiceRoomHeadViewListener listener) {
        if (headView != null) {
            headView.setOnVoiceRoomHeadViewListener(listener);
        }
    }

    /**
     * 设置头部在线数
     */
    public void setHeadValue(int count) {
        if (headView != null) {
            headView.setOnlineCount(count);
        }
    }

    /**
     * The setters from here down each pass their value to a head view method with a different
     * name: title to setRoomLevelImage, index to setLizhiCount, flag to showOperatorDialog, state
     * to setRoleType and enabled to setStoreStarred.
     */
    public void setHeadTitle(String title) {
        if (headView != null) {
            headView.setRoomLevelImage(title);
        }
    }

    public void setHeadIndex(int index) {
        if (headView != null) {
            headView.setLizhiCount(index);
        }
    }

    public void setHeadFlag(boolean flag) {
        if (headView != null) {
            headView.showOperatorDialog(flag);
        }
    }

    public void setHeadState(int state) {
        if (headView != null) {
            headView.setRoleType(state);
        }
    }

    public void setHeadEnabled(boolean isEnabled) {
        if (headView != null) {
            headView.setStoreStarred(isEnabled);
        }
    }

    protected void takeMic(VoiceChatSeat seat) {
        // Without RECORD_AUDIO this call only requests the permission, with request code 2, and
        // does not take the seat; getContext must then be a BaseActivity, or the cast throws. With
        // the permission it sends the in-mic operation for this room, seat index and own user id,
        // which needs roomData.myself.user to be non-null.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((BaseActivity) getContext(), new String[]{Manifest.permission.RECORD_AUDIO}, 2);
        } else {
            VoiceFriendManager.getInstance().sendOperateVoiceChatSeat("SCENE_TAG_IN_MIC", roomData.room.id, seat.seat, roomData.myself.user.userId, 1);
        }
    }

    private void showRecordPermissionDialog() {
        // Returns with no dialog on the two manufacturers named in the check.
        if (Build.MANUFACTURER.equalsIgnoreCase("OPPO") || Build.MANUFACTURER.equalsIgnoreCase("VIVO")) {
            return;
        }
        // The dialog is built once, and only when the context is a BaseActivity; later errors
        // reuse it and show it again only when it is not already showing.
        if (permissionDialog == null && getContext() instanceof BaseActivity) {
            permissionDialog = ((BaseActivity) getContext()).showPosiNaviDialog(
                    getContext().getString(R.string.no_record_permission_alert_title),
                    getContext().getString(R.string.no_record_permission_alert_msg),
                    getContext().getString(R.string.cancel),
                    getContext().getString(R.string.goto_settings),
                    new Runnable() {
                        public void run() {
                            Intent intent = new Intent();
                            // NEW_TASK lets startActivity run from any Context; the package URI
                            // points the details-settings action at this app's own page.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                            getContext().startActivity(intent);
                        }
                    });
        }
        if (permissionDialog != null && !permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

}
