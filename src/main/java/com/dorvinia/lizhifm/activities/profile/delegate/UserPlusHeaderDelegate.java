/*
 * Fills the header of a user profile page with the avatar, name, wave-band and profile tags,
 * follow/fan/play counts, an identity title and a follow button, and can show a short guide
 * animation beside that button. Data reaches the views in two ways: onResume reads a cached
 * UserPlus from the local database and applies the basic fields, while bindUserPlus is called by
 * the host with a full UserPlus. Follow changes and the guide query go out as network scenes, and
 * their results come back through end(), which matches the finished scene against the stored
 * followUserScene or showAnimScene. setUserId should run before onResume, because the database
 * lookup, the delayed guide query and every follow request all use userId.
 */
package com.dorvinia.lizhifm.activities.profile.delegate;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.IUserPlusActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.holder.CodeHolder;
import com.dorvinia.lizhifm.common.base.holder.events.LiveSubscribeSuccessEvent;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.UserIdentity;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.NumberFormatUtil;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.views.delegate.BaseDelegate;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.FollowGuideAnimView;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.LzFlowLayout;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.common.netwoker.packets.FollowUserRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.FollowUserResponse;
import com.dorvinia.lizhifm.common.netwoker.responses.ShowSubscribeAnimationResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.ShowSubscribeAnimationScene;
import com.dorvinia.lizhifm.commonbusiness.base.helper.PlayResponseUtils;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.PreviewMode;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.util.LoginChecker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人详情页头部 delegate
 */
@NBSInstrumented
public class UserPlusHeaderDelegate extends BaseDelegate implements ITNetSceneEnd {

  /**
   * ButterKnife binds these views in onViewCreated and clears them on unbind, so they are only
   * usable while unbinder is non-null.
   */
  @BindView(R.id.iv_avatar_bg)
  ImageView ivAvatarBg;
  @BindView(R.id.iv_avatar)
  RoundImageView ivAvatar;
  @BindView(R.id.iv_user_medal)
  RoundImageView ivUserMedal;
  @BindView(R.id.tv_user_name)
  EmojiTextView tvUserName;
  @BindView(R.id.tv_user_title)
  TextView tvUserTitle;
  @BindView(R.id.tv_follow_count)
  TextView tvFollowCount;
  @BindView(R.id.tv_fans_count)
  TextView tvFansCount;
  @BindView(R.id.tv_play_count)
  TextView tvPlayCount;
  @BindView(R.id.btn_subscribe)
  IconFontTextView btnSubscribe;
  /**
   * This and btnSubscribe are switched by alpha in updateSubscribeButtons, not by visibility;
   * clicks land on flSubscribe either way.
   */
  @BindView(R.id.btn_have_follow)
  IconFontTextView btnCancelSubscribe;
  @BindView(R.id.fl_tag)
  LzFlowLayout flTag;
  @BindView(R.id.fl_subscribe)
  FrameLayout flSubscribe;
  @BindView(R.id.ll_user_name)
  LinearLayout llUserName;
  @BindView(R.id.rl_user_header_layout)
  RelativeLayout mUserHeaderLayout;



  /**
   * Non-null from onViewCreated until onVisible unbinds it; applyUserPlus treats it as the sign
   * that the bound views still exist.
   */
  private Unbinder unbinder;
  private int maxTagCount = 20;
  private float alphaThreshold = 0.2f;
  /**
   * Set by the database read in getData and again in end() after a successful follow change;
   * onAvatarClicked reads it. bindUserPlus does not store its argument here.
   */
  private UserPlus userPlus;
  /**
   * Zero means no user; it blocks the delayed guide query and the follow/fans navigation, and
   * onVisible resets it to zero.
   */
  private long userId;
  private FollowGuideAnimView followGuideView;
  private RelativeLayout rootLayout;
  /**
   * Pending follow request. While non-null, requestFollow sends nothing, and end() sets it back to
   * null once it has handled the result.
   */
  private FollowUserScene followUserScene;
  /**
   * Pending guide query, matched by identity in end() and cleared there; each resume that sends a
   * query overwrites it.
   */
  private ShowSubscribeAnimationScene showAnimScene;

