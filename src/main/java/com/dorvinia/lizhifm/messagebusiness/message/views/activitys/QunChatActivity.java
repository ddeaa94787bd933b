/*
 * Group chat screen built on BaseChatActivity. It reads the group id from the launching intent,
 * loads the cached group from QunStorage for the title and a one-time greeting, and requests the
 * group's activity list over the network. Results come back through end(), which fills the
 * activity list, tracks per-user info requests and refreshes the message adapter; storage changes
 * arrive through notify(). Sent text is matched against activity keywords to pop an image dialog,
 * and avatar clicks are routed by the roles stored in QunUserRoleStorage. Listeners registered in
 * onCreate are removed in onDestroy.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.BindView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadge;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.QunActivity;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.UserInfoForQun;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.live.IRedPackService;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.LongSparseArray2;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserInfoScene;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagebusiness.message.db.ConversationStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunUserRoleStorage;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.GetQunInfoScene;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.GetUserInfoForQunScene;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetQunInfoParser;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetUserInfoForQunParser;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.RongMessageUtil;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.ChatMsgEditorView;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.MessageListItem;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.QunActivitiesView;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.StorageColumnListener;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

@RouteNode(path = "/QunChatActivity")
@NBSInstrumented
public class QunChatActivity extends BaseChatActivity
        implements ITNetSceneEnd, StorageColumnListener {
  /**
   * Request code used when opening QunInfoActivity from the header's right button.
   */
  public static final int REQUEST_CODE_QUN_INFO = 1;
  /**
   * Points at the instance currently in the foreground; set in onResume and cleared in onPause, so
   * it is null while no group chat is resumed.
   */
  public static QunChatActivity topInstance;
  public static final String KEY_QUN_ID = "qun_id";
  public NBSTraceUnit _nbs_trace;
  /**
   * Group id taken from the intent extra; 0 when the extra is missing.
   */
  private long qunId;
  private Qun qun;
  /**
   * Keeps the first-join greeting check to at most once per activity instance, even though
   * refreshQun calls it again on each group change.
   */
  private boolean firstJoinDialogShown;
  @BindView(R.id.qun_activities_view) QunActivitiesView qunActivitiesView;
  /**
   * Passed to the red-pack service in onTextSent; its queued callbacks are dropped in onDestroy.
   */
  private Handler handler = new Handler();

  /**
   * Sender ids already included in a user-info request, so onMessageSenderIdsAdded asks about each
   * user only once per screen.
   */
  private TreeSet<Long> knownSenderIds = new TreeSet<>();
  /**
   * Filled from the group info response in end() and never cleared, so the list only grows.
   */
  private List<QunActivity> qunActivities = new ArrayList<>();
  /**
   * Non-null only while the activity request is in flight: set in initChatScene and nulled when
   * end() sees it succeed or fail. The header button uses this to tell "loading" from "none".
   */
  private GetQunInfoScene qunActivitiesScene;
  /**
   * User-info requests in flight, keyed by user id; requestUser skips ids already present and
   * end() removes the entry when its scene finishes.
   */
  private LongSparseArray2<UserInfoScene> pendingUserRequests = new LongSparseArray2<>();

  /**
   * Builds the launch intent carrying the group id under KEY_QUN_ID.
   */
  public static Intent intentFor(Context context, long qunId) {
    IntentBuilder intentBuilder = new IntentBuilder(context, QunChatActivity.class);
    intentBuilder.putExtra(KEY_QUN_ID, qunId);
    return intentBuilder.getIntent();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(this.getClass().getName());
    // Read before super.onCreate so the id is already set when the base class starts running.
    qunId = getIntent().getLongExtra(KEY_QUN_ID, 0);
    super.onCreate(savedInstanceState);
    header.setRightButtonOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        startActivityForResult(QunInfoActivity.intentFor(QunChatActivity.this, qunId, false),
            REQUEST_CODE_QUN_INFO);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    header.setRightBtn1Shown();
    header.setRightButton1OnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Three outcomes: loaded activities are shown; no activities and no pending request means
        // the group has none; a pending request means they are still loading.
        if (qunActivities != null && qunActivities.size() > 0) {
          qunActivitiesView.showActivities();
        } else {
          if (qunActivitiesScene == null) {
            ToastUtils.showLongToast(QunChatActivity.this, getString(R.string.no_qun_acitivities));
          } else {
            ToastUtils.showLongToast(QunChatActivity.this,
                getString(R.string.loading_qun_acitivities));
          }
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    // The cached group may be null here. renderViews then falls back to a generic title, and the
    // greeting waits until a storage change supplies the group.
    qun = QunStorage.getInstance().getQun(qunId);
    renderViews(qun);
    sendSayHiIfFirstJoin(qun);
    // Listens for scene ends on command ids 1537 and 1543; both listeners are removed again in
    // onDestroy.
    NetworkState.getNetCore().addNetSceneEndListener(1537, this);
    NetworkState.getNetCore().addNetSceneEndListener(1543, this);
    QunUserRoleStorage.getInstance().addListener(this);
    QunStorage.getInstance().addListener(this);
    // Started only after the listeners are registered, so the response to the activity request
    // reaches end().
    initChatScene();
    com.wbtech.ums.UmsAgent.b(this, "EVENT_GROUP_CHAT_EXPOSURE");
    NBSTraceEngine.exitMethod();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_rong_yun_chat;
  }

  /**
   * Runs only when the group is known and the check has not run yet. The flag is set before the
   * lookup, so a user without flag 1 is not checked again in this instance.
   */
  private void sendSayHiIfFirstJoin(Qun qun) {
    if (qun != null && !firstJoinDialogShown) {
      firstJoinDialogShown = true;
      final long myUserId = SessionDbHolder.getSessionDb().getUid();
      // Flag 1 on the current user's role record for this group is what triggers the greeting.
      boolean firstJoin = QunUserRoleStorage.getInstance().hasFlag(qunId, myUserId, 1);
      if (firstJoin) {
        showDialog(getString(R.string.first_join_qun_title),
            getString(R.string.first_join_qun_msg, qun.title), getString(R.string.say_hi), null);
        String[] sayHiStrings = getResources().getStringArray(R.array.say_hi_array);
        // Picks one greeting uniformly from the resource array; with 4 entries, nextInt(4) yields
        // an index from 0 to 3.
        String sayHi = sayHiStrings[new Random().nextInt(sayHiStrings.length)];
        RongMessageUtil.sendTextMessage(Conversation.ConversationType.GROUP, String.valueOf(qunId),
            sayHi, RongMessageUtil.buildQunCardJson(qunId),
            (IRongCallback.ISendMessageCallback) sendMediaCallback);
        // Clearing the flag after sending stops later openings of the chat from greeting again.
        QunUserRoleStorage.getInstance()
            .removeFlag(qunId, myUserId, 1);
      }
    }
  }

  public void renderViews(Qun qun) {
    if (qun != null) {
      header.setTitle(qun.title);
    } else {
      header.setTitle(R.string.qun_chat);
    }
  }

  /**
   * The response is handled in end(), where the scene is matched by identity against
   * qunActivitiesScene.
   */
  private void initChatScene() {
    qunActivitiesScene = new GetQunInfoScene(qunId);
    NetworkState.getNetCore().send(qunActivitiesScene);
  }

  @Override
  protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
    super.onResume();
    topInstance = this;
  }

  @Override
  protected void onPause() {
    topInstance = null;
    super.onPause();
  }

  @Override protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    NetworkState.getNetCore().removeNetSceneEndListener(1537, this);
    NetworkState.getNetCore().removeNetSceneEndListener(1543, this);
    QunStorage.getInstance().removeListener(this);
    QunUserRoleStorage.getInstance().removeListener(this);
    if (handler != null) {
      // Drops every callback and message still queued on the handler, so none of them runs after
      // the screen is destroyed.
      handler.removeCallbacksAndMessages(null);
    }
    super.onDestroy();
  }

  /**
   * Only NOT_IN_GROUP is handled here, and it returns true; any other error code returns false.
   */
  @Override protected boolean onSendMessageError(Message message, RongIMClient.ErrorCode errorCode) {
    if (errorCode.equals(RongIMClient.ErrorCode.NOT_IN_GROUP)) {
      // The isFinishing check avoids a second toast and finish call when several sends fail.
      if (!isFinishing()) {
        ToastUtils.showLongToast(QunChatActivity.this,
            getString(R.string.already_remove_from_qun));
        finish();
      }
      // The local cleanup runs on the IO executor even if the activity was already finishing, so
      // the role records and the conversation are removed either way.
      ThreadExecutor.IO.execute(new Runnable() {
        @Override public void run() {
          QunUserRoleStorage.getInstance().clearByQunIdAndRole(qunId,
              SessionDbHolder.getSessionDb().getUid());
          ConversationStorage.getInstance().deleteConversation(qunId);
        }
      });
      return true;
    } else {
      return false;
    }
  }

  /**
   * Compares the whole sent text with each activity's keywords in order. The labeled break stops
   * at the first exact match, so at most one activity reacts to a message, even when its raw type
   * is not 1.
   */
  @Override protected void onTextSent(String string) {
    label:
    for (QunActivity qunActivity : qunActivities) {
      for (String keyword : qunActivity.keywords) {
        if (string.equals(keyword)) {
          LogUtils.info("QunChatActivity onSendBtnClick content = %s", string);
          // Only raw type 1 is parsed as a protobuf image dialog; a parse failure is logged and
          // nothing is shown.
          if (qunActivity.rRawType == 1) {
            LZModelsPtlbuf.imageDialog imagedialog = null;
            try {
              imagedialog = LZModelsPtlbuf.imageDialog.parseFrom(qunActivity.rRaw);
            } catch (InvalidProtocolBufferException e) {
              LogUtils.error(e);
            }
            if (imagedialog != null) {
              IRedPackService service = ServiceLocator.LiveServices.redPack;
              // When no red-pack service is registered, a keyword match has no visible effect.
              if (service != null) {
                service.show(QunChatActivity.this, chatMsgEditor.getEditText(), 0, string, handler,
                    imagedialog);
              }
            }
          }
          break label;
        }
      }
    }
  }

  @Override protected Conversation.ConversationType getConversationType() {
    return Conversation.ConversationType.GROUP;
  }

  @Override protected String getTargetId() {
    return String.valueOf(qunId);
  }

  @Override
  protected int getChatType() {
    return 2;
  }

  @Override
  protected MessageListItem.ItemProperties getItemViewConfig() {
    return new MessageListItem.ItemProperties(R.layout.view_message_list_item, 14,
        getResources().getColor(R.color.color_ffffff), DensityUtils2.dpToPx(this, 100.0f),
        R.drawable.bg_chat_receive_item, R.drawable.bg_chat_send_item,
        DensityUtils2.dpToPx(this, 22.0f), DensityUtils2.dpToPx(this, 10.0f),
        DensityUtils2.dpToPx(this, 8.0f), DensityUtils2.dpToPx(this, 8.0f),
        DensityUtils2.dpToPx(this, 8.0f), true);
  }

  @Override protected boolean isHistoryEnabled() {
    return true;
  }

  /**
   * Returns the same group card JSON that is attached to the greeting message.
   */
  @Override protected String getTargetName() {
    return RongMessageUtil.buildQunCardJson(qunId);
  }

  @Override
  public void onMoreOptionItemClick(ChatMsgEditorView.MoreOptionItem item) {
    super.onMoreOptionItemClick(item);
  }

  @Override
  public List<? extends UserBadge> getUserBadges(long userId) {
    // Returns null when no group-specific user info is stored for that user.
    UserInfoForQun info = QunUserRoleStorage.getInstance().getUserInfoForQun(qunId, userId, 0);
    return info != null ? info.userBadges : null;
  }

  @Override
  public void onMessageSenderIdsAdded(List<Long> senderIds) {
    Iterator<Long> iterator = senderIds.iterator();
    // The index is decremented after each removal because size() shrinks, so every element is
    // still visited exactly once.
    for (int i = 0; i < senderIds.size(); i++) {
      Long userId = iterator.next();
      if (knownSenderIds.contains(userId)) {
        iterator.remove();
        i--;
      }
    }
    long myUserId = SessionDbHolder.getSessionDb().getUid();
    if (myUserId > 0 && !knownSenderIds.contains(myUserId) && !senderIds.contains(myUserId)) {
      senderIds.add(myUserId);
    }
    // No request is sent when every id was already known.
    if (senderIds.size() > 0) {
      GetUserInfoForQunScene scene = new GetUserInfoForQunScene(qunId, senderIds);
      NetworkState.getNetCore().send(scene);
      knownSenderIds.addAll(senderIds);
    }
  }

  @Override
  public void onMessageUserPortraitClick(Message message) {
    if (message != null && message.getSenderUserId() != null) {
      com.wbtech.ums.UmsAgent.b(this, "EVENT_GROUP_MEMBER_AVATAR_CLICK");
      long userId = Long.valueOf(message.getSenderUserId());
      long myUserId = SessionDbHolder.getSessionDb().getUid();
      int myRole = QunUserRoleStorage.getInstance().getRole(qunId, myUserId);
      int role = QunUserRoleStorage.getInstance().getRole(qunId, userId);
      // The member info screen opens only for another user whose role is not 2, and only when the
      // viewer has role 2, or has role 3 while the sender's role is not 3. For example, viewer 3
      // and sender 3 falls through to the base handler. The click report below is sent in both
      // cases.
      if (role != 2
          && userId != myUserId
          && (myRole == 3 && role != 3 || myRole == 2)) {
        startActivity(QunMemberInfoActivity.intentFor(this, qunId, userId));
      } else {
        super.onMessageUserPortraitClick(message);
      }
      MessageEventReporter.reportMyMessageListChatUserPhotoClick(this,
          getResources().getString(R.string.group), Long.valueOf(getTargetId()), userId);
    }
  }

  @Override
  public void onMessageContentClick(Message message) {
    super.onMessageContentClick(message);
  }

  @Override
  public void requestUser(long userId) {
    // Allows one request per user at a time. end() removes the entry whether the request succeeds
    // or fails, so a later call can retry.
    if (pendingUserRequests.get(userId) == null) {
      UserInfoScene scene = new UserInfoScene(userId, 0);
      pendingUserRequests.put(userId, scene);
      NetworkState.getNetCore().send(scene);
    }
  }

  @Override
  public void notify(String msg) {
    // Both QunStorage and QunUserRoleStorage deliver here; only the "qun_changed" message triggers
    // a refresh.
    if ("qun_changed".equals(msg)) {
      refreshQun();
    }
  }

  /**
   * Reloads the group, updates the title, retries the first-join greeting (still guarded by its
   * flag) and redraws the message list with the new data.
   */
  private void refreshQun() {
    qun = QunStorage.getInstance().getQun(qunId);
    renderViews(qun);
    sendSayHiIfFirstJoin(qun);
    rongYunChatList.getRongYunMessageListAdapter().notifyDataSetChanged();
  }

  /**
   * Checks cases in order: pending user-info scenes first, then failures, then the activity
   * request, then other scenes by command id.
   */
  @Override
  public void end(int type, int code, String msg, NetScene scene) {
    super.end(type, code, msg, scene);
    if (hasPendingRequest(scene)) {
      // The entry is removed whatever the result; the list is redrawn only when type is 0.
      pendingUserRequests.remove(((UserInfoScene) scene).userId);
      if (type == 0) {
        rongYunChatList.getRongYunMessageListAdapter().notifyDataSetChanged();
      }
    } else if (type != 0 && type != 4 || code >= 246) {
      // A failed activity request clears the scene, so the header button reports "none" instead of
      // "loading".
      if (scene == qunActivitiesScene) {
        qunActivitiesScene = null;
      }
    } else if (scene == qunActivitiesScene) {
      LZSNSBusinessPtlbuf.ResponseGetQunInfo response =
          ((GetQunInfoParser) qunActivitiesScene.scene.getResponse()).qunInfoResponse;
      // With a nonzero rcode or no activities, the activities view is hidden instead of being
      // shown empty.
      if (response.getRcode() == 0 && response.getQunActiviesCount() > 0) {
        for (LZSNSModelsPtlbuf.qunActivity pbQunActivities : response.getQunActiviesList()) {
          qunActivities.add(QunActivity.copyFrom(pbQunActivities));
        }
        qunActivitiesView.setData(qunActivities);
      } else {
        qunActivitiesView.setVisibility(View.INVISIBLE);
      }
      qunActivitiesScene = null;
    } else {
      switch (scene.getCmdId()) {
        case 1543:
          // Only command 1543 is handled; other scene ends are ignored here.
          LZSNSBusinessPtlbuf.ResponseGetUserInfoForQun response =
              ((GetUserInfoForQunParser) ((GetUserInfoForQunScene) scene).scene.getResponse())
                  .userInfoResponse;
          if (response.getRcode() == 0 && response.getUsersInfoForQunCount() > 0) {
            rongYunChatList.getRongYunMessageListAdapter().notifyDataSetChanged();
          }
          break;
      }
    }
  }

  /**
   * Compares each pending scene by identity, so only scenes created by requestUser match.
   */
  private boolean hasPendingRequest(NetScene scene) {
    for (int i = 0; i < pendingUserRequests.size(); i++) {
      if (pendingUserRequests.valueAt(i) == scene) {
        return true;
      }
    }
    return false;
  }

  public long getQunId() {
    return qunId;
  }

  /**
   * This and the lifecycle overrides below only wrap the base call with tracing hooks.
   */
  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
    super.onPostCreate(savedInstanceState);
  }

  @Override
  protected void onPostResume() {
    NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
    super.onPostResume();
  }

  @Override
  protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override
  protected void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
    super.onStart();
  }

  @Override
  protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
    super.onStop();
  }
}
