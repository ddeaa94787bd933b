/*
 * Fills the user-center profile header from the logged-in session store and sends taps on it to
 * login, the user's own page, the follow and fans lists or a configured action. When onDestroy
 * runs and the session helper reports a logged-in user, showSessionData reads values by numeric
 * key and passes them to showUserInfo, loadHeaderBackground, showFollowAndFansCount and
 * showIntegral. These write into view fields that bindViews must first have filled from the same
 * root view. Click handlers are wired by the ButterKnife binding. Most of them share one guard: a
 * frequent-call check, then a host-activity check, then LoginChecker, which must return true
 * before any user-specific page opens.
 */
package com.dorvinia.lizhifm.usercenter.main.view.delegate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.model.BitmapSizeTransformation;
import com.dorvinia.lizhifm.common.base.models.model.BlurTransformation;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.NumberFormatUtil;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.usercenter.R;
import com.dorvinia.lizhifm.usercenter.fragment.UserCenterFragmentPresenter;
import com.dorvinia.lizhifm.util.CommonSystemUtils;
import com.dorvinia.lizhifm.util.LoginChecker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人头部
 */
@NBSInstrumented
public class UserHeaderDelegate extends UserCenterFragmentPresenter {

    /**
     * Set by ButterKnife.bind in onViewCreated and null before that, which is why onVisible checks
     * it before calling unbind.
     */
    private Unbinder unbinder;
    /**
     * Gets its image only through the Glide listener in loadHeaderBackground, because that request
     * is preloaded rather than loaded into this view.
     */
    private ImageView headerBgView;
    private RoundImageView avatarView;
    private TextView userNameView;
    private ImageView userBandView;
    private TextView headerUserNameView;
    private TextView userFmView;
    private TextView followCountView;
    private TextView fansCountView;
    private TextView integralView;

    /**
     * Radius handed to BlurTransformation as the last step of the background transform chain.
     */
    private int blurRadius = 20;
    /**
     * Factor handed to BitmapSizeTransformation, which runs after CenterCrop and before the blur.
     */
    private float blurScale = 0.2f;

