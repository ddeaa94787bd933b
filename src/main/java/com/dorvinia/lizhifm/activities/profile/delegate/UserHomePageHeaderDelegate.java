/*
 * Drives the header of a user's profile page: avatar, blurred background, name, id line, fan
 * count, a sideways photo gallery, up to three recently followed users, and chat and follow
 * buttons. The hosting fragment creates the delegate and sets the id through setUserId; after the
 * views are bound, each resume re-reads cached user records from the local database, refreshes the
 * gallery and asks the network for related users. Network results come back through end(), which
 * routes them by command id to the related-user or follow handler. The user and userPlus fields
 * are filled by separate database reads, and the introduction view is filled only once both are
 * present. updateUserInfo lets the host push newer profile data, and each push also triggers a
 * full reload.
 */
package com.dorvinia.lizhifm.activities.profile.delegate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.views.widget.UserDataIntroductionView;
import com.dorvinia.lizhifm.activities.profile.IUserPlusActivity;
import com.dorvinia.lizhifm.activities.profile.UserFansFollowListActivity;
import com.dorvinia.lizhifm.activities.profile.UserHomePageActivity;
import com.dorvinia.lizhifm.activities.profile.adapter.GalleryAdapter;
import com.dorvinia.lizhifm.activities.profile.views.UserProfileFollowLayout;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.holder.events.LiveSubscribeSuccessEvent;
import com.dorvinia.lizhifm.common.base.holder.CodeHolder;
import com.dorvinia.lizhifm.common.base.models.model.BitmapSizeTransformation;
import com.dorvinia.lizhifm.common.base.models.model.BlurTransformation;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.Picture;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.NumberFormatUtil;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.views.delegate.BaseDelegate;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.common.netwoker.packets.FollowUserRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.FollowUserResponse;
import com.dorvinia.lizhifm.common.netwoker.responses.RelatedUserListScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestRelatedUsersScene;
import com.dorvinia.lizhifm.commonbusiness.base.helper.PlayResponseUtils;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.LoginChecker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.zentezo.lizhipai.analytics.ProfileEvents;

/**
 *   user home page.
 */
public class UserHomePageHeaderDelegate extends BaseDelegate implements GalleryAdapter.IGalleryHandler, ITNetSceneEnd {

  /**
   * Profile owner's id, set by setUserId and read by every load, request and click handler;
   * onVisible resets it to 0.
   */
  private long userId;
  /**
   * Holds the ButterKnife binding made in onViewCreated; non-null means the views are bound, which
   * bindUserPlus checks before touching them.
   */
  private Unbinder unbinder;
  /**
   * Inflated contents of vsFollowLayout, kept because a ViewStub can be inflated only once, so
   * later calls to showFollowList reuse it.
   */
  private View followLayout;
  //用来展示关注的用户id，最多3个
  int[] followIds = {
      R.id.user_profile_follow_1, R.id.user_profile_follow_2, R.id.user_profile_follow_3
  };
  /**
   * Blur radius and downscale factor for the transformation chain in loadBlurBackground, the only
   * code that reads them.
   */
  private int blurRadius = 20;
  private float blurScale = 0.2f;

  /**
   * Photo strip fed by galleryAdapter; set up once in setupGallery and refilled in refreshGallery.
   */
  @BindView(R.id.gallery) RecyclerView gallery;
  @BindView(R.id.iv_avatar) RoundImageView ivAvatar;
  @BindView(R.id.iv_avatar_bg) ImageView ivAvatarBg;
  @BindView(R.id.user_fans_count) TextView tvFansCount;
  @BindView(R.id.user_id) TextView tvUserId;
  @BindView(R.id.tv_user_name) EmojiTextView tvUserName;

  /**
   * Both stubs are inflated lazily: the follow block when the related-user list arrives, the
   * introduction when both user records are loaded.
   */
  @BindView(R.id.vs_follow_layout) ViewStub vsFollowLayout;
  @BindView(R.id.vs_introduction_view) ViewStub vsIntroductionView;
  /**
   * Both buttons are hidden when the page shows the current user's own profile, see
   * updateUserInfo.
   */
  @BindView(R.id.btn_chat) IconFontTextView btnChat;
  @BindView(R.id.btn_subscribe) IconFontTextView btnSubscribe;
  /**
   * Cached result of inflating vsIntroductionView; stays null until updateIntroduction first runs.
   */
  private UserDataIntroductionView introductionView;
  /**
   * Set by loadUserFromDb, loadUserPlusFromDb and onFollowEnd; updateIntroduction needs it
   * together with user.
   */
  private UserPlus userPlus;
  private User user;
  private GalleryAdapter galleryAdapter;