  public UserPlusHeaderDelegate(BaseFragment fragment) {
    super(fragment);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The views must be bound before anything touches them, and the returned Unbinder serves as
    // the views-alive flag.
    unbinder = ButterKnife.bind(this, view);
    // rootLayout is set only when the header root is a RelativeLayout; otherwise it stays null.
    if (view instanceof RelativeLayout) {
      rootLayout = (RelativeLayout) view;
    }
    // Registers for two operation codes. end() then receives every finished scene with those
    // codes, which is why it filters by scene identity.
    NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5133, this);
    NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5760, this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The cache is read again on every resume, so any database change made elsewhere appears when
    // the page returns.
    loadUserPlusFromDb();
    // The lambda reads userId when it runs, one second later, not when it is posted. A user id
    // still at zero at that moment, for example because onVisible reset it, means no query is
    // sent.
    ThreadUtils.MainHandler.postDelayed(()->{
      if (userId > 0) {
        showAnimScene = new ShowSubscribeAnimationScene(0, userId);
        NetworkManager.getInstance().getNetworkClient().send(showAnimScene);
      }
    }, 1000);
  }

  @Override
  public void onVisible() {
    super.onVisible();
    // Clearing userId here keeps a guide query that is already posted from being sent and stops
    // navigation from the count views.
    userId = 0;
    dismissFollowGuide();
    // 释放网络相关资源
    NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5133, this);
    NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5760, this);
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  /**
   * Keys the database lookup, the guide query, follow-state checks and follow requests, so set it
   * before onResume.
   */
  public void setUserId(long userId) {
    this.userId = userId;
  }

  /**
   * 从数据库读取数据并更新
   */
  private void loadUserPlusFromDb() {
    // fetchData takes a listener: getData produces the value, onSucceed gets it and onFail handles
    // an error.
    RxDB.fetchData(new RxDB.RxGetDBDataListener<UserPlus>() {

      @Override
      public UserPlus getData() {
        // The result is also kept in the userPlus field for the avatar preview; it may be null
        // when no row exists for userId.
        userPlus = AppDbManager.getInstance().getDatabase().getUploadStorage().getByUserId(userId);
        return userPlus;
      }

      @Override
      public void onSucceed(UserPlus userPlus) {
        applyUserPlus(userPlus);
      }

      @Override
      public void onFail() {
        LogUtils.error("Read Db UserPlusStorage get occur error");
      }
    });
  }

  /**
   * 根据UserPlus更新界面
   */
  private void applyUserPlus(UserPlus userPlus) {
    // The result arrives through a callback, possibly after the activity has finished or the views
    // have been unbound, so all three conditions are checked first.
    if (getActivity2() != null && !getActivity2().isFinishing() && unbinder != null) {
      if (userPlus != null && userPlus.user != null) {
        SimpleUser user = userPlus.user;
        // The cached data uses the thumbnail file for both the cover and the avatar; a later
        // bindUserPlus switches both to the original file.
        if (user.portrait != null) {
          if (getActivity2() instanceof IUserPlusActivity) {
            ((IUserPlusActivity) getActivity2()).setUserCover(user.portrait.thumb.file);
          }
          loadAvatar(user.portrait.thumb.file);
        }

        if (tvUserName != null) {
          tvUserName.setText(user.name);
        }

        // Only the wave-band tag is built from the cache. bindTags rebuilds the full tag list when
        // bindUserPlus runs.
        if (flTag != null) {
          flTag.removeAllViews();
          //创建波段标签
          TextView tvWaveBand = createTagTextView("FM" + userPlus.waveband);
          // 添加FlowLayout
          flTag.addView(tvWaveBand);
        }
      }
    }
  }

  private void loadAvatar(String avatar) {
    // An empty or null URL loads nothing, so ivAvatar keeps whatever image it already shows.
    if (!StringUtils2.isEmpty(avatar)) {
      //设置加载选项
      ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
          .centerCrop().setFallbackResId(R.drawable.default_user_cover)
          .build();
      // The loader gets center-crop and uses default_user_cover as its fallback image.
      LZImageLoader.getInstance().displayImage(avatar, ivAvatar, options);
    }
  }

  /**
   * 绑定Data到界面上
   *
   * @param userPlus
   */
  public void bindUserPlus(UserPlus userPlus) {
    // Nothing is bound unless userPlusExProperty is present, even when user is set. Unlike
    // applyUserPlus there is no activity or unbinder check, so callers must call this while the
    // views are bound.
    if (userPlus != null && userPlus.userPlusExProperty != null) {
      //绑定标签
      bindTags(userPlus);
      //数据
      tvFollowCount.setText(NumberFormatUtil.formatCount(userPlus.userPlusExProperty.followCount));
      tvFansCount.setText(NumberFormatUtil.formatCount(userPlus.userPlusExProperty.fansCount));
      // totalPlayCount is cast to int before formatting because formatCount is given an int here.
      tvPlayCount.setText(
          NumberFormatUtil.formatCount((int) userPlus.userPlusExProperty.totalPlayCount));

      if (userPlus.user != null) {
        if (userPlus.user.portrait != null) {
          if (getActivity2() instanceof IUserPlusActivity) {
            ((IUserPlusActivity) getActivity2()).setUserCover(userPlus.user.portrait.original.file);
          }
          loadAvatar(userPlus.user.portrait.original.file);
        }

        tvUserName.setText(userPlus.user.name);
        // After the next layout pass this fixes the name view's width to its right-edge
        // coordinate, then removes itself so it runs once. Each call to bindUserPlus adds another
        // one-shot listener.
        tvUserName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            tvUserName.setWidth(tvUserName.getRight());
            tvUserName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          }
        });
      }
      // On one's own profile the follow area is hidden and the button state is never computed.
      if (UserUtils.isSelf(userId)) {
        flSubscribe.setVisibility(View.GONE);
      } else {
        flSubscribe.setVisibility(View.VISIBLE);
        //刷新关注按钮
        updateSubscribeButtons();
      }

      // 判断是否存在认证，从而设置位置
      boolean hasIdentity = false;
      // Only the first identity counts, and only when its title is non-empty. It then shows the
      // title and medal icon and sets the name row's top margin to 24dp; otherwise the title is
      // hidden and the margin is 36dp.
      if (userPlus.userPlusDetailProperty != null && !ListUtils
          .isEmpty(userPlus.userPlusDetailProperty.identities)) {
        UserIdentity identity = userPlus.userPlusDetailProperty.identities.get(0);
        if (!StringUtils2.isEmpty(identity.title)) {
          hasIdentity = true;
          tvUserTitle.setVisibility(View.VISIBLE);
          tvUserTitle.setText(identity.title);
          LZImageLoader.getInstance().displayImage(identity.icon, ivUserMedal);
          RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) llUserName
              .getLayoutParams();
          if (relativeLayoutParams != null) {
            relativeLayoutParams.topMargin = ScreenUtils.dpToPx(24.0f);
            llUserName.setLayoutParams(relativeLayoutParams);
          }
        }
      }
      // The title is hidden only inside the layout-params null check, so it keeps its earlier
      // state if the params are missing.
      if (!hasIdentity) {
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) llUserName
            .getLayoutParams();
        if (relativeLayoutParams != null) {
          tvUserTitle.setVisibility(View.GONE);
          relativeLayoutParams.topMargin = ScreenUtils.dpToPx(36.0f);
          llUserName.setLayoutParams(relativeLayoutParams);
        }
      }
    }
  }

  /**
   * 绑定标签到FlowLayout里
   */
  private void bindTags(UserPlus userPlus) {
    //原有的View清空
    flTag.removeAllViews();
    //创建波段标签
    TextView tvWaveBand = createTagTextView("FM" + userPlus.waveband);
    // 添加FlowLayout
    flTag.addView(tvWaveBand);

    //Bind 普通标签
    if (userPlus.userPlusExProperty != null &&
        !StringUtils2.isBlankOrNull(userPlus.userPlusExProperty.tagStr)) {
      // tagStr must be a JSON array. Each element holding a "level" object (with "icon" and "num")
      // becomes an image tag, each holding "name" becomes a text or icon tag, and others are
      // skipped. A JSONException, such as a level missing "num", stops the loop but keeps the tags
      // already added.
      try {
        JSONArray tagArray = NBSJSONArrayInstrumentation.init(userPlus.userPlusExProperty.tagStr);
        for (int i = 0; i < tagArray.length(); i++) {
          JSONObject tagObject = tagArray.getJSONObject(i);
          // When an element holds both keys, "level" wins and "name" is ignored.
          if (tagObject.has("level")) {
            JSONObject level = tagObject.getJSONObject("level");
            //创建等级图标标签
            View imageTagView = createImageTagView(level.getString("icon"),
                level.getString("num"));
            flTag.addView(imageTagView);
          } else if (tagObject.has("name")) {
            String name = tagObject.getString("name");
            TextView tagTextView;
            // The two gender names get an icon-font tag whose text is replaced by the male or
            // female glyph string and tinted. Every other name becomes a plain text tag.
            if (name.equals("男")) {
              tagTextView = createIconTagView(name);
              tagTextView.setText(R.string.ic_male);
              tagTextView
                  .setTextColor(getActivity2().getResources().getColor(R.color.color_37c4dd));
            } else if (name.equals("女")) {
              tagTextView = createIconTagView(name);
              tagTextView.setText(R.string.ic_female);
              tagTextView
                  .setTextColor(getActivity2().getResources().getColor(R.color.color_ff6d89));
            } else {
              //创建TextView
              tagTextView = createTagTextView(name);
            }
            flTag.addView(tagTextView);
          }
        }
      } catch (JSONException e) {
        LzLogger.error(e);
      }
    }
  }

  private TextView createTagTextView(String name) {
    // The view is inflated with flTag as parent so it gets flow-layout params, but not attached;
    // the caller adds it.
    TextView tvTag = (TextView) LayoutInflater.from(getActivity2())
        .inflate(R.layout.user_data_message_tag_view, flTag, false);
    tvTag.setBackgroundResource(R.drawable.bg_11dp_solid_0cffffff);
    tvTag.setTextColor(AppResources.getColor(R.color.color_ccffffff));
    tvTag.setText(name);
    return tvTag;
  }

  private View createImageTagView(String icon, String num) {
    // Builds a level tag with the icon loaded asynchronously into iv_icon and the number shown in
    // tv_title.
    LinearLayout tagLayout = (LinearLayout) LayoutInflater.from(getActivity2())
        .inflate(R.layout.user_data_message_image_tag_view, flTag, false);
    ImageView level = (ImageView) tagLayout.findViewById(R.id.iv_icon);
    TextView tvNum = (TextView) tagLayout.findViewById(R.id.tv_title);
    tagLayout.setBackgroundResource(R.drawable.bg_11dp_solid_0cffffff);
    tvNum.setTextColor(AppResources.getColor(R.color.color_ccffffff));
    tvNum.setText(num);
    LZImageLoader.getInstance().displayImage(icon, level);
    return tagLayout;
  }

  private TextView createIconTagView(String name) {
    // No text colour is set here, so callers set the glyph colour after replacing the text.
    TextView tvTag = (TextView) LayoutInflater.from(getActivity2())
        .inflate(R.layout.user_data_message_ifonfont_tag_view, flTag, false);
    tvTag.setBackgroundResource(R.drawable.bg_11dp_solid_0cffffff);
    tvTag.setText(name);
    return tvTag;
  }

  /**
   * 更新“关注／取消关注”按钮
   */
  private void updateSubscribeButtons() {
    // Follow state comes from UserUtils.isFollowed, not from userPlus. Exactly one button is at
    // alpha 1 and the other at 0.
    if (UserUtils.isFollowed(userId)) {
      btnSubscribe.setAlpha(0);
      btnCancelSubscribe.setAlpha(1);
    } else {
      btnSubscribe.setAlpha(1);
      btnCancelSubscribe.setAlpha(0);
    }
  }

  @OnClick(R.id.iv_avatar)
  public void onAvatarClicked() {
    // The event is reported before the data check, so a tap with no portrait loaded still counts.
    EventTracker.reportSimpleEvent(getActivity2(), "EVENT_MY_USERHOME_USERPHOTO_CLICK");

    // The preview uses the database copy in userPlus, so the avatar shows no preview until
    // loadUserPlusFromDb has returned a user with a portrait.
    if (userPlus != null && userPlus.user != null && userPlus.user.portrait != null) {
      //打开照片浏览界面
      List<BaseMedia> medias = new ArrayList<>();
      BaseMedia media = new BaseMedia();
      media.thumbPath = userPlus.user.portrait.thumb.file;
      media.originPath = userPlus.user.portrait.original.file;
      medias.add(media);
      FunctionConfig config = new FunctionConfig.Builder().setPreviewMode(PreviewMode.PREVIEW_MODE_NORMAL)
          .build();
      // Opens a normal-mode preview containing one media item that holds both the thumbnail and
      // the original path.
      ImagePicker.getInstance().previewMultipleImage(getActivity2(), config, medias);
    }
  }

  @OnClick({R.id.tv_follow_count, R.id.tv_follow_num})
  public void onTvFollowCountClicked() {
    // The count and its label both route here. The int argument picks the list page, 0 here and 1
    // for fans.
    if (getActivity2() != null && userId > 0) {
      //进入“关注”页面
      RouteLauncher.openPageByIntLong(getActivity2(), 0, userId);
    }
  }

  @OnClick({R.id.tv_fans_count, R.id.tv_fans_num})
  public void onTvFansCountClicked() {
    if (getActivity2() != null && userId > 0) {
      //进入“粉丝”页面
      RouteLauncher.openPageByIntLong(getActivity2(), 1, userId);
    }
  }

  @OnClick(R.id.btn_empty_view)
  public void onBtnGalleryClicked() {
    // The host can slide to the first page only when it implements IUserPlusActivity; otherwise
    // the click does nothing.
    if (getActivity2() instanceof IUserPlusActivity) {
      ((IUserPlusActivity) getActivity2()).slideToPage(0);
    }
  }

  @OnClick(R.id.fl_subscribe)
  public void onSubscribeClick() {
    // When not logged in, checkLoginOrRedirect handles the redirect and only the click event is
    // reported.
    if (!LoginChecker.checkLoginOrRedirect(getActivity2())) {
      EventTracker
          .reportObjectEvent(getActivity2(), "EVENT_MY_USERHOME_FOLLOW_CLICK", "clickType", "未登录");
    } else {
      // A followed user gets a dialog with a Runnable that reports the cancel and sends action 2.
      // An unfollowed user is followed at once with action 1.
      if (UserUtils.isFollowed(userId)) {
        //进入取消关注流程
        getActivity2().showPosiNaviDialog(
            AppResources.getString(R.string.cancel_follow),
            AppResources.getString(R.string.cancel_follow_msg),
            new Runnable() {
              @Override
              public void run() {
                EventTracker
                    .reportObjectEvent(getActivity2(), "EVENT_MY_USERHOME_FOLLOW_CLICK", "clickType",
                        "取消关注");
                //发网络请求，取消关注此人
                requestFollow(2);
                //取消关注动画
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator ivToSubscribeBlue = ObjectAnimator
                    .ofFloat(btnSubscribe, "alpha", 1.0f,
                        0.0f);
                ObjectAnimator ivHasSubscribe = ObjectAnimator
                    .ofFloat(btnCancelSubscribe, "alpha", 0.0f, 1.0f);
                ivToSubscribeBlue.setDuration(1000);
                ivHasSubscribe.setDuration(1000);
                animatorSet.playTogether(ivToSubscribeBlue, ivHasSubscribe);
              }
            });
      } else {
        EventTracker
            .reportObjectEvent(getActivity2(), "EVENT_MY_USERHOME_FOLLOW_CLICK", "clickType", "关注");
        //发网络请求，关注此人
        requestFollow(1);
        //添加关注动画
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator ivToSubscribeBlue = ObjectAnimator
            .ofFloat(btnSubscribe, "alpha", 0.0f, 1.0f);
        ObjectAnimator ivHasSubscribe = ObjectAnimator
            .ofFloat(btnCancelSubscribe, "alpha", 1.0f, 0.0f);
        ivToSubscribeBlue.setDuration(1000);
        ivHasSubscribe.setDuration(1000);
        animatorSet.playTogether(ivToSubscribeBlue, ivHasSubscribe);
        // The guide points at the follow button, so it is removed once the user follows.
        dismissFollowGuide();
      }
    }
  }

  /**
   * 请求数据
   * @param actionType
   */
  private void requestFollow(int actionType) {
    // One request at a time. A second tap before end() clears the field sends nothing and drops
    // that tap's actionType; for example, follow then an immediate cancel leaves only the follow
    // in flight.
    if (followUserScene == null) {
      followUserScene = new FollowUserScene(actionType, userId);
      NetworkManager.getInstance().getNetworkClient().send(followUserScene);
    }
  }

  /**
   * Runs for every finished scene of the two registered codes, including scenes other screens may
   * send; the identity checks restrict handling to this delegate's own requests.
   */
  @Override
  public void end(int errType, int errCode, String errMsg, NetScene scene) {
    // 关注／取消关注响应
    if (followUserScene == scene) {
      // A prompt carrying both rcode and prompt is shown before the outcome is checked, whether or
      // not the request succeeded.
      if (scene != null) {
        LZCommonBusinessPtlbuf.ResponseFollowUser responseFollowUser =
            ((FollowUserResponse) (followUserScene.request.getResponse())).response;
        if (responseFollowUser != null && responseFollowUser.hasRcode() && responseFollowUser
            .hasPrompt()) {
          PromptUtil.getInstance()
              .showPrompt(responseFollowUser.getRcode(), responseFollowUser.getPrompt(), getActivity2());
        }
      }
      // On transport success with rcode 0, userPlus is reloaded from the database and the buttons
      // are redrawn from isFollowed. A LiveSubscribeSuccessEvent carrying the action type is
      // posted, plus a CodeHolder(9) only for action 1.
      if (PlayResponseUtils.isSuccessResponse(errType, errCode)) {
        LZCommonBusinessPtlbuf.ResponseFollowUser responseFollowUser =
            ((FollowUserResponse) (followUserScene.request.getResponse())).response;
        FollowUserRequest followUserRequest = ((FollowUserRequest) followUserScene.request.getRequest());
        if (responseFollowUser.getRcode() == 0) {
          userPlus = AppDbManager.getInstance().getDatabase().getUploadStorage().getByUserId(userId);
          updateSubscribeButtons();
          if (followUserRequest != null) {
            EventBus.getDefault()
                .post(new LiveSubscribeSuccessEvent(userId, followUserRequest.actionType));
          }
          if (followUserRequest != null
              && followUserRequest.actionType == 1) {
            EventBus.getDefault().post(new CodeHolder(9));
          }

        } else {
          PromptUtil.getInstance().showPrompt(responseFollowUser.getPrompt(), getActivity2());
        }
      } else {
        ToastUtils.showNetworkError(getActivity2(), errType, errCode, errMsg, scene);
      }
      // Cleared after every outcome so the next tap can send a new request.
      followUserScene = null;
    } else if (showAnimScene == scene) {
      // The guide is shown only when the transport succeeded, rcode is 0 and showAnim equals 1;
      // any other answer shows the response prompt as a toast.
      if (PlayResponseUtils.isSuccessResponse(errType, errCode)) {
        LZPodcastBusinessPtlbuf.ResponseShowSubscribeAnimation responseShowAnim =
            ((ShowSubscribeAnimationResponse) (showAnimScene.reqResp.getResponse())).response;
        if (responseShowAnim != null && responseShowAnim.getRcode() == 0 &&
            responseShowAnim.getShowAnim() == 1) {
          showFollowGuide(responseShowAnim.getShowText(), responseShowAnim.getContentId(),
              responseShowAnim.getFromServer(), userId);
        } else {
          ToastUtils.showLongToast(getActivity2(), responseShowAnim.getPrompt());
        }
      } else {
        ToastUtils.showNetworkError(getActivity2(), errType, errCode, errMsg, scene);
      }

      // Cleared so that a later resume's query is matched again.
      showAnimScene = null;
    }
  }

  // 关注 新手语音引导动画
  private void showFollowGuide(String showText, int contentId, String fromServer, long anchorId) {
    // Blank text shows nothing and reports no exposure.
    if (!StringUtils2.isBlankOrNull(showText)) {
      int width = ScreenUtils.dpToPx(171.0f);
      int height = ScreenUtils.dpToPx(32.0f);

      followGuideView = new FollowGuideAnimView(getActivity2());
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
      // 计算指定控件的位置矩形
      int[] location = new int[2];
      if (flSubscribe != null && llUserName != null) {
        flSubscribe.getLocationInWindow(location);
        // Centres the 171dp guide on the button: left = button x + button width/2 − guide width/2,
        // floored at 0. Example: button at x=600px, width 200px, guide 513px gives 600 + 100 − 256
        // = 444.
        int left = (location[0]) + (flSubscribe.getWidth() / 2 - width / 2);
        int leftMargin = left <= 0 ? 0 : left;
        layoutParams.leftMargin = leftMargin;
        // Sets the guide's top 2dp below the bottom of the name row.
        layoutParams.topMargin = llUserName.getBottom() + ScreenUtils.dpToPx(2.0f);
        followGuideView.setLayoutParams(layoutParams);
        // 设置动画播放完毕之监听器
        followGuideView.setOnSvgaAnimStateListener(() -> dismissFollowGuide());
        // Without mUserHeaderLayout the guide is neither added nor played, but the exposure below
        // is still reported.
        if (mUserHeaderLayout != null) {
          mUserHeaderLayout.addView(followGuideView);
          followGuideView.playAnim(showText);
        }
        // 上报一次曝光通知流
        reportFollowGuideExposure(showText, contentId, fromServer, anchorId);
      }
    }
  }


  /**
   * 取消展示关注小动画
   */
  public void dismissFollowGuide() {
    LzLogger.log((Object) "dismessFollowGuideAnimView ");
    // Does nothing unless a guide view exists and is attached. A view created but never added
    // stays in the field until the next showFollowGuide replaces it.
    if (followGuideView != null && followGuideView.getParent() != null && mUserHeaderLayout != null) {
      followGuideView.stopAnim();
      mUserHeaderLayout.removeView(followGuideView);
      followGuideView = null;
    }
  }
  /**
   * 曝光的时候上报，关注小动画的数据
   */
  private void  reportFollowGuideExposure(String content, int contentId, String fromServer, long anchorId) {
    // Builds the exposure payload: page, the guide text, its content id, fromServer and the
    // profile's userId as anchorId. A JSONException prints the trace and sends no event.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("page","个人主页");
      jsonObject.put("content",content);
      jsonObject.put("contentId",contentId);
      jsonObject.put("fromServer",fromServer);
      jsonObject.put("anchorId",anchorId);
      EventTracker.reportEvent(getActivity2(),"EVENT_VOICE_FOLLOW_REMINDER_EXPOSUER",
          NBSJSONObjectInstrumentation.toString(jsonObject));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
