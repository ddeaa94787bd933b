/*
 * Shows a trend card's author header (avatar, name and follow button) and lets a logged-in user
 * follow the author. setData stores a TrendInfo and render fills the views from it. A follow click
 * registers this view as end listener for scene type 5133 and sends a FollowUserScene. end() then
 * unregisters, shows the server prompt, restyles the button and writes the followed state to the
 * trend storage. While attached, and only if cobubTab is not 2, the view also receives
 * TimedValueHolder events from the default EventBus, which show or hide the follow button for the
 * matching author; cobubTab is read at attach time, so set it first.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.holder.TimedValueHolder;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.netwoker.responses.FollowUserResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.commonbusiness.login.router.LoginRouter;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.core.model.trend.TrendInfo;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing ITNetSceneEnd lets the shared network client call end() for every finished scene of
 * the registered type, not only the one this view sent.
 */
public class TrendInfoItemHeader extends ConstraintLayout implements ITNetSceneEnd {

    @BindView(R.id.trend_card_item_header_user_cover)
    UserIconHollowImageView mUserCover;
    @BindView(R.id.trend_card_item_header_user_name)
    TextView mUserName;
    @BindView(R.id.trend_card_item_header_delete)
    TextView mDeleteText;
    @BindView(R.id.trend_card_item_header_follow)
    TextView mFollowView;

    private TrendInfo trendInfo;
    /**
     * Sent with the follow-click event and read in onAttachedToWindow and onDetachedFromWindow;
     * while it equals 2 the view is not registered on EventBus, so onRefresh is not called.
     */
    private int cobubTab;

    // set when this view started a follow, so the follow event it triggers is skipped once
    private boolean followPending;
    /**
     * The last scene this view sent; end() compares against it by identity, so results of follow
     * requests sent by other headers on the same listener type are ignored, and a second click
     * replaces it so only the newest request is handled.
     */
    private FollowUserScene followScene;

    public TrendInfoItemHeader(Context context) {
        // Delegates so that code-created and XML-inflated instances both run initView.
        this(context, null);
    }

    public TrendInfoItemHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @OnClick(R.id.trend_card_item_header_delete)
    public void onClick(TextView view) {
        // Only logs; render() sets this view to GONE, so it cannot be tapped while hidden.
        LogUtils.debug("delete clicked this=%s", this);
    }

    @OnClick(R.id.trend_card_item_header_user_cover)
    public void onClick(UserIconHollowImageView view) {
        LogUtils.debug("RoundImageView clicked this=%s", this);
        // Needs a positive userId; with no trendInfo, no user or a userId of 0 or below, the click
        // does nothing.
        if (trendInfo != null && trendInfo.user != null && trendInfo.user.userId > 0) {
            // The tab value is fixed at 3 rather than cobubTab; for a trend id of 42 the string is
            // {"id": "42", "tab": "3"}.
            String data = String.format(
                    Locale.CHINA,
                    "{\"id\": \"%s\", \"tab\": \"%d\"}",
                    trendInfo.id, 3);
            UmsAgent.a(getContext(), "EVENT_MOMENT_HEAD_CLICK", data);
            getContext().startActivity(UserPlusActivity.intentFor(getContext(), trendInfo.user.userId));
        }
    }