  /**
   * Follow or unfollow request in flight; while non-null, sendFollowRequest sends nothing, and
   * onFollowEnd clears it.
   */
  private FollowUserScene followScene;

  /**
   * Latest related-user request; onRelatedUserEnd compares each finished scene against it, so a
   * superseded response is ignored.
   */
  private RequestRelatedUsersScene relatedUserListScene;

  public UserHomePageHeaderDelegate(BaseFragment fragment) {
    super(fragment);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must come before setupGallery, which reads the injected gallery view.
    unbinder = ButterKnife.bind(this, view);
    // Registers for both command ids that end() routes: 5133 to onFollowEnd and 5132 to
    // onRelatedUserEnd.
    NetworkManager.getInstance()
        .getNetworkClient()
        .addNetSceneEndListener(5133, this);
    NetworkManager.getInstance()
        .getNetworkClient()
        .addNetSceneEndListener(5132, this);
    setupGallery();
  }

  @Override public void onResume() {
    super.onResume();
    // Reloads on every resume so cached records are re-read each time the page returns to the
    // foreground.
    loadData();
  }

  private void loadData(){
    // Calls the four loads one after another without waiting on their results; refreshGallery acts
    // only if user was already set by an earlier load.
    loadUserPlusFromDb();
    loadUserFromDb();
    sendRelatedUserRequest();
    refreshGallery();
  }

  private void setupGallery() {
    // Horizontal, non-reversed layout so the photos scroll sideways.
    gallery.setLayoutManager(new LinearLayoutManager(getActivity2(), LinearLayoutManager.HORIZONTAL, false));
    galleryAdapter = new GalleryAdapter(getActivity2());
    // Picture clicks come back to this delegate through IGalleryHandler.
    galleryAdapter.setHandler(this);
    gallery.setAdapter(galleryAdapter);
  }

  private void refreshGallery() {
    // Skipped until loadUserFromDb has bound a User record.
    if(user != null) {
      List<Picture> photos = AppDbManager.getInstance()
          .getDatabase()
          .getAudioStorage()
          .getGalleryGroupList(userId);
      // Turns a null result into an empty list so the adapter always gets a list and old pictures
      // are cleared.
      if(photos == null){
        photos = new ArrayList<>();
      }
      if(!ListUtils.isEmpty(photos)){
      }
      galleryAdapter.setPictures(photos);
      galleryAdapter.notifyDataSetChanged();
    }
  }

