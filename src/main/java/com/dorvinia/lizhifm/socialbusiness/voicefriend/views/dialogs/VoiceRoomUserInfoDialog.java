/*
 * Shows a full-screen card for one voice-room seat occupant: a swipeable stack of their photos,
 * name, gender, age, badges and signature, plus actions that depend on who is viewing. The host
 * activity calls setRoomInfo, then show(). setRoomInfo stores the seats and users, starts a
 * picture-list request and fills the views. show() registers this dialog for three network scene
 * codes and requests the follow relation. Responses return through end(), which matches each
 * finished scene against the stored request fields. Button and menu actions either send seat or
 * role operations through VoiceFriendManager or open confirmation dialogs on the activity.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentezo.lizhipai.analytics.VocalAnalytics;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.Picture;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadgesForVoiceChatRoom;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomUser;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoGroupListStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.PictureListScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserRelationsScene;
import com.dorvinia.lizhifm.commonbusiness.base.helper.BadgeViewHelper;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.TouchInfo;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.ViewUtils;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.VoiceRoomEvent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendManager;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.VoiceFriendMatchScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestInviteToChatRoom;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.InviteToChatRoomScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The dialog is its own touch listener for whichever photo view is on top, and its own network
 * callback for the scenes it registers in show().
 */
public class VoiceRoomUserInfoDialog extends Dialog implements View.OnTouchListener, ITNetSceneEnd {

  /**
   * originalX/originalY hold where the dragged photo sat at ACTION_DOWN, so playBackAnimation can
   * return it there. lastRawX/lastRawY hold the previous raw pointer position, so each ACTION_MOVE
   * shifts the view by only the newest delta.
   */
  private float               originalX;
  private float               originalY;
  private int                 lastRawX;
  private int                 lastRawY;

  /**
   * These hold the latest return animation built by playBackAnimation; they are replaced on each
   * release.
   */
  private ObjectAnimator           animatorX;
  private ObjectAnimator           animatorY;
  private AnimatorSet              backAnimatorSet;
  private ImageLoaderOptions imageOptions;
  /**
   * Maps each photo view's id to the index in userPictures that the view currently shows. The tap
   * handler reads it to open the matching photo, and the swipe handler uses it to work out the
   * next picture.
   */
  private SparseIntArray           imageIndexMap;
  /**
   * Snapshots taken at ACTION_DOWN and ACTION_UP. Their distance and time gap decide whether a
   * release is a tap or a swipe.
   */
  private TouchInfo downPosition;
  private TouchInfo upPosition;
  /**
   * Set by loadUserImages from PhotoGroupListStorage; the touch code relies on it being loaded
   * before the first touch.
   */
  private List<Picture> userPictures;
  /**
   * One-based position shown in the "current/count" label. It wraps back to 1 after passing the
   * picture count.
   */
  private int currentImageIndex;

  @BindView(R.id.ic_close_btn)
  IconFontTextView icCloseBtn;
  @BindView(R.id.user_image_01)
  ImageView        userImage01;
  @BindView(R.id.user_image_02)
  ImageView        userImage02;
  @BindView(R.id.image_index)
  TextView         imageIndex;
  @BindView(R.id.image_layout)
  ConstraintLayout imageLayout;
  @BindView(R.id.ic_more_options)
  IconFontTextView mMoreOptionsBtn;
  @BindView(R.id.name)
  TextView         mNameView;
  @BindView(R.id.gender_icon)
  IconFontTextView mGenderIconView;
  @BindView(R.id.age)
  TextView         mAgeView;
  @BindView(R.id.gender_and_age_layout)
  LinearLayout     mGenderAndAgeLayout;
  @BindView(R.id.user_info_badges_layout)
  LinearLayout     userInfoBadgesLayout;
  @BindView(R.id.signature)
  TextView         mSignatureView;
  @BindView(R.id.user_badges_layout)
  LinearLayout     mBadgesLayout;
  @BindView(R.id.tab_leave_mic)
  TextView         mQuitSeatView;
  @BindView(R.id.tab_send_gift)
  TextView         mGiftBtn;
  @BindView(R.id.btn_follow)
  Button           mFollowBtn;
  @BindView(R.id.content_layout)
  ConstraintLayout contentLayout;
  @BindView(R.id.tab_at_him)
  TextView         tabAtHim;
  @BindView(R.id.tab_invite)
  TextView         tabInvite;
  @BindView(R.id.bottom_operate_layout)
  LinearLayout     bottomOperateLayout;
  @BindView(R.id.tab_into_mic)
  TextView         mIntoMicBtn;


  /**
   * Context passed in by setRoomInfo: the seat tapped, the viewer's own seat, the target's
   * room-user detail and the whole room.
   */
  private VoiceChatSeat             targetSeat;
  private VoiceChatRoomUser         roomUser;
  /**
   * Labels of the options menu last shown. The menu click handler maps the chosen row index back
   * to a label through this array.
   */
  private String[]                  moreOptions;
  private UserRelationsScene        relationScene;
  private PictureListScene          userInfoScene;
  private VoiceChatRoomData         roomData;
  private RequestInviteToChatRoom     inviteScene;
  /**
   * Only enables the invite tab; isRoomCreator can still hide it.
   */
  private boolean                   canInvite;
  private VoiceChatSeat             mySeat;
  /**
   * Passed to every BadgeViewHelper.bindUserBadges call so badge views can be kept between
   * rebinds.
   */
  private SparseArray<LinkedList<View>> badgeViewCache = new SparseArray<>();
  private final VoiceRoomActivity  activity;
  /**
   * Menu labels, addressed by fixed index. Menu items are built from and matched against these
   * same entries.
   */
  private String[] optionLabels;