    @OnClick(R.id.trend_card_item_header_follow)
    void follow() {
        if (!AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
            // Starts login for result with request code 4098 instead of following; the cast needs
            // the view to have been created with an Activity context, otherwise it throws
            // ClassCastException.
            LoginRouter.loginForResult((Activity) getContext(), 4098);
        } else {
            // Precondition: setData must have supplied a trendInfo with a user, since userId is
            // read here without a null check.
            UmsAgent.a(getContext(), "EVENT_MOMENT_FOLLOW_CLICK", String.format(Locale.CHINA, "{\"tab\": \"%d\", \"userId\": \"%d\"}", cobubTab, trendInfo.user.userId));
            // The listener is added before send so the completion cannot be missed; end() removes
            // it again.
            NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5133, this);
            followScene = new FollowUserScene(1, trendInfo.user.userId);
            NetworkManager.getInstance().getNetworkClient().send(followScene);

            // Raised after sending, so the next TimedValueHolder event reaching onRefresh is
            // dropped and the button state is left to end().
            followPending = true;
        }
    }

    public void initView(Context context) {
        LogUtils.debug("initView this=%s", this);
        // Inflates the layout into this ConstraintLayout itself, then binds the @BindView fields
        // through TrendInfoItemHeader_ViewBinding; those fields are null until this runs.
        inflate(context, R.layout.trend_card_item_header, this);
        ButterKnife.bind(this);

        // 10dp, converted by DensityUtils2, pads top and bottom only; left and right padding stay
        // 0.
        int headerPadding = DensityUtils2.dpToPx(10f);
        setPadding(0, headerPadding, 0, headerPadding);
    }

    public void setData(TrendInfo trendInfo) {
        LogUtils.debug("renderView trendInfo=%s,this=%s", trendInfo, this);
        // Replaces the bound trend and redraws at once.
        this.trendInfo = trendInfo;
        render();
    }

    public void render() {
        // With no trendInfo or no user nothing is changed, so the views keep whatever they showed
        // before.
        if (trendInfo != null && trendInfo.user != null) {
            SimpleUser user = trendInfo.user;
            // The avatar is loaded only when a thumb file path is present and non-empty; otherwise
            // mUserCover keeps its current image.
            if (user.portrait != null && user.portrait.thumb != null && !StringUtils2.isEmpty(user.portrait.thumb.file)) {
                ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder().circleCrop()
                        .setPlaceholderResId(R.drawable.default_user_cover)
                        .build();
                LZImageLoader.getInstance().displayImage(user.portrait.thumb.file, mUserCover, options);
            }
            LogUtils.debug("renderView setText=%s", user.name);
            mUserName.setText(user.name);

            // The delete label is always hidden in this header.
            mDeleteText.setVisibility(View.GONE);

            // Shown only when the author is not followed; background, text colour and label are
            // reset each time, replacing the has_followed look end() may have applied, though the
            // 12sp text size set there is not reset.
            mFollowView.setVisibility(trendInfo.isFollowed() ? View.GONE : View.VISIBLE);
            mFollowView.setBackgroundResource(R.drawable.trend_card_item_header_follow_selector);
            mFollowView.setTextColor(getResources().getColor(R.color.color_ffffff));
            mFollowView.setText(R.string.followLabel);
        } else {
            LogUtils.debug("renderView return");
        }

    }

    public void setCobubTab(int tab) {
        this.cobubTab = tab;
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Only the scene this view sent is handled; other end callbacks for type 5133 return here
        // and keep this listener registered.
        if (!(scene == followScene)) {
            return;
        }
        // Removed before any handling, so each sent follow is processed once.
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5133, this);
        if (scene != null) {
            LZCommonBusinessPtlbuf.ResponseFollowUser responseFollowUser = ((FollowUserResponse) followScene.request.getResponse()).response;
            // The server prompt is shown whenever a response body exists, whether or not the
            // follow succeeded.
            if (responseFollowUser != null) {
                PromptUtil.getInstance().showPrompt(responseFollowUser.getRcode(), responseFollowUser.getPrompt(), getContext());
            }
        }
        // Network success means errType 0 or 4 with errCode below 246; errType 4 with errCode 0
        // passes, while errType 0 with errCode 246 goes to the error toast.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            // Within a network success, the button switches to the has_followed look only when the
            // response rcode is 0.
            if (((FollowUserResponse) followScene.request.getResponse()).response != null
                    && ((FollowUserResponse) followScene.request.getResponse()).response.getRcode() == 0) {
                // Background is cleared and then set to transparent, with 12sp dimmed text.
                mFollowView.setBackgroundResource(0);
                mFollowView.setTextSize(12.0f);
                mFollowView.setBackgroundResource(R.color.transparent);
                mFollowView.setTextColor(getResources().getColor(R.color.color_000000_30));
                mFollowView.setText(R.string.has_followed);
            }
            // The in-memory and stored state are updated on any network success, even when the
            // rcode check above failed.
            if (trendInfo != null) {
                // Written on the TrendInfo object held here, so later render() calls on the same
                // object see the change.
                trendInfo.followStatus = 0;
                // The followed state is kept on the stored trend card (wrapper flag 0), which
                // TrendInfoItem reads back through Trend.isAuthorFollowed().
                Trend trend = AppDbManager.getInstance().getDatabase().getTrendStorage().getTrendCard(trendInfo.id);
                // Only a card already in storage is updated; a missing one is left alone.
                if (trend != null) {
                    trend.displayFlag = 0;
                    AppDbManager.getInstance().getDatabase().getTrendStorage().updateWrapperFlag(trend);
                }
            }
        } else {
            // Any other errType or errCode shows a network error toast built from the scene's
            // error values.
            ToastUtils.showNetworkError(getContext(), errType, errCode, errMsg, scene);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isRegistered guards against a second register when the view is attached again, which
        // EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this) && cobubTab != 2) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the network listener on detach keeps end() from touching a detached view; a
        // follow still in flight then gets no result here.
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5133, this);
        if (EventBus.getDefault().isRegistered(this) && cobubTab != 2) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(TimedValueHolder timedValueHolder) {
        // Drops exactly one event after this view's own follow, whichever userId it carries.
        if (followPending) {
            followPending = false;
            return;
        }

        // The event's timeMillis field is compared with the author's userId: userId 1001 reacts
        // only to an event whose timeMillis is 1001.
        if (trendInfo == null || trendInfo.user == null || trendInfo.user.userId != timedValueHolder.timeMillis) {
            return;
        }
        // flag true hides the button and flag false shows it in the unfollowed style; both
        // branches need mFollowView, which is null after unbind.
        if (timedValueHolder.flag && mFollowView != null) {
            mFollowView.setVisibility(View.GONE);
        } else if (!timedValueHolder.flag && mFollowView != null) { // 没关注
            mFollowView.setVisibility(View.VISIBLE);
            mFollowView.setBackgroundResource(R.drawable.trend_card_item_header_follow_selector);
            mFollowView.setTextColor(getResources().getColor(R.color.color_ffffff));
            mFollowView.setText(R.string.followLabel);
        }
    }
}
