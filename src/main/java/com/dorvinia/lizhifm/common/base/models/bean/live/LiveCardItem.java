/*
 * Binds a LiveMediaCard bean to a list card that shows either a live room or an ad. The binding
 * sets the cover, title, host name, status line and tag. Most render steps store the last shown
 * value in a view tag and skip the work when the new value matches it. While a full card is bound,
 * the view listens on NotificationCenter for keys built from the bean's live id and ad id, and it
 * redraws when those keys fire. The observers move to the new bean in registerObserver and are
 * dropped on detach. Clicks either open the live room (after a login check) or run and report the
 * ad action, depending on the card type. A static scroll flag fed by EventBus stops the playing
 * animation from starting while the list scrolls.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.holder.RecyclerScrollEvent;
import com.dorvinia.lizhifm.common.base.models.bean.ProgramTag;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.ad.MediaAd;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdCache;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.models.storage.MediaAdCache;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.views.widget.SpectrumAnimView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestReportThirdAdDataScene;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.model.ThirdAd;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表中的静止的卡片
 */

public class LiveCardItem extends RelativeLayout implements NotificationObserver {
    /**
     * Field initializers run after the RelativeLayout constructor, so getContext() is already
     * usable here. The live and preview strings are format patterns that renderLiveStatus fills
     * with a listener count and a start day.
     */
    private final String live = getContext().getResources().getString(R.string.live);
    private final String liveMediaStatusPreview = getContext().getResources().getString(R.string.live_media_status_preview);
    private final String liveStatusEnd = getContext().getResources().getString(R.string.live_status_end);

    //封面展位
    public ImageView mCoverView;
    //标题
    private EmojiTextView mNameText;
    //主播
    private EmojiTextView mJockeyNameText;
    //直播在线人数
    private TextView mStatusText;
    //标签
    private TextView mAdTagText;
    //正在播放
    private SpectrumAnimView mPlayingImageView;
    private AnimatedVectorDrawableCompat drawableCompat;

    /**
     * The bean currently bound, which stays null until setData or setSyncData runs. The click,
     * render and notify handlers all check it for null before using it.
     */
    protected LiveMediaCard liveMediaCard;
    /**
     * Passed to the listener on click. It is set only through setPosition, so it keeps its old
     * value until the caller updates it on rebind.
     */
    private int position;

    private LiveCardItemListener mLiveCardItemListener;
    public RelativeLayout state_wrapper;

    /**
     * Static, so a scroll event received by any attached card sets the flag for every card. It
     * only prevents the animation from starting; an animation that is already running is not
     * stopped.
     */
    private static boolean isScroll = false;
    /**
     * May stay null, and then displayLiveItemCofig changes nothing and the render methods'
     * visibilities stand.
     */
    private LiveItemElementsConfig mLiveItemElementsConfig;

    public void bindLiveItemElementsConfig(LiveItemElementsConfig liveItemElementsConfig) {
        mLiveItemElementsConfig = liveItemElementsConfig;
    }

    public LiveCardItem(Context context) {
        this(context, null);
    }

    /**
     * initView runs at the end of construction, so by the time any setData call arrives the child
     * views are already looked up.
     */
    public LiveCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Subclasses may override this to inflate another layout. initView then looks up the same ids
     * in whatever was inflated.
     */
    protected void addLayout() {
        inflate(getContext(), R.layout.view_live_card_item, this);
    }