  /**
   * Takes the concrete room activity because the dialog calls its confirmation dialogs, login
   * request code and getPlayInfo.
   */
  public VoiceRoomUserInfoDialog(@NonNull VoiceRoomActivity context) {
    super(context, R.style.CommonDialogNoBackground);
    activity = context;
    // The layout is inflated with no parent; the window is stretched to full screen below instead.
    View view = LayoutInflater.from(this.getContext()).inflate(R.layout.view_social_room_user_info, null);
    setContentView(view);
    // Binding has to come after setContentView so ButterKnife can find the views by id.
    ButterKnife.bind(this);
    Resources res = AppContext.getContext().getResources();
    // Loaded from the application context, so the labels don't depend on this dialog's theme.
    optionLabels = res.getStringArray(R.array.voice_chat_room_player_item_options);
    // Photos decode in RGB_565, with no cross-fade and 8dp rounded corners. The swipe code reuses
    // these options when it loads the next picture.
    this.imageOptions =
        new ImageLoaderOptions.ImageLoaderOptionsBuilder().setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                                                          .dontCrossFade()
                                                          .setCornerRadius(DensityUtils2.dpToPx(8.0f))
                                                          .build();
    this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // A tap on the dimmed root outside the card closes the dialog. The NBS calls bracket the click
    // for instrumentation.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    imageIndexMap = new SparseIntArray();
  }


  /**
   * 设置房间信息
   */
  public void setRoomInfo(VoiceChatRoomData roomData, VoiceChatSeat mySeat, VoiceChatSeat seat, VoiceChatRoomUser roomUser, boolean canInvite) {
    // State must be stored before the calls below, since all of them read these fields.
    this.roomData = roomData;
    this.mySeat = mySeat;
    this.targetSeat = seat;
    this.roomUser = roomUser;
    this.canInvite = canInvite;
    // Starts an async fetch of the target's picture list. end() reloads the photos when it
    // succeeds.
    if (this.targetSeat != null && this.targetSeat.user != null) {
      requestUserInfo(this.targetSeat.user.userId);
    }
    // Resets the photo stack before bindUserInfo, because loadUserImages prints currentImageIndex
    // into the counter.
    initUserImages();
    bindUserInfo();
    if (roomUser != null) {
      updateUserDetail(roomUser);
    } else {
      mAgeView.setText("0");
      BadgeViewHelper.bindUserBadges(getContext().getApplicationContext(), null, mBadgesLayout, 0, badgeViewCache, 12);
      mSignatureView.setText("");
    }
  }


