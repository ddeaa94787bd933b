/*
 * Renders the live room header: host avatar, name, FM number, live status and listener counts.
 * After inflating its layout and binding views with ButterKnife, it caches the last name and FM
 * number in view tags. This lets it skip unchanged names and call a callback only when the FM
 * number changes. setIsChannel switches between the host views and ChannelLiveHeaderView. While
 * channel mode is on, user, status and listener updates are also forwarded to that header. Tapping
 * the avatar posts an event instead of handling the click locally.
 */
package com.dorvinia.lizhifm.livebusiness.live.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.MarqueeControlTextView;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.R2;
import com.dorvinia.lizhifm.livebusiness.common.base.events.OpenUserCardEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.LiveFunJoinCallManager;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.views.widgets.AvatarWidgetView;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.LiveTalkManager;
import com.dorvinia.lizhifm.livebusiness.officialchannel.views.ChannelLiveHeaderView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播间头部主播view
 */
public class LiveStudioJokeyInfoLayout extends RelativeLayout {
    public interface onHeaderDisPlayListener {
        // fm号变化时回调
        void onSuccess();
    }

    /**
     * onSuccess does nothing here, so unless it is overridden the callback only carries a
     * sourceId.
     */
    public static class HeaderCallback implements onHeaderDisPlayListener {

        public long sourceId;

        public HeaderCallback(long sourceId) {
            this.sourceId = sourceId;
        }

        @Override
        public void onSuccess() {

        }

        public long getSourceId() {
            return sourceId;
        }
    }

    /**
     * 名称
     */
    @BindView(R2.id.live_layout_jockey_name)
    MarqueeControlTextView mNameTextView;

    /**
     * 在线人数
     */
    @BindView(R2.id.tv_live_status_text)
    TextView mLiveStatusNumTextView;

    /**
     * 状态
     */
    @BindView(R2.id.live_layout_jockey_status_icon)
    IconFontTextView mLiveStatusIconView;

    /**
     * 主播信息view
     */
    @BindView(R2.id.view_info_layout)
    View mInfoLayout;

    /**
     * fm号
     */
    @BindView(R2.id.tv_fm_number)
    TextView mFmNumberTextView;

    /**
     * 头像
     */
    @BindView(R2.id.cv_jockey_headphoto)
    UserIconHollowImageView mJockeyCover;

    /**
     * 头像外层布局
     */
    @BindView(R2.id.fl_cv_jockey_headphoto)
    FrameLayout mJockeyImgFrme;

    @BindView(R2.id.view_avatar_widget)
    AvatarWidgetView mAvatarWidgetView;

    /**
     * 判断是否是公众号头部
     */
    private boolean isChannel = false;

    /**
     * Shown instead of the host views when isChannel is true; user, status and count updates are
     * forwarded to it only in that mode.
     */
    @BindView(R2.id.channel_live_header)
    ChannelLiveHeaderView channelLiveHeaderView;

    public LiveStudioJokeyInfoLayout(Context context) {
        this(context, null);
    }

