/*
 * Renders one live-room chat message as a reusable list row. setData stores the comment and its
 * bubble effect id, then picks one layout from an if/else chain: a follow or guard guide card
 * (extraFlags 1 or 2), a notice line, an animated emotion, or a normal text or image bubble with
 * sender info, send status and an optional downloaded bubble background. The same row is rebound
 * to different comments, so branches hide views that other branches show, and the bubble download
 * checks that the comment is still bound before it applies. The image views and the guide card
 * come from ViewStubs inflated on first use. While attached, the row listens on EventBus for
 * avatar widget events and keeps its sending spinner running.
 */
package com.dorvinia.lizhifm.livebusiness.common.comment.views;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.models.bean.DetailImage;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.common.base.utils.nineParsers.NineDrawableTool;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.R2;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveSubscribeChangedEvent;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveInfoCache;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveEmotion;
import com.dorvinia.lizhifm.livebusiness.common.utils.SvgaUtils;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveUserLevelLayout;
import com.dorvinia.lizhifm.livebusiness.comment.bubble.model.BubbleEffect;
import com.dorvinia.lizhifm.livebusiness.comment.bubble.BubbleEffectCache;
import com.dorvinia.lizhifm.livebusiness.live.models.events.FollowLiveUserEvent;
import com.dorvinia.lizhifm.livebusiness.live.models.events.GuardLiveUserEvent;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.models.events.AvatarWidgetEvent;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.views.widgets.AvatarWidgetView;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Long clicks on the text areas arrive at onLongClick here. setData is the entry point from the
 * list adapter, through IItemView.
 */
public class LiveChatListItem extends RelativeLayout implements View.OnLongClickListener, IItemView<LiveComment> {
    /**
     * Caps the longer side of a chat image at 160dp in px; computeImageSize fits every image into
     * this box.
     */
    private static final int MAX_IMAGE_SIZE = ScreenUtils.dpToPx(160f);
    /**
     * Base height of an emotion image; computeGiftSize scales it by the emotion's factor.
     */
    private static final int GIFT_BASE_SIZE = ScreenUtils.dpToPx(16f);
    private static final int IMAGE_ROUND_CORNER = ScreenUtils.dpToPx(10f);

    private static final int PADDING_SMALL = ScreenUtils.dpToPx(6f);
    private static final int PADDING_MEDIUM = ScreenUtils.dpToPx(10f);
    private static final int PADDING_LARGE = ScreenUtils.dpToPx(16f);
    private static final int CONTENT_HORIZONTAL_PADDING = ScreenUtils.dpToPx(16f);
    private static final int CONTENT_WIDTH = ScreenUtils.dpToPx(130f);
    private static final int MAX_CONTENT_WIDTH = ScreenUtils.dpToPx((float) Integer.MAX_VALUE);
    private static final int MIN_CONTENT_WIDTH = ScreenUtils.dpToPx(30f);
    @BindView(R2.id.live_chat_item_send_status_iconfont) IconFontTextView mSendStatusIftv;
    @BindView(R2.id.live_chat_item_user_icon) UserIconHollowImageView mUserIconView;
    @BindView(R2.id.live_chat_item_content) TextView mContentText;
    @BindView(R2.id.live_chat_item_user_name) TextView mUserNameText;
    @BindView(R2.id.live_chat_item_top_layout) LinearLayout mChatTopLayout;
    @BindView(R2.id.user_frame_layout) FrameLayout mUserFrameLayoutView;

    @BindView(R2.id.inner_message_container) LinearLayout innerMessageContainer;
    ImageView chatImageView;
    IconFontTextView chatImageDeletedIcon;
    @BindView(R2.id.left_arrow_iconfont) IconFontTextView iconFontLeftArrow;
    @BindView(R2.id.right_arrow_iconfont) IconFontTextView iconFontRightArrow;
    @BindView(R2.id.live_chat_item_content_ll) LinearLayout mContentLl;
    @BindView(R2.id.live_user_level_layout) LiveUserLevelLayout mLiveUserLevelLayout;
    @BindView(R2.id.live_svga_image) SVGAImageView mLiveSvgaImageView;
    @BindView(R2.id.live_avatar_widget_view) AvatarWidgetView mAvatarWidgetView;
    private OnUserIconListener userIconListener;
    private LiveComment liveComment;
    private OnSendAgainClickListener sendAgainClickListener;