  /**
   * Clears the top photo's drawable and touch listener when the window detaches.
   */
  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if(userImage02!=null){
      userImage02.setImageDrawable(null);
      userImage02.setOnTouchListener(null);
    }
  }

  /**
   * Sets the stack's starting state. userImage02 sits on top (Z 10) showing picture 0 and gets the
   * touch listener; userImage01 sits below (Z 1) holding picture 1. The counter starts at 1.
   */
  private void initUserImages() {
    currentImageIndex = 1;
    userImage02.setOnTouchListener(this);
    userImage01.setOnTouchListener(null);
    imageIndexMap.put(userImage02.getId(), 0);
    imageIndexMap.put(userImage01.getId(), 1);
    ViewCompat.setTranslationZ(userImage02, 10.0f);
    ViewCompat.setTranslationZ(userImage01, 1.0f);
  }


  /**
   * Implemented by the host to open the gift panel for a seat or to insert an @-mention of a user
   * name.
   */
  public interface OnVoiceChatRoomPlayerDialogListener {

    void onShowGiftViewFromPlayerDialog(VoiceChatSeat seat);

    void onAtSomeBody(String atBodyName);
  }


  private OnVoiceChatRoomPlayerDialogListener listener;

  public void setPlayerDialogListener(OnVoiceChatRoomPlayerDialogListener listener) {
    this.listener = listener;
  }

  /**
   * 设置房间头像，赠送礼物操作
   */
  private void bindUserInfo() {
    // All of this binding is skipped when the seat is empty.
    if (targetSeat != null) {
      if (targetSeat.user != null) {
        loadUserImages();
        mNameView.setText(targetSeat.user.name);

        // Gender 0 gets the male styling; any other value gets the female styling. This covers the
        // age pill, icon, name color, gift button background and @ text.
        if (targetSeat.user.gender == 0) {
          mGenderAndAgeLayout.setBackgroundResource(R.drawable.chat_room_wait_user_gender_male_age_shape);
          mGenderIconView.setText(getContext().getString(R.string.ic_male));
          mNameView.setTextColor(getContext().getResources().getColor(R.color.color_4a90e2));
          mGiftBtn.setBackgroundResource(R.drawable.bg_room_user_info_operate_male);
          tabAtHim.setText(getContext().getString(R.string.live_at_male));
        } else {
          mGenderAndAgeLayout.setBackgroundResource(R.drawable.chat_room_wait_user_gender_female_age_shape);
          mGenderIconView.setText(getContext().getString(R.string.ic_female));
          mNameView.setTextColor(getContext().getResources().getColor(R.color.color_ff6d89));
          mGiftBtn.setBackgroundResource(R.drawable.bg_room_user_info_operate_female);
          tabAtHim.setText(getContext().getString(R.string.live_at_female));
        }
        // A logged-out viewer gets @ and gift. Both go through the login flow when pressed;
        // invite, leave-mic and into-mic are hidden.
        if (!ViewUtils.isLoggedIn()) {
          bottomOperateLayout.setVisibility(View.VISIBLE);
          tabAtHim.setVisibility(View.VISIBLE);
          tabInvite.setVisibility(View.GONE);
          mGiftBtn.setVisibility(View.VISIBLE);
          mQuitSeatView.setVisibility(View.GONE);
          mIntoMicBtn.setVisibility(View.GONE);
        } else {
          //自己
          if (mySeat.user.userId == targetSeat.user.userId) {
            tabAtHim.setVisibility(View.GONE);
            tabInvite.setVisibility(View.GONE);
            if(mySeat.type == 0 || mySeat.type == 4){
              bottomOperateLayout.setVisibility(View.GONE);
              mGiftBtn.setVisibility(View.GONE);
              mQuitSeatView.setVisibility(View.GONE);
              mIntoMicBtn.setVisibility(View.GONE);
            } else {
              bottomOperateLayout.setVisibility(View.VISIBLE);
              mGiftBtn.setVisibility(View.VISIBLE);
              mQuitSeatView.setVisibility(View.VISIBLE);
              mIntoMicBtn.setVisibility(View.GONE);
            }

          } else {
            // Viewing someone else: invite appears only when the caller allowed it and the target
            // is not the room creator.
            bottomOperateLayout.setVisibility(View.VISIBLE);
            tabAtHim.setVisibility(View.VISIBLE);
            if (canInvite
                && targetSeat != null
                && targetSeat.user != null &&!isRoomCreator(targetSeat.user.userId)) {
              tabInvite.setVisibility(View.VISIBLE);
            } else {
              tabInvite.setVisibility(View.GONE);
            }

            // Target seat type 0 or 4 hides gift. A viewer in seat type 1 then gets into-mic; for
            // other target types, that viewer gets leave-mic instead. Other viewers get neither.
            if(targetSeat.type == 0 || targetSeat.type == 4){
              mGiftBtn.setVisibility(View.GONE);
              if (mySeat.type == 1) {
              mIntoMicBtn.setVisibility(View.VISIBLE);
              mQuitSeatView.setVisibility(View.GONE);
            } else {
              mIntoMicBtn.setVisibility(View.GONE);
              mQuitSeatView.setVisibility(View.GONE);
            }
            } else {
              mGiftBtn.setVisibility(View.VISIBLE);
              if (mySeat.type == 1) {
              mIntoMicBtn.setVisibility(View.GONE);
              mQuitSeatView.setVisibility(View.VISIBLE);
            } else {
              mIntoMicBtn.setVisibility(View.GONE);
              mQuitSeatView.setVisibility(View.GONE);
            }
            }

          }
        }
        // Called only when the seat has a user, because both reads go through targetSeat.user.
        updateFollowButton();
        setupMoreOptions();
      }
    }
  }


  /**
   * 更新用户信息
   */
  public void updateUserDetail(VoiceChatRoomUser roomUser) {
    // Ignores detail for anyone but the current target. This matters because updates for other
    // users may arrive while the dialog is open.
    if (roomUser != null && targetSeat != null && roomUser.userId == targetSeat.user.userId) {
      mAgeView.setText(String.valueOf(roomUser.age));
      // Only badges that pass the filter built with argument 1 are shown, at size 12, reusing
      // badgeViewCache.
      BadgeViewHelper.bindUserBadges(getContext().getApplicationContext(), UserBadgesForVoiceChatRoom.filterUserBadgesForVoiceChatRoom(roomUser.userBadges, UserBadgesForVoiceChatRoom
          .createUserBadgesForVoiceChatRoomFilter(1)), mBadgesLayout, 0, badgeViewCache, 12);
          mSignatureView.setText(roomUser.signature);
    }
  }

  /**
   * 没有关注则显示关注按钮
   */
  private void updateFollowButton() {
    // Hidden when the viewer already follows the target or is the target; otherwise shown.
    mFollowBtn.setVisibility((UserUtils.isFollowed(targetSeat.user.userId) || mySeat.user.userId == targetSeat.user.userId) ?
        View.GONE : View.VISIBLE);
  }

  /**
   * 更多操作
   */
  private void setupMoreOptions() {
    // The menu is rebuilt on every press, so it reflects login state, seats and manager role at
    // that moment.
    mMoreOptionsBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VocalAnalytics.trackUserInfoMoreClick();
        // This card closes before the options list opens, so only the list dialog stays on screen.
        dismiss();
        List<String> options = new ArrayList<>();
        // Items are label indices chosen by viewer and target. Example: logged in, own seat type
        // 1, target seat type 2, neither user is the creator gives labels 12, 0, then 1 or 2 by
        // mic state, then 7.
        if (!ViewUtils.isLoggedIn()) {
          //个人主页
          options.add(optionLabels[12]);
          //举报
          options.add(optionLabels[0]);
        } else {
          //点击自己的座位
          if (targetSeat.user.userId == mySeat.user.userId) {
            // 申请上麦
            options.add(optionLabels[10]);
            //个人主页
            options.add(optionLabels[12]);

          } else if (mySeat.type == 1) {
            //禁言+举报 +踢出去
            if (targetSeat.type == 3
                || targetSeat.type == 2) {
              //个人主页
              options.add(optionLabels[12]);
              //举报
              options.add(optionLabels[0]);
              //禁言/解除禁言
              options.add(targetSeat.isMicDisable() ? optionLabels[1] : optionLabels[2]);
              // The creator gets kick plus set or unset manager. Other viewers get kick only when
              // the target is not the creator.
              if (isRoomCreator(mySeat.user.userId)) {
                // 踢出房间
                options.add(optionLabels[7]);
                // 是否 管理员
                options.add(isManager(roomUser) ? optionLabels[9] : optionLabels[8]);
              } else if(!isRoomCreator(targetSeat.user.userId)){
                // 踢出房间
                options.add(optionLabels[7]);
              }

            } else if (targetSeat.type == 1) {
              //个人主页
              options.add(optionLabels[12]);
              //举报
              options.add(optionLabels[0]);
              // For a target in seat type 1, only the creator gets extra items.
              if (isRoomCreator(mySeat.user.userId)) {
                //踢出房间
                options.add(optionLabels[7]);
                // 是否 管理员
                options.add(isManager(roomUser) ? optionLabels[9] : optionLabels[8]);
              }

            } else {
              //个人主页
              options.add(optionLabels[12]);
              //举报
              options.add(optionLabels[0]);
              //上麦
              options.add(optionLabels[4]);
              // Any other target seat type adds label 4 before the creator and kick rules.
              if (isRoomCreator(mySeat.user.userId)) {
                //踢出房间
                options.add(optionLabels[7]);
                // 是否 管理员
                options.add(isManager(roomUser) ? optionLabels[9] : optionLabels[8]);
              } else if(!isRoomCreator(targetSeat.user.userId)){
                //踢出房间
                options.add(optionLabels[7]);
              }

            }
          } else if (mySeat.type == 2
              || mySeat.type == 3
              || mySeat.type == 0
              || mySeat.type == 4
              ) {
            //个人主页
            options.add(optionLabels[12]);
            //举报
            options.add(optionLabels[0]);
            // Viewers in seat types 0, 2, 3 or 4 get profile and report. The creator also gets
            // kick and manager toggling.
            if (isRoomCreator(mySeat.user.userId)) {
              //踢出去
              options.add(optionLabels[7]);
              // 是否 管理员
              options.add(isManager(roomUser) ? optionLabels[9] : optionLabels[8]);
            }
          }
        }


        // Kept in a field so the list click handler below can index it with "which".
        moreOptions = options.toArray(new String[options.size()]);
        new CommonDialogBuilder(activity, CommonDialog.showListDialog(getContext(),
            getContext().getResources().getString(R.string.more_options), moreOptions,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Choices are matched by label text, not by position, so the labels in the string
                // array must be distinct.
                String selectOption = VoiceRoomUserInfoDialog.this.moreOptions[ which ];
                // Report needs login. A logged-out viewer is sent to login with the activity's
                // request code.
                if (TextUtils.equals(selectOption, optionLabels[0])) {
                  // 举报
                  VocalAnalytics.trackUserInfoReportClick(targetSeat.user.userId);
                  if (!ViewUtils.isLoggedIn()) {
                    ServiceLocator.HostServices.hostModule
                        .loginEntranceUtilStartActivityForResult(activity, VoiceRoomActivity.REQUEST_VOICE_ROOM_LOGIN);
                  } else {
                    reportPlayer();
                  }
                } else if (TextUtils.equals(selectOption, optionLabels[1])) {
                  // 解除禁麦
                  VoiceFriendManager.getInstance().setMicState(activity, targetSeat);
                } else if (TextUtils.equals(selectOption, optionLabels[2])) {
                  // 禁麦
                  VoiceFriendManager.getInstance().setMicState(activity, targetSeat);
                } else if (TextUtils.equals(selectOption, optionLabels[3])) {
                  // 下麦
                  confirmOffSeat(targetSeat);
                } else if (TextUtils.equals(selectOption, optionLabels[4])) {
                  // 上麦
                  postIntoMicEvent(targetSeat);
                } else if (TextUtils.equals(selectOption, optionLabels[5])) {
                  // 开启座位
                  toggleSeatLock(targetSeat);
                } else if (TextUtils.equals(selectOption, optionLabels[6])) {
                  // 关闭座位
                  toggleSeatLock(targetSeat);
                } else if (TextUtils.equals(selectOption, optionLabels[7])) {
                  // 踢出房间
                  confirmKickOut(targetSeat);
                } else if (TextUtils.equals(selectOption, optionLabels[8])) {
                  // 设置管理员
                  setManagerRole(targetSeat, 2);
                } else if (TextUtils.equals(selectOption, optionLabels[9])) {
                  // 取消管理员
                  setManagerRole(targetSeat, 3);
                }else if (TextUtils.equals(selectOption, optionLabels[10])) {
                  // 申请上麦
                  if (!ViewUtils.isLoggedIn()) {
                    ServiceLocator.HostServices.hostModule
                        .loginEntranceUtilStartActivityForResult(activity, VoiceRoomActivity.REQUEST_VOICE_ROOM_LOGIN);
                  } else {
                    sendSeatRequest(targetSeat);
                  }
                } else if (TextUtils.equals(selectOption, optionLabels[12])) {
                  // 个人主页
                  VocalAnalytics.trackUserInfoFriendHomeClick();
                  RouteLauncher.openPageByLong(getContext(), targetSeat.user.userId);
                  dismiss();
                }
              }
            })).show();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }
  //举报对方
  private void reportPlayer() {
    // Only asks when the room id is positive and the seat still has a user.
    if (roomData.room.id > 0 && targetSeat != null && targetSeat.user != null) {
      activity.showPosiNaviDialog(
          getContext().getString(R.string.report),
          getContext().getString(R.string.report_player_msg, targetSeat.user.name),
          getContext().getString(R.string.cancel),getContext().getString(R.string.report), new Runnable() {
        @Override
        public void run() {
          // Sends VoiceFriendMatchScene with the room and target ids once confirmed. The toast is
          // shown right after sending, without waiting for a response.
          NetworkState.getNetCore().send(new VoiceFriendMatchScene(4179, roomData.room.id, targetSeat.user.userId));
          ToastUtils.showLongToast(getContext(), getContext().getString(R.string.report_player_success));
        }

      });
    }
  }

  /**
   * A null room user counts as not a manager.
   */
  private boolean isManager(VoiceChatRoomUser roomUser) {
    return roomUser != null && roomUser.role == 2;

  }

  /**
   * A room id of zero or less never matches, so every creator-only branch stays closed.
   */
  private boolean isRoomCreator(long userId) {
    return roomData.room.id > 0 && roomData.room.creator.userId == userId;
  }

  @Override
  public void show() {
    // Registers this dialog for three scene codes before sending the relation request, so that
    // response reaches end(). unregisterListeners removes the same registrations.
    NetworkState.getNetCore().addNetSceneEndListener(5137, this);
    NetworkState.getNetCore().addNetSceneEndListener(88, this);
    NetworkState.getNetCore().addNetSceneEndListener(4209, this);
    requestRelation();
    // Asks the host activity for the target's play info; the result can come back later through
    // updateUserDetail.
    List<Long> userIds = new ArrayList<>();
    userIds.add(targetSeat.user.userId);
    activity.getPlayInfo(userIds);
    super.show();
  }

  /**
   * Undoes exactly the three registrations made in show().
   */
  public void unregisterListeners(){
    NetworkState.getNetCore().removeNetSceneEndListener(5137, this);
    NetworkState.getNetCore().removeNetSceneEndListener(88, this);
    NetworkState.getNetCore().removeNetSceneEndListener(4209, this);
  }

  /**
   * 请求两者的关系
   */
  private void requestRelation() {
    // Skipped when the target is the logged-in user, since following oneself doesn't apply.
    if (targetSeat != null && !UserUtils.isLoginUser(targetSeat.user.userId)) {
      // Stored so end() can recognise this response by identity.
      relationScene = new UserRelationsScene(mySeat.user.userId, 1L, new long[]{targetSeat.user.userId});
      NetworkState.getNetCore().send(relationScene);
    }
  }

  /**
   * 请求用户相册
   */
  private void requestUserInfo(long userId) {
    // Cancels any earlier picture request so only the latest target's response is tracked.
    if (userInfoScene != null) {
      NetworkState.getNetCore().cancel(userInfoScene);
    }
    userInfoScene = new PictureListScene(userId, 0, 8, 7);
    NetworkState.getNetCore().send(userInfoScene);
  }

  /**
   * 邀请进入房间
   */
  private void requestInviteStatus(long userId) {
    // Same single-request rule as the picture list. end() clears the field when the response
    // arrives.
    if (inviteScene != null) {
      NetworkState.getNetCore().cancel(inviteScene);
    }
    inviteScene = new RequestInviteToChatRoom(userId, roomData.room.id);
    NetworkState.getNetCore().send(inviteScene);
  }

  /**
   * ButterKnife routes clicks from all seven buttons here; the branches go by view id.
   */
  @OnClick({R.id.tab_send_gift, R.id.btn_follow, R.id.tab_leave_mic, R.id.tab_into_mic, R.id.tab_at_him,
      R.id.tab_invite, R.id.ic_close_btn})
  public void onViewClicked(View view) {
    int viewId = view.getId();
    if (viewId == R.id.tab_send_gift) {
      //送礼物
      VocalAnalytics.trackUserInfoSendClick(targetSeat != null && targetSeat.user != null ? targetSeat.user.userId : 0);
      if (!ViewUtils.isLoggedIn()) {
        ServiceLocator.HostServices.hostModule
            .loginEntranceUtilStartActivityForResult(activity, VoiceRoomActivity.REQUEST_VOICE_ROOM_LOGIN);
      } else {
        if (listener != null) {
          listener.onShowGiftViewFromPlayerDialog(targetSeat);
        }
      }
    } else if (viewId == R.id.btn_follow) {
      //关注
      if (!ViewUtils.isLoggedIn()) {
        ServiceLocator.HostServices.hostModule
            .loginEntranceUtilStartActivityForResult(activity, VoiceRoomActivity.REQUEST_VOICE_ROOM_LOGIN);
      } else {
        // The session database is checked as well; if it reports no login, the click does nothing.
        if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
          return;
        }
        if (targetSeat != null) {
          // The button stays disabled until the one-shot listener for scene 5133 runs. That
          // listener removes itself, so each click handles only one response.
          mFollowBtn.setEnabled(false);
          NetworkState.getNetCore().addNetSceneEndListener(5133, new ITNetSceneEnd() {
            @Override
            public void end(int errType, int errCode, String errMsg, NetScene m) {
              NetworkState.getNetCore().removeNetSceneEndListener(5133, this);
              mFollowBtn.setEnabled(true);
              // Uses the same success test as end(). On success the button is re-evaluated;
              // otherwise a network error toast is shown.
              if ((errType == 0 || errType == 4) && errCode < 246) {
                updateFollowButton();
              } else {
                ToastUtils.showNetworkError(getContext(), errType, errCode, errMsg, m);
              }
            }
          });
          // The action code depends on the current follow state: 2 when already followed, 1
          // otherwise.
          if (UserUtils.isFollowed(targetSeat.user.userId)) {
            NetworkState.getNetCore().send(new FollowUserScene(2, targetSeat.user.userId));
          } else {
            NetworkState.getNetCore().send(new FollowUserScene(1, targetSeat.user.userId));
          }
        }
      }
    } else if (viewId == R.id.tab_leave_mic) {
      //下麦
      if (roomData.myself.type == 1
          && targetSeat.user.userId != mySeat.user.userId) {
        confirmOffSeat(targetSeat);
      } else {
        confirmLeaveMic();
      }
      dismiss();
    } else if (viewId == R.id.tab_at_him) {
      VocalAnalytics.trackMentionOtherClick();
      //@他
      if (!ViewUtils.isLoggedIn()) {
        ServiceLocator.HostServices.hostModule
            .loginEntranceUtilStartActivityForResult(activity, VoiceRoomActivity.REQUEST_VOICE_ROOM_LOGIN);
      } else {
        if (listener != null) {
          listener.onAtSomeBody(targetSeat.user.name);
        }
      }
    } else if (viewId == R.id.tab_invite) {
      //邀请
      requestInviteStatus(targetSeat.user.userId);
      dismiss();
    } else if (viewId == R.id.ic_close_btn) {
      //关闭
      dismiss();
    } else if (viewId == R.id.tab_into_mic) {
      //上麦
      postIntoMicEvent(targetSeat);
      dismiss();
    }
  }

  /**
   * The message depends on the user limit from VoiceFriendRoomState. A limit of 1 or 2 uses the
   * match text and anything else the plain one. When the room or its type is null, the message
   * stays empty.
   */
  private void confirmOffSeat(VoiceChatSeat seat) {
    String tipMsg = "";
    if (roomData != null && roomData.room != null && roomData.room.type != null) {
      int roomType = VoiceFriendRoomState.getInstance().getUserLimit();
      if (roomType >= 1 && roomType < 3) {
        tipMsg = String.format(getContext().getString(R.string.mic_down_in_match), seat.user.name);
      } else {
        tipMsg = String.format(getContext().getString(R.string.sure_to_off_seat), seat.user.name);
      }
    }
    activity
        .showPosiNaviDialog(getContext().getString(R.string.tips), tipMsg, new Runnable() {
      @Override
      public void run() {
        // Seat operation 4 is sent only on confirmation and only if the seat still has a user at
        // that moment.
        if (seat.user != null) {
          VoiceFriendManager.getInstance().sendOperateVoiceChatSeat("", roomData.room.id, seat.seat, seat.user.userId, 4);
        }
      }
    });
  }

  /**
   * Works on the viewer's own seat with operation 2, after confirmation.
   */
  private void confirmLeaveMic() {
    activity.showPosiNaviDialog(R.string.tips, R.string.sure_to_quit_mic, R.string.seat_click_unlock_room_cancel, R
        .string.leave_mic_txt, new Runnable() {
      @Override
      public void run() {
        VoiceFriendManager.getInstance().sendOperateVoiceChatSeat("", roomData.room.id, mySeat.seat, mySeat.user.userId, 2);
      }
    });
    dismiss();
  }

  /**
   * 踢出房间
   */
  private void confirmKickOut(VoiceChatSeat seat) {
    // Chooses the message with the same user-limit rule as confirmOffSeat, then sends operation 9
    // on confirmation.
    String tipMsg = "";
    if (roomData != null && roomData.room != null && roomData.room.type != null) {
      int roomType = VoiceFriendRoomState.getInstance().getUserLimit();
      if (roomType >= 1 && roomType < 3) {
        tipMsg = String.format(getContext().getString(R.string.kick_out_room_in_match), seat.user.name);
      } else {
        tipMsg = String.format(getContext().getString(R.string.are_you_sure_tick_out_room), seat.user.name);
      }
    }
    activity
        .showPosiNaviDialog(getContext().getString(R.string.tips), tipMsg, new Runnable() {
      @Override
      public void run() {
        if (seat.user != null) {
          VoiceFriendManager.getInstance().sendOperateVoiceChatSeat("", roomData.room.id, seat.seat, seat.user.userId, 9);
        }
      }
    });
  }


  /**
   * 开启/禁止座位
   */
  private void toggleSeatLock(VoiceChatSeat seat) {
    // The tag follows the current state, TURN_ON for a disabled seat and TURN_OFF otherwise, so
    // the response can be told apart.
    String sceneTag = "";
    if (seat.isSeatDisable()) {
      sceneTag = "SCENE_TAG_TURN_ON_SEAT";
    } else {
      sceneTag = "SCENE_TAG_TURN_OFF_SEAT";
    }
    // Disabling needs confirmation and sends operation 5. Re-enabling sends operation 6 at once.
    if (!seat.isSeatDisable()) {
      // Copied into a final local because sceneTag is reassigned and so can't be captured by the
      // Runnable.
      final String tag = sceneTag;
      activity
          .showPosiNaviDialog(getContext().getString(R.string.tips),
              getContext().getString(R.string.are_you_sure_to_ban_the_seat), new Runnable() {
            @Override
            public void run() {
              VoiceFriendManager.getInstance().sendOperateVoiceChatSeat(tag, roomData.room.id, seat.seat, seat.user.userId, 5);
            }
          });
    } else {
      VoiceFriendManager.getInstance().sendOperateVoiceChatSeat(sceneTag, roomData.room.id, seat.seat, seat.user.userId, 6);
    }
  }


  /**
   * 上麦
   */
  private void postIntoMicEvent(VoiceChatSeat seat) {
    // Posts a type-3 VoiceRoomEvent carrying the user id on the default EventBus; an empty seat
    // posts nothing.
    if (seat.user != null) {
      EventBus.getDefault().post(VoiceRoomEvent.of(3, Long.valueOf(seat.user
          .userId)));
    }
  }

  /**
   * 设置管理员
   */
  private void setManagerRole(VoiceChatSeat seat, int role) {
    // Manager state is read once, when the confirmation opens; both the message and the checks
    // below use that captured value.
    boolean manager = isManager(roomUser);
    activity
        .showPosiNaviDialog(getContext().getString(R.string.tips), String.format(manager ? getContext().getString(R.string.sure_not_set_user_to_manager) : getContext().getString(R.string.sure_set_user_to_manager), seat.user
            .name), new Runnable() {
      @Override
      public void run() {
        if (seat.user != null) {
          // Only the creator of a room with a non-negative id may change roles; anyone else gets a
          // permission toast.
          if (roomData.room.id < 0 || roomData.room.creator.userId != mySeat.user.userId) {
            ToastUtils.showLongToast(getContext(), R.string.no_oper_preside_permission);
            return;
          }
          // Asking for a role the user already has stops with a toast: setting role 2 on a
          // manager, or role 3 on a non-manager.
          if (role == 2) {
            if (manager) {
              ToastUtils.showLongToast(getContext(), R.string.user_was_manager);
              return;
            }
          } else if (role == 3) {
            if (!manager) {
              ToastUtils.showLongToast(getContext(), R.string.user_was_not_manager);
              return;
            }
          }
          VoiceFriendManager.getInstance().sendSetUserRoleInChatRoom("", seat.user.userId, role, roomData.room.id);
        }
      }
    });
  }

  /**
   * 申请上麦
   */
  private void sendSeatRequest(VoiceChatSeat seat) {
    // Sends the notify request for the current room. The seat is only checked for having a user.
    if (seat.user != null) {
      VoiceFriendManager.getInstance().sendNotifyFansIntoGame("", roomData.room.id);
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Drag handler for the top photo. It always returns true, so it receives the whole gesture and
    // the view's own click handling never runs.
    int action = event.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        lastRawX = (int) event.getRawX();
        lastRawY = (int) event.getRawY();
        originalX = v.getX();
        originalY = v.getY();
        // A fresh snapshot on each press. Setting upPosition to null drops anything left from an
        // earlier gesture.
        downPosition = new TouchInfo(v);
        upPosition = null;
        LogUtils.info("down-->getX: %s, getY: %s, TransX: %s, TransY: %s,  \n left: %s, top: %s, right: %s, " +
            "bottom: %s", v.getX(), v.getY(), v.getTranslationX(), v.getTranslationY(), v.getLeft(), v.getTop(), v
            .getRight(), v.getBottom());
        break;
      case MotionEvent.ACTION_MOVE:
        // Deltas come from raw screen coordinates against the last event. Example: last raw x 300
        // and now 280 gives deltaX 20, so the view's x drops by 20.
        float deltaX = lastRawX - event.getRawX();
        float deltaY = lastRawY - event.getRawY();
        float desY = v.getY() - deltaY;
        float desX = v.getX() - deltaX;
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(v, "y", v.getY(), desY);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(v, "x", v.getX(), desX);
        AnimatorSet moveAnimatorSet = new AnimatorSet();
        moveAnimatorSet.playTogether(animatorX, animatorY);
        // With zero duration the view jumps straight to the new position on every move event.
        moveAnimatorSet.setDuration(0);
        moveAnimatorSet.start();
        lastRawX = (int) event.getRawX();
        lastRawY = (int) event.getRawY();
        break;
      case MotionEvent.ACTION_UP:
        LogUtils.info("up-->getX: %s, getY: %s, TransX: %s, TransY: %s,  \n left: %s, top: %s, right: %s, bottom: " +
            "%s", v.getX(), v.getY(), v.getTranslationX(), v.getTranslationY(), v.getLeft(), v.getTop(), v.getRight
            (), v.getBottom());
        upPosition = new TouchInfo(v);
        // A release within 50 distance units and under 100 time units of the press counts as a
        // tap; anything else counts as a swipe.
        float d = upPosition.distanceTo(downPosition);
        float t = upPosition.eventTime - downPosition.eventTime;
        LogUtils.debug("d: %f, t:%f", d, t);
        if (d < 50 && t < 100) {
          if (userPictures.size() > 0) {
            LogUtils.debug("userInfoView, single click");
            // The tapped view's mapped picture index is handed to the profile page.
            int type = imageIndexMap.get(v.getId());
            openUserCard(type);
          }
        } else {
          // A swipe springs the photo back. The photo stack only rotates when there are at least
          // two pictures.
          playBackAnimation(v, userPictures.size() > 1);
        }
        downPosition = null;
        upPosition = null;
        break;
      // A cancelled gesture drops both snapshots and leaves the view where it is.
      case MotionEvent.ACTION_CANCEL:
        downPosition = null;
        upPosition = null;
        break;
      default:
        break;
    }
    return true;
  }

  private void openUserCard(int index){
    RouteLauncher.openPageByLongIntFlag(getContext(), targetSeat.user.userId, index, false);
  }


  /**
   * Animates the view back to its press position over 200 ms. With isNeedListener it also moves
   * this view behind the other one and loads the next picture into it.
   */
  private void playBackAnimation(View view, boolean isNeedListener) {
    LogUtils.debug("backAnimation, isNeedListener :%b", isNeedListener);
    animatorX = ObjectAnimator.ofFloat(view, "x", view.getX(), originalX);
    animatorY = ObjectAnimator.ofFloat(view, "y", view.getY(), originalY);
    backAnimatorSet = new AnimatorSet();
    backAnimatorSet.setDuration(200);
    backAnimatorSet.playTogether(animatorX, animatorY);
    if (isNeedListener) {
      backAnimatorSet.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
          // Both photos stop taking touches while the animation runs, so a second drag can't begin
          // partway through.
          userImage01.setOnTouchListener(null);
          userImage02.setOnTouchListener(null);
          // The dragged view goes to Z 1 and the other to Z 10, so the one that was underneath
          // ends up on top.
          if(view.getId()==userImage01.getId()){
            ViewCompat.setTranslationZ(userImage02, 10.0f);
            ViewCompat.setTranslationZ(userImage01, 1.0f);
          } else if(view.getId()==userImage02.getId()){
            ViewCompat.setTranslationZ(userImage02, 1.0f);
            ViewCompat.setTranslationZ(userImage01, 10.0f);
          }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          int count = userPictures.size();
          // Advances the one-based counter and wraps past the count. With 3 pictures it goes 1, 2,
          // 3, 1.
          currentImageIndex++;
          if (currentImageIndex > count) {
            currentImageIndex = 1;
          }
          imageIndex.setText(String.format(getContext().getResources().getString(R.string.room_user_image_index), currentImageIndex, count));
          // The view that went behind skips ahead two pictures, past the one now on top, and
          // wraps. With 3 pictures: 0 becomes 2; 1 becomes 3, which equals count, so 0; 2 becomes
          // 4, which is count+1, so 1. With 2 pictures, 0 gives 0 and 1 gives 1.
          int imageIndex = imageIndexMap.get(view.getId()) + 2;
          if(imageIndex == count){
            imageIndex = 0;
          } else if(imageIndex == count+1){
            if(1==count){
              imageIndex = 0;
            } else {
              imageIndex = 1;
            }
          }
          imageIndexMap.put(view.getId(), imageIndex);
          LogUtils.debug("imageIndex: %d", imageIndex);
          String str = userPictures.get(imageIndex).photo.original.file;
          LZImageLoader.getInstance().displayImage(str, (ImageView) view, imageOptions);

          // The touch listener moves to the other view, which is now on top.
          if(view.getId()==userImage01.getId()){
            userImage01.setOnTouchListener(null);
            userImage02.setOnTouchListener(VoiceRoomUserInfoDialog.this);
          } else if(view.getId()==userImage02.getId()){
            userImage02.setOnTouchListener(null);
            userImage01.setOnTouchListener(VoiceRoomUserInfoDialog.this);
          }

        }
      });
    }
    backAnimatorSet.start();
  }


  @Override
  public void end(int errType, int errCode, String errMsg, NetScene scene) {
    // Each response is matched by identity with the request field that sent it. For the relation
    // request, only errCode 0 counts before the follow button is re-evaluated.
    if(relationScene == scene){
      if(errCode==0){
        updateFollowButton();
      }
    }
    if (scene == userInfoScene) {
      // On success the photos are reloaded from PhotoGroupListStorage. The field is cleared either
      // way, so a later requestUserInfo has nothing to cancel.
      if ((errType == 0 || errType == 4) && errCode < 246) {
        loadUserImages();
      }
      userInfoScene = null;
    }
    if(scene==inviteScene){
      // 邀请是否成功
      if ((errType == 0 || errType == 4) && errCode < 246) {
        // The invite response's protobuf is read; if it carries a prompt, PromptUtil shows it.
        RequestInviteToChatRoom scence = (RequestInviteToChatRoom) scene;
        LZGamePtlbuf.ResponseInviteToChatRoom rep = ((InviteToChatRoomScene) scence.protocol.getResponse()).protoResponse;
        if (rep.hasPrompt()) {
          PromptUtil.getInstance().showPrompt(rep.getPrompt());
        }
      }
      inviteScene = null;
    }
  }


  /**
   * 加载头像第一二张照片
   */
  private void loadUserImages() {
    if (targetSeat != null && targetSeat.user != null) {
      // The list is read from local storage for the target. userImage01 is cleared and userImage02
      // gets the default cover, so stale photos from an earlier user never stay on screen.
      userPictures = PhotoGroupListStorage.getInstance().getGalleryGroupList(targetSeat.user.userId);
      userImage01.setImageResource(0);
      // Image loads are skipped while the activity is finishing.
      if (activity != null && !activity.isFinishing()) {
        LZImageLoader.getInstance().displayImage(R.drawable.default_user_cover, userImage02, imageOptions);
      }
      imageIndex.setVisibility(View.GONE);

      // With pictures, picture 0 goes on top and picture 1, if present, underneath, matching the
      // map set in initUserImages. The counter shows currentImageIndex over the list size.
      if (!userPictures.isEmpty()) {
        imageIndex.setVisibility(View.VISIBLE);
        String str = userPictures.get(0).photo.original.file;
        if (activity != null && !activity.isFinishing()) {
          LZImageLoader.getInstance().displayImage(str, userImage02, imageOptions);
        }
        if (userPictures.size() > 1) {
          str = userPictures.get(1).photo.original.file;
          if (activity != null && !activity.isFinishing()) {
            LZImageLoader.getInstance().displayImage(str, userImage01, imageOptions);
          }

        }
        imageIndex.setText(String.format(getContext().getResources().getString(R.string.room_user_image_index), currentImageIndex, userPictures.size()));
      }
    }
  }

}
