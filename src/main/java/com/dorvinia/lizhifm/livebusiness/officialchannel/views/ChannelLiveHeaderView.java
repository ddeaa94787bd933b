/*
 * Shows an official channel's live anchor in a header bar: a rounded avatar, the anchor's name, a
 * live-status icon with a status or audience line, and a subscribe button. Callers push data in
 * through setUser or setUserPlus, setUserName and setLiveStatus. setUserName records the anchor id
 * in anchorUserId, which the relationship request, the subscribe and name clicks and the EventBus
 * handlers all read. While the view is attached it is registered on the default EventBus, so
 * relation results, subscribe successes and login events re-run refreshSubscribeState or
 * requestRelationShip for the current anchor. Taps are forwarded to three optional listeners.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.views;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.common.base.holder.IdListHolder;
import com.dorvinia.lizhifm.common.base.holder.events.LiveSubscribeSuccessEvent;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.MarqueeControlTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserRelationsScene;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.events.LoginStateEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.LiveFunJoinCallManager;
import com.dorvinia.lizhifm.livebusiness.livetalk.LiveTalkManager;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 频道直播的title
 */

public class ChannelLiveHeaderView extends ConstraintLayout {
    /**
     * Built once in init and reused for every avatar load: 24dp corners, center crop, RGB_565
     * decoding, and the default cover as placeholder and on error.
     */
    private ImageLoaderOptions imageOptions;
    /**
     * Id of the anchor being shown, where 0 means none. A value of 0 blocks the relation request
     * and the subscribe and name callbacks. setUserName sets it and setHeaderName resets it to 0.
     */
    private long anchorUserId = 0;

    private OnChannelHeaderClickListner channelHeaderClickListener;
    private OnSubcribeClickListner subscribeClickListener;
    @BindView(R.id.channel_header)
    ImageView channelHeader;
    @BindView(R.id.live_status_icon)
    IconFontTextView mLiveStatusIconView;
    @BindView(R.id.live_status_and_num)
    TextView mLiveStatusNumTextView;
    @BindView(R.id.live_head_name)
    MarqueeControlTextView mNameTextView;
    @BindView(R.id.channel_live_head_subscribe)
    TextView mSubscribe;
    private OnNameClickListner nameClickListener;

    public interface OnNameClickListner {
        void onNameClick(long FollowedId);
    }

    public interface OnChannelHeaderClickListner {
        void onChannelHeaderClick(View view);
    }

    public OnChannelHeaderClickListner getOnChannelHeaderClickListner() {
        return channelHeaderClickListener;
    }

    public void setOnChannelHeaderClickListner(OnChannelHeaderClickListner listner) {
        channelHeaderClickListener = listner;
    }

    public interface OnSubcribeClickListner {
        void onSubscribeClick(long FollowedId);
    }

    public void setOnSubcribeClickListner(OnSubcribeClickListner listner) {
        subscribeClickListener = listner;
    }

    public void setOnNameClickListner(OnNameClickListner listner) {
        nameClickListener = listner;
    }

    public ChannelLiveHeaderView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ChannelLiveHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ChannelLiveHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Every constructor calls this. The layout is inflated into this view before ButterKnife.bind,
     * because binding looks up the child ids inside that layout.
     */
    public void init(Context context, AttributeSet attrs, int defStyle) {
        inflate(context, R.layout.view_channelliveheader, this);
        ButterKnife.bind(this);
        imageOptions = new ImageLoaderOptions
                .ImageLoaderOptionsBuilder()
                .setPlaceholderResId(R.drawable.default_user_cover)
                .setErrorResId(R.drawable.default_user_cover)
                .setCornerRadius(ScreenUtils.dpToPx(24f))
                .centerCrop()
                .setErrorResId(R.drawable.default_user_cover)
                .setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                .build();
    }

    /**
     * Unwraps the SimpleUser and passes it to setUser. A null UserPlus leaves the avatar
     * unchanged, whereas setUser(null) resets it to the default cover.
     */
    public void setUserPlus(UserPlus user) {
        if (user != null) {
            setUser(user.user);
        }
    }

