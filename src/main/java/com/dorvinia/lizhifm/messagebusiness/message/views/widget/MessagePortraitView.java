/*
 * Shows a user's avatar with an optional identity badge and routes taps either to a user profile
 * or, for id 7, to StrangerConversationsActivity. bindUser stores the id and the click-report
 * source and attaches the single listener built in initView, while loadPortrait and
 * showStrangerIcon set the avatar image. loadUserPlus reads the user's plus record from storage
 * and draws the first identity icon; if that read fails, requestUserPlusInfo sends a
 * UserPlusInfoScene, guarded by the scene and requesting fields. end() reloads from storage when
 * the reply has rcode 0, and the network listener is registered only while the view is attached to
 * a window.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.bean.UserIdentity;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.netwoker.responses.UserPlusInfoResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserPlusInfoScene;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.StrangerConversationsActivity;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import java.util.List;

public class MessagePortraitView extends FrameLayout implements ITNetSceneEnd {

  @BindView(R.id.portrait_image_view)
  ImageView portraitImageView;
  @BindView(R.id.identity_icon_view)
  ImageView identityIconView;
  /**
   * Stays 0 until bindUser or loadUserPlus sets it; ids of zero or below make taps and network
   * requests do nothing.
   */
  private long userId;
  private String source;//用于埋点的来源
  private OnClickListener clickListener;
  /**
   * Last record read by queryUserPlus, written from the storage read that RxDB runs off the main
   * thread.
   */
  private UserPlus userPlus;
  /**
   * The request this view has in flight, compared by identity in end() and cleared when it
   * completes or when the view is detached.
   */
  private UserPlusInfoScene scene;
  /**
   * Set when a request is sent and cleared only by bindUser with a different id or by detaching,
   * so repeated storage failures for one user do not resend.
   */
  private boolean requesting = false;

  /**
   * Every constructor calls initView, so inflation and binding happen whichever constructor the
   * layout inflater picks.
   */
  public MessagePortraitView(Context context) {
    super(context);
    initView(context, null);
  }

  public MessagePortraitView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public MessagePortraitView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public MessagePortraitView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    inflate(context, R.layout.view_message_portrait, this);
    // The minimum height is 76 dp converted to pixels for the current display.
    setMinimumHeight(DensityUtils2.dpToPx(context, 76.0f));
    // Binding must come after inflate, since both ImageViews exist only in the inflated layout.
    ButterKnife.bind(this);
    // The listener reads userId and source at tap time, so a later bindUser changes where a tap
    // goes without replacing the listener.
    clickListener = new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (userId <= 0) {
          return;
        }
        // Id 7 reports a click of type 3 and opens StrangerConversationsActivity instead of a
        // profile.
        if (userId == 7L) {
          MessageEventReporter.reportTolMessageClick(getContext(),3);
          getContext().startActivity(StrangerConversationsActivity.intentFor(getContext()));
        } else {
          ServiceLocator.HostServices.hostModule.startUserPlusActivity(getContext(), userId);
          //点击头像
          MessageEventReporter.reportMyMessageListUserPhotoClick(getContext(),userId,source);
        }
      }
    };

  }

  public void bindUser(long userId, String source) {
    // A view bound to another user may ask the server once for that user too.
    if (this.userId != userId) {
      requesting = false;
    }
    this.source = source;
    this.userId = userId;
    // The view becomes clickable only after the first bindUser call.
    setOnClickListener(clickListener);
  }

  public void loadPortrait(String thumb) {
    LZImageLoader.getInstance()
        .displayImage(thumb, portraitImageView, ImageOptions.userCover);
  }

  public void showStrangerIcon() {
    portraitImageView.setImageResource(R.drawable.icon_stranger);
  }


  /**
   * Does nothing for ids of zero or below or for 7, and userId is left unchanged. Storage is read
   * off the main thread and the result is applied in onSucceed. A failed read falls back to a
   * network request, once per bound user, so a reply without user plus is not asked again.
   */
  public void loadUserPlus(final long userId) {
    //当前用户id有效且不是陌生人时请求用户plus
    if (userId > 0 && userId != 7) {
      this.userId = userId;
      RxDB.fetchData(new RxDB.RxGetDBDataListener() {
        @Override
        public Object getData() {
          return queryUserPlus();
        }

        @Override
        public void onSucceed(Object data) {
          applyUserPlus((UserPlus) data);
        }

        public UserPlus queryUserPlus() {
          MessagePortraitView.this.userPlus = UserPlusStorage.getInstance().getByUserId(userId);
          return MessagePortraitView.this.userPlus;
        }

        public void applyUserPlus(UserPlus plus) {
          settingUsersIdentity(plus);
        }

        @Override
        public void onFail() {
          LogUtils.error("Read Db UserPlusStorage get occur error");
          if (!requesting) {
            requestUserPlusInfo();
          }
        }
      });
    }
  }

  public void settingUsersIdentity(UserPlus userPlus) {
    // Hidden first, so a call with no usable identity clears an icon left from an earlier user.
    identityIconView.setVisibility(GONE);
    if (userPlus == null || userPlus.userPlusDetailProperty == null || userPlus.userPlusDetailProperty.identities == null
        || userPlus.userPlusDetailProperty.identities.size() <= 0) {
      return;
    }
    ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder().circleCrop().build();
    List<UserIdentity> identities = userPlus.userPlusDetailProperty.identities;
    // Only the first identity is used: if it is null or has a blank icon, the badge stays hidden
    // even when later entries have icons.
    UserIdentity userIdentity = identities.get(0);
    if (userIdentity == null || StringUtils2.isBlankOrNull(userIdentity.icon)) {
      return;
    }
    identityIconView.setVisibility(VISIBLE);
    LZImageLoader.getInstance()
        .displayImage(userIdentity.icon, identityIconView, imageLoaderOptions);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Listens only while attached, so replies that arrive after detaching never reach this view.
    NetworkState.getNetCore().addNetSceneEndListener(5131, this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    NetworkState.getNetCore().removeNetSceneEndListener(5131, this);
    // Clearing both lets a reattached view send a new request.
    scene = null;
    requesting = false;
  }

  /**
   * 构建并且请求场景
   */
  private void requestUserPlusInfo() {
    // Requiring scene to be null keeps at most one request in flight; for example, two storage
    // failures before the reply send only one scene.
    if (scene == null && userId > 0) {
      scene = new UserPlusInfoScene(userId, 1);
      requesting = true;
      NetworkState.getNetCore().send(scene);
    }
  }


  @Override
  public void end(int errType, int errCode, String msg, NetScene scene) {
    // Only the scene this view sent is handled; scenes from other views under the same key are
    // ignored.
    if (this.scene == scene) {
      // errType 0 or 4 with errCode below 246 counts as answered; any other result shows a
      // network-error toast.
      if ((errType == 0 || errType == 4) && errCode < 246) {
        LZCommonBusinessPtlbuf.ResponseUserPlusInfo response = ((UserPlusInfoResponse) this.scene.request.getResponse()).responseUserPlusInfo;
        if (response != null) {
          // A prompt is shown only when the response carries both an rcode and a prompt.
          if (response.hasRcode() && response.hasPrompt()) {
            PromptUtil.getInstance().showPrompt(response.getRcode(), response.getPrompt(), getContext());
          }
        }
        // rcode 0 starts a fresh storage read through loadUserPlus, which redraws the badge.
        if(response != null && response.getRcode()==0) {
          loadUserPlus(userId);
        }
      } else {
        ToastUtils.showNetworkError(getContext(), errType, errCode, msg, scene);
      }
      // Cleared on every outcome, but requesting stays set, so later storage failures for this
      // user send nothing.
      this.scene = null;
    }
  }
}