    public UserHeaderDelegate(BaseFragment baseFragment) {
        super(baseFragment);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both steps are needed: the ButterKnife binding attaches only click listeners and assigns
        // none of this class's view fields, so bindViews fills those fields with findViewById.
        unbinder = ButterKnife.bind(this, view);
        bindViews(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        onDestroy();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * With a null view every field stays null, and the show methods use the fields without null
     * checks, so they must run only after this has been called with a real root view.
     */
    public void bindViews(View view) {
        if (view != null) {
            headerBgView = view.findViewById(R.id.iv_header_bg);
            userNameView = view.findViewById(R.id.tv_user_name);
            userFmView = view.findViewById(R.id.tv_user_fm);
            avatarView = view.findViewById(R.id.iv_user_avatar);
            userBandView = view.findViewById(R.id.iv_user_band);
            headerUserNameView = view.findViewById(R.id.tv_header_user_name);
            followCountView = view.findViewById(R.id.tv_follow_count);
            fansCountView = view.findViewById(R.id.tv_fans_count);
            integralView = view.findViewById(R.id.tv_can_take_integral);
        }
    }

    @Override
    public void onDestroy() {
        // If there is no session helper or no logged-in user, nothing is written, and the header
        // keeps whatever it showed before.
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        if (sessionDBHelper != null && sessionDBHelper.isLoggedIn()) {
            showSessionData(sessionDBHelper);
        }
    }

    /**
     * The value under key 4 is used twice, for the avatar and for the blurred background, so both
     * images come from the same URL.
     */
    private void showSessionData(SessionDBHelper sessionDBHelper) {
        String portrait = (String) sessionDBHelper.getValue2(70);
        String thumb = (String) sessionDBHelper.getValue2(4);
        // The value under key 70 is passed into the portrait slot, which showUserInfo prints as
        // the FM line, not as an image.
        showUserInfo(thumb, (String) sessionDBHelper.getValue2(2), portrait, (String) sessionDBHelper.getValue2(4001));
        //loadImage
        loadHeaderBackground(thumb);
        // The second name view is made visible only on this logged-in path.
        headerUserNameView.setVisibility(View.VISIBLE);
        // Both counts default to 0 when the key is missing. They are read fans first, but
        // showFollowAndFansCount takes follow first, so the argument order below matters.
        int fansCount = sessionDBHelper.getValueOrDefault(68, 0);
        int followCount = sessionDBHelper.getValueOrDefault(69, 0);
        showFollowAndFansCount(followCount, fansCount);
        int dayMaxCount = sessionDBHelper.getValueOrDefault(76, 0);
        int userCount = sessionDBHelper.getValueOrDefault(75, 0);
        // A missing flag reads as false, which sends showIntegral down the not-signed-in branch.
        boolean signedInToday = sessionDBHelper.getValueOrDefault(57, false);
        showIntegral(dayMaxCount, userCount, signedInToday);
    }

    /**
     * 加载背景图
     *
     * @param thumb
     */
    private void loadHeaderBackground(String thumb) {
        // The request uses preload() with no view target. The listener installs the finished
        // drawable itself, after CenterCrop, resizing and blurring have been applied in that
        // order.
        Glide.with(getHostActivity())
                .load(thumb)
                .error(R.drawable.bg_user_center_solid_c8c8c8)
                .placeholder(R.drawable.bg_user_center_solid_c8c8c8)
                .bitmapTransform(new CenterCrop(getHostActivity()), new BitmapSizeTransformation(getHostActivity(), blurScale),
                        new BlurTransformation(blurRadius, 0x4c000000))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        // Returning false hands the failure back to Glide, and headerBgView is
                        // left unchanged.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable bitmapDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        headerBgView.setImageDrawable(bitmapDrawable);
                        // Returning true tells Glide the resource has been handled here, since the
                        // preload target would not display it.
                        return true;
                    }
                })
                .preload();
    }

    /**
     * 显示关注数和粉丝数
     *
     * @param followCount
     * @param fansCount
     */
    private void showFollowAndFansCount(int followCount, int fansCount) {
        // Each count is first shortened by NumberFormatUtil.formatCount and then placed into its
        // format string.
        followCountView.setText(AppResources.getString(R.string.user_center_follow_count, NumberFormatUtil.formatCount(followCount)));
        fansCountView.setText(AppResources.getString(R.string.user_center_fans_count, NumberFormatUtil.formatCount(fansCount)));
    }

    /**
     * 用户信息
     *
     * @param thumb    头像
     * @param userName 用户名
     * @param portrait FM号
     * @param bandUrl  牌子
     */
    private void showUserInfo(String thumb, String userName, String portrait, String bandUrl) {
        //用户头像
        LZImageLoader.getInstance().displayImage(thumb, avatarView);
        //用户牌子
        LZImageLoader.getInstance().displayImage(bandUrl, userBandView);
        //用户名
        userNameView.setText(userName);
        // The same name goes into both name views, the one beside the avatar and the header one
        // shown by showSessionData.
        headerUserNameView.setText(userName);
        //用户FM号
        userFmView.setText(AppResources.getString(R.string.mine_user_fm, portrait));
    }

    /**
     * 显示能领取的免费音符或音符数
     *
     * @param dayMaxCount 可领取
     * @param userCount   可使用
     * @param signedToday 今天签到了吗？
     */
    private void showIntegral(int dayMaxCount, int userCount, boolean signedToday) {
        // Three outcomes. Signed in today with userCount -3 shows the usable string with 0,
        // because of the clamp. Not signed in with dayMaxCount 5 shows the claimable string with
        // 5. Not signed in with dayMaxCount 0 falls back to the usable count.
        if (signedToday) {
            int integral = Math.max(0, userCount);
            integralView.setText(AppResources.getString(R.string.mine_can_use_integral, integral));
        } else {
            if (dayMaxCount > 0) {
                integralView.setText(AppResources.getString(R.string.mine_can_take_integral, dayMaxCount));
            } else {
                int integral = Math.max(0, userCount);
                integralView.setText(AppResources.getString(R.string.mine_can_use_integral, integral));
            }
        }
    }

    @OnClick(R.id.iv_not_log_in_img)
    public void onNotLogInIvClicked() {
        // The isFrequentCall check is on top of the debouncing listener in the binding. A null
        // host activity means there is nothing to navigate from.
        if (CommonSystemUtils.isFrequentCall() || getHostActivity() == null) { // 防止频繁点击
            return;
        }
        // The result is ignored: the call is made only so that a logged-out user is redirected to
        // login.
        LoginChecker.checkLoginOrRedirect(getHostActivity());
    }

    @OnClick(R.id.ll_integral)
    public void onIntegralClicked() {
        if (CommonSystemUtils.isFrequentCall() || getHostActivity() == null) { // 防止频繁点击
            return;
        }

        // The event is reported before the login check, so taps that end in a login redirect are
        // counted too.
        EventTracker.reportSimpleEvent(getHostActivity(), "EVENT_MY_HOME_SIGH_CLICK");
        if (LoginChecker.checkLoginOrRedirect(getHostActivity())) {
            String object = "";
            // Only a String value under config extra 3009 is used. Any other type, or no value,
            // leaves object empty, and a blank string opens nothing.
            Object actionStr = AppConfig.getInstance().getExtra(3009);
            if (actionStr instanceof String) {
                object = actionStr.toString();
            }
            if (!StringUtils2.isBlankOrNull(object)) {
                openAction(object);
            }
        }
    }

    /**
     * This handler has no frequency or host check. The binding calls it first on every avatar tap,
     * so the event is reported even when the following handler returns early.
     */
    @OnClick(R.id.iv_user_avatar)
    public void onUsrAvatarClicked() {
        // The avatar binding calls this and then onUsrInfoClicked, which passes the isFrequentCall
        // check and opens the user page; this only reports the tap.
        EventTracker.reportSimpleEvent(getHostActivity(), "EVENT_MY_HOME_USERPHOTO_CLICK");
    }

    /**
     * Four views share this handler, and the binding calls it for each of them.
     */
    @OnClick({R.id.tv_user_name, R.id.tv_user_fm, R.id.iv_user_avatar, R.id.view_enter_user_page})
    public void onUsrInfoClicked() {

        if (CommonSystemUtils.isFrequentCall() || getHostActivity() == null) { // 防止频繁点击
            return;
        }

        if (LoginChecker.checkLoginOrRedirect(getHostActivity())) {
            // The uid is read only after checkLoginOrRedirect has returned true.
            long mUserID = SessionDbHolder.getSessionDb().getUid();
            RouteLauncher.openPageByLong(getHostActivity(), mUserID);
        }
    }

    @OnClick(R.id.tv_follow_count)
    public void onFollowCountClicked() {
        // The only guard here is the frequency check, and the event is reported before the login
        // check.
        if (CommonSystemUtils.isFrequentCall()) {
            return;
        }

        EventTracker.reportSimpleEvent(getHostActivity(), "EVENT_MY_HOME_FOLLOWED_CLICK");
        if (LoginChecker.checkLoginOrRedirect(getHostActivity())) {
            long mUserID = SessionDbHolder.getSessionDb().getUid();
            // This is the same call as in onFansCountClicked, except that the int argument is 0
            // here and 1 there.
            RouteLauncher.openPageByIntLong(getHostActivity(), 0, mUserID);
        }
    }

    @OnClick(R.id.tv_fans_count)
    public void onFansCountClicked() {
        if (CommonSystemUtils.isFrequentCall()) { // 防止频繁点击
            return;
        }

        EventTracker.reportSimpleEvent(getHostActivity(), "EVENT_MY_HOME_FANS_CLICK");
        if (LoginChecker.checkLoginOrRedirect(getHostActivity())) {
            long mUserID = SessionDbHolder.getSessionDb().getUid();
            RouteLauncher.openPageByIntLong(getHostActivity(), 1, mUserID);
        }
    }

    private void openAction(String action) {
        try {
            // The string is parsed as JSON and then turned into an Action. A null Action is
            // skipped, and malformed JSON is only logged, so nothing opens in either case.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(action);
            Action parseAction = Action.parseJson(jsonObject, null);
            if (parseAction != null) {
                ServiceLocator.HostServices.actionService.action(parseAction, getHostActivity(), "");
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }
}