    /**
     * 设置主播名
     */
    public void setUserName(UserPlus user) {
        if (user != null) {
            // The last name shown is kept as the text view's tag, so repeated calls with the same
            // name do nothing. For example, two calls with "A" set the text, the anchor id and the
            // relation request only once. A UserPlus whose user field is null is compared as an
            // empty name.
            Object tagExists = mNameTextView.getTag();
            String oldName = null;
            if (tagExists != null) {
                oldName = (String) tagExists;
            }
            String newName = "";
            if (user.user != null) {
                newName = user.user.name;
            }
            // 名字未变时不刷新
            if (oldName == null ||
                    !oldName.equals(newName)) {
                mNameTextView.setText(EmojiHelper.getInstance().replaceEmoji((CharSequence) newName));
                mNameTextView.setTag(newName);
                LogUtils.debug(" name = %s", newName);
                // Only a real change of name updates anchorUserId, sends the relation request and
                // refreshes the subscribe button from the locally known follow state.
                if (user.user != null) {
                    anchorUserId = user.user.userId;
                    requestRelationShip();
                    refreshSubscribeState(user.user.userId);
                }
            }
        }
    }

    /**
     * 请求当前登录用户和主播的关系
     */
    public void requestRelationShip() {
        // Nothing is sent unless both the logged-in uid and the anchor id are non-zero. The reply
        // arrives later on the EventBus as an IdListHolder and is handled by
        // onQueryRelationShipSuccessEvent.
        long curloginUserId = SessionDbHolder.getSessionDb().getUid();
        LogUtils.info("主播id = %s", anchorUserId);
        if (anchorUserId != 0 && curloginUserId != 0) {
            UserRelationsScene userRelationsScene = new UserRelationsScene(curloginUserId, 1L, new long[]{anchorUserId});
            NetworkState.getNetCore().send(userRelationsScene);
        }
    }

    /**
     * 刷新订阅状态
     */
    public boolean refreshSubscribeState(long anchorUserId) {
        // The button is hidden, and true is returned, when the anchor is already followed or is
        // the logged-in user. Otherwise the button is shown and false is returned. The parameter
        // shadows the field of the same name.
        boolean isFollowUser = false;
        if (UserUtils.isFollowed(anchorUserId) || LiveUser.isLoginUser(anchorUserId)) {
            isFollowUser = true;
            mSubscribe.setVisibility(View.GONE);
        } else {
            isFollowUser = false;
            mSubscribe.setVisibility(View.VISIBLE);
        }
        return isFollowUser;
    }


    /**
     * 设置主播头像
     */
    public void setUser(SimpleUser user) {
        if (user != null) {
            // The last loaded thumb file is stored as a keyed tag under this view's own id. The
            // image reloads when there is no tag, or when the stored value is non-blank and
            // differs from the new one.
            String timeExists = (String) getTag(getId());
            if (user.portrait != null && user.portrait.thumb != null && user.portrait.thumb.file != null) {
                String time = user.portrait.thumb.file + "";
                // 头像地址未变时不重新加载
                if (timeExists == null || (!StringUtils2.isBlankOrNull(timeExists) && !timeExists.equals(time))) {
                    LZImageLoader.getInstance().displayImage(time, channelHeader, imageOptions);
                    setTag(getId(), time);
                    LogUtils.debug("setUser file = %s ，tag=%s", time, timeExists);
                }
            } else {
                // A missing portrait, thumb or file falls back to the default cover.
                setDefaultUserIcon();
            }
        } else {
            setDefaultUserIcon();
        }

    }

    public void setDefaultUserIcon() {
        // Setting the keyed tag back to null makes the next setUser load its portrait even if it
        // equals the last one.
        channelHeader.setImageDrawable(getContext().getResources().getDrawable(com.dorvinia.lizhifm.common.R.drawable.default_user_cover));
        setTag(getId(), null);
    }