  @Override public void onVisible() {
    super.onVisible();
    // Clears the user id, detaches from both command ids registered in onViewCreated and releases
    // the view binding; with unbinder null, bindUserPlus skips its view updates.
    userId = 0l;
    NetworkManager.getInstance()
          .getNetworkClient()
          .removeNetSceneEndListener(5132, this);
    NetworkManager.getInstance()
          .getNetworkClient()
          .removeNetSceneEndListener(5133, this);
    if(unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  /**
   * Must be called before the first resume, because loadData and both network requests read
   * userId.
   */
  public void setUserId(long userId) {
    this.userId = userId;
  }

  private void loadAvatar(String cover) {
    // A null or empty cover leaves the current avatar image unchanged.
    if(!StringUtils2.isEmpty(cover)) {
      ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder().centerCrop()
          .setPlaceholderResId(R.drawable.default_user_cover)
          .build();
      LZImageLoader.getInstance()
          .displayImage(cover, ivAvatar, imageLoaderOptions);
    }
  }

  /**
   * The avatar and the blurred background always come from the same URL.
   */
  private void showAvatarAndCover(String cover) {
    loadAvatar(cover);
    loadBlurBackground(cover);
  }

  /**
   * 从数据库读取对应用户的UserPlus和User，两者都读到后更新资料介绍
   */
  private void loadUserFromDb() {
    // The first read fills userPlus and the second fills user; each callback checks the other
    // field, so updateIntroduction runs as soon as both are non-null, whichever read ends last. A
    // null record is ignored and the previous value stays.
    RxDB.fetchData(new RxDB.RxGetDBDataListener() {
      @Override public Object getData() {
        return UserPlusStorage.getInstance().getByUserId(userId);
      }

      @Override public void onSucceed(Object obj) {
        bindUserPlus((UserPlus) obj);
      }

      @Override public void onFail() {
        LzLogger.log("Read Db UserPlusStorage get occur error");
      }

      private void bindUserPlus(UserPlus userPlus) {
        if (userPlus != null) {
          UserHomePageHeaderDelegate.this.userPlus = userPlus;
          if(UserHomePageHeaderDelegate.this.user != null) {
            updateIntroduction(UserHomePageHeaderDelegate.this.userPlus, UserHomePageHeaderDelegate.this.user);
          }
        }
      }
    }, getActivity2());

    RxDB.fetchData(new RxDB.RxGetDBDataListener() {
      @Override public Object getData() {
        return UserStorage.getInstance().getUser(userId);
      }

      @Override public void onSucceed(Object obj) {
        bindUser((User) obj);
      }

      @Override public void onFail() {
        LzLogger.log("Read Db UserStorage getUser occur error");
      }

      private void bindUser(User user) {
        if (user != null) {
          UserHomePageHeaderDelegate.this.user = user;
          if(UserHomePageHeaderDelegate.this.userPlus != null) {
            updateIntroduction(UserHomePageHeaderDelegate.this.userPlus, UserHomePageHeaderDelegate.this.user);
          }
        }
      }
    });
  }

  /**
   * Long-press and adding a picture do nothing on this page.
   */
  @Override public void onPicLongClick(String url, int position) {

  }

  @Override public void onPicClick(String url, int position) {
    // Opens the picture preview for this user at the tapped position.
    UserUtils.previewUserPictures(getActivity2(), userId, position);
  }

  @Override public void addPic() {

  }

  private void updateIntroduction(UserPlus userPlus, User user) {
    // Inflates the stub only on first use; after that the cached view is reused, since a ViewStub
    // cannot be inflated twice.
    if(introductionView == null && vsIntroductionView != null){
      introductionView = (UserDataIntroductionView) vsIntroductionView.inflate();
    }
    if(introductionView != null) {
      introductionView.setData(userPlus, user);
    }
  }

  /**
   * 用户最近关注列表用户头像的展示（最多只支持3个）
   */
  private void showFollowList(List<LZModelsPtlbuf.userPlus> list) {
    // Visibility follows the list on every call, so an empty list hides the whole block.
    if(followLayout == null) {
      followLayout = vsFollowLayout.inflate();
    }
    followLayout.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
    // Tapping the block opens the follow list for this user with the same TYPE_ONE relation that
    // sendRelatedUserRequest asks for.
    followLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getActivity2().startActivity(UserFansFollowListActivity.intentFor(getActivity2(), userId, RequestRelatedUsersScene.TYPE_ONE, false, false, false));
      }
    });
    ((TextView) followLayout.findViewById(R.id.user_profile_follow_title)).setText(
        getActivity2().getString(R.string.recent_follow));
    // Fills the three fixed slots from followIds; slots past the end of the list get null and are
    // hidden. Example: a list of 2 binds slots 0 and 1 and hides slot 2, while a list of 10 shows
    // only the first 3.
    for (int i = 0; i < 3; i++) {
      UserProfileFollowLayout followLayout = (UserProfileFollowLayout) this.followLayout.findViewById(followIds[i]);
      final LZModelsPtlbuf.userPlus userPlus = i < list.size() ? list.get(i) : null;
      bindFollowItem(followLayout, userPlus);
    }
  }

  private void bindFollowItem(UserProfileFollowLayout followLayout, final LZModelsPtlbuf.userPlus userPlus) {
    // Hidden slots get empty strings so the avatar and name from an earlier binding are cleared.
    String portrait = "";
    String name = "";
    if (userPlus == null) {
      followLayout.setVisibility(View.GONE);
    } else {
      followLayout.setVisibility(View.VISIBLE);
      // The portrait URL is the original-size file, with null turned into an empty string.
      Photo photo = new Photo(userPlus.getUser()
          .getPortrait());
      portrait = StringUtils2.emptyIfNull(photo.original.file);
      name = userPlus.getUser()
          .getName();
    }
    followLayout.setAvatarUrl(portrait);
    followLayout.setTitle(name);
    // The click handler checks userPlus again, so a hidden slot does nothing; otherwise it opens
    // that user's home page.
    followLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if(userPlus != null && userPlus.getUser() != null) {
          com.wbtech.ums.UmsAgent.b(getActivity2(), "EVENT_MY_PROFILE");
          getActivity2().startActivity(UserHomePageActivity.intentFor(getActivity2(), userPlus.getUser().getUserId()));
        }
      }
    });
  }

  private void loadUserPlusFromDb() {
    RxDB.fetchData(new RxDB.RxGetDBDataListener() {
      @Override public Object getData() {
        userPlus =
            AppDbManager.getInstance().getDatabase().getUploadStorage().getByUserId(userId);
        return userPlus;
      }

      @Override public void onSucceed(Object obj) {
        bindUserPlus((UserPlus) obj);
      }

      @Override public void onFail() {
        LogUtils.error("Read Db UserPlusStorage get occur error");
      }

      private void bindUserPlus(UserPlus userPlus) {
        // Binds only while the activity is alive and the views are still bound, and only when the
        // record carries a SimpleUser.
        if (getActivity2() != null && !getActivity2().isFinishing() && unbinder != null && userPlus != null
            && userPlus.user != null) {

          final SimpleUser user = userPlus.user;
          if (user.portrait != null) {
            // A host activity that implements IUserPlusActivity also gets the thumbnail URL as its
            // cover.
            if(getActivity2() instanceof IUserPlusActivity){
              ((IUserPlusActivity)getActivity2()).setUserCover(user.portrait.thumb.file);
            }
            // This path uses the thumbnail file, while updateUserInfo uses the original file for
            // the same views.
            UserHomePageHeaderDelegate.this.showAvatarAndCover(user.portrait.thumb.file);
          }
          if (tvUserName != null) {
            tvUserName.setText(user.name);
          }
          // The id line shows the waveband value through a format string, not the numeric userId.
          tvUserId.setText(String.format(getActivity2().getString(R.string.user_home_page_id_format), userPlus.waveband));
        }
      }
    });
  }

  /**
   * Entry point for the host to push a fresh UserPlus; it returns without any change when the
   * record or its ex-property is missing, since the fan count comes from there.
   */
  public void updateUserInfo(UserPlus userPlus) {
    if(userPlus == null || userPlus.userPlusExProperty == null){
      return;
    }
    // fansCount is shortened by NumberFormatUtil before it goes into the format string.
    String fansText = String.format(
        getActivity2().getString(R.string.user_home_page_fans_count_format),
        NumberFormatUtil.formatCount(userPlus.userPlusExProperty.fansCount)
    );
    tvFansCount.setText(fansText);
    if(userPlus.user != null) {
      if(userPlus.user.portrait != null) {
        UserHomePageHeaderDelegate.this.showAvatarAndCover(userPlus.user.portrait.original.file);
      }
      tvUserName.setText(userPlus.user.name);
      //监听修改用户名View宽度逻辑
      tvUserName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
          tvUserName.setWidth(tvUserName.getRight());
          tvUserName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      });
    }
    // On the user's own profile, chat and follow are hidden; on another user's profile both are
    // shown and the follow button is set to the current state.
    if(UserUtils.isSelf(userId)){
      btnChat.setVisibility(View.GONE);
      btnSubscribe.setVisibility(View.GONE);
    } else {
      btnChat.setVisibility(View.VISIBLE);
      btnSubscribe.setVisibility(View.VISIBLE);
      updateFollowButton();
    }
    // Each push re-reads the cached records and reloads the gallery and related users.
    loadData();
  }

  /**
   * 根据是否关注，显示不同的按钮纹理
   */
  private void updateFollowButton() {
    // The follow state comes from UserUtils, not from the loaded records, and it is read again
    // after each successful follow or unfollow.
    if(UserUtils.isFollowed(userId)){
      btnSubscribe.setText(R.string.has_followed);
      btnSubscribe.setBackgroundResource(R.drawable.bg_lzpai_btn_hollow);
      btnSubscribe.setTextColor(ContextCompat.getColor(getActivity2(), R.color.color_0ad0ee));
    } else {
      btnSubscribe.setText(R.string.followLabel);
      btnSubscribe.setBackgroundResource(R.drawable.bg_lzpai_btn_solid);
      btnSubscribe.setTextColor(ContextCompat.getColor(getActivity2(), R.color.white));
    }
  }

  @OnClick(R.id.btn_chat) public void onChatClick(){
    ProfileEvents.reportFriendHomeMessageClick();
    // Opens the private chat only when the login check passes.
    if (LoginChecker.checkLoginOrRedirect(getActivity2())) {
      RouteLauncher.openPrivateChat(getActivity2(), userId);
    }
  }

  @OnClick(R.id.btn_subscribe) public void onSubscribeClick(){
    // When the login check fails, the click is only reported and no request is sent.
    if (!LoginChecker.checkLoginOrRedirect(getActivity2())) {
      ProfileEvents.reportFollowButtonClick("follow");
      EventTracker.reportObjectEvent(getActivity2(), "EVENT_MY_USERHOME_FOLLOW_CLICK", "clickType", "未登录");
    } else {
      if(UserUtils.isFollowed(userId)){
        ProfileEvents.reportFollowButtonClick("cancel_follow");
        // Unfollowing asks for confirmation, and the dialog's positive action sends type 2;
        // following sends type 1 at once.
        getActivity2().showPosiNaviDialog(AppResources.getString(R.string.cancel_follow, new Object[0]), AppResources.getString(R.string.cancel_follow_msg, new Object[0]), new Runnable() {
          @Override public void run() {
            EventTracker.reportObjectEvent(getActivity2(), "EVENT_MY_USERHOME_FOLLOW_CLICK", "clickType", "取消关注");
            sendFollowRequest(2);
          }
        });
      } else {
        ProfileEvents.reportFollowButtonClick("follow");
        sendFollowRequest(1);
      }
    }
  }

  private void loadBlurBackground(String userAvatar) {
    if(!StringUtils2.isEmpty(userAvatar)) {
      // The Glide chain center-crops, downscales by blurScale, then blurs with blurRadius and the
      // given color before the result reaches the listener.
      Glide.with(getActivity2())
          .load(userAvatar)
          .bitmapTransform(new Transformation[] {
              new com.bumptech.glide.load.resource.bitmap.CenterCrop(getActivity2()),
              new BitmapSizeTransformation(getActivity2(), blurScale),
              new BlurTransformation(blurRadius, 0x2C000000)
          })
          .listener(new RequestListener<String, GlideDrawable>() {
            // Returning false leaves error handling to Glide.
            @Override public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
              return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
              ivAvatarBg.setImageDrawable(resource);
              return true;
            }
          })
          .preload();
    }
  }

  private void sendFollowRequest(int type) {
    // Drops the call while another follow request is pending; for example, a second tap before
    // onFollowEnd clears followScene sends nothing, and its type is lost.
    if (followScene == null) {
      followScene = new FollowUserScene(type, userId);
      NetworkManager.getInstance()
          .getNetworkClient()
          .send(followScene);
    }
  }

  @Override public void end(int errType, int errCode, String errMsg, NetScene scene) {
    LogUtils.debug("UserPlusProfileFragment end errType=%s,errCode=%s,scene=%s", errType, errCode, scene);
    // Routes by command id; any other id falls through to default and is ignored.
    switch (scene.getCmdId()) {
      case 5132:
        onRelatedUserEnd(errType, errCode, errMsg, scene);
        break;
      case 5133:
        onFollowEnd(errType, errCode, errMsg, scene);
        break;
      default:
        break;
    }
  }

  /**
   * 发送关系用户列表请求
   */
  private void sendRelatedUserRequest() {
    // Cancels a pending request before replacing it, so only the latest scene is tracked.
    if (relatedUserListScene != null) {
      NetworkManager.getInstance()
            .getNetworkClient()
            .cancel(relatedUserListScene);
    }
    relatedUserListScene = new RequestRelatedUsersScene(userId, RequestRelatedUsersScene.TYPE_ONE, 10, "", 1L);
    LogUtils.debug(
          "UserPlusProfileFragment: sendRequestRelatedUserScene --> mRequestRelatedUserListScene.userId = %d",
          relatedUserListScene.userId
      );
    NetworkManager.getInstance()
          .getNetworkClient()
          .send(relatedUserListScene);
  }

  private void onRelatedUserEnd(int errType, int errCode, String errMsg, NetScene scene) {
    // Accepts error types 0 and 4 with an errCode below 246; for example, errType 4 with errCode
    // 10 passes, errType 0 with errCode 246 does not, and rejected results are dropped without
    // notice.
    if ((errType == 0 || errType == 4) && errCode < 246) {
      LZCommonBusinessPtlbuf.ResponseRelatedUserList response =
            ((RelatedUserListScene) ((RequestRelatedUsersScene) scene).request.getResponse()).responseRelatedUserList;
      if (response != null && response.hasRcode()) {
        switch (response.getRcode()) {
          case 0:
            // Ignores results from scenes other than the latest one, and results whose userId no
            // longer matches the current userId, as after setUserId changes it.
            if (scene == relatedUserListScene) {
              LogUtils.debug(
                  "UserPlusProfileFragment end--> mRequestRelatedUserListScene.userId = %d, mUserId = %d",
                  relatedUserListScene.userId, userId
              );
              if (relatedUserListScene.userId == userId) {
                showFollowList(response.getUsersList());
              }
            }
            break;
          default:
            break;
        }
      }
    }
  }

  private void onFollowEnd(int errType, int errCode, String errMsg, NetScene scene) {
    // Handles only the scene this delegate sent; other 5133 scenes reported to this listener are
    // ignored.
    if (followScene == scene) {
      if (scene != null) {
        LZCommonBusinessPtlbuf.ResponseFollowUser responseFollowUser =
              ((FollowUserResponse) followScene.request.getResponse()).response;
        // Shows the server prompt whenever the response carries both an rcode and a prompt, before
        // the success check.
        if (responseFollowUser != null && responseFollowUser.hasRcode() && responseFollowUser.hasPrompt()) {
          // if the server send prompt...
          PromptUtil.getInstance()
                .showPrompt(responseFollowUser.getRcode(), responseFollowUser.getPrompt(), getActivity2());
        }
      }

      LZCommonBusinessPtlbuf.ResponseFollowUser responseFollowUser;
      // On success with rcode 0, refreshes userPlus from the database, redraws the follow button
      // and posts LiveSubscribeSuccessEvent with the request's action type; action type 1 also
      // posts CodeHolder(9). Unfollow results (operation 2) are reported as 1 on success and 0 on
      // any failure.
      if (PlayResponseUtils.isSuccessResponse(errType, errCode)) {
        responseFollowUser = ((FollowUserResponse) followScene.request.getResponse()).response;
        FollowUserRequest followUserRequest = (FollowUserRequest) followScene.request.getRequest();
        if (responseFollowUser.getRcode() == 0) {
          userPlus =
                AppDbManager.getInstance().getDatabase().getUploadStorage().getByUserId(userId);
          updateFollowButton();
          if (followUserRequest != null) {
            EventBus.getDefault()
                  .post(new LiveSubscribeSuccessEvent(userId, followUserRequest.actionType));
          }

          if (followUserRequest != null && followUserRequest.actionType == 1) {
            EventBus.getDefault()
                  .post(new CodeHolder(9));
          }

          if (followScene.operation == 2) {
            ProfileEvents.reportCancelFollowResult(1);
          }
        } else {
          PromptUtil.getInstance().showPrompt(responseFollowUser.getPrompt(), getActivity2());
          if (followScene.operation == 2) {
            ProfileEvents.reportCancelFollowResult(0);
          }
        }
      } else {
        // A network-level failure shows the generic network-error toast instead of a server
        // prompt.
        ToastUtils.showNetworkError(getActivity2(), errType, errCode, errMsg, scene);
        if (followScene.operation == 2) {
          ProfileEvents.reportCancelFollowResult(0);
        }
      }

      // Clearing the scene lets sendFollowRequest send again; this runs on every handled result,
      // success or failure.
      followScene = null;
    }
  }
}
