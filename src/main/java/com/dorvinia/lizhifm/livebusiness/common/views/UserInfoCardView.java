/*
 * Shows a user card inside a live room and runs the actions on it: follow, @-mention, private
 * message, home page, report, ban-talk and set-manager. bindLiveUser, or showUserById with only an
 * id, registers the card on the event bus and for scene answers, resets the menu and sends three
 * requests. The single end() callback routes each finished scene by command id and handles it only
 * when it is the very scene this card sent. The 4614 answer refills the visible fields through
 * setUserCardData, the 99 answer sets role and status and rebuilds the menu, and the 88 answer
 * reloads cached photos. release() drops the listeners, cancels the pending requests held in the
 * fields and unregisters from the bus.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zentezo.lizhipai.analytics.LiveHomeEvents;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.holder.CodeHolder;
import com.dorvinia.lizhifm.common.base.holder.IdListHolder;
import com.dorvinia.lizhifm.common.base.holder.events.LiveSubscribeSuccessEvent;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.Picture;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.UserRole;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoGroupListStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ListPopupUtils;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.ImagePagerView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.common.netwoker.packets.FollowUserRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.FollowUserResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.PictureListScene;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.bean.ManagerInfo;
import com.dorvinia.lizhifm.livebusiness.common.base.bean.UserStatus;
import com.dorvinia.lizhifm.livebusiness.common.base.events.UserRoleChangedEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.DbQueryListener;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.FeedbackScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveUserInfoScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.ManageUserScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.UserTargetInfoScene;
import com.dorvinia.lizhifm.livebusiness.common.role.RoleManager;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.LiveSetManagerScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ITNetSceneEnd so that end() receives every finished scene whose command id
 * addSceneListeners registered.
 */
@NBSInstrumented
public class UserInfoCardView extends ConstraintLayout implements ITNetSceneEnd {

  private View cardView;
  private ImagePagerView imagePager;
  private TextView userNameText;
  private TextView signText;
  private TextView locationText;
  private LiveUserLevelLayout levelLayout;
  private IconFontTextView moreOptionView;
  private FrameLayout followBtn;
  private IconFontTextView followIcon;
  private TextView followText;
  private ProgressBar followProgress;
  private TextView atText;
  private OnUserInfoCardListener listener;
  private TextView homePageText;
  private TextView sendMessageText;
  /**
   * The pending target-info request. end() handles only an answer whose scene is this same object,
   * and keeps the field after a successful answer.
   */
  private UserTargetInfoScene userInfoScene;
  private ManageUserScene manageUserScene;
  /**
   * Profile read from UserStorage after the 99 answer. reportUser sends nothing while this is
   * null.
   */
  private User user;
  private FeedbackScene reportScene;
  private UserRole userRole; // 用户（对象）角色权限
  private UserStatus userStatus; // 用户（对象）操作状态

  /**
   * Menu texts for the more button, by position: 0 report or already-reported, 1 ban or unban
   * talk, 2 set or unset manager. The popup switch relies on these positions, and index 2 is only
   * inserted when index 1 exists.
   */
  private List<String> moreOptions = new LinkedList<>();
  private long liveId;
  /**
   * Compared with the logged-in uid to decide whether the viewer is the room host, which controls
   * the ban and manager items.
   */
  private long liveHostId;
  private LiveUser liveUser;
  private LiveSetManagerScene setManagerScene;
  private PictureListScene userCardScene;
  private LiveUserInfoScene liveUserInfoScene;
  private FollowUserScene followScene;
  /**
   * Set only in setUserCardData from liveUser.id. The follow button state and the follow request
   * both read it, so it is 0 until the first fill.
   */
  private long followUserId;

  public UserInfoCardView(Context context) {
    this(context, null);
  }

