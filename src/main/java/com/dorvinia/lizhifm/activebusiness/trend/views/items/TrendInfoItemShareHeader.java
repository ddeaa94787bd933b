/*
 * Shows the author header of a shared trend card: avatar, name, a label chosen by share type and a
 * follow button. setData stores the TrendInfo and share type and render fills the views. A follow
 * click registers this view for scene type 5133 and sends a FollowUserScene; end() unregisters and
 * restyles the button on success, without a server prompt and without writing to trend storage.
 * While attached, and only if cobubTab is not 2, the view receives TimedValueHolder events from
 * the default EventBus that show or hide the follow button for the matching author, so cobubTab
 * should be set before attach.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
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
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.common.netwoker.responses.FollowUserResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.commonbusiness.login.router.LoginRouter;
import com.dorvinia.lizhifm.core.model.trend.TrendInfo;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing ITNetSceneEnd lets the network client call end() for every finished scene of the
 * registered type, including other views' scenes.
 */
public class TrendInfoItemShareHeader extends ConstraintLayout implements ITNetSceneEnd {

    @BindView(R.id.trend_card_item_header_user_cover)
    ImageView mUserCover;
    @BindView(R.id.trend_card_item_header_user_name)
    EmojiTextView mUserName;
    @BindView(R.id.trend_card_item_header_delete)
    TextView mDeleteText;
    @BindView(R.id.trend_card_item_header_follow)
    TextView mFollowView;
    @BindView(R.id.trend_card_item_header_tag)
    TextView mShareTypeText;

    private TrendInfo trendInfo;
    /**
     * Picks the tag text in render(); only 5, 6 and 8 set a label, any other value leaves
     * mShareTypeText unchanged.
     */
    private int shareType;
    /**
     * Sent with the follow-click event; while it equals 2 the view never registers on EventBus.
     */
    private int cobubTab;

    // set when this view started a follow, so the follow event it triggers is skipped once
    private boolean followPending;
    /**
     * The last scene this view sent; end() handles only a scene identical to it, and a new click
     * replaces it.
     */
    private FollowUserScene followScene;

    public TrendInfoItemShareHeader(Context context) {
        // Delegates so that code-created and XML-inflated instances both run initView.
        this(context, null);
    }

    public TrendInfoItemShareHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @OnClick(R.id.trend_card_item_header_delete)
    public void onClick(TextView view) {
        // Only logs; unlike TrendInfoItemHeader, render() here never changes this view's
        // visibility.
        LogUtils.debug("delete clicked this=%s", this);
    }