    /**
     * 设置直播状态
     */
    public void setLiveStatus(int status, int liveType, long totalLiveViewer, long totalWatchers) {
        // A negative count makes the whole call do nothing, so the icon and text keep their
        // previous state.
        if (totalLiveViewer >= 0 && totalWatchers >= 0) {
            mLiveStatusIconView.setVisibility(View.VISIBLE);
            switch (status) {
                // Statuses -2 and -1 share one branch: the icon becomes #fe5353 and the text
                // becomes live_is_end.
                case -2:
                case -1:
                    mLiveStatusIconView.setTextColor(Color.parseColor("#fe5353"));
                    mLiveStatusNumTextView.setText(getResources().getString(R.string.live_is_end));
                    break;
                case 1:
                    // The connecting branch needs both call managers to report whatNow() 0 and
                    // liveType to be 2, 3, 4 or 5. It then shows live_connectting with a #fe5353
                    // icon, and the break leaves the switch. Every other case falls through to the
                    // green audience line.
                    if (LiveFunJoinCallManager.getInstance().whatNow() == 0
                            && LiveTalkManager.getCallInfo(getContext()).whatNow() == 0) {

                        if (liveType == 4 || liveType == 3 || liveType == 2
                                || liveType == 5) {
                            mLiveStatusNumTextView.setText(getResources().getString(R.string.live_connectting));
                            mLiveStatusIconView.setTextColor(Color.parseColor("#fe5353"));
                            break;
                        }
                    }
                    mLiveStatusIconView.setTextColor(Color.parseColor("#00c853"));
                    showLivePersonNum(true, totalLiveViewer, totalWatchers);
                    break;
                // Status 0 only recolours the icon, and the text keeps its previous content. A
                // status with no case only makes the icon visible.
                case 0:
                    mLiveStatusIconView.setTextColor(Color.parseColor("#66625b"));
                    break;
            }
        }
    }

    /**
     * 展示观众数
     */
    public void showLivePersonNum(boolean isOnLive, long totalLiveViewer, long totalWatchers) {
        // Does nothing when isOnLive is false. Both counts are compacted with
        // formatChineseCountCompact and inserted into the live_person_num format, viewers first
        // and watchers second.
        if (isOnLive) {
            mLiveStatusIconView.setVisibility(VISIBLE);
            mLiveStatusIconView.setTextColor(Color.parseColor("#00c853"));
            mLiveStatusNumTextView.setText(String.format(getResources().getString(R.string.live_person_num), StringUtils2.formatChineseCountCompact(totalLiveViewer), StringUtils2.formatChineseCountCompact(totalWatchers)));
        }
    }

    /**
     * Shows a hint in place of an anchor. The hint also becomes the name tag, so a later
     * setUserName with an equal name is skipped. anchorUserId is reset to 0, which disables the
     * subscribe and name callbacks. The subscribe button is hidden even when the hint is empty.
     */
    public void setHeaderName(String hintText) {
        if (!StringUtils2.isEmpty(hintText) && mNameTextView != null) {
            mNameTextView.setText(hintText);
            mNameTextView.setTag(hintText);
            anchorUserId = 0;
        }
        if (mSubscribe != null) {
            mSubscribe.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.channel_header)
    public void onChannelHeaderClicked() {
        if (channelHeaderClickListener != null) {
            channelHeaderClickListener.onChannelHeaderClick(channelHeader);
        }
        com.wbtech.ums.UmsAgent.b(getContext(), "EVENT_LIVE_CHANNEL_USERLOGO");
    }

    @OnClick(R.id.channel_live_head_subscribe)
    public void onClickSubscribe() {
        // A tap made while no anchor id is set is not passed to the listener.
        if (subscribeClickListener != null && anchorUserId != 0) {
            subscribeClickListener.onSubscribeClick(anchorUserId);
        }
        com.wbtech.ums.UmsAgent.b(getContext(), "EVENT_LIVE_CHANNEL_FOLLOWANCHOR");
    }

    @OnClick(R.id.live_head_name)
    public void onUserNameClick() {
        if (nameClickListener != null && anchorUserId != 0) {
            nameClickListener.onNameClick(anchorUserId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLiveMessageSubscribeSuccessEvent(LiveSubscribeSuccessEvent event) {
        // Only a success for the anchor currently shown refreshes the button. Events whose user id
        // is 0 are ignored.
        if (event != null && event.userId != 0) {
            if (event.userId == anchorUserId) {
                refreshSubscribeState(event.userId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryRelationShipSuccessEvent(IdListHolder idListHolder) {
        // Each id in the result that equals anchorUserId triggers a refresh, so a duplicated id
        // refreshes the button more than once.
        if (idListHolder.ids != null) {
            for (Long uId : idListHolder.ids) {
                if (uId == anchorUserId) {
                    refreshSubscribeState(anchorUserId);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(LoginStateEvent event) {
        // Only a login, where value is true, re-requests the relationship, and it uses whatever
        // anchor id is current.
        if (event.value) {
            requestRelationShip();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        LogUtils.debug("onAttachedToWindow.............");
        super.onAttachedToWindow();
        // The isRegistered check keeps repeated attaches from registering twice. Events reach this
        // view only between attach and detach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.debug("onDetachedFromWindow.............");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
