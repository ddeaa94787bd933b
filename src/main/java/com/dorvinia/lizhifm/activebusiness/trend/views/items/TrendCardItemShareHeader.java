/*
 * Renders the author row of a shared-type trend card: avatar loaded from a URL, name, tag label,
 * delete link and follow button. setData stores the trend and tag, and refreshView fills the
 * widgets and lets updateFollowButton pick the button look from the followed state. A follow click
 * listens on code 5133, sends a FollowUserScene and sets ignoreNextRefresh; end() restyles the
 * button and saves displayFlag once the server accepts. The next EventBus refresh is then dropped,
 * and later ones for the shown author restyle the button and save displayFlag, while attached and
 * unless cobubTab is 2.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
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
import com.dorvinia.lizhifm.common.base.holder.CodeHolder;
import com.dorvinia.lizhifm.common.base.holder.TimedValueHolder;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.netwoker.packets.FollowUserRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.FollowUserResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.commonbusiness.login.router.LoginRouter;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态.用户信息
 * 分享类型 里的用户信息（关注）
 */
public class TrendCardItemShareHeader extends ConstraintLayout implements ITNetSceneEnd {
    /**
     * A plain ImageView, filled by LZImageLoader in refreshView.
     */
    @BindView(R.id.trend_card_item_header_user_cover)
    ImageView mUserCover;
    @BindView(R.id.trend_card_item_header_user_name)
    TextView mUserName;
    @BindView(R.id.trend_card_item_header_delete)
    TextView mDeleteText;
    @BindView(R.id.trend_card_item_header_follow)
    TextView mFollowView;
    @BindView(R.id.trend_card_item_header_tag)
    TextView mTagText;
    private Trend trendItem;
    private BaseTrendCardItem.TrendCardItemHeaderListener listener;
    private FollowUserScene followScene;
    private int cobubTab;
    private String tagText;
    /**
     * Set by follow() and cleared by the first onRefresh call after it, whatever user that event
     * names; that one event is dropped entirely.
     */
    private boolean ignoreNextRefresh;
    /**
     * Shared avatar options: no animation, circle crop, and default_user_cover as fallback.
     */
    ImageLoaderOptions coverOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
            .dontAnimate().setFallbackResId(R.drawable.default_user_cover).circleCrop().build();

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
     * Chains to the two-argument constructor so both creation paths run initView.
     */
    public TrendCardItemShareHeader(Context context) {
        this(context, null);
    }

    public TrendCardItemShareHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Acts only for a positive author userId, and returns early when already hosted by
     * UserPlusActivity.
     */
    @OnClick(R.id.trend_card_item_header_user_cover)
    public void enterUserProfile() {
        if (trendItem != null && trendItem.author != null && trendItem.author.userId > 0) {
            if (getContext() instanceof UserPlusActivity) {
                return;
            }
            String values = String.format(Locale.CHINA, "{\"id\": \"%s\", \"tab\": \"%d\"}", trendItem.trendId,
                    cobubTab);
            UmsAgent.a(getContext(), "EVENT_MOMENT_HEAD_CLICK", values);
            getContext().startActivity(UserPlusActivity.intentFor(getContext(), trendItem.author.userId));
        }
    }

