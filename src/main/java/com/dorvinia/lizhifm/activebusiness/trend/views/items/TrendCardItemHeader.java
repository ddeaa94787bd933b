/*
 * Renders the author row at the top of a trend card (avatar, name, a delete link and a follow
 * button) and sends a follow request from that button. setData stores the Trend and calls
 * refreshView, which fills the widgets and lets updateFollowButton choose the button look; that
 * method also saves the trend's displayFlag through the trend storage. A follow click registers
 * this view as end listener for code 5133 and sends a FollowUserScene; end() matches the finished
 * scene against followScene, unregisters, shows the server prompt and restyles the button. While
 * attached, and unless cobubTab is 2, the view subscribes to the default EventBus so onRefresh can
 * restyle the button for the shown author.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.holder.CodeHolder;
import com.dorvinia.lizhifm.common.base.holder.TimedValueHolder;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.netwoker.packets.FollowUserRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.FollowUserResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.commonbusiness.login.router.LoginRouter;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息
 */
public class TrendCardItemHeader extends ConstraintLayout implements ITNetSceneEnd {
    /**
     * Filled by ButterKnife.bind in initView, so these view fields are null before binding and
     * after the binding is cleared.
     */
    @BindView(R.id.trend_card_item_header_user_cover)
    UserIconHollowImageView mUserCover;
    @BindView(R.id.trend_card_item_header_user_name)
    TextView mUserName;
    @BindView(R.id.trend_card_item_header_delete)
    TextView mDeleteText;
    /**
     * Restyled by both updateFollowButton and end(); its look depends on the trend's followed
     * state and on whether followScene is set.
     */
    @BindView(R.id.trend_card_item_header_follow)
    TextView mFollowView;
    /**
     * Current trend, read by every click handler, by end() and by onRefresh, so each of them acts
     * on whatever setData stored last.
     */
    private Trend trendItem;
    private BaseTrendCardItem.TrendCardItemHeaderListener listener;
    /**
     * Last follow request sent from this view; end() compares scenes by identity against it to
     * skip other scenes on code 5133, and updateFollowButton shows the followed look instead of
     * hiding the button only when it is non-null.
     */
    private FollowUserScene followScene;
    /**
     * Tab number written into the analytics JSON; the value 2 also keeps the view off the
     * EventBus, so it must be set before the view is attached, when onAttachedToWindow reads it.
     */
    private int cobubTab;

    /**
     * Hands the current trend to the listener and does nothing when no listener is set; the trend
     * passed is null if setData was never called.
     */
    @OnClick(R.id.trend_card_item_header_delete)
    public void deleteTrend() {
        if (listener != null) {
            listener.onDeleteClicked(trendItem);
        }
    }

    public void setTrendCardItemHeaderListener(BaseTrendCardItem.TrendCardItemHeaderListener listener) {
        this.listener = listener;
    }

    /**
     * Chains to the two-argument constructor with no attributes so both creation paths run
     * initView.
     */
    public TrendCardItemHeader(Context context) {
        this(context, null);
    }

    public TrendCardItemHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Acts only for a positive author userId and returns early when the hosting context already is
     * a UserPlusActivity.
     */
    @OnClick(R.id.trend_card_item_header_user_cover)
    public void enterUserProfile() {
        if (trendItem != null && trendItem.author != null && trendItem.author.userId > 0) {
            if (getContext() instanceof com.dorvinia.lizhifm.activities.profile.UserPlusActivity) {
                return;
            }
            // Builds the analytics payload by hand, e.g. trendId 42 and cobubTab 1 give {"id":
            // "42", "tab": "1"}; Locale.CHINA fixes how the numbers are formatted.
            String values = String.format(Locale.CHINA, "{\"id\": \"%s\", \"tab\": \"%d\"}", trendItem.trendId,
                    cobubTab);
            UmsAgent.a(getContext(), "EVENT_MOMENT_HEAD_CLICK", values);
            getContext().startActivity(UserPlusActivity.intentFor(getContext(), trendItem.author.userId));
        }
    }

    /**
     * Needs a logged-in session; otherwise it starts login for result with request code 4098 and
     * sends nothing. It reads trendItem.author.userId directly, so setData must already have
     * supplied a trend with an author.
     */
    @OnClick(R.id.trend_card_item_header_follow)
        //关注按钮点击监听
    void follow() {
        if (!AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
            LoginRouter.loginForResult((Activity) getContext(), 4098); //点击 关注 之前判断是否登录
            return;
        }
        String values = String.format(Locale.CHINA, "{\"tab\": \"%d\", \"userId\": \"%d\"}", cobubTab,
                trendItem.author.userId);
        UmsAgent.a(getContext(), "EVENT_MOMENT_FOLLOW_CLICK", values);
        // Registered before sending so this view is listening when the scene ends; end() and
        // onDetachedFromWindow remove it again.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5133, this);
        //请求关注，参数为操作类型与被关注用户的id
        followScene = new FollowUserScene(1, trendItem.author.userId);
        NetworkManager.getInstance().getNetworkClient().send(followScene);
    }