  public UserInfoCardView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UserInfoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Times inflation and binding for the log. The log call also increments the shared static task
    // counter in LiveStudioActivity on each construction.
    long start = System.currentTimeMillis();
    initViews();
    LogUtils.debug("LiveStudioActivity Task: TaskId=%s,onCreate,setContentView UserInfoCardView 耗时：%s", ++LiveStudioActivity.mTaskId, System.currentTimeMillis() - start);
  }

  private void initViews() {
    // Inflates the card layout into this view itself, so every findViewById below searches inside
    // the card.
    inflate(getContext(), R.layout.view_user_info_card, this);
    cardView = findViewById(R.id.user_card_view);
    imagePager = findViewById(R.id.user_image_view_pager);
    userNameText = findViewById(R.id.user_card_user_name);
    userNameText.getPaint().setFakeBoldText(true);
    signText = findViewById(R.id.user_card_user_sign);
    locationText = findViewById(R.id.user_card_location_text);
    levelLayout = findViewById(R.id.user_card_user_level_layout);
    moreOptionView = findViewById(R.id.user_card_more_option);
    followBtn = findViewById(R.id.follow_btn);
    followIcon = findViewById(R.id.follow_icon_view);
    followText = findViewById(R.id.follow_text_view);
    followProgress = findViewById(R.id.follow_progress);
    atText = findViewById(R.id.user_card_at);
    atText.getPaint().setFakeBoldText(true);
    homePageText = findViewById(R.id.user_card_goto_home_page);
    homePageText.getPaint().setFakeBoldText(true);
    sendMessageText = findViewById(R.id.user_card_send_message);
    sendMessageText.getPaint().setFakeBoldText(true);
    // Listeners are attached only after all views are found, because their handlers use those
    // fields.
    bindListeners();
  }

  private void bindListeners() {
    imagePager.setImagePagerViewListener(new ImagePagerView.ImagePagerViewListener() {
      @Override
      public void onImageClick() {
        UmsAgent.b(getContext(), "EVENT_LIVE_AVATAR_PICS");
      }
    });

    // An empty click listener makes the card clickable, so taps on it are consumed and do not
    // reach the views behind it.
    cardView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });

    followBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        UmsAgent.b(getContext(), "EVENT_LIVE_USERCARD_FOLLOW");
        // Follows only when logged in and not yet following. A logged-out viewer is sent to login
        // with request code 4098, and only when the context is a BaseActivity, which also makes
        // the cast to Activity valid.
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
          if (!UserUtils.isFollowed(followUserId)) {
            // sendFollowRequest is only ever called with 1 in this class.
            sendFollowRequest(1);
          }
        } else {
          if (getContext() instanceof BaseActivity) {
            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult((Activity) getContext(), 4098);
          }
        }
      }
    });

    homePageText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reports the click, hands the id to the listener, then dismisses. Dismissing also
        // unregisters the card from the event bus.
        LiveHomeEvents.reportHomepageClick();
        if (listener != null && liveUser != null) {
          listener.onGotoHomePageClick(liveUser.id);
        }
        dismiss();
      }
    });

    atText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Here dismiss runs before the callback, so the listener gets onDismiss before onAtClick.
        // The home page handler uses the opposite order.
        dismiss();
        if (listener != null && liveUser != null) {
          listener.onAtClick(liveUser);
        }
        UmsAgent.b(getContext(), "EVENT_LIVE_AVATAR_AT");
      }
    });

    sendMessageText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // On the viewer's own card, updateSendMessageEnabled has made this view unclickable, so
        // this handler does not run.
        dismiss();
        if (listener != null && liveUser != null) {
          listener.onSendMessageClick(liveUser.id);
        }
        UmsAgent.b(getContext(), "EVENT_LIVE_AVATAR_MSG");
      }
    });

    moreOptionView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The list is copied into an array for the popup helper. Nothing is shown while the menu
        // is empty.
        if (moreOptions != null && moreOptions.size() > 0) {
          UmsAgent.b(getContext(), "EVENT_LIVE_USERCARD_MORE");
          String[] items = new String[moreOptions.size()];
          for (int i = 0; i < moreOptions.size(); i++) {
            items[i] = moreOptions.get(i);
          }
          ListPopupUtils.showListPopup(getContext(), items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // Positions follow the fixed menu layout in moreOptions: 0 report, 1 ban-talk, 2
              // manager.
              switch (position) {
                case 0:
                  // After a report, index 0 holds the already-reported text. A second tap
                  // therefore only shows a toast instead of reporting again.
                  if (moreOptions.get(0).equals(getContext().getResources().getString(R.string.live_has_report))) {
                    ToastUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.live_has_report_tip));
                    return;
                  }
                  // The report is sent only when the user confirms the dialog.
                  if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).showPosiNaviDialog(
                      getResources().getString(R.string.live_report_title),
                      getResources().getString(R.string.live_report_content),
                      getResources().getString(R.string.cancel),
                      getResources().getString(R.string.live_report_dialog_ok),
                      new Runnable() {
                        @Override
                        public void run() {
                          reportUser();
                        }
                      });
                  }
                  break;
                case 1:
                  // Ban-talk needs the status from the 99 answer. Without it the tap does nothing.
                  if (userStatus == null) return;
                  if (getContext() instanceof BaseActivity) {
                    // The host check reads the session uid through RxDB.fetchData and receives the
                    // result in onSucceed, where the dialog is built.
                    RxDB.fetchData(new DbQueryListener<Boolean>() {
                      @Override
                      public Boolean getData() {
                        return liveHostId == SessionDbHolder.getSessionDb().getUid();
                      }

                      @Override
                      public void onSucceed(Boolean data) {
                        // A manager target can be banned only by the host. Any other viewer gets
                        // the toast instead.
                        if (userRole != null && userRole.isManager() && !data) { // 管理员不能禁管理员
                          ToastUtils.showLongToast(getContext(), getContext().getString(R.string.live_permission_cannot_ban_manager));
                          return;
                        }
                        // Text and title follow the current ban state. For example, an already
                        // banned target gets the cancel-ban wording.
                        int contentId = userStatus.isTalkBanned() ? R.string.live_permission_r_u_sure_cancel_banned_talk_him : R.string.live_permission_r_u_sure_banned_talk_him;
                        String title = userStatus.isTalkBanned() ? getContext().getString(R.string.live_permission_cancel_banned_talk) : getContext().getString(R.string.live_permission_banned_talk);
                        ((BaseActivity) getContext()).showPosiNaviDialog(title, getContext().getString(contentId), new Runnable() {
                          @Override
                          public void run() {
                            UmsAgent.b(getContext(), userStatus.isTalkBanned() ? "EVENT_LIVE_USERCARD_MORE_BANTALK_CANCELED" : "EVENT_LIVE_USERCARD_MORE_BANTALK");
                            // The operation is chosen from the ban state read at confirmation: 2
                            // for a banned target, 1 otherwise. end() then flips the local status
                            // on success.
                            requestManageUser(liveHostId, 1, liveUser.id, userStatus.isTalkBanned() ? 2 : 1);
                          }
                        });
                      }
                    });
                  }
                  break;
                case 2:
                  // Manager toggling needs the role from the 99 answer. Without it the tap does
                  // nothing.
                  if (userRole == null) return;
                  if (getContext() instanceof BaseActivity) {
                    int contentId = userRole.isManager() ? R.string.live_manager_unset_manager_tip : R.string.live_manager_set_manager_tip;
                    int titleId = userRole.isManager() ? R.string.live_manager_unset_manager_tip_title : R.string.live_manager_set_manager_tip_title;
                    ((BaseActivity) getContext()).showPosiNaviDialog(getContext().getString(titleId), getContext().getString(contentId), new Runnable() {
                      @Override
                      public void run() {
                        // The operation is chosen from userRole at confirmation time. end() reads
                        // the scene's flag back to decide which label to show.
                        requestSetManager(liveId, liveUser.id, userRole.isManager() ? 2 : 1);
                      }
                    });
                  }
                  break;
              }
            }
          }, 120, 200, moreOptionView, 0, -30, Gravity.END);
        }
      }
    });
  }

  /**
   * Only hides the @ action. Passing false leaves its visibility as it is rather than showing it
   * again.
   */
  public void setMyLiveView(boolean myLive) {
    if (myLive) {
      atText.setVisibility(GONE);
    }
  }

  /**
   * Reuses followScene if one is pending. end() sets the field to null after each answer, so a
   * later tap builds a new scene. The progress bar is hidden in end() only when the answer passes
   * the error checks.
   */
  private void sendFollowRequest(int type) {
    long liveId = this.liveId;
    if (followScene == null) {
      followScene = new FollowUserScene(type, followUserId, 1, FollowUserScene.buildLiveIdJson(liveId));
    }
    NetworkState.getNetCore().send(followScene);
    followProgress.setVisibility(VISIBLE);
  }

  /**
   * Any IdListHolder post redraws the follow button without animation from the followed-state
   * lookup. It is delivered on the main thread only while the card is registered on the bus.
   */
  @SuppressWarnings("unused")
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onQueryRelationShipSuccessEvent(IdListHolder event) {
    updateFollowButton(false);
  }

  /**
   * 绑定数据给用户卡片，展示
   *
   * @param liveUser   用户数据
   * @param liveId     操作所在直播间Id
   * @param liveHostId 操作所在直播间主持人用户Id
   */
  public void bindLiveUser(LiveUser liveUser, long liveId, long liveHostId) {
    // A null user is ignored entirely, leaving earlier state and registrations as they were.
    if (liveUser != null) {
      // EventBus rejects a second registration of the same subscriber. The check lets the card be
      // rebound without a dismiss in between.
      if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
      }
      // The menu is reset before any answer arrives, so items from the previously shown user
      // cannot leak into this one.
      resetMoreOptions(); // 重置默认菜单
      addSceneListeners();
      // Fields are stored before the requests go out because end() and the refresh paths read
      // liveUser, liveId and liveHostId.
      this.liveUser = liveUser;
      this.liveId = liveId;
      this.liveHostId = liveHostId;
      // The card's visibility is not changed here. It becomes visible when this answer reaches
      // setUserCardData, which also fills the name, photos and follow state.
      requestLiveUserInfo(liveUser, liveId);
      requestUserTargetInfo(liveUser.id, liveHostId, 1, 15, 0);
      // The photo request's answer triggers loadPictures, which reads the gallery from local
      // storage rather than from the response.
      requestUserCardInfo(liveUser.id);
    }
  }

  @SuppressWarnings("unused")
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLiveUserRoleUpdateEvent(UserRoleChangedEvent event) {
    // 收到角色权限变换推送，刷新用户信息
    LogUtils.debug("card_debug", "收到角色权限变换推送");
    // A null role in the event keeps the current one. Either way both requests are sent again. The
    // card only receives this event after bindLiveUser has stored a non-null liveUser.
    if (event.userRole != null) {
      userRole = event.userRole;
    }
    refreshUserInfo();
  }

  /**
   * Resends the user-info and target-info requests but not the photo request.
   */
  private void refreshUserInfo() {
    requestLiveUserInfo(liveUser, liveId);
    requestUserTargetInfo(liveUser.id, liveHostId, 1, 15, 0);
  }

  // 请求liveUserInfo刷新LiveUser数据
  private void requestLiveUserInfo(LiveUser tempLiveUser, long liveId) {
    // Cancelling the older request and replacing the field means end() accepts only the newest
    // answer.
    if (liveUserInfoScene != null) {
      NetworkState.getNetCore().cancel(liveUserInfoScene); // 取消之前的请求
    }
    liveUserInfoScene = new LiveUserInfoScene(liveId, tempLiveUser.id, null);
    NetworkState.getNetCore().send(liveUserInfoScene);
  }

  /**
   * 直接传入LiveUser，展示用户信息卡片
   *
   * @param liveUser   用户数据
   * @param liveId     直播间id
   * @param liveHostId 直播间主持人用户Id，此参数用于判断权限菜单；
   * @param userRole   用户角色权限
   */
  public void setUserCardData(LiveUser liveUser, long liveId, long liveHostId, UserRole userRole) {
    if (liveUser != null) {
      setVisibility(VISIBLE);
      this.liveUser = liveUser;
      this.liveId = liveId;
      this.liveHostId = liveHostId;
      // Follow state tracks the user most recently filled in, whether from the caller or from the
      // 4614 answer.
      followUserId = this.liveUser.id;
      addSceneListeners();
      userNameText.setText(EmojiHelper.getInstance().replaceEmoji(this.liveUser.name));
      updateSendMessageEnabled(this.liveUser.id);
      // Gender 0 selects the male @ text and action colours. Any other value selects the female
      // ones.
      updateGenderColors(liveUser.gender == 0);
      // Photos come from local storage here. The 88 answer calls the same method again.
      loadPictures(liveUser.id);
      updateFollowButton(false);
    }
  }


  /**
   * 传入userId 构造一个假的LiveUser展示用户信息卡片;
   *
   * @param userId      用户Id
   * @param liveId      直播间Id
   * @param liveHostUid 直播间主持人用户Id
   */
  public void showUserById(long userId, long liveId, long liveHostUid) {
    // Id 0 is ignored. Otherwise a LiveUser holding only the id is bound, and the request answers
    // fill in the rest.
    if (userId != 0) {
      LiveUser tempLiveUser = new LiveUser(userId);
      bindLiveUser(tempLiveUser, liveId, liveHostUid);
    }
  }

  /**
   * Stores the role and redraws the level icons from liveUser. The manager item is updated only
   * when the viewer is the host and the target is not a jockey.
   */
  private void applyUserRole(UserRole userRole) {
    this.userRole = userRole;
    levelLayout.setUserIcons(liveUser);
    RxDB.fetchData(new DbQueryListener<Boolean>() {
      @Override
      public Boolean getData() {
        return liveHostId == SessionDbHolder.getSessionDb().getUid();
      }

      @Override
      public void onSucceed(Boolean data) {
        // data is true when the logged-in uid equals liveHostId.
        if (UserInfoCardView.this.userRole != null && data) {
          if (!UserInfoCardView.this.userRole.isJockey()) { // 设定管理 的操作策略为：点击菜单直接弹框，点击确认后，调接口成功后在回调里执行更新菜单栏
            updateManagerOption(UserInfoCardView.this.userRole.isManager());
          }
        }
      }
    });
  }

  /**
   * Leaves exactly one item, the report text at index 0. The null check recreates the list if the
   * field was cleared.
   */
  private void resetMoreOptions() { //重置菜单栏
    if (moreOptions == null) {
      moreOptions = new LinkedList<>();
    }
    moreOptions.clear();
    moreOptions.add(getContext().getResources().getString(R.string.report));
  }

  /**
   * Replaces index 2 if present, and inserts only when indexes 0 and 1 exist, so the manager item
   * never lands at index 1. For example, [report, ban] becomes [report, ban, set manager], while
   * [report] stays unchanged.
   */
  private void updateManagerOption(boolean isManager) {
    String text = isManager ? getContext().getResources().getString(R.string.live_manager_unset_manager) : getContext().getResources().getString(R.string.live_manager_set_manager);
    if (moreOptions.size() >= 3) {
      moreOptions.remove(2);
    }
    if (moreOptions.size() >= 2) {
      moreOptions.add(2, text);
    }
  }

  /**
   * Stores the status, then places the ban item at index 1 for a viewer who is the host, or a
   * manager when the target is not a jockey. For other viewers it removes whatever sits at index
   * 1.
   */
  private void updateBanTalkOption(UserStatus userStatus) {
    boolean isManager = userRole != null && userRole.isManagerOrJockey();
    boolean isJockey = userRole != null && userRole.isJockey();
    this.userStatus = userStatus; // 更新禁言信息
    boolean isSelfIsHost = false;
    boolean isSelfIsManager = false; // 当前用户是否有管理权限
    if (SessionDbHolder.getSessionDb().isLoggedIn()) {
      isSelfIsHost = liveHostId == SessionDbHolder.getSessionDb().getUid();
      // A logged-out viewer counts as neither host nor manager. The manager check asks RoleManager
      // about this room's host id.
      isSelfIsManager = RoleManager.getInstance().getLiveRoles().hasRole(liveHostId, 2);
    }
    if (isSelfIsHost || (isSelfIsManager && !isJockey)) {
      // On the viewer's own card, the menu is left exactly as it is.
      if (SessionDbHolder.getSessionDb().getUid() == liveUser.id) {
        return;
      }
      if (moreOptions != null) {
        if (moreOptions.size() >= 2) {
          moreOptions.remove(1);
        }
        String banTalkText;
        // A banned target gets the pending cancel-ban label, and anyone else gets the ban label.
        if (userStatus != null && userStatus.isTalkBanned()) {
          banTalkText = getContext().getString(R.string.live_permission_was_banned_talk_tip); // 待取消禁言文字
        } else {
          banTalkText = getContext().getString(R.string.live_permission_banned_talk);
        }
        moreOptions.add(1, banTalkText);
      }
    } else {
      if (moreOptions.size() >= 2) {
        moreOptions.remove(1);
      }
    }
  }

  /**
   * On the viewer's own card, the message action is dimmed to half opacity and made unclickable.
   * Any other user restores it.
   */
  private void updateSendMessageEnabled(long userId) {
    if (SessionDbHolder.getSessionDb().getUid() == userId) {
      sendMessageText.setClickable(false);
      sendMessageText.setAlpha(0.5f);
    } else {
      sendMessageText.setClickable(true);
      sendMessageText.setAlpha(1f);
    }
  }

  private void updateGenderColors(boolean isMale) {
    atText.setText(isMale ? R.string.live_at_male : R.string.live_at_female);
    atText.setTextColor(getResources().getColor(isMale ? R.color.color_37c4dd : R.color.color_ff6d89));
    sendMessageText.setTextColor(getResources().getColor(isMale ? R.color.color_37c4dd : R.color.color_ff6d89));
    homePageText.setTextColor(getResources().getColor(isMale ? R.color.color_37c4dd : R.color.color_ff6d89));
  }

  /**
   * Each cached picture contributes its original file url. An empty gallery clears the pager with
   * id 0 and null urls.
   */
  private void loadPictures(long userId) {
    List<Picture> photos = PhotoGroupListStorage.getInstance().getGalleryGroupList(userId);
    if (!photos.isEmpty()) {
      List<String> pictures = new LinkedList<>();
      for (int i = 0; i < photos.size(); i++) {
        pictures.add(photos.get(i).photo.original.file);
      }
      imagePager.setImageUrls(userId, pictures);
    } else {
      imagePager.setImageUrls(0, null);
    }
  }

  /**
   * A missing user or empty location shows the placeholder location text. A missing user also
   * clears the signature.
   */
  private void loadUserProfile(long userId) {
    user = UserStorage.getInstance().getUser(userId);
    if (user != null && !StringUtils2.isEmpty(user.getLocation())) {
      locationText.setText(user.getLocation());
    } else {
      locationText.setText(R.string.live_location_empty);
    }
    if (user != null) {
      signText.setText(user.signature);
    } else {
      signText.setText("");
    }
  }

  /**
   * Needs the cached user and a positive liveId, otherwise nothing is sent and the menu stays. The
   * body has the form {"type":7,"user":{"fromLiveId":…,"userId":…}}. If building it throws,
   * content stays empty but the report is still sent.
   */
  private void reportUser() {
    if (user != null && liveId > 0) {
      JSONObject profile;
      String content = "";
      try {
        profile = new JSONObject();
        profile.put("fromLiveId", liveId);
        profile.put("userId", user.id);
        JSONObject object = new JSONObject();
        object.put("type", 7);
        object.put("user", profile);
        content = object.toString();
      } catch (JSONException e) {
        e.printStackTrace();
      }
      UmsAgent.b(getContext(), "EVENT_LIVE_USERCARD_MORE_REPORT");
      reportScene = new FeedbackScene("", content, null);
      NetworkState.getNetCore().send(reportScene);
      // The success toast and the menu change happen right after sending, without waiting for an
      // answer.
      ToastUtils.showLongToast(getContext(), getResources().getString(R.string.denounce_program_success));
      // Index 0 now holds the already-reported text, which blocks repeat reports until the next
      // bindLiveUser resets the menu.
      moreOptions.remove(0);
      moreOptions.add(0, getContext().getResources().getString(R.string.live_has_report));
    }
  }

  /**
   * Cancels any earlier target-info request first, so the field end() compares against always
   * holds the newest one.
   */
  private void requestUserTargetInfo(long userId, long hostUid, int roleId, int checkFlag, int roomPassword) {
    if (userInfoScene != null) {
      NetworkState.getNetCore().cancel(userInfoScene); // 取消之前的请求
    }
    userInfoScene = new UserTargetInfoScene(userId, hostUid, roleId, checkFlag, roomPassword);
    NetworkState.getNetCore().send(userInfoScene);
  }

  /**
   * The progress dialog shown here is closed in end() when the matching 100 answer arrives,
   * whatever its result.
   */
  private void requestManageUser(long liveId, int type, long targetUid, int operation) {
    if (manageUserScene != null) {
      NetworkState.getNetCore().cancel(manageUserScene);
    }
    manageUserScene = new ManageUserScene(liveId, type, targetUid, operation);
    NetworkState.getNetCore().send(manageUserScene);
    if (getContext() instanceof BaseActivity) {
      ((BaseActivity) getContext()).showProgressDialog(getContext().getString(R.string.live_permission_operating), true, null);
    }
  }

  /**
   * The progress dialog shown here is closed in end() when the matching 4632 answer arrives.
   */
  private void requestSetManager(long liveId, long targetUid, int operation) {
    if (setManagerScene != null) {
      NetworkState.getNetCore().cancel(setManagerScene);
    }
    setManagerScene = new LiveSetManagerScene(liveId, targetUid, operation);
    NetworkState.getNetCore().send(setManagerScene);
    if (getContext() instanceof BaseActivity) {
      ((BaseActivity) getContext()).showProgressDialog(getContext().getString(R.string.live_permission_operating), true, null);
    }
  }

  /**
   * The answer arrives as command 88, where the gallery is reloaded from storage.
   */
  private void requestUserCardInfo(long userId) {
    if (userCardScene != null) {
      NetworkState.getNetCore().cancel(userCardScene);
    }
    userCardScene = new PictureListScene(userId, 0, 8, 7);
    NetworkState.getNetCore().send(userCardScene);
  }

  /**
   * A null listener turns off every callback, since each call site checks for it.
   */
  public void setOnCardListener(OnUserInfoCardListener listener) {
    this.listener = listener;
  }

  private void addSceneListeners() {
    // These ids must match the cases in end(), and release removes the same set. bindLiveUser
    // calls this on every bind and setUserCardData on every fill, so the set is taken off first
    // and the card hears each answer once.
    removeSceneListeners();
    NetworkState.getNetCore().addNetSceneEndListener(88, this);
    NetworkState.getNetCore().addNetSceneEndListener(99, this);
    NetworkState.getNetCore().addNetSceneEndListener(100, this);
    NetworkState.getNetCore().addNetSceneEndListener(4614, this);
    NetworkState.getNetCore().addNetSceneEndListener(5133, this);
    NetworkState.getNetCore().addNetSceneEndListener(4632, this);
  }

  /**
   * Must list the same ids as addSceneListeners, or the card keeps receiving answers after
   * release.
   */
  private void removeSceneListeners() {
    NetworkState.getNetCore().removeNetSceneEndListener(88, this);
    NetworkState.getNetCore().removeNetSceneEndListener(99, this);
    NetworkState.getNetCore().removeNetSceneEndListener(100, this);
    NetworkState.getNetCore().removeNetSceneEndListener(4614, this);
    NetworkState.getNetCore().removeNetSceneEndListener(5133, this);
    NetworkState.getNetCore().removeNetSceneEndListener(4632, this);
  }

  /**
   * Listeners come off first, then the pending scenes are cancelled both on the scene and in the
   * net core. Finally dismiss notifies the listener and unregisters from the bus.
   */
  public void release() {
    removeSceneListeners();
    // INVISIBLE hides the card but keeps its layout space. After this, isShown returns false.
    setVisibility(INVISIBLE);
    if (userInfoScene != null) {
      userInfoScene.cancelTask();
      NetworkState.getNetCore().cancel(userInfoScene);
    }
    if (manageUserScene != null) {
      manageUserScene.cancelTask();
      NetworkState.getNetCore().cancel(manageUserScene);
    }
    if (userCardScene != null) {
      userCardScene.cancelTask();
      NetworkState.getNetCore().cancel(userCardScene);
    }
    if (reportScene != null) {
      reportScene.cancelTask();
      NetworkState.getNetCore().cancel(reportScene);
    }
    if (liveUserInfoScene != null) {
      liveUserInfoScene.cancelTask();
      NetworkState.getNetCore().cancel(liveUserInfoScene);
    }
    if (followScene != null) {
      followScene.cancelTask();
      NetworkState.getNetCore().cancel(followScene);
    }
    dismiss();
  }

  /**
   * Does not hide the view. It only calls onDismiss and unregisters from the bus, so bus events
   * stop until the next bindLiveUser.
   */
  private void dismiss() {
    if (listener != null) {
      listener.onDismiss();
    }
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * Only this view's own visibility counts. The framework version also checks every parent.
   */
  @Override
  public boolean isShown() {
    return getVisibility() == VISIBLE;
  }

  /**
   * Each case first checks that scene is the field this card sent, so answers to other senders
   * with the same command id are ignored. An answer passes the error checks only with errType 0 or
   * 4 and errCode below 246.
   */
  @Override
  public void end(int errType, int errCode, String errMsg, NetScene scene) {
    LogUtils.debug("UserInfoCardView end errType=%s,errCode=%s", errType, errCode);
    if (scene != null) {
      switch (scene.getCmdId()) {
        case 88:
          if (scene == userCardScene) {
            if (errType == 0 || errType == 4) {
              if (errCode < 246) {
                loadPictures(liveUser.id);
              }
            }
            // Cleared after any answer, so the next requestUserCardInfo has nothing to cancel.
            userCardScene = null;
          }
          break;
        case 99:
          if (scene == userInfoScene) {
            if (errType == 0 || errType == 4) {
              if (errCode < 246) {
                try {
                  LZUserPtlbuf.ResponseUserTargetInfo responseUserTargetInfo = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.UserTargetInfoScene) userInfoScene.model.getResponse()).response;
                  if (responseUserTargetInfo.hasRcode()) {
                    switch (responseUserTargetInfo.getRcode()) {
                      // Only rcode 0 is handled. Every other code falls through to clearing the
                      // field.
                      case 0:
                        UserRole userRole = null;
                        UserStatus userStatus = null;
                        if (responseUserTargetInfo.hasUserRole()) {
                          userRole = new UserRole(responseUserTargetInfo.getUserRole());
                        }
                        if (responseUserTargetInfo.hasUserStatus()) {
                          userStatus = new UserStatus(responseUserTargetInfo.getUserStatus());
                        }
                        // A role or status missing from the answer is stored as null, which makes
                        // the ban or manager menu actions return early.
                        this.userStatus = userStatus;
                        this.userRole = userRole;
                        // The ban item must be placed at index 1 before applyUserRole runs,
                        // because updateManagerOption only inserts at index 2 when index 1 exists.
                        updateBanTalkOption(userStatus); // 更新禁言信息
                        applyUserRole(userRole);
                        loadUserProfile(liveUser.id);
                        // A later requestUserTargetInfo cancels this kept scene before resending.
                        return; // 成功时不置空 userInfoScene
                    }
                  }
                } catch (Exception e) {
                  // A failed cast or parse is logged, and the field is cleared like any other
                  // unsuccessful answer.
                  LogUtils.error(e);
                }
              }
            }
            userInfoScene = null;
          }
          break;
        case 4614:
          if (scene == liveUserInfoScene) {
            try {
              // The activity's progress dialog is closed on every answer, including failed ones.
              Context context = getContext();
              if (context instanceof BaseActivity) {
                ((BaseActivity) context).dismissProgressDialog();
              }
              if (errType == 0 || errType == 4) {
                if (errCode < 246) {
                  LZLiveBusinessPtlbuf.ResponseLiveUserInfo response = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveUserInfoScene) liveUserInfoScene.packet.getResponse()).response;
                  if (response != null && response.hasRcode()) {
                    switch (response.getRcode()) {
                      case 0:
                        if (response.hasUser()) {
                          LiveUser tempLiveUser = null;
                          LZModelsPtlbuf.liveUser newLiveUser = response.getUser();
                          if (newLiveUser != null) {
                            tempLiveUser = new LiveUser(newLiveUser);
                          }
                          if (tempLiveUser != null) {
                            // The fresh LiveUser replaces liveUser through setUserCardData, which
                            // also makes the card visible.
                            bindLiveUserInfoResult(tempLiveUser);
                          }
                        }
                        break;
                    }
                  }
                }
              }
            } catch (Exception e) {
              LogUtils.error(e);
            }
            liveUserInfoScene = null;
          }
          break;
        case 4632:
          if (scene == setManagerScene) {
            Context context = getContext();
            if (context instanceof BaseActivity) {
              ((BaseActivity) context).dismissProgressDialog();
            }
            try {
              if (errType == 0 || errType == 4) {
                if (errCode < 246) {
                  LZLiveBusinessPtlbuf.ResponseLiveSetManager response = ((LiveSetManagerScene) scene).request.getResponseScene().response125;
                  // On success, updateManagerState flips the role and label and requests user info
                  // again. Any other rcode shows the server's prompt.
                  if (response.hasRcode() && response.getRcode() == 0) {
                    updateManagerState(1 == setManagerScene.flag); // 1为设定管理，2为取消管理
                  } else {
                    PromptUtil.getInstance().showPrompt(response.getPrompt());
                  }
                } else {
                  ToastUtils.showNetworkError(getContext(), errType, errCode, errMsg, scene);
                }
              } else {
                ToastUtils.showNetworkError(getContext(), errType, errCode, errMsg, scene);
              }
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
          break;
        case 5133:
          if (scene == followScene) {
            try {
              if (followScene != null) {
                if (errType == 0 || errType == 4) {
                  if (errCode < 246) {
                    // The progress bar is hidden only on this path. Error paths show a network
                    // toast instead.
                    followProgress.setVisibility(INVISIBLE);
                    LZCommonBusinessPtlbuf.ResponseFollowUser response = ((FollowUserResponse) followScene.request.getResponse()).response;
                    // The server prompt is shown whenever present, including on success.
                    if (response != null && response.hasRcode() && response.hasPrompt()) {
                      PromptUtil.getInstance().showPrompt(response.getRcode(), response.getPrompt(), getContext());
                    }
                    if (response != null && response.getRcode() == 0) {
                      // Animated redraw: if UserUtils now reports the user as followed, the button
                      // hides 800 ms later.
                      updateFollowButton(true);
                      FollowUserRequest request = (FollowUserRequest) followScene.request.getRequest();
                      if (request != null) {
                        // Other screens learn of the follow through the bus. Action type 1 also
                        // posts CodeHolder(6).
                        EventBus.getDefault().post(new LiveSubscribeSuccessEvent(followUserId, request.actionType));
                      }
                      if (request != null && request.actionType == 1) {
                        EventBus.getDefault().post(new CodeHolder(6));
                      }
                    }
                  } else {
                    ToastUtils.showNetworkError(getContext(), errType, errCode, errMsg, scene);
                  }
                } else {
                  ToastUtils.showNetworkError(getContext(), errType, errCode, errMsg, scene);
                }
              }
            } catch (Exception e) {
              LogUtils.error(e);
            }
            // Cleared after every answer, so the next follow tap builds a new scene.
            followScene = null;
          }
          break;
        case 100:
          if (scene == manageUserScene) {
            try {
              Context context = getContext();
              if (context instanceof BaseActivity) {
                ((BaseActivity) context).dismissProgressDialog();
              }
              if (errType == 0 || errType == 4) {
                if (errCode < 246) {
                  LZUserPtlbuf.ResponseManageUser response = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.ManageUserScene) manageUserScene.packet.getResponse()).response;
                  if (response.hasRcode()) {
                    switch (response.getRcode()) {
                      case 0:
                        // On success, managerType is flipped locally between 1 and 2 instead of
                        // refetching, then the ban item is rebuilt from the changed status. For
                        // example, 1 becomes 2. userStatus is non-null here because the ban menu
                        // refuses to act without it.
                        ManagerInfo managerInfo = userStatus.getManagerInfo();
                        if (managerInfo != null) {
                          managerInfo.managerType = managerInfo.managerType == 1 ? 2 : 1;
                          updateBanTalkOption(userStatus); // 更新禁言信息
                        }
                        break;
                    }
                  }
                }
              }
            } catch (Exception e) {
              LogUtils.error(e);
            }
            manageUserScene = null;
          }
          break;
      }
    }
  }

  /**
   * Keeps the current room ids. Only the user data shown on the card changes.
   */
  private void bindLiveUserInfoResult(LiveUser tempLiveUser) { // 获取最新liveUser，更新页面展示数据;
    setUserCardData(tempLiveUser, liveId, liveHostId, userRole);
  }

  /**
   * Followed: the button switches to the outlined style with the followed icon, then hides after
   * 800 ms with animation, or on the next message-loop turn without. Not followed: the button is
   * hidden on the viewer's own card, and otherwise shows the filled plus style.
   */
  private void updateFollowButton(boolean withAnim) {
    if (UserUtils.isFollowed(followUserId)) {
      followBtn.setBackgroundResource(R.drawable.shape_follow_btn_stroke_bg);
      followIcon.setText(R.string.ic_followed);
      followIcon.setTextColor(getResources().getColor(R.color.color_80000000));
      followText.setVisibility(GONE);
      followProgress.setVisibility(GONE);
      // A new LayoutTransition animates the visibility changes of the button's children.
      LayoutTransition layoutTransition = new LayoutTransition();
      followBtn.setLayoutTransition(layoutTransition);
      followBtn.postDelayed(new Runnable() {
        @Override
        public void run() {
          followBtn.setVisibility(GONE);
        }
      }, withAnim ? 800 : 0);
    } else {
      if (UserUtils.isSelf(followUserId)) {
        followBtn.setVisibility(GONE);
      } else {
        followBtn.setVisibility(VISIBLE);
        followBtn.setBackgroundResource(R.drawable.shape_follow_btn_bg);
        followIcon.setText(R.string.ic_plus);
        followIcon.setTextColor(getResources().getColor(R.color.color_ffffff));
        followText.setVisibility(VISIBLE);
        followProgress.setVisibility(GONE);
        LayoutTransition layoutTransition = new LayoutTransition();
        followBtn.setLayoutTransition(layoutTransition);
      }
    }
  }

  /**
   * userRole is non-null here because the manager menu refused to act without it. The role is
   * updated locally, the label at index 2 is changed, and live user info is fetched again.
   */
  private void updateManagerState(boolean isSetManager) {
    userRole.updateManagerOperation(isSetManager ? 1 : 2);
    updateManagerOption(isSetManager);
    requestLiveUserInfo(liveUser, liveId); // 刷新数据
  }

  /**
   * Callbacks for the card's actions. The card calls them only when a listener is set, and the
   * three user actions only when a liveUser is bound.
   */
  public interface OnUserInfoCardListener {

    void onDismiss();

    void onAtClick(LiveUser user);

    void onSendMessageClick(long userId);

    void onGotoHomePageClick(long userId);
  }

  /**
   * Routes the card's actions through the given activity. Its onDismiss is empty, so calling it
   * from the other methods does nothing unless a subclass overrides it.
   */
  public static class DefaultUserInfoCardListener implements OnUserInfoCardListener {

    private Activity activity;

    public DefaultUserInfoCardListener(Activity activity) {
      this.activity = activity;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onAtClick(LiveUser user) {
      onDismiss();
    }

    @Override
    public void onSendMessageClick(long userId) {
      // With an activity: opens the chat when logged in, or starts login with code 4098 when
      // logged out. Without an activity, nothing happens.
      if (SessionDbHolder.getSessionDb().isLoggedIn() || activity == null) {
        if (activity != null) {
          RouteLauncher.openPrivateChat(activity, userId);
          onDismiss();
        }
      } else {
        ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(activity, 4098);
        onDismiss();
      }
    }

    @Override
    public void onGotoHomePageClick(long userId) {
      // Opens the user's page only when an activity was supplied.
      if (activity != null) {
        ServiceLocator.HostServices.hostModule.startUserPlusActivity(activity, userId);
        onDismiss();
      }
    }
  }
}
