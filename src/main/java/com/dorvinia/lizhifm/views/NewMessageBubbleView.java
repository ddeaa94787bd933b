/*
 * Shows a floating bubble that announces a newly received chat message, with the sender's avatar
 * and a formatted tip line, placed above a bottom navigation bar with a triangle pointing at the
 * bar's center. setNewRecvMsg fills the views and arms a 60-second auto-dismiss. show3 computes
 * the horizontal placement, makes the view visible and plays the enter animation. hide2 is called
 * directly or by the auto-dismiss runnable; it runs a fade-out animator whose end listener hides
 * the view and then removes it from its parent 20 ms later on the main thread. The message passed
 * to setNewRecvMsg is kept so hide2 can compare it with the message service's last unread private
 * chat message.
 */
package com.dorvinia.lizhifm.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.widget.NavBottomBarView;
import com.dorvinia.lizhifm.common.base.models.bean.ChatLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.EmojiMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.GifMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkCardMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkVoiceCardMsg;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.message.IRYMessageUtilService;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.concurrent.TimeUnit;

public class NewMessageBubbleView extends ConstraintLayout {

    /**
     * These four fields stay null until ButterKnife.bind in init fills them by ID from the
     * inflated layout.
     */
    @BindView(R.id.img_msg_avatar)
    ImageView imgMsgAvatar;
    @BindView(R.id.layout_msg_avatar)
    ConstraintLayout layoutMsgAvatar;
    @BindView(R.id.new_msg_triangle)
    ImageView newMsgTriangle;
    @BindView(R.id.tv_msg_tips)
    TextView  tvMsgTips;

    private Context          context;
    /**
     * Created once in the constructor and restarted by every hide2 call while the view is visible.
     */
    private ObjectAnimator   hideAnimator;
    private Runnable         autoDismissRunnable;
    /**
     * The most recent message passed to setNewRecvMsg, possibly null; hide2 matches its message id
     * against the service's last unread private chat message.
     */
    private Message          newMessage;
    /**
     * Smallest gap in pixels that show3 keeps between the bubble and either screen edge; it
     * defaults to 8 dp and can be overridden through setMinMargin.
     */
    private int              minMargin;

    public NewMessageBubbleView(Context context) {
        this(context, null);
    }

    public NewMessageBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewMessageBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minMargin = DensityUtils2.dpToPx(getContext(), 8.0F);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's children here, so the
        // ButterKnife.bind call that follows can find them by ID.
        inflate(getContext(), R.layout.layout_new_msg_bubble, this);
        ButterKnife.bind(this);