    /**
     * Unlike the plain header, it sets ignoreNextRefresh after sending, so the first EventBus
     * refresh that follows is skipped.
     */
    @OnClick(R.id.trend_card_item_header_follow)
    void follow() { //同TrendCardItemHeader.follow(),不多做注释
        if (!AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
            LoginRouter.loginForResult((Activity) getContext(), 4098);
            return;
        }
        String values = String.format(Locale.CHINA, "{\"tab\": \"%d\", \"userId\": \"%d\"}", cobubTab,
                trendItem.author.userId);
        UmsAgent.a(getContext(), "EVENT_MOMENT_FOLLOW_CLICK", values);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5133, this);
        followScene = new FollowUserScene(1, trendItem.author.userId);
        NetworkManager.getInstance().getNetworkClient().send(followScene);
        ignoreNextRefresh = true;
    }

    /**
     * Inflates the share layout into this view, sets full-width wrap-content params and 24dp top
     * and 8dp bottom padding, and binds after inflating so the target views exist.
     */
    public void initView(Context context) {
        inflate(context, R.layout.trend_card_item_share_header, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(0, ScreenUtils.dpToPx(24.0F), 0, ScreenUtils.dpToPx(8.0F));
        ButterKnife.bind(this);
    }

    /**
     * tagText may be null, and TextView shows empty text for a null value.
     */
    public void setData(Trend trendItem, String tagText) {
        this.trendItem = trendItem;
        this.tagText = tagText;
        refreshView();
    }

    public void setCobubTab(int cobubTab) {
        this.cobubTab = cobubTab;
    }

    /**
     * Leaves every widget untouched when there is no trend or no author.
     */
    public void refreshView() {
        if (trendItem == null || trendItem.author == null) {
            return;
        }
        SimpleUser user = trendItem.author;
        //图片加载
        if (user.portrait != null && user.portrait.thumb != null && !StringUtils2.isBlankOrNull(user.portrait.thumb.file)) {
            LogUtils.debug("user cover " + user.portrait.thumb.file);
            LZImageLoader.getInstance().displayImage(user.portrait.thumb.file, mUserCover, coverOptions);
        } else {
            LogUtils.debug("user cover default");
            mUserCover.setImageResource(R.drawable.default_user_cover);
        }
        mUserName.setText(user.name);
        mTagText.setText(tagText);
        updateFollowButton(trendItem.isAuthorFollowed()); //更新关注按钮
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
     * Same flow as the plain header: it handles only its own scene, stops listening, shows any
     * prompt, and on success with rcode 0 shows the followed look, saves displayFlag 0 and posts
     * CodeHolder(10) for action type 1.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene == followScene) {
            NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5133, this);
            if (scene != null) {
                LZCommonBusinessPtlbuf.ResponseFollowUser response =
                        ((FollowUserResponse) followScene.reqResp.getResponse()).response;
                if (response != null) {
                    PromptUtil.getInstance().showPrompt(response.getRcode(), response.getPrompt(), getContext());
                }
            }

            // e.g. errType 0 with errCode 10 passes here; errType 1 goes to the network error
            // toast whatever the code.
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
                        EventBus.getDefault().post(new CodeHolder(10));
                    }
                }
            } else {
                ToastUtils.showNetworkError(getContext(), errType, errCode, errMsg, scene);
            }
        }
    }

    /**
     * For true it matches the plain header: displayFlag 0 is saved, and the button is hidden
     * unless this view sent a follow. For false it only shows the add-follow look and leaves
     * displayFlag alone; here onRefresh is what saves 1.
     */
    private void updateFollowButton(boolean showFollowButton) {
        if (showFollowButton) {
            if (trendItem != null) {
                trendItem.displayFlag = 0; //标记 关注按钮禁用
                AppDbManager.getInstance().getDatabase().getTrendStorage().updateWrapperFlag(trendItem);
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
        } else {
            mFollowView.setVisibility(VISIBLE);
            mFollowView.setBackgroundResource(R.drawable.trend_card_item_header_follow_selector);
            mFollowView.setTextColor(getResources().getColor(R.color.color_ffffff));
            mFollowView.setText(R.string.add_follow);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped when cobubTab is 2, and guarded because EventBus throws on a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this) && cobubTab != 2) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the net listener even if no follow is pending, so a detached view gets no end
        // callbacks.
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5133, this);
        if (EventBus.getDefault().isRegistered(this) && cobubTab != 2) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 对刷新事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(TimedValueHolder refresh) {
        if (ignoreNextRefresh) { //一次性标记
            ignoreNextRefresh = false;
            return;
        }
        // Same match rule as the plain header, author userId against timeMillis. After restyling,
        // flag true saves displayFlag 0 and flag false saves 1.
        if (trendItem != null && trendItem.author != null && trendItem.author.userId == refresh.timeMillis) {
            updateFollowButton(refresh.flag);
            if (refresh.flag) {
                if (trendItem != null) {
                    trendItem.displayFlag = 0; //标记 关注按钮禁用
                    AppDbManager.getInstance().getDatabase().getTrendStorage().updateWrapperFlag(trendItem);
                }
            } else {
                if (trendItem != null) {
                    trendItem.displayFlag = 1; //标记 启用关注按钮
                    AppDbManager.getInstance().getDatabase().getTrendStorage().updateWrapperFlag(trendItem);
                }
            }
        }
    }
}