    protected void initView() {
        addLayout();

        setBackgroundDrawable(null);
        state_wrapper = (RelativeLayout) findViewById(R.id.state_wrapper);
        mCoverView = (ImageView) findViewById(R.id.live_media_card_cover);
        mStatusText = (TextView) findViewById(R.id.live_media_card_status);
        mPlayingImageView = (SpectrumAnimView) findViewById(R.id.live_media_card_playing_tag);
        mNameText = (EmojiTextView) findViewById(R.id.live_media_card_name);
        mJockeyNameText = (EmojiTextView) findViewById(R.id.live_media_card_jockey_name);
        mAdTagText = (TextView) findViewById(R.id.live_media_card_ad_tag);
        // Placeholder cards ignore clicks. For other cards the listener is always told first.
        // Types 0 and 7 then open the live room, or the login entrance when no session is logged
        // in. Types 5 and 3 run reportClick. Any other type only notifies the listener.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != liveMediaCard && !liveMediaCard.isHoldPosition) {
                    if (mLiveCardItemListener != null) {
                        mLiveCardItemListener.onItemClicked(position, liveMediaCard);
                    }
                    if (liveMediaCard.type == 0
                            || liveMediaCard.type == 7) {
                        if (liveMediaCard.live != null && getContext() != null) {
                            if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
                                ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(getContext());
                            } else {
                                ServiceLocator.LiveServices.liveModule.startLivestudioActivity(getContext(), liveMediaCard.liveId);
                            }
                        }
                    } else if (liveMediaCard.type == 5
                            || liveMediaCard.type == 3) {
                        reportClick();
                    }
                }
            }
        });
    }

    /**
     * Runs after rendering on every setData path, so these visibilities override those the render
     * methods chose. setData passes the bound field, so the null check and the flags come from the
     * same config.
     */
    protected void displayLiveItemCofig(LiveItemElementsConfig liveItemElementsConfig) {
        if (mLiveItemElementsConfig != null) {
            if (!liveItemElementsConfig.isShowTitle()) {
                mNameText.setVisibility(View.GONE);
            } else {
                mNameText.setVisibility(View.VISIBLE);
            }
            if (!liveItemElementsConfig.isShowUserName()) {
                mJockeyNameText.setVisibility(View.GONE);
            } else {
                mJockeyNameText.setVisibility(View.VISIBLE);
            }
            if (!liveItemElementsConfig.isShowTag()) {
                mAdTagText.setVisibility(GONE);
            } else {
                // The tag is shown only when the config allows it and the live has at least one
                // tag. An empty tag list hides it even when tags are enabled.
                if (liveMediaCard != null && liveMediaCard.live != null && liveMediaCard.live.tags != null && liveMediaCard.live.tags.size() > 0) {
                    mAdTagText.setVisibility(VISIBLE);
                } else {
                    mAdTagText.setVisibility(GONE);
                }
            }
            // Hiding the count also clears the wrapper background. Nothing here restores these
            // views when the count is enabled, so that is left to the render methods.
            if (!liveItemElementsConfig.isShowCount()) {
                mStatusText.setVisibility(GONE);
                mPlayingImageView.setVisibility(GONE);
                state_wrapper.setBackground(null);
            }
        }
    }

    /**
     * Pay lives get two title lines and all other cards one. The text is rewritten only when the
     * name differs from the one stored in the view tag.
     */
    private void renderLiveName() {
        if (liveMediaCard != null) {
            if (liveMediaCard.live == null) {
                mNameText.setEmojiText("");
                mNameText.setTag(null);
                // TextView.getMaxLines exists only from API 16, so older devices set the value
                // without comparing first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (mNameText.getMaxLines() != 1) {
                        mNameText.setMaxLines(1);
                    }
                } else {
                    mNameText.setMaxLines(1);
                }
            } else {
                if (liveMediaCard.isPayLive) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (mNameText.getMaxLines() != 2) {
                            mNameText.setMaxLines(2);
                        }
                    } else {
                        mNameText.setMaxLines(2);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (mNameText.getMaxLines() != 1) {
                            mNameText.setMaxLines(1);
                        }
                    } else {
                        mNameText.setMaxLines(1);
                    }
                }
                String preLiveName = null;
                if (mNameText.getTag() != null) {
                    preLiveName = (String) mNameText.getTag();
                }
                String name = liveMediaCard.live.name;
                // Rewrites when no previous name is stored or it differs. For example, tag "A"
                // with name "A" is skipped, while tag "A" with name "B" sets "B" and stores it.
                if (StringUtils2.isBlankOrNull(preLiveName) || !StringUtils2.isBlankOrNull(preLiveName) && !preLiveName.equals(name)) {
                    mNameText.setEmojiText(name);
                    mNameText.setTag(liveMediaCard.live.name);
                    LogUtils.debug("renderLiveName");
                }
            }
        }
    }

    /**
     * Only types 0 and 7 get a status line. Ad types hide it in renderSyncView instead.
     */
    private void renderLiveStatus() {
        if (liveMediaCard != null && getContext() != null && (liveMediaCard.type == 0
                || liveMediaCard.type == 7)) {
            if (liveMediaCard.live == null) {
                mStatusText.setVisibility(GONE);
                hidePlayingImageView();
            } else {
                setVisibility(mStatusText, VISIBLE);
                // States -2 and -1 show the end string. State 1 shows the listener count with the
                // animation. State 0 shows the preview with the start day. Any other state leaves
                // the previous text in place.
                if (liveMediaCard.live.state == -2 || liveMediaCard.live.state == -1) {
                    LogUtils.debug("renderLiveStatus set end live");
                    setText(mStatusText, liveStatusEnd);
                    mStatusText.setTag(null);
                    hidePlayingImageView();
                } else if (liveMediaCard.live.state == 1) {
                    setVisibility(mPlayingImageView, VISIBLE);
                    // A card bound during a scroll stays still until a later status render finds
                    // isScroll false.
                    if (!mPlayingImageView.isRunning() && !isScroll) {
                        mPlayingImageView.start();
                    }
                    int preStatusListeners = 0;
                    int currentListeners = liveMediaCard.live.totalListeners;
                    if (mStatusText.getTag() != null) {
                        // The tag holds the Integer boxed when the count was stored, so the cast
                        // unboxes it.
                        preStatusListeners = (int) mStatusText.getTag();
                    }
                    // Redraws when the stored count differs or is 0, so a stored zero is always
                    // rewritten. For example, tag 120 with current 120 is skipped, while current
                    // 150 is formatted compactly and stored. The other states clear the tag, so a
                    // return to state 1 always redraws.
                    if (preStatusListeners == 0 || preStatusListeners != currentListeners) {
                        LogUtils.debug("renderLiveStatus set listeners =%s", liveMediaCard.live.totalListeners);
                        setText(mStatusText, String.format(live, StringUtils2.formatChineseCountCompact(liveMediaCard.live.totalListeners)));
                        mStatusText.setTag(liveMediaCard.live.totalListeners);
                    }
                } else if (liveMediaCard.live.state == 0) {
                    String preTime = "";
                    preTime = TimerUtil.formatRelativeDay(liveMediaCard.live.startTime);
                    setText(mStatusText, String.format(liveMediaStatusPreview, preTime));
                    mStatusText.setTag(null);
                    LogUtils.debug("renderLiveStatus set preview");
                    hidePlayingImageView();
                }
            }
        }
    }

    /**
     * Compares the current CharSequence with the String by equals. Equal plain text skips setText,
     * while styled text never equals a String and is set again.
     */
    private void setText(TextView view, String value) {
        if (view.getText() == null || !view.getText().equals(value)) {
            view.setText(value);
        }
    }

    /**
     * For live types this refreshes only the status and the name, without the cover or host name,
     * which is why notifications call it. Types 5 and 3 with an ad get the whole ad layout here.
     */
    protected void renderSyncView() {
        if (liveMediaCard != null) {
            if (liveMediaCard.type == 0
                    || liveMediaCard.type == 7) {
                renderLiveStatus();
                renderLiveName();
            } else if ((liveMediaCard.type == 5
                    || liveMediaCard.type == 3)
                    && liveMediaCard.ad != null) {
                if (!StringUtils2.isBlankOrNull(liveMediaCard.ad.image)) {
                    LogUtils.debug("renderView ad image=%s", liveMediaCard.ad.image);
                    ImageView imageView = new WeakReference<>(mCoverView).get();
                    if(imageView == null){
                        imageView = mCoverView;
                    }
                    // Only type 5 attaches a load listener, so only it reports an impression once
                    // the bitmap is ready. Type 3 loads the image without reporting.
                    if (liveMediaCard.type == 5) {
                        LZImageLoader
                                .getInstance()
                                .displayImage(liveMediaCard.ad.image,
                                        imageView,
                                        ImageOptions.voiceMainBg,
                                        new ImageLoadingListener() {
                                            @Override
                                            public void onException(String imageUrl, View view, Exception e) {

                                            }

                                            @Override
                                            public void onResourceReady(String imageUrl, View view, Bitmap bitmap) {
                                                // Sends report type 1 after each successful load, so
                                                // reloading the same ad reports again.
                                                sendReportThirdAdDataScene(1);
                                            }
                                        });
                    } else {
                        LZImageLoader
                                .getInstance()
                                .displayImage(liveMediaCard.ad.image,
                                        imageView,
                                        ImageOptions.voiceMainBg);
                    }
                } else {
                    LogUtils.debug("renderView ad default_live_s_icon title=%s", liveMediaCard.ad.title);
                    mCoverView.setImageResource(R.drawable.voice_main_default_voice_bg);
                }
                //标题设置
                setText(mNameText, liveMediaCard.ad.title);
                // Clearing the name and cover tags means that if this view is later bound to a
                // live card, renderLiveName and renderView do not skip their updates because of a
                // stale match.
                mNameText.setTag(null);
                mCoverView.setTag(R.id.live_media_card_cover, null);

                if (!StringUtils2.isBlankOrNull(liveMediaCard.ad.info)) {
                    setText(mJockeyNameText, liveMediaCard.ad.info);
                } else {
                    setText(mJockeyNameText, "");
                }
                mJockeyNameText.setTag(null);
                //正在播放隐藏
                hidePlayingImageView();
                mStatusText.setVisibility(GONE);
                //标签设置
                LogUtils.debug("liveMediaCard.ad.badgeText=%s", liveMediaCard.ad.badgeText);
                if (!StringUtils2.isBlankOrNull(liveMediaCard.ad.badgeText)) {
                    mAdTagText.setVisibility(VISIBLE);
                    // Ad badges get a dark background and live tags a rounded drawable, so each
                    // path must set its own background on the shared view.
                    mAdTagText.setBackgroundColor(getResources().getColor(R.color.color_cc000000));
                    setText(mAdTagText, liveMediaCard.ad.badgeText);
                } else {
                    mAdTagText.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Does nothing for a null view, and changes visibility only when it differs from the current
     * state.
     */
    public void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Runs the sync render first, then adds the cover, host name and tag that renderSyncView
     * leaves out for live types.
     */
    protected void renderView() {
        renderSyncView();
        if (liveMediaCard != null && (liveMediaCard.type == 0
                || liveMediaCard.type == 7)) {
            if (liveMediaCard.live == null) {
                mCoverView.setImageResource(R.drawable.voice_main_default_voice_bg);
                mCoverView.setTag(R.id.live_media_card_cover, null);
                mJockeyNameText.setEmojiText("");
                mJockeyNameText.setTag(null);
                mAdTagText.setVisibility(GONE);
            } else {
                if (!StringUtils2.isBlankOrNull(liveMediaCard.live.image)) {
                    String url = null;
                    Object object = mCoverView.getTag(R.id.live_media_card_cover);
                    if (object != null) {
                        url = (String) object;
                    }
                    // Loads when no URL is stored, or when a non-blank stored URL differs from the
                    // live image. A matching URL skips the reload so a rebind does not flicker.
                    if (url == null
                            || (!StringUtils2.isBlankOrNull(url)
                            && !url.equals(liveMediaCard.live.image))) {
                        LogUtils.debug("renderView image=%s", liveMediaCard.live.image);
                        ImageView imageView = new WeakReference<>(mCoverView).get();
                        if(imageView == null){
                            imageView = mCoverView;
                        }
                        LZImageLoader
                                .getInstance()
                                .displayImage(liveMediaCard.live.image,
                                        imageView,
                                        ImageOptions.voiceMainBg);
                        // The URL is stored as soon as the load is requested, before it finishes.
                        imageView.setTag(R.id.live_media_card_cover, liveMediaCard.live.image);
                    }
                } else {
                    LogUtils.debug("renderView live ic_default_radio_cover_shape，title=%s", liveMediaCard.live.name);
                    mCoverView.setImageResource(R.drawable.voice_main_default_voice_bg);
                    mCoverView.setTag(R.id.live_media_card_cover, null);
                }
                //主播设置
                String preJockey = null;
                if (mJockeyNameText.getTag() != null) {
                    preJockey = (String) mJockeyNameText.getTag();
                }
                // The host name uses the same tag check as the title. A null tag or a different
                // name rewrites it.
                if (preJockey == null || !preJockey.equals(liveMediaCard.live.jockey)) {
                    setText(mJockeyNameText, liveMediaCard.live.jockey);
                    mJockeyNameText.setTag(liveMediaCard.live.jockey);
                    LogUtils.debug("liveMediaCard.live.jockey=%s", liveMediaCard.live.jockey);
                }
                // Only the first tag is shown. A null first tag or a blank name hides the tag
                // view.
                if (liveMediaCard.live.tags != null && liveMediaCard.live.tags.size() > 0) {
                    ProgramTag programTag = liveMediaCard.live.tags.get(0);
                    if (programTag == null || StringUtils2.isBlankOrNull(programTag.name)) {
                        setVisibility(mAdTagText, GONE);
                    } else {
                        setVisibility(mAdTagText, VISIBLE);
                        mAdTagText.setBackgroundResource(R.drawable.btn_10bfaf_round_rect_2dp_shape);
                        setText(mAdTagText, programTag.name);
                    }
                } else {
                    setVisibility(mAdTagText, GONE);
                }
            }
        }
    }

    /**
     * The animation is stopped before hiding so a gone view does not keep animating.
     */
    private void hidePlayingImageView() {
        if (mPlayingImageView.isRunning()) {
            mPlayingImageView.stop();
        }
        mPlayingImageView.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Scroll events are received only while attached, which is when isScroll can be updated.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Dropping the observers stops NotificationCenter from calling back into a detached view.
        // setData registers them again when the view is rebound with a full card.
        removeObserver(liveMediaCard);
    }

    @Override
    public Context getObserverContext() {
        return getContext();
    }

    /**
     * A live-key match wins and redraws the status and the name, but only when the bean has a
     * live. Otherwise an ad-key match swaps in the cached MediaAd and redraws the ad layout.
     */
    @Override
    public void onNotify(String key, Object obj) {
        LogUtils.debug("onNotify key=%s,obj=%s", key, obj);
        if (liveMediaCard != null && key.equals(LiveCard.notificationKey(liveMediaCard.liveId))) {
            if (liveMediaCard.live != null) {
                renderLiveStatus();
                renderLiveName();
            }
        } else if (liveMediaCard != null && liveMediaCard.ad != null) {
            // The constant 5 must match the key that addObserver and removeObserver build, or
            // notifications will not match.
            if (key.equals(ThirdAd.notificationKey(liveMediaCard.ad.id, 5))) {
                MediaAd mediaAd = MediaAdCache.getInstance().getMediaAd(liveMediaCard.ad.id);
                if (mediaAd != null) {
                    liveMediaCard.ad = mediaAd;
                    renderSyncView();
                }
            }
        }
    }

    private void renderHoldPosition() {
        ImageView imageView = new WeakReference<>(mCoverView).get();
        if(imageView == null){
            imageView = mCoverView;
        }
        LZImageLoader.getInstance().displayImage("", imageView, ImageOptions.voiceMainBg);
    }

    /**
     * Three paths. Placeholders store the card and listener and show grey blocks, with no
     * observers. Sync cards render from the bean only and keep the old listener and observers.
     * Other cards register observers and render at once with the current bean.live, while an IO
     * task looks up the cached LiveCard and has it copied into bean.live without rendering it.
     */
    public void setData(LiveMediaCard bean, LiveCardItemListener listener) {
        if (bean != null) {
            // Set only once per view instance, so later rebinds keep the first value.
            if (mPlayingImageView.getTag() == null) {
                String tagValue = toString();
                mPlayingImageView.setTag(tagValue);
            }
            // These are reset first because a placeholder binding hides the wrapper and greys the
            // texts, and a later real binding must undo that.
            state_wrapper.setVisibility(View.VISIBLE);
            mNameText.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
            mJockeyNameText.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
            if (bean.isHoldPosition) {
                liveMediaCard = bean;
                mLiveCardItemListener = listener;
                state_wrapper.setVisibility(View.GONE);
                mNameText.setText("");
                mNameText.setTag(null);
                mCoverView.setTag(R.id.live_media_card_cover, null);
                mJockeyNameText.setText("");
                mJockeyNameText.setTag(null);
                mNameText.setBackgroundDrawable(getResources().getDrawable(R.color.color_f5f5f5_50));
                mJockeyNameText.setBackgroundDrawable(getResources().getDrawable(R.color.color_f5f5f5_50));
                renderHoldPosition();
            } else if (bean.isNeedSync) {
                setSyncData(bean);
            } else {
                // registerObserver removes observers for the card this view showed before.
                registerObserver(bean);
                ThreadExecutor.IO.execute(new Runnable() {
                    @Override
                    public void run() {
                        setLiveCard(bean);
                    }
                });
                liveMediaCard = bean;
                mLiveCardItemListener = listener;
                renderView();
            }
            // Applied last on every path, so the config's visibility choices always win over
            // rendering.
            displayLiveItemCofig(mLiveItemElementsConfig);
        }
    }

    /**
     * Clearing isNeedSync makes the next setData with the same bean take the full path. The
     * listener and observers are left unchanged.
     */
    public void setSyncData(LiveMediaCard bean) {
        bean.isNeedSync = false;
        liveMediaCard = bean;
        renderSyncView();
    }

    /**
     * Hook for subclasses. The base accepts any cached card that is not null.
     */
    protected boolean isUseSyncCache(LiveCard liveCard) {
        return liveCard != null;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLiveCardItemListener(LiveCardItemListener l) {
        mLiveCardItemListener = l;
    }

    public interface LiveCardItemListener {
        void onItemClicked(int position, LiveMediaCard liveMediaCard);
    }

    /**
     * 广告点击上报
     */
    private void reportClick() {
        // If the action JSON is blank or malformed, action stays null and the click does nothing
        // beyond the earlier listener call.
        Action action = null;
        if (liveMediaCard != null && liveMediaCard.ad != null) {
            try {
                if (!StringUtils2.isBlankOrNull(liveMediaCard.ad.action)) {
                    action = Action.parseJson(new JSONObject(liveMediaCard.ad.action), null);
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
            if (action != null && getContext() != null) {
                // clearRefreshTime runs only after isTimeout has been read. The third-party action
                // is used only when a cached entry has androidUrls and has not timed out;
                // otherwise the plain action runs.
                ThirdAd thirdAd = ThirdAdCache.getInstance().getThirdAd(liveMediaCard.ad.id);
                boolean isTimeout = false;
                if(thirdAd != null){
                    isTimeout = thirdAd.isTimeout();
                    thirdAd.clearRefreshTime();
                }
                LogUtils.debug(" reportClick isTimeout=%s,thirdAd=%s",isTimeout,thirdAd);
                if (thirdAd != null && thirdAd.androidUrls != null && !isTimeout) {
                    ServiceLocator.HostServices.actionService.thirdAdAction(action, getContext(), "", thirdAd);
                } else {
                    ServiceLocator.HostServices.actionService.action(action, getContext(), "");
                }
                // Report type 4 marks the click. sendReportThirdAdDataScene sends only for type 5,
                // so type 3 clicks run the action without reporting.
                sendReportThirdAdDataScene(4);
            }
        }
    }

    /**
     * Shared by the impression report (1) and the click report (4). It sends nothing unless the
     * bound card is type 5 with an ad.
     */
    private void sendReportThirdAdDataScene(int reportType) {
        if (liveMediaCard != null && liveMediaCard.ad != null
                && liveMediaCard.type == 5) {
            RequestReportThirdAdDataScene scene = new RequestReportThirdAdDataScene(
                    liveMediaCard.ad.id,
                    reportType,
                    1,
                    liveMediaCard.ad.requestData);
            NetworkState.getNetCore().send(scene);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecyclerScrollChanged(RecyclerScrollEvent event) {
        // Any non-idle event, whether a drag or a settle, counts as scrolling.
        isScroll = !event.idle;
    }

    /**
     * The old bean's keys are removed before the new bean's are added, so a view never listens for
     * two cards at once.
     */
    private void registerObserver(LiveMediaCard bean) {
        removeObserver(liveMediaCard);
        addObserver(bean);
    }

    private void addObserver(LiveMediaCard bean) {
        //直播
        NotificationCenter.getInstance().addObserver(LiveCard.notificationKey(bean.liveId), this);
        if (bean.ad != null) {
            //第三方广告标识
            NotificationCenter.getInstance().addObserver(ThirdAd.notificationKey(bean.ad.id, 5), this);
        }
    }

    public void removeObserver(LiveMediaCard bean) {
        if (bean != null) {
            NotificationCenter.getInstance().removeObserver(LiveCard.notificationKey(bean.liveId), this);
            if (bean.ad != null) {
                NotificationCenter.getInstance().removeObserver(ThirdAd.notificationKey(bean.ad.id, 5), this);
            }
        }
    }

    /**
     * Runs on the IO thread. Only a positive liveId is looked up, and the result is written into
     * bean.live on the main thread without triggering a render.
     */
    private void setLiveCard(LiveMediaCard bean) {
        //更新Live
        if (bean.liveId > 0) {
            LiveCard liveCard = ServiceLocator.HostServices.hostModule.getLiveCardByCache(bean.liveId);
            if (isUseSyncCache(liveCard)) {
                // The write is posted to the main looper so bean.live changes on the same thread
                // that reads it while rendering.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        bean.live = liveCard;
                    }
                });
            }
        }
    }
}