    public LiveStudioJokeyInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveStudioJokeyInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor times init and logs the time; the one-argument and two-argument
        // constructors chain into it.
        long beginTime = System.currentTimeMillis();
        init(context);
        // The pre-increment changes the shared static counter on LiveStudioActivity each time this
        // constructor runs.
        LogUtils.debug("LiveStudioActivity Task: TaskId=%s,onCreate,setContentView LiveStudioJokeyInfoLayout 耗时：%s", ++LiveStudioActivity.mTaskId, System.currentTimeMillis() - beginTime);
    }

    /**
     * Unlike the three-argument constructor, this one neither logs timing nor bumps the task
     * counter.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveStudioJokeyInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 初始化布局
     */
    private void init(Context context) {
        inflate(context, R.layout.view_live_jokey_info, this);
        // Binding must follow inflate, because the bound ids only exist once the layout has been
        // added to this view.
        ButterKnife.bind(this);
    }

    @OnClick(R2.id.cv_jockey_headphoto)
    void onHeadClick() {
        // Only posts the event with the player's pause time; opening the user card is left to its
        // subscribers.
        EventBus.getDefault().post(new OpenUserCardEvent(LivePlayerHelper.getInstance().getPauseTime()));
    }

    /**
     * 清除头部缓存
     */
    public void clearHeader() {
        // An empty tag never equals a non-empty waveband, so the next bindUser with one calls its
        // listener again.
        mFmNumberTextView.setTag(R.id.live_header_fm_number, "");
        if (channelLiveHeaderView != null) {
            channelLiveHeaderView.hide();
        }

    }

    /**
     * 加载主播信息
     */
    public void bindUser(UserPlus userPlus, HeaderCallback listener) {
        // A null userPlus leaves the header unchanged.
        if (userPlus != null) {
            //头像
            mJockeyCover.setUser(userPlus.user);

            String newName;
            //名称
            String oldName = (String) mNameTextView.getTag();
            // A null user counts as an empty name. The name text is only reset when it differs
            // from the tagged one, so binding "A" twice sets the text once.
            newName = userPlus.user == null ? "" : userPlus.user.name;
            if (oldName == null || !oldName.equals(newName)) {
                mNameTextView.setText(EmojiHelper.getInstance().convertEmoji((CharSequence) newName));
                mNameTextView.setTag(newName);
                LogUtils.debug(" name = %s", newName);
            }
            //fm号
            String fm = String.format(getResources().getString(R.string.fm),
                    (userPlus.waveband));
            // The FM text is reformatted on every call; only the callback depends on the tag
            // comparison below.
            mFmNumberTextView.setText(fm);

            LogUtils.debug(" 波段号 = %s", fm);

            String oldFm = (String) mFmNumberTextView.getTag(R.id.live_header_fm_number);
            // Fires when no FM number has been stored (first bind, or after clearHeader) or when
            // the waveband differs, and only for a non-null listener.
            if ((StringUtils2.isEmpty(oldFm)
                    || !oldFm.equals(userPlus.waveband)) && listener != null) {
                LogUtils.debug("listener.onSuccess();");
                listener.onSuccess();
            }
            // Stored after the comparison, so the same waveband bound twice fires the listener
            // only the first time.
            mFmNumberTextView.setTag(R.id.live_header_fm_number, userPlus.waveband);

            //如果是公众号,设置userPlus
            if (isChannel) {
                // Depends on setIsChannel having been called before this bind.
                channelLiveHeaderView.setUserPlus(userPlus);
            }
        }
    }


    /*** 设置直播间状态信息
     *
     * @param liveStatus       直播间状态
     * @param playStatus       播放状态
     * @param listeners        实际收听人数
     * @param totalListeners   收听人数上限
     */

    public void renderLiveStatus(int liveStatus, int playStatus, long listeners,
                                 long totalListeners) {
        //收听人数、收听人数上限不是负数
        if (listeners >= 0 && totalListeners >= 0) {
            // Reached only when both counts are zero or more; a negative count leaves the header
            // and the channel header unchanged.
            mLiveStatusIconView.setVisibility(VISIBLE);
            LogUtils.debug("renderLiveStatusText listeners:%s,totalListeners:%s,isChannel:%s",
                    listeners, totalListeners, isChannel);
            // Status -2 and -1 show the ended text, 0 only greys the icon, and 1 shows either
            // "connecting" or the counts. Any other value changes nothing beyond making the icon
            // visible.
            switch (liveStatus) {

                //直播结束
                case -2:
                case -1: {

                    mLiveStatusIconView.setTextColor(Color.parseColor("#fe5353"));
                    mLiveStatusNumTextView.setText(getResources().getString(R.string.live_is_end));

                    break;
                }
                //主播休息中
                case 0:
                    mLiveStatusIconView.setTextColor(Color.parseColor("#66625b"));
                    break;
                //主播直播中
                case 1: {

                    //没有通话也没有连线时，按播放状态判断是否显示连接中
                    if ((LiveFunJoinCallManager.getInstance().whatNow() == 0
                            && (LiveTalkManager.getCallInfo(getContext()).whatNow() == 0))
                            && ((playStatus == 4)
                            || (playStatus == 3)
                            || (playStatus == 2)
                            || (playStatus == 5))) {

                        // "Connecting" is shown only when neither a fun-mode join call nor a talk
                        // call is active and the play status is 2, 3, 4 or 5. For example, status
                        // 1 with play status 3 and no calls shows it in red.
                        mLiveStatusNumTextView.setText(getResources()
                                .getString(R.string.live_connectting));
                        mLiveStatusIconView.setTextColor(Color.parseColor("#fe5353"));

                    } else {

                        mLiveStatusIconView.setTextColor(Color.parseColor("#00c853"));

                        // Passing true always writes the counts into this view; forwarding to the
                        // channel header still depends on the isChannel field.
                        renderListeners(true, listeners, totalListeners);

                    }

                    break;
                }
                default:
                    break;
            }
            // In channel mode with status 1, the channel header gets both showLivePersonNum (via
            // renderListeners) and this setLiveStatus call.
            if (isChannel) {
                channelLiveHeaderView.setLiveStatus(liveStatus, playStatus, listeners, totalListeners);
            }
        }
    }

    /**
     * The isChannel parameter hides the field of the same name. The parameter decides whether
     * counts are written here, and the field decides whether they are forwarded.
     */
    public void renderListeners(boolean isChannel, long listeners,
                                long totalListeners) {
        // Both counts are shortened by StringUtils2.formatChineseCountCompact before being put
        // into the live_person_num template.
        if (isChannel) {
            mLiveStatusIconView.setVisibility(VISIBLE);
            mLiveStatusIconView.setTextColor(Color.parseColor("#00c853"));
            mLiveStatusNumTextView.setText(String.format(getResources().getString(R.string.live_person_num), StringUtils2.formatChineseCountCompact(listeners), StringUtils2.formatChineseCountCompact(totalListeners)));
        }
        // For example, renderListeners(false, ...) in channel mode only forwards the counts and
        // leaves this view's text unchanged.
        if (this.isChannel) {
            channelLiveHeaderView.showLivePersonNum(isChannel, listeners, totalListeners);
        }
    }


    /***
     * 设置直播间状态文本
     * @param statusDesc 状态文本
     */
    public void setLiveStatusText(String statusDesc) {

        // Shows any given status text with the grey icon, without checking listener counts or live
        // status.
        mLiveStatusIconView.setVisibility(VISIBLE);
        mLiveStatusIconView.setTextColor(Color.parseColor("#66625b"));
        mLiveStatusNumTextView.setText(statusDesc);

    }

    /**
     * Hands the user id to the avatar widget, which runs its own animation.
     */
    public void updateAvatar(long userId) {
        mAvatarWidgetView.startWidgetAnimation(1001, userId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the widget animation started by updateAvatar once this view leaves the window.
        mAvatarWidgetView.clearWidgetAnimation();
    }

    public void setIsChannel(boolean isChannel) {
        this.isChannel = isChannel;
        // The flag is read at call time by bindUser, renderLiveStatus and renderListeners, so it
        // must be set before them for channel forwarding to happen.
        if (isChannel) {
            hideJockeyViews();
            showChannelHeader();
        } else {
            showJockeyViews();
            hideChannelHeader();
        }
    }

    private void showChannelHeader() {
        channelLiveHeaderView.setVisibility(VISIBLE);
    }

    private void hideChannelHeader() {
        channelLiveHeaderView.setVisibility(GONE);
    }

    private void hideJockeyViews() {
        mJockeyImgFrme.setVisibility(GONE);
        mInfoLayout.setVisibility(GONE);
    }

    private void showJockeyViews() {
        mJockeyImgFrme.setVisibility(VISIBLE);
        mInfoLayout.setVisibility(VISIBLE);
    }
}