    private OnImageClickListener imageClickListener;
    /**
     * Adapter position from the last setData call, returned by getPosition.
     */
    private int position;  //列表中的位置
    /**
     * Holds the bubble effect id of the bound comment, not the comment's own id; renderBubble uses
     * it as the key into BubbleEffectCache.
     */
    private long commentId = -1;

    private int minWidthDp;
    /**
     * Rotation animator for the sending spinner. It is kept after stopping so
     * stopSendStatusAnimation can always tear down the last one before a new one starts.
     */
    ObjectAnimator sendStatusAnimator;

    private int whiteColor;
    private int normalTextColor;
    private Drawable normalBackground;
    private Drawable normalBubble;
    private Drawable followBackground;
    private int followTextColor;
    private Drawable followBubble;
    private Drawable guardBackground;
    private int guardTextColor;
    private Drawable guardBubble;
    /**
     * Guide card inflated from the complexContainer stub on first use; it stays null until a guide
     * comment is bound, which is why hideComplexView checks for null.
     */
    private View complexView;

    /**
     * Receives the nine-patch built from a downloaded bubble image. A null result is ignored,
     * which leaves the default bubble background that renderBubble set before the download.
     */
    private NineDrawableTool.LoadNineImagetListener nineImageListener = new NineDrawableTool.LoadNineImagetListener() {
        @Override
        public void onLoadSuccess(NinePatchDrawable drawable) {
            if (drawable != null) {
                // Lowers the text's minimum width to 30dp so short messages still stretch the
                // nine-patch background.
                mContentText.setMinWidth(MIN_CONTENT_WIDTH);
                innerMessageContainer.setBackground(drawable);
            }
        }
    };

    public LiveChatListItem(Context context) {
        this(context, null);
    }

