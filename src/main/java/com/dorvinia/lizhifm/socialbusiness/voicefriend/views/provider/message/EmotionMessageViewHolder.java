/*
 * Renders a room chat row for a game emotion message: the sender's room badges, a name prefix, and
 * one or more emotion images loaded by URL. bind first clears the reused holder. It then draws the
 * badges through showBadges, which replaces the text with spaces as wide as the badges, and
 * appends the name. Next it fills emotionResultLayout with images. Last, it posts a task that
 * measures the text and anchors the image row either beside the text or below it, depending on
 * whether both fit in the screen width.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.message;

import android.content.Context;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.GameEmotionMsg;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.models.bean.social.GameLogicalEmotion;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadge;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadgesForVoiceChatRoom;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomUser;
import com.dorvinia.lizhifm.commonbusiness.base.helper.BadgeViewHelper;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class EmotionMessageViewHolder extends BaseVoiceMessageViewHolder {

    TextView contentText;

    LinearLayout badgesLayout;
    /**
     * Badge view pool handed to BadgeViewHelper on every bind; it lives as long as this holder.
     */
    private SparseArray<LinkedList<View>>recycledViews=new SparseArray<>();
    private Paint paint = new Paint();
    private LinearLayout emotionResultLayout;
    /**
     * Screen width in pixels, read once at construction and used as the limit when deciding
     * whether the images fit beside the text.
     */
    private int screenWidth;

    public EmotionMessageViewHolder(Context context, ViewGroup parent) {
        super(context, parent);

        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.general_font_size_14));
        screenWidth = DensityUtils2.getScreenWidth(context);
    }

    @Override
    protected void bindViews() {
        // rootView and itemView are the same view (set in BaseViewHolder), so these lookups search
        // the same tree.
        emotionResultLayout = rootView.findViewById(R.id.layout_emotion_result);
        contentText = itemView.findViewById(R.id.content_view);
        badgesLayout = itemView.findViewById(R.id.badges_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_voice_message_emotion;
    }

    @Override
    public void bind(LZMessage voiceMessage) {

        if(voiceMessage!=null) {
            Message ryMessage = voiceMessage.getRyMessage();
            // Clears the name and badges left from an earlier bind, because RecyclerView reuses holders.
            contentText.setText("");
            badgesLayout.removeAllViews();
            if (ryMessage.getSenderUserId() != null) {
                // A sender id that is not a decimal long makes parseLong throw
                // NumberFormatException, which is not caught in bind.
                long senderUserId = Long.parseLong(ryMessage.getSenderUserId());
                VoiceChatRoomUser user=VoiceFriendRoomState.getInstance().getUser(senderUserId);
                if(user!=null){
                    // Only filter-0 badges are drawn, as a non-creator. This must come before the
                    // append below, because showBadges overwrites contentText with padding spaces.
                    showBadges(UserBadgesForVoiceChatRoom.filterUserBadgesForVoiceChatRoom(user.userBadges, UserBadgesForVoiceChatRoom.createUserBadgesForVoiceChatRoomFilter(0)), false);
                }
            }

            UserInfo userInfo = null;
            if (ryMessage.getContent() != null) {
                userInfo = ryMessage.getContent().getUserInfo();
            }
            contentText.setTextColor(context.getResources().getColor(R.color.color_ffffff));

            // Falls back to the mystery_man string when the content carries no UserInfo.
            String userName = userInfo != null ? userInfo.getName() : context.getString(R.string.mystery_man);
            // append keeps the padding spaces set by showBadges, so the name starts after the
            // badges.
            contentText.append(userName + ": ");

            // The cast requires the content to be a GameEmotionMsg; any other content type throws
            // ClassCastException here.
            GameEmotionMsg content = ((GameEmotionMsg)ryMessage.getContent());
            LogUtils.debug("[social msg] gameEmoMessage is %s", content);
            final GameLogicalEmotion logicalEmotion = content.getLogicalGameEmotion();
            LogUtils.debug("[social msg] gameEmoMessage is %b, logicalMotion is %b " ,content != null, logicalEmotion != null );

            if(emotionResultLayout.getChildCount() >= 0) {
                // Drops the images from the previous bind before new ones are added further down.
                emotionResultLayout.removeAllViews();
            }
            // Places the emotion images below the text when they do not fit beside it.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    // An AT_MOST spec with the largest size a MeasureSpec can hold lets the text
                    // report its natural single-pass width.
                    int spec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                    contentText.measure(spec, spec);
                    // getMeasuredWidth returns the width from the measure call above, so it does
                    // not depend on the last layout pass.
                    int textWidth = contentText.getMeasuredWidth();
                    // Width of one image. With result images it is 24dp scaled by
                    // resultImgsAspectRatio, where 0 counts as 1; otherwise 24dp is scaled by
                    // emotionAspectRatio; with no emotion it is 0. For example, if dpToPx(24) is
                    // 72 and the ratio is 1.5, the width is 108 px.
                    int emotionCount = logicalEmotion != null ? (logicalEmotion.resultImgs != null && logicalEmotion.resultImgs.size() != 0 ? (int) (DensityUtils2.dpToPx(24.0F) * (logicalEmotion.resultImgsAspectRatio == 0 ? 1 : logicalEmotion.resultImgsAspectRatio)) : (int) (DensityUtils2.dpToPx(24.0F) * logicalEmotion.emotionAspectRatio)) : 0;
                    // Total image width is one image width times the number of result images, or
                    // times 1 for a single emotion. For example, 3 results of 108 px give 324 px.
                    int emotionImgWidth = emotionCount * (logicalEmotion != null && logicalEmotion.resultImgs != null && logicalEmotion.resultImgs.size() > 0 ? logicalEmotion.resultImgs.size() : 1);
                    ConstraintLayout.LayoutParams emotionLayoutParams;
                    // Text, images and two 24dp margins must fit the screen. For example, on a
                    // 1080 px screen with 24dp = 72 px, 700 + 324 + 144 = 1168, which overflows,
                    // so the images move below content_layout.
                    if(textWidth + emotionImgWidth + DensityUtils2.dpToPx(24.0F) * 2 > screenWidth) {
                        emotionLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                        emotionLayoutParams.topToBottom = R.id.content_layout;
                        // Under the text, the row is indented 8dp on each side with 6dp below.
                        emotionResultLayout.setPadding(DensityUtils2.dpToPx(8.0F), 0, DensityUtils2.dpToPx(8.0F), DensityUtils2.dpToPx(6.0F));
                    } else {
                        emotionLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                        // Beside the text, the row sits to the right of content_layout and is
                        // centred vertically in the parent.
                        emotionLayoutParams.leftToRight = R.id.content_layout;
                        emotionLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                        emotionLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    }
                    emotionResultLayout.setLayoutParams(emotionLayoutParams);
                }
            });

            // Images are added right away, before the posted task positions the row; a null
            // logicalEmotion leaves the row empty.
            if(logicalEmotion != null ) {
                if (logicalEmotion.resultImgs != null && logicalEmotion.resultImgs.size() != 0) {
                    // Same width formula as the posted task, so the fit check measures exactly the
                    // images added here.
                    int width = (int) (DensityUtils2.dpToPx(24.0F) * (logicalEmotion.resultImgsAspectRatio == 0 ? 1 : logicalEmotion.resultImgsAspectRatio));
                    for (int i = 0; i < logicalEmotion.resultImgs.size(); i++) {
                        ImageView imageEmotion = createEmotionImage(width, logicalEmotion.resultImgs.get(i));
                        emotionResultLayout.addView(imageEmotion);
                        LogUtils.debug("[social msg] game emotion had add ,the url is %s" ,logicalEmotion.resultImgs.get(i));
                    }
                } else {
                    int width = (int) (DensityUtils2.dpToPx(24.0F) * logicalEmotion.emotionAspectRatio);
                    LogUtils.debug("[social msg] logicalMotion.gameEmotion is %b" , logicalEmotion.gameEmotion != null);
                    // Without result images only the emotion thumbnail is shown, and nothing at
                    // all when gameEmotion is null.
                    if (logicalEmotion.gameEmotion != null) {
                        ImageView imageEmotion = createEmotionImage(width, logicalEmotion.gameEmotion.thumbUrl);
                        emotionResultLayout.addView(imageEmotion);
                        LogUtils.debug("[social msg] namorl emotion had add ,the url is %s" , logicalEmotion.gameEmotion.thumbUrl);
                    }
                }
            }

        }
    }

    /**
     * Creates an image of the given width with a fixed 24dp height and hands the URL to
     * LZImageLoader to fill it.
     */
    private ImageView createEmotionImage(int width, String url) {
        ImageView imageEmotion = new ImageView(contentText.getContext());
        imageEmotion.setLayoutParams(new ViewGroup.LayoutParams(width, DensityUtils2.dpToPx(24.0F)));
        LZImageLoader.getInstance().displayImage(url, imageEmotion);
        return imageEmotion;
    }

    /**
     * Binds the badge views into badgesLayout, then sets contentText to spaces as wide as the
     * badges so that later appended text starts after them. When isCreator is true, the list is
     * narrowed with filter 3 first; that cast needs the list to hold UserBadgesForVoiceChatRoom
     * items.
     */
    private void showBadges(List<? extends UserBadge> userBadges,boolean isCreator) {
        if (isCreator) {
            List<UserBadgesForVoiceChatRoom> creatorBadges = UserBadgesForVoiceChatRoom.filterUserBadgesForVoiceChatRoom((List<UserBadgesForVoiceChatRoom>) userBadges, UserBadgesForVoiceChatRoom.createUserBadgesForVoiceChatRoomFilter(3));
            BadgeViewHelper.bindUserBadges(this.context.getApplicationContext(), creatorBadges, badgesLayout, 0,recycledViews,14);

        } else {
            BadgeViewHelper.bindUserBadges(this.context.getApplicationContext(), userBadges, badgesLayout, 0,recycledViews,14);
        }
        // Fills the text with spaces so the message starts after the badges.
        try {
            int maxWidth= DensityUtils2.getScreenWidth(this.context);
            // Badges are measured at most one screen wide so their width can be turned into a
            // count of spaces.
            int width=View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
            this.badgesLayout.measure(width,width);
            float spaceWidth = this.contentText.getPaint().measureText(" ");
            // The count is the badge width divided by the width of one space, truncated. For
            // example, 130 px of badges and 12 px spaces give 10, and the array below adds one
            // more.
            int spaceSize=(int)(this.badgesLayout.getMeasuredWidth()/spaceWidth);
            if (spaceSize > 0) {
                char[] spaces=new char[spaceSize+1];
                Arrays.fill(spaces, ' ');
                this.contentText.setText(spaces, 0, spaces.length);
            }else{
                // Zero-width badges, or a space wider than the badges, leave the text empty.
                this.contentText.setText("");
            }
        } catch (Exception e) {
            // A failure while measuring is only printed; the text keeps whatever the helper call
            // left.
            e.printStackTrace();
        }
    }

}