    @OnClick(R.id.trend_card_item_header_user_cover)
    public void onClick(ImageView view) {
        LogUtils.debug("RoundImageView clicked this=%s", this);
        // Needs a positive userId; otherwise the click does nothing.
        if (trendInfo != null && trendInfo.user != null && trendInfo.user.userId > 0) {
            // The tab value is fixed at 3, not cobubTab; trend id 42 gives {"id": "42", "tab":
            // "3"}.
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
            // Without a login, starts login for result with code 4098; the cast requires an
            // Activity context.
            LoginRouter.loginForResult((Activity) getContext(), 4098);
        } else {
            // Raised before sending, so the next TimedValueHolder event is dropped in onRefresh;
            // trendInfo.user must already be set, since userId is read without a check.
            followPending = true;
            UmsAgent.a(getContext(), "EVENT_MOMENT_FOLLOW_CLICK", String.format(Locale.CHINA, "{\"tab\": \"%d\", \"userId\": \"%d\"}", cobubTab, trendInfo.user.userId));
            // Listener added before send so the completion cannot be missed.
            NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5133, this);
            followScene = new FollowUserScene(1, trendInfo.user.userId);
            NetworkManager.getInstance().getNetworkClient().send(followScene);
        }
    }

    public void initView(Context context) {
        LogUtils.debug("initView this=%s", this);
        // Inflates the share header layout into this view and binds fields through
        // TrendInfoItemShareHeader_ViewBinding; those fields are null before this.
        inflate(context, R.layout.trend_card_item_share_header, this);
        ButterKnife.bind(this);

        // Pads top and bottom by 10dp; left and right stay 0.
        int headerPadding = DensityUtils2.dpToPx(10f);
        setPadding(0, headerPadding, 0, headerPadding);
    }

    public void setData(TrendInfo trendInfo, int shareType) {
        LogUtils.debug("renderView trendInfo=%s,this=%s", trendInfo, this);
        this.trendInfo = trendInfo;
        // Both values are stored before render() because render reads them from the fields.
        this.shareType = shareType;
        render();
    }

    public void render() {
        // With no trendInfo or user nothing is changed and the previous content stays.
        if (trendInfo != null && trendInfo.user != null) {
            SimpleUser user = trendInfo.user;
            // The avatar loads only when a non-empty thumb path exists.
            if (user.portrait != null && user.portrait.thumb != null && !StringUtils2.isEmpty(user.portrait.thumb.file)) {
                // Center crop then circle crop, with default_user_cover shown while loading.
                ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder().centerCrop()
                        .setPlaceholderResId(R.drawable.default_user_cover)
                        .circleCrop()
                        .build();
                LZImageLoader.getInstance().displayImage(user.portrait.thumb.file, mUserCover, options);
            }
            LogUtils.debug("renderView setText=%s", user.name);
            mUserName.setText(user.name);

            // 5 shows trend_share_voice, 6 trend_share_playlist and 8 trend_share_voice_gift; a
            // header reused with another value keeps the old label.
            if (shareType == 5) {
                mShareTypeText.setText(getResources().getString(R.string.trend_share_voice));
            } else if (shareType == 6) {
                mShareTypeText.setText(getResources().getString(R.string.trend_share_playlist));
            }  else if (shareType == 8) {
                mShareTypeText.setText(AppResources.getString(R.string.trend_share_voice_gift, new Object[0]));
            }

            // Shown only for an unfollowed author; style and label are reset each render.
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
        // Scenes not sent by this view return early and keep the listener registered.
        if (!(scene == followScene)) {
            return;
        }
        // Removed first so each sent follow is processed once.
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5133, this);
        // Network success is errType 0 or 4 with errCode below 246; errType 0 with errCode 300
        // takes the toast branch.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            // Restyles to has_followed only when the response exists and its rcode is 0; otherwise
            // the button stays as it was, with no prompt.
            if (((FollowUserResponse) followScene.request.getResponse()).response != null
                    && ((FollowUserResponse) followScene.request.getResponse()).response.getRcode() == 0) {
                // Clears the background, then sets transparent with 12sp dimmed text.
                mFollowView.setBackgroundResource(0);
                mFollowView.setTextSize(12.0f);
                mFollowView.setBackgroundResource(R.color.transparent);
                mFollowView.setTextColor(getResources().getColor(R.color.color_000000_30));
                mFollowView.setText(R.string.has_followed);
            }
        } else {
            // Other errors show a network error toast from the scene's values.
            ToastUtils.showNetworkError(getContext(), errType, errCode, errMsg, scene);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isRegistered avoids a second registration when attached again.
        if (!EventBus.getDefault().isRegistered(this) && cobubTab != 2) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the network listener on detach means a follow still in flight reports nothing
        // to this view.
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5133, this);
        if (EventBus.getDefault().isRegistered(this) && cobubTab != 2) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread since it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(TimedValueHolder timedValueHolder) {
        // Drops exactly one event after this view's own follow, whichever user it concerns.
        if (followPending) {
            followPending = false;
            return;
        }

        // Reacts only when the event's timeMillis equals the author's userId.
        if (trendInfo == null || trendInfo.user == null || trendInfo.user.userId != timedValueHolder.timeMillis) {
            return;
        }
        // flag true hides the button; flag false shows it in the unfollowed style; both need a
        // bound mFollowView.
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