    public LiveChatListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveChatListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Adds 5dp of vertical padding so neighbouring rows do not touch.
        int pad = ScreenUtils.dpToPx(context, 5f);
        setPadding(0, pad, 0, pad);
        minWidthDp = ScreenUtils.dpToPx(context, 30f);
        whiteColor = getResources().getColor(R.color.color_ffffff);
        // The layout must be inflated into this view before ButterKnife.bind, because every
        // @BindView field is looked up among the inflated children.
        inflate(context, R.layout.view_live_chat_list_item, this);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Wires the row's listeners once; the handlers read liveComment at click time, so they follow
     * whatever comment setData bound last.
     */
    private void initViews() {
        initResources();
        mUserIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userIconListener != null) {
                    userIconListener.onUserIconClick(liveComment);
                }
            }
        });
        mUserIconView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (userIconListener != null) {
                    userIconListener.onUserIconLongCLick(liveComment);
                }
                // Returns true even with no listener, so a long press on the avatar never falls
                // through to a click.
                return true;
            }
        });
        mSendStatusIftv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failed send (status 2) hands the comment to the resend listener; taps
                // while sending or after success do nothing.
                switch (liveComment.fetchStatus) {
                    case 1://1  发送中
                        return;
                    case 2://2  发送失败
                        if (sendAgainClickListener != null) {
                            sendAgainClickListener.onClick(liveComment);
                        }
                        break;
                    case 3://3  发送成功
                    default:
                        break;
                }
            }
        });
        // Both the outer content layout and the bubble container open the same copy menu.
        mContentLl.setOnLongClickListener(this);
        innerMessageContainer.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        if (liveComment == null || !liveComment.isEmotionType()) {

            final String[] options = getContext().getResources().getStringArray(R.array.chat_message_long_click_options);
            Dialog dialog = CommonDialog.showListDialog(getContext(),
                    getContext().getResources().getString(R.string.radio_list_item_more),
                    options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The option is matched by comparing its label with the copy string
                            // resource, so the copy action depends on that label appearing in
                            // chat_message_long_click_options.
                            if (which >= 0 && which < options.length) {
                                String key = options[which];
                                if (key.equals(getContext().getResources().getString(R.string.chat_message_long_click_copy))) {
                                    ClipboardManager cm = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                    if (cm != null) {
                                        // Copies mContentText's current text, which is the
                                        // emoji-parsed content set in setData or renderBubble, not
                                        // the raw comment string.
                                        ClipData mClipData = ClipData.newPlainText(getResources().getString(R.string.app_name), mContentText.getText());
                                        cm.setPrimaryClip(mClipData);
                                        ToastUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.has_copy_chat_content));
                                    }
                                }
                            }
                        }
                    });
            // Casts the context to BaseActivity, so the row must be hosted in one; any other
            // context throws ClassCastException on a long press.
            new CommonDialogBuilder((BaseActivity) getContext(), dialog).show();
        }
        return true;
    }

    /**
     * Loads the color and drawable resources once per row, so they are not looked up again on each
     * bind.
     */
    private void initResources() {
        normalBackground = getResources().getDrawable(R.drawable.bg_live_chat_item_for_normal);
        normalTextColor = getResources().getColor(R.color.color_66625b);

        followBackground = getResources().getDrawable(R.drawable.bg_live_chat_item_for_follow_simple);
        followTextColor = getResources().getColor(R.color.white);

        guardBackground = getResources().getDrawable(R.drawable.bg_live_chat_item_for_guard_simple);
        guardTextColor = getResources().getColor(R.color.white);

        normalBubble = getResources().getDrawable(R.drawable.live_chat_bubble_item_normal);
        followBubble = getResources().getDrawable(R.drawable.live_chat_bubble_item_follow_simple);
        guardBubble = getResources().getDrawable(R.drawable.live_chat_bubble_item_guard_simple);
    }

    public void setOnUserIconClickListener(OnUserIconListener listener) {
        userIconListener = listener;
    }

    @Override
    public void setData(int position, LiveComment data) {
        liveComment = data;
        this.position = position;
        commentId = data.bubbleEffectId;

        // Sets the emoji-parsed text before branching so every layout starts from the current
        // comment's text; renderBubble later sets it again for normal messages.
        SpannableStringBuilder spannableStringBuilder = EmojiHelper.getInstance().parse((CharSequence) liveComment.content);

        mContentText.setText(spannableStringBuilder);
        if (liveComment.extraFlags == 1 || liveComment.extraFlags == 2) {   //引导分发器，复杂UI
            showGuideContent();
            renderUserInfo();
            mLiveSvgaImageView.setVisibility(GONE);
            // Guide cards never show send status, so any spinner left from an earlier bound
            // comment is stopped here.
            stopSendStatusAnimation();
            mSendStatusIftv.setVisibility(GONE);
        } else if (liveComment.isNoticeType()) {
            showNoticeStyle();
        } else if (liveComment.isEmotionType()) {
            renderUserInfo();
            hideComplexView();
            showEmotion(liveComment);
            updateSendStatus();
        } else {
            resetNormalStyle();
            renderUserInfo();
            // Media messages hide the text bubble and show the lazily inflated image views
            // instead.
            if (liveComment.hasMedia()) {//图片
                renderImage();
            } else { //文字
                if (chatImageView != null) {
                    // Cancels any pending image load on a recycled row, so an old picture cannot
                    // land after this row turns into a text message.
                    LZImageLoader.getInstance().clearTask(chatImageView);
                }
                mContentLl.setVisibility(VISIBLE);
                innerMessageContainer.setVisibility(VISIBLE);
                mContentText.setVisibility(VISIBLE);
                hideImageViews();
            }
            // Send status and the bubble are applied after the content views, so both the text and
            // image variants get the spinner and the bubble text color.
            updateSendStatus();
            renderBubble();
        }
    }


    /**
     * Hides the text bubble and image views and shows the SVGA view. isSending on the comment
     * picks between two paths: false plays the animation from the locally cached SVGA package,
     * then swaps in the static stop image when the animation finishes; true skips playback and
     * shows the stop image directly. This way a rebind of an emotion that has already played does
     * not replay it.
     */
    private void showEmotion(final LiveComment comment) {
        mContentLl.setVisibility(VISIBLE);
        innerMessageContainer.setVisibility(GONE);
        mContentText.setVisibility(GONE);
        if (chatImageView != null) {
            chatImageView.setVisibility(GONE);
        }
        if (chatImageDeletedIcon != null) {
            chatImageDeletedIcon.setVisibility(GONE);
        }
        if (comment != null) {
            if (comment.emotionMsg == null) {
                return;
            }
            // The emotion definition comes from LiveInfoCache by id; when it is missing, neither
            // playback nor sizing happens on the first path.
            final LiveEmotion emotion = LiveInfoCache.getInstance().getRoom(comment.emotionMsg.emotionId);
            if (!liveComment.isSending) {
                if (emotion != null) {
                    setSvgaAnimation(emotion);
                    SVGAParser parser = new SVGAParser(getContext());
                    String svgaPath = SvgaUtils.getSvgaCachePath(emotion.svgaPackageId);
                    SvgaUtils.parseLocalSvga(parser,
                            svgaPath,
                            emotion.svgaPackageId,
                            String.valueOf(emotion.svgaPackageId),
                            new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(final SVGAVideoEntity videoItem) {
                                    // Playback is started 100ms after parsing completes rather
                                    // than directly from the parser callback.
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            playSvgaEffect(comment, videoItem, emotion);
                                        }
                                    }, 100);
                                }

                                @Override
                                public void onError() {
                                }

                            });
                }
            } else {
                // An emotion that has already played is sized and then given its stop image by
                // showGiftImage, without parsing the SVGA package.
                setSvgaAnimation(emotion);
                showGiftImage(comment);
            }
        }
    }

    /**
     * Sizes the SVGA view from the emotion's aspect and factor and shows it; a null emotion leaves
     * the view as it was.
     */
    private void setSvgaAnimation(LiveEmotion emotion) {
        if (emotion != null) {
            int[] sizes = computeGiftSize(emotion.aspect, emotion.factor);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sizes[0], sizes[1]);
            mLiveSvgaImageView.setLayoutParams(lp);
            mLiveSvgaImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Hands the parsed animation to the SVGA view and registers onFinished to replace it with the
     * stop image.
     */
    private void playSvgaEffect(final LiveComment comment, SVGAVideoEntity videoItem, LiveEmotion emotion) {
        mLiveSvgaImageView.clearAnimation();
        mLiveSvgaImageView.d();
        mLiveSvgaImageView.setVideoItem(videoItem);
        //RepeatType_Forever(-1)，循环播放
        if (comment.emotionMsg.repeatStopImageIndex == -1) {
            mLiveSvgaImageView.setLoops(9999);
        } else {
            // Any value other than -1 plays the emotion's own repeatCount.
            mLiveSvgaImageView.setLoops(emotion.repeatCount);
        }
        mLiveSvgaImageView.b();
        mLiveSvgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                showGiftImage(comment);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
    }

    /**
     * Shows the frame chosen by repeatStopImageIndex as a static image, sized like the animation.
     * An index outside repeatStopImages, such as -1 for a looping emotion, or a missing emotion,
     * takes the else branch, which works on the SVGA view itself and sets its loops to 0.
     */
    private void showGiftImage(LiveComment comment) {
        if (comment != null && comment.emotionMsg != null && mLiveSvgaImageView != null) {
            long emotionId = comment.emotionMsg.emotionId;
            LiveEmotion emotion = LiveInfoCache.getInstance().getRoom(emotionId);
            int stopFrame = comment.emotionMsg.repeatStopImageIndex;
            // For example, with three stop images only indexes 0, 1 and 2 load an image; 3 or -1
            // goes to the else branch.
            if (emotion != null && (stopFrame >= 0 && stopFrame < emotion.repeatStopImages.size())) {
                int[] sizes = computeGiftSize(emotion.aspect, emotion.factor);
                ImageLoaderOptions.ImageLoaderOptionsBuilder builder = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                        .centerCrop().dontAnimate()
                        .setOverrideSize(sizes[0], sizes[1])
                        .setPlaceholderResId(R.drawable.default_image);
                LZImageLoader.getInstance().displayImageWithoutChangeUrl(emotion.repeatStopImages.get(stopFrame),
                        mLiveSvgaImageView, builder.build());
                // This marks the comment argument, the one that was played, as already played.
                comment.isSending = true;
            } else {
                mLiveSvgaImageView.clearAnimation();
                mLiveSvgaImageView.d();
                mLiveSvgaImageView.b();
                mLiveSvgaImageView.setLoops(0);
            }
        }
    }

    /**
     * Resets the views a notice, emotion or guide bind may have changed, before a normal text or
     * image message is drawn: the avatar and header are shown, the arrows and SVGA view are
     * hidden, the text width limits are cleared, and the text shadow is removed.
     */
    private void resetNormalStyle() {
        mLiveSvgaImageView.setVisibility(GONE);
        mUserIconView.setVisibility(VISIBLE);
        mUserFrameLayoutView.setVisibility(VISIBLE);
        mChatTopLayout.setVisibility(VISIBLE);
        iconFontLeftArrow.setVisibility(GONE);
        iconFontRightArrow.setVisibility(GONE);
        innerMessageContainer.setOnClickListener(null);
        mContentLl.setVisibility(VISIBLE);

        innerMessageContainer.setVisibility(VISIBLE);
        mContentText.setVisibility(VISIBLE);
        mContentText.setMaxWidth(MAX_CONTENT_WIDTH);
        // Clears the 30dp minimum that nineImageListener may have set for an earlier bubble.
        mContentText.setMinWidth(0);

        mContentText.setTextColor(normalTextColor);
        mContentText.setShadowLayer(0.0f, 0, 0, 0);
        hideComplexView();
    }

    /**
     * Applies the bubble for a normal message. An effect in BubbleEffectCache gives both the text
     * color and a background image URL; without one, only the comment's own text color is used.
     * The default bubble drawable is set first, so it shows while the image downloads and stays if
     * the download fails.
     */
    private void renderBubble() {
        BubbleEffect bubbleEffect = BubbleEffectCache.getInstance().getEffect(commentId);
        mContentText.setText(EmojiHelper.getInstance().parse((CharSequence) liveComment.content));

        long bubbleColor = 0;
        String bubbleUrl = null;

        if (bubbleEffect == null) {
            bubbleColor = liveComment.getTextColor();
        } else {
            bubbleColor = bubbleEffect.textColor;
            bubbleUrl = bubbleEffect.backgroundImage;
        }

        //这里加载背景
        boolean hasBackground = !TextUtils.isEmpty(bubbleUrl);

        innerMessageContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_live_comment_bubble_normal));
        if (hasBackground) {
            // Captures the comment bound now; the download can finish after the row is rebound,
            // and the identity check below then drops the bitmap so it cannot decorate another
            // message.
            final LiveComment boundComment = liveComment;
            ImageLoaderHelper.builder()
                    .load(bubbleUrl)
                    .loadWithListener(new ImageLoadingListener() {
                        @Override
                        public void onException(String url, View target, Exception e) {
                            //加载背景失败
                        }

                        @Override
                        public void onResourceReady(String url, View target, Bitmap bitmap) {
                            //加载背景成功
                            if (boundComment == liveComment) {
                                onBubbleBitmapLoaded(url, bitmap);
                            }
                        }
                    });
        }
        //改变字体颜色
        setContentColor(bubbleColor, whiteColor);
    }

    /**
     * Only positive values are treated as a color, and zero or negative values use defaultColor.
     * The value is printed as hex padded to six digits, or eight when it carries alpha, so
     * 16777215 becomes "#ffffff" and 65280 becomes "#00ff00". A value Color.parseColor rejects
     * uses the fallback color.
     */
    private void setContentColor(long bubbleColor, int defaultColor) {
        if (bubbleColor > 0) {
            try {
                // Values above 0xFFFFFFFF print more than eight hex digits, which parseColor
                // rejects, so they end in the catch block and use the fallback.
                String color = bubbleColor > 0xFFFFFFL ? String.format("#%08x", bubbleColor) : String.format("#%06x", bubbleColor);
                mContentText.setTextColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
                mContentText.setTextColor(defaultColor);
            }
        } else {
            mContentText.setTextColor(defaultColor);
        }
    }

    /**
     * Turns the downloaded bitmap into a nine-patch; the result arrives in nineImageListener.
     */
    private void onBubbleBitmapLoaded(String url, Bitmap bitmap) {
        NineDrawableTool.load(getContext(), bitmap, nineImageListener);
    }

    public LiveComment getData() {
        return liveComment;
    }

    /**
     * Shows the avatar and header for any comment. Name, level icons and avatar widget animation
     * are filled only when a user is present, so with a null user the name view keeps whatever an
     * earlier bind set.
     */
    private void renderUserInfo() {
        LiveUser user = liveComment.user;
        mUserIconView.setUser(user);
        mUserIconView.setVisibility(
                VISIBLE);
        mUserFrameLayoutView.setVisibility(VISIBLE);
        mChatTopLayout.setVisibility(VISIBLE);
        if (user != null) {
            mUserNameText.setVisibility(VISIBLE);
            mUserNameText.setText(EmojiHelper.getInstance().parse((CharSequence) user.name));
            mLiveUserLevelLayout.setUserIcons(user);
            mAvatarWidgetView.startWidgetAnimation(1002,user.id);
        }
    }

    /**
     * Shows the image views in place of the text bubble. imageStatus 2 shows the deleted icon
     * instead of the picture. A local media item is preferred over the comment's remote image.
     */
    private void renderImage() {
        mContentLl.setVisibility(VISIBLE);
        innerMessageContainer.setVisibility(GONE);
        mContentText.setVisibility(GONE);
        initImageViews();
        if (liveComment.imageStatus == 2) {
            chatImageView.setVisibility(GONE);
            chatImageDeletedIcon.setVisibility(VISIBLE);
        } else {
            chatImageDeletedIcon.setVisibility(GONE);
            chatImageView.setVisibility(VISIBLE);
            float aspect = 0;
            ImageLoaderOptions.ImageLoaderOptionsBuilder builder = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                    .centerCrop().dontAnimate()
                    .setCornerRadius(IMAGE_ROUND_CORNER)
                    .setPlaceholderResId(R.drawable.default_image);
            String imagePath;
            if (liveComment.media != null) {
                BaseMedia media = liveComment.media;
                // Here aspect is height over width, such as 1200/800 = 1.5; a zero width gives 0,
                // which computeImageSize treats as a wide image.
                aspect = media.width != 0 ? (float) media.height / media.width : 0;
                if (media.getPath().startsWith("http")) {
                    imagePath = media.getPath();
                } else {
                    imagePath = "file://" + media.getPath();
                }
                // The computed size both updates the view's layout params and caps the decode size
                // of the loaded image.
                int[] size = computeImageSize(aspect, chatImageView);
                builder.setOverrideSize(size[0], size[1]);
                LZImageLoader.getInstance().displayImageWithoutChangeUrl(imagePath, chatImageView, builder.build());
            } else if (liveComment.image != null) {
                DetailImage image = liveComment.image;
                aspect = image.aspect;
                imagePath = image.url;
                int[] size = computeImageSize(aspect, chatImageView);
                builder.setOverrideSize(size[0], size[1]);
                LZImageLoader.getInstance().displayImage(imagePath, chatImageView, builder.build());
            }
            computeImageSize(aspect, chatImageView);
        }
    }

    /**
     * Inflates the image stub only on the first image bind and keeps the views for later binds.
     * The click listeners are set again on every call and read imageClickListener at click time.
     */
    private void initImageViews() {
        if (chatImageView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.live_chat_item_image_stub);
            View view = stub.inflate();
            chatImageView = (ImageView) view.findViewById(R.id.chat_image);
            chatImageDeletedIcon = (IconFontTextView) view.findViewById(R.id.chat_image_deleted_icon);
        }
        chatImageDeletedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    // The deleted icon reports chatImageView, not itself, so the listener always
                    // gets the same view for either state.
                    imageClickListener.onClick(chatImageView);
                }
            }
        });

        chatImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    imageClickListener.onClick(chatImageView);
                }
            }
        });
    }

    /**
     * Only forwards to the listener's removeListener; the listener stays set on this row.
     */
    public void clearImageClickListener() {
        if (imageClickListener != null) {
            imageClickListener.removeListener();
        }
    }

    private void hideImageViews() {
        if (chatImageView != null) {
            chatImageView.setVisibility(GONE);
        }
        if (chatImageDeletedIcon != null) {
            chatImageDeletedIcon.setVisibility(GONE);
        }
    }

    /**
     * Shows a notice as plain centred text: avatar, header, arrows, send status, SVGA and image
     * views are hidden, the bubble background is removed, and the text gets horizontal padding and
     * a 1dp drop shadow. The comment's text color is used when it parses, otherwise the
     * color_10bfaf resource.
     */
    private void showNoticeStyle() {
        mLiveSvgaImageView.setVisibility(GONE);
        iconFontLeftArrow.setVisibility(GONE);
        iconFontRightArrow.setVisibility(GONE);
        stopSendStatusAnimation();
        mSendStatusIftv.setVisibility(GONE);
        innerMessageContainer.setOnClickListener(null);
        mUserIconView.setVisibility(GONE);
        mUserFrameLayoutView.setVisibility(GONE);
        mChatTopLayout.setVisibility(GONE);
        hideImageViews();
        mContentLl.setVisibility(VISIBLE);
        innerMessageContainer.setVisibility(VISIBLE);
        mContentText.setVisibility(VISIBLE);
        mContentText.setMaxWidth(MAX_CONTENT_WIDTH);
        innerMessageContainer.setPadding(CONTENT_HORIZONTAL_PADDING, 0, CONTENT_HORIZONTAL_PADDING, 0);
        if (Build.VERSION.SDK_INT >= 16) {
            innerMessageContainer.setBackground(null);
        } else {
            innerMessageContainer.setBackgroundDrawable(null);
        }
        setContentColor(liveComment.getTextColor(), getResources().getColor(R.color.color_10bfaf));

        mContentText.setShadowLayer(ScreenUtils.dpToPx(getContext(), 1f), 0,
                ScreenUtils.dpToPx(getContext(), 1f), getResources().getColor(R.color.color_80000000));
        hideComplexView();
    }

    private void showGuideContent() {
        LogUtils.info("live-引导分发器");
        if (liveComment.extraFlags == 1 || liveComment.extraFlags == 2) {
            showComplexGuide();
        }
    }

    /**
     * If the anchor of the live room now playing is already followed, only shows the success toast
     * and posts LiveSubscribeChangedEvent(0). Otherwise, or when that live is not in LiveCache,
     * posts FollowLiveUserEvent.
     */
    private void onFollowGuideClick() {
        Live live = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
        if (live != null) {
            if (UserUtils.isFollowed(live.jockey)) {
                ToastUtils.showLongToast(getContext(), getResources().getString(R.string.follow_success));
                EventBus.getDefault().post(new LiveSubscribeChangedEvent(0));
            } else {
                EventBus.getDefault().post(new FollowLiveUserEvent());
            }
        } else {
            EventBus.getDefault().post(new FollowLiveUserEvent());
        }
    }

    private void onGuardGuideClick() {
        EventBus.getDefault().post(new GuardLiveUserEvent());
    }

    private void hideComplexView() {
        if (complexView != null) {
            complexView.setVisibility(GONE);
        }
    }

    //关注、守护引导公屏显示复杂UI
    private void showComplexGuide() {
        LogUtils.info("live- 关注、守护引导-复杂UI");

        mUserIconView.setVisibility(VISIBLE);
        mUserFrameLayoutView.setVisibility(VISIBLE);
        mChatTopLayout.setVisibility(VISIBLE);
        if (mContentLl != null) {
            mContentLl.setVisibility(GONE);
        }

        if (complexView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.complexContainer);
            // A ViewStub can be inflated only once, so later guide binds reuse the saved
            // complexView.
            complexView = viewStub.inflate();
        }

        complexView.setVisibility(VISIBLE);
        // Makes the whole card clickable so a tap anywhere on it runs the follow or guard action.
        complexView.setClickable(true);

        TextView tv_tile = (TextView) complexView.findViewById(R.id.tv_tile);
        TextView tv_content = (TextView) complexView.findViewById(R.id.tv_content);
        TextView tv_option = (TextView) complexView.findViewById(R.id.tv_option);

        String contentStr = liveComment.content;
        if (liveComment.extraFlags == 1) {
            tv_tile.setText(getResources().getString(R.string.live_follow_tip_title));
            tv_option.setText(getResources().getString(R.string.live_user_plus));
            complexView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFollowGuideClick();
                }
            });
            LogUtils.info("live- 关注-复杂UI");
        } else if (liveComment.extraFlags == 2) {
            tv_tile.setText(getResources().getString(R.string.live_guard_tip_title));
            tv_option.setText(getResources().getString(R.string.live_user_guard));
            complexView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGuardGuideClick();
                }
            });
            contentStr = TextUtils.isEmpty(contentStr) ? getResources().getString(R.string.live_guardian_intro_default) : contentStr;
            LogUtils.info("live- 守护-复杂UI");
        } else {
            complexView.setOnClickListener(null);
        }

        tv_content.setText(EmojiHelper.getInstance().parse((CharSequence) contentStr));
    }

    /**
     * Shows the state from fetchStatus: 1 spins the refresh icon, 2 shows the failure icon
     * (tapping it resends through the listener set in initViews), and 3, 0 or any other value
     * hides the icon.
     */
    public void updateSendStatus() {
        switch (liveComment.fetchStatus) {
            case 1:
                mSendStatusIftv.setVisibility(VISIBLE);
                mSendStatusIftv.setText(getContext().getString(R.string.ic_refresh));
                // Stops any earlier spinner before creating a new one, so rebinding a sending
                // comment never leaves two animators rotating the same icon.
                stopSendStatusAnimation();
                // One full turn per second, repeated without end until stopSendStatusAnimation.
                sendStatusAnimator = ObjectAnimator.ofFloat(mSendStatusIftv, "rotation", 0f, 360f);
                sendStatusAnimator.setDuration(1000);
                sendStatusAnimator.setRepeatCount(-1);
                if (Build.VERSION.SDK_INT >= 18) {
                    // From API 18, autoCancel lets starting this animator cancel other animators
                    // on the same target and property.
                    sendStatusAnimator.setAutoCancel(true);
                }
                sendStatusAnimator.start();
                break;
            case 2:
                stopSendStatusAnimation();
                mSendStatusIftv.setVisibility(VISIBLE);
                mSendStatusIftv.setText(getContext().getString(R.string.ic_my_live_send_status_fail));
                break;
            case 3:
                stopSendStatusAnimation();
                mSendStatusIftv.setVisibility(GONE);
                break;
            case 0:
            default:
                stopSendStatusAnimation();
                mSendStatusIftv.setVisibility(GONE);
                break;
        }
    }

    /**
     * Stops the spinner with listeners removed first, so no callbacks run during the stop. The
     * field is not cleared, so repeated calls are allowed.
     */
    private void stopSendStatusAnimation() {
        if (sendStatusAnimator != null) {
            mSendStatusIftv.clearAnimation();
            sendStatusAnimator.removeAllListeners();
            sendStatusAnimator.end();
            sendStatusAnimator.cancel();
        }
    }

    public int getPosition() {
        return position;
    }

    /**
     * 计算图片的大小,原则是保证按比例缩放，且宽高不超过预设的值{@link #MAX_IMAGE_SIZE}
     */
    private int[] computeImageSize(float aspect, ImageView image) {
        ViewGroup.LayoutParams params = image.getLayoutParams();
        if (aspect >= 1) {
            if (aspect > 2) {
                //高度为预设值，宽度取其一半
                params.width = (int) (MAX_IMAGE_SIZE / 2.0f);
                params.height = MAX_IMAGE_SIZE;
            } else {
                //高度设置为预设的高度，根据高度动态计算宽度
                params.height = MAX_IMAGE_SIZE;
                params.width = (int) (params.height / aspect);
            }
        } else {
            if (aspect < 0.5) {
                //宽度为预设值，高度取其一半
                params.width = MAX_IMAGE_SIZE;
                params.height = (int) (MAX_IMAGE_SIZE / 2.0f);
            } else {
                //宽度设置为预设的宽度，根据宽度动态计算高度
                params.width = MAX_IMAGE_SIZE;
                params.height = (int) (params.width * aspect);
            }
        }
        return new int[]{params.width, params.height};
    }

    /**
     * 获取礼物显示图片的大小，高度为预设的{@link #GIFT_BASE_SIZE}乘以factor
     * 宽度为高度乘以aspect,这样能保证aspect的值不变
     */
    private int[] computeGiftSize(float aspect, float factor) {
        int height = (int) (GIFT_BASE_SIZE * factor);
        int width = (int) (GIFT_BASE_SIZE * aspect * factor);
        return new int[]{width, height};
    }

    public void setOnSendAgainClickListener(OnSendAgainClickListener sendAgainClickListener) {
        this.sendAgainClickListener = sendAgainClickListener;
    }

    public void setOnImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (liveComment != null && liveComment.fetchStatus == 1 && mSendStatusIftv.getVisibility() == VISIBLE) {
            updateSendStatus();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mAvatarWidgetView.clearWidgetAnimation();
        stopSendStatusAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceRoomEvent(AvatarWidgetEvent avatarWidgetEvents) {
        LogUtils.debug("event is %s",avatarWidgetEvents);
        if(avatarWidgetEvents!=null){
            for (Long longInterger : avatarWidgetEvents.userIds) {
                if (liveComment!=null&&liveComment.user!=null&&longInterger.longValue() == liveComment.user.id) {
                    mAvatarWidgetView.startWidgetAnimation(1002,longInterger.longValue());
                }
            }
        }

    }

    /**
     * Called from the send status icon with the bound comment, only when its fetchStatus is 2.
     */
    public static interface OnSendAgainClickListener {
        void onClick(LiveComment liveComment);
    }

    /**
     * onClick always receives chatImageView, whether the picture or the deleted icon was tapped;
     * removeListener is called from clearImageClickListener.
     */
    public static interface OnImageClickListener {
        void onClick(View view);

        void removeListener();
    }

    /**
     * Both callbacks receive the bound comment, which may be null if the avatar is tapped before
     * setData.
     */
    public static interface OnUserIconListener {
        void onUserIconClick(LiveComment comment);

        void onUserIconLongCLick(LiveComment comment);
    }

}