        initHideAnimator();
        initAutoDismiss();
    }

    private void initHideAnimator() {
        // Animates from half opacity down to fully transparent over 500 ms, so a visible bubble at
        // alpha 1 first drops to 0.5; show3 resets alpha to 1 because the animation ends at 0.
        hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.5f, 0f).setDuration(500);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LzLogger.log("exit animation end");
                // The view is set to GONE at once, while the parent removal waits 20 ms and runs
                // on the main thread; if the view has no parent at that point, it is only hidden.
                setVisibility(GONE);
                final ViewParent parent = getParent();
                if (parent != null) {
                    Observable.timer(20L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            LzLogger.log("exit animation end  removeView");
                            ((ViewGroup) parent).removeView(NewMessageBubbleView.this);
                        }
                    });
                }
            }
        });
    }

    private void initAutoDismiss() {
        // Posted by setNewRecvMsg with a 60-second delay and cancelled with removeCallbacks by
        // both setNewRecvMsg and hide2.
        autoDismissRunnable = new Runnable() {
            @Override
            public void run() {
                LzLogger.log("auto dismiss");
                hide2();
            }
        };
    }

    public ImageView getNewMsgTriangle() {
        return newMsgTriangle;
    }

    public void setNewRecvMsg(Message message) {
        this.newMessage = message;
        // Cancelling first makes every new message restart the 60-second countdown; a null message
        // cancels the timer without re-arming it.
        removeCallbacks(autoDismissRunnable);
        if (message != null) {
            MessageContent messageContent = message.getContent();
            // A non-private conversation with no content returns here with no view update and no
            // timer. A private conversation with null content skips the block below and only
            // re-arms the timer.
            if (message.getConversationType() != Conversation.ConversationType.PRIVATE && messageContent == null) {
                return;
            }

            // The avatar and tip text change only when the sender's user info and portrait URI are
            // present; otherwise the previous avatar and text stay on screen.
            if (messageContent != null && messageContent.getUserInfo() != null && messageContent.getUserInfo().getPortraitUri() != null) {
                String portrait = messageContent.getUserInfo().getPortraitUri().toString();
                LZImageLoader.getInstance().displayImage(portrait, imgMsgAvatar, ImageOptions.userCover);
                String defaultText = getMessageText(message);
                LzLogger.log("jdoe defaultText =%s", defaultText);
                // The string resource receives the sender name and the preview text and is parsed
                // as HTML, so markup in the resource is rendered as styling.
                tvMsgTips.setText(Html.fromHtml(getContext().getResources().getString(R.string.new_msg_bubble_tips, messageContent.getUserInfo().getName(), defaultText)));
            }

            invalidate();
            postDelayed(autoDismissRunnable, 60000);
        }
    }

    /**
     * Turns the service's type code for a message into a short preview string. The result is empty
     * when the service is absent or the code matches no case. Each case casts the content to the
     * class that belongs to its code, so the code and the content class must agree or the cast
     * throws.
     */
    private String getMessageText(Message ryMsg) {
        String defaultText = "";
        IRYMessageUtilService rYMessageUtil = ServiceLocator.MessageServices.rYMessageUtil;
        if (rYMessageUtil != null) {
            switch (rYMessageUtil.getRyMsgType(ryMsg)) {
                case 0:
                    TextMessage textMessage = (TextMessage) ryMsg.getContent();
                    defaultText = textMessage.getContent();
                    break;
                case 4:
                    defaultText = AppContext.getContext().getString(R.string.image_1);
                    break;
                case 2:
                    EmojiMessage emojiMsg = (EmojiMessage) ryMsg.getContent();
                    defaultText = emojiMsg.getMsgString();
                    break;
                case 7:
                    GifMessage gifMessage = (GifMessage) ryMsg.getContent();
                    // A GIF uses the attached gif's own text when one is present, and a generic
                    // GIF label otherwise.
                    if (gifMessage.getBqmmGif() != null) {
                        defaultText = gifMessage.getBqmmGif().getText();
                    } else {
                        defaultText = AppContext.getContext().getString(R.string.gif_msg);
                    }
                    break;
                case 5:
                    LinkCardMessage linkCardMsg = (LinkCardMessage) ryMsg.getContent();
                    // If the card JSON cannot be parsed into a card, a generic card label is used
                    // instead; the voice card case below follows the same fallback.
                    ChatLinkCard chatLinkCard = ChatLinkCard.parseJson(linkCardMsg.getLinkCard());
                    if (chatLinkCard != null) {
                        defaultText = chatLinkCard.text;
                    } else {
                        defaultText = AppContext.getContext().getString(R.string.card_msg);
                    }
                    break;
                case 8:
                    LinkVoiceCardMsg linkVoiceCardMsg = (LinkVoiceCardMsg) ryMsg.getContent();
                    VoiceLinkCard voiceLinkCard = VoiceLinkCard.parseJson(linkVoiceCardMsg.getMetadata());
                    if (voiceLinkCard != null) {
                        defaultText = voiceLinkCard.text;
                    } else {
                        defaultText = AppContext.getContext().getString(R.string.voice_card_msg);
                    }
                    break;
                default:
                    break;
            }
        }
        return defaultText;
    }

    /**
     * Takes effect on the next show3 call; a bubble that is already positioned does not move.
     */
    public void setMinMargin(int minMargin) {
        this.minMargin = minMargin;
    }

    public void show3(NavBottomBarView navBottomBarView) {
        LzLogger.log("show()");
        // Does nothing when the bubble is already visible, so repeated calls neither reposition it
        // nor replay the enter animation.
        if (getVisibility() != VISIBLE) {

            // 在屏幕中的绝对坐标
            int[] loc = new int[2];
            // loc[0] receives the bar's left edge as an absolute screen x coordinate.
            navBottomBarView.getLocationOnScreen(loc);

            int width = navBottomBarView.getWidth();
            int tw = DensityUtils2.dpToPx(getContext(), 14.f);
            // A measure spec of 0 means UNSPECIFIED with size 0, so the measured width is the
            // content's natural width even before a layout pass has run.
            layoutMsgAvatar.measure(0, 0); //must call measure!
            int contentWidth = layoutMsgAvatar.getMeasuredWidth();  //get width

            LzLogger.log("[jdoe] loc[0] = " + loc[0] + ", contentWidth = " + contentWidth + ", width = " + width + ", triangleWidth = " + tw);
            // 三角符号，平移到屏幕中心位置的需要平移的位置值
            LzLogger.log("[jdoe] loc[0]+(width -triangleWidth)/2 = " + (loc[0] + (width - tw) / 2));
            int screenWidth = DensityUtils2.getScreenWidth(getContext());
            // Centers the bubble over the bar. With loc[0]=0, width=1080 and contentWidth=400,
            // leftX is 340 and rightX is 740, so on a 1080-pixel screen with minMargin 24 neither
            // clamp applies. With a 200-pixel bar at x=0, leftX is -100 and is clamped to 24.
            int leftX = (loc[0] + (width-contentWidth) / 2);
            int rightX = leftX + contentWidth;
            LzLogger.log("[jdoe] before leftX = " + leftX + ", rightX = " + rightX);
            // The left clamp is checked first. The right check uses rightX (leftX + contentWidth)
            // and then right-aligns the bubble minMargin from the edge.
            if (leftX < minMargin) {
                leftX = minMargin;
            } else if (rightX > screenWidth - minMargin) {
                leftX = screenWidth - minMargin - contentWidth;
            }
            // rightX is not recomputed after clamping, so this log shows the unclamped right edge.
            LzLogger.log("[jdoe] after leftX = " + leftX + ", rightX = " + rightX);

            ((RelativeLayout.LayoutParams) getLayoutParams()).setMarginStart(leftX);
            ((RelativeLayout.LayoutParams) getLayoutParams()).setMargins(leftX, 0, 0, 0);
            // Reapplying the params triggers a relayout with the new left margin. The params are
            // cast to RelativeLayout.LayoutParams, so this view must sit inside a RelativeLayout.
            this.setLayoutParams(getLayoutParams());
            // 平移调整三角位置
            ((ConstraintLayout.LayoutParams) newMsgTriangle.getLayoutParams()).setMarginStart(loc[0] + (width - tw) / 2 - leftX);
            ((ConstraintLayout.LayoutParams) newMsgTriangle.getLayoutParams()).setMargins(loc[0] + (width - tw) / 2 - leftX, 0, 0, 0);
            // The triangle's margin is the bar's center minus half the triangle width, measured
            // from the bubble's left edge. For example, with loc[0]=0, width=1080 and tw=42 that
            // point is 519, and with leftX=340 the margin is 179.
            this.newMsgTriangle.setLayoutParams(newMsgTriangle.getLayoutParams());

            // Alpha must be restored because the hide animator leaves it at 0.
            this.setAlpha(1.f);
            this.setVisibility(VISIBLE);
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_new_msg_bubble_enter));
        }
    }

    public void hide2() {
        LzLogger.log("hide()");
        // The view stays VISIBLE during the fade and becomes GONE only when the animator ends, so
        // hide2 still passes this check while the fade-out is running.
        if (getVisibility() == VISIBLE) {
            if (hideAnimator != null) {
                hideAnimator.start();
            }
            removeCallbacks(autoDismissRunnable);
            IRYMessageUtilService rYMessageUtil = ServiceLocator.MessageServices.rYMessageUtil;
            // Only when the bubble's message has the same message id as the service's last unread
            // private chat message does this clear the service's last voice link card message.
            if (rYMessageUtil != null && newMessage != null && rYMessageUtil.getLastUnreadPrivateChatMsg() != null &&
                    newMessage.getMessageId() == rYMessageUtil.getLastUnreadPrivateChatMsg().getMessageId()) {
                rYMessageUtil.setLastVoiceLinkCardMsg(null);
            }
        }
    }

}