    /**
     * Inflates the layout into this ConstraintLayout itself, sets full-width wrap-content params
     * and 24dp top and 8dp bottom padding, then binds; binding has to follow inflate because the
     * bound views exist only after it.
     */
    public void initView(Context context) {
        inflate(context, R.layout.trend_card_item_header, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(0, ScreenUtils.dpToPx(24.0F), 0, ScreenUtils.dpToPx(8.0F));
        ButterKnife.bind(this);
    }

    public void setData(Trend trendItem) {
        this.trendItem = trendItem;
        refreshView();
    }

    public void setCobubTab(int cobubTab) {
        this.cobubTab = cobubTab;
    }

    /**
     * Leaves every widget untouched when there is no trend or no author, so the view keeps
     * whatever it showed before.
     */
    public void refreshView() {
        if (trendItem == null || trendItem.author == null) {
            return;
        }
        SimpleUser user = trendItem.author;
        mUserCover.setUser(user);
        if (user != null) {
            mUserName.setText(user.name);
        }
        updateFollowButton(trendItem.isAuthorFollowed()); //更新关注按钮状态
    }

    /**
     * 获取当前账户ID
     */
    public long getSessionUserId() {
        // Yields the session uid when logged in and 0 otherwise.
        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        if (sessionDBHelper.isLoggedIn()) {
            return sessionDBHelper.getUid();
        }
        return 0;
    }

    /**
     * For the scene this view sent: stops listening, shows any server prompt, then takes the
     * success path when errType is 0 or 4 with errCode below 246. There rcode 0 switches the
     * button to the followed look, saves displayFlag 0 and, for action type 1, posts
     * CodeHolder(10). Any other errType and errCode pair shows a network error toast.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene == followScene) {
            // Removed first so later scenes on code 5133 no longer reach this view.
            NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5133, this);
            if (scene != null) {
                LZCommonBusinessPtlbuf.ResponseFollowUser response =
                        ((FollowUserResponse) followScene.reqResp.getResponse()).response;
                if (response != null) {
                    PromptUtil.getInstance().showPrompt(response.getRcode(), response.getPrompt(), getContext());
                }
            }

            // e.g. errType 4 with errCode 100 takes this branch, while errType 4 with errCode 246
            // goes to the error toast.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZCommonBusinessPtlbuf.ResponseFollowUser response =
                        ((FollowUserResponse) followScene.reqResp.getResponse()).response;
                FollowUserRequest request = (FollowUserRequest) followScene.reqResp.getRequest();
                if (response != null && response.getRcode() == 0) {
                    mFollowView.setBackground(getResources()
                            .getDrawable(R.drawable.selector_stroke_1dp_4c000000_corner_22dp));
                    mFollowView.setTextColor(getResources().getColor(R.color.color_000000_30));
                    mFollowView.setText(R.string.has_followed);
                    if (trendItem != null) {
                        trendItem.displayFlag = 0; //标记 关注按钮禁用
                        AppDbManager.getInstance().getDatabase().getTrendStorage().updateWrapperFlag(trendItem);
                    }
                    if (request != null && request.actionType == 1) {
                        // Only action type 1 posts the event, and follow() always sends type 1.
                        EventBus.getDefault().post(new CodeHolder(10));
                    }
                }
            } else {
                ToastUtils.showNetworkError(getContext(), errType, errCode, errMsg, scene);
            }
        }
    }

    /**
     * true means the author is already followed: displayFlag 0 is saved, then the button is hidden
     * if this view never sent a follow, or kept visible in the followed look if it did. false
     * shows the add-follow look and saves displayFlag 1. With no trendItem, true changes nothing
     * at all.
     */
    private void updateFollowButton(boolean showFollowButton) {
        if (showFollowButton) {
            if (trendItem != null) {
                trendItem.displayFlag = 0; //标记 关注按钮禁用
                AppDbManager.getInstance().getDatabase().getTrendStorage().updateWrapperFlag(trendItem);
                // A non-null followScene means the follow came from this view, so the confirmation
                // stays on screen instead of the button vanishing.
                if (followScene == null) {
                    mFollowView.setVisibility(GONE);
                    return;
                } else {
                    mFollowView.setVisibility(VISIBLE);
                    mFollowView.setBackground(getResources()
                            .getDrawable(R.drawable.selector_stroke_1dp_4c000000_corner_22dp));
                    mFollowView.setTextColor(getResources().getColor(R.color.color_000000_30));
                    mFollowView.setText(R.string.has_followed);
                }
            }
            return;
        } else {
            mFollowView.setVisibility(VISIBLE);
            mFollowView.setBackgroundResource(R.drawable.trend_card_item_header_follow_selector);
            mFollowView.setTextColor(getResources().getColor(R.color.color_ffffff));
            mFollowView.setText(R.string.add_follow);
            if (trendItem != null) {
                trendItem.displayFlag = 1; //标记 启用关注按钮
                AppDbManager.getInstance().getDatabase().getTrendStorage().updateWrapperFlag(trendItem);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops both the net listener and the EventBus subscription so a detached view gets no
        // more callbacks.
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5133, this);
        if (EventBus.getDefault().isRegistered(this) && cobubTab != 2) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check matters because EventBus throws when the same subscriber
        // registers twice, which a re-attach would otherwise do.
        if (!EventBus.getDefault().isRegistered(this) && cobubTab != 2) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 取消关注 事件 刷新关注按钮状态 监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(TimedValueHolder refresh) {
        // Reacts only when the holder's timeMillis equals the author's userId, e.g. userId 5
        // matches only timeMillis 5; flag is then passed on as the followed state.
        if (trendItem != null && trendItem.author != null && trendItem.author.userId == refresh.timeMillis) {
            updateFollowButton(refresh.flag);
        }
    }
}
