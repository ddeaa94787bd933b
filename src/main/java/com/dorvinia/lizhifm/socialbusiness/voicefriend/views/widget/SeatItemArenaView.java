/*
 * Renders one seat of a voice room. An occupied seat shows its occupant's portrait, name,
 * popularity and widget animation; an empty seat shows an empty, VIP or numbered placeholder.
 * Overlays mark a muted mic, speaking, singing and game emotions. bindSeat sets all of this from a
 * VoiceChatSeat and stores it in seat, which setVolumeIndication, showMicWaveView and getSeat read
 * later. setEmotion sizes the emotion view and binds it with emotionListener. When an emotion that
 * has result images ends, emotionHandler replaces the emotion with a row of result images and
 * clears the row 3000 ms later. Host mode, loaded status and the selected seat are read from
 * VoiceFriendRoomState on each call.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.common.base.models.bean.social.GameEmotion;
import com.dorvinia.lizhifm.common.base.models.bean.social.GameLogicalEmotion;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.utils.SVGAUtil;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.ViewUtils;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.GameEmotionBinder;
import com.dorvinia.lizhifm.werewolf.listener.GameEmotionListener;

public class SeatItemArenaView extends BaseSeatItemView {

    @BindView(R2.id.engine)
    AvatarWidgetView mAvatarWidgetView;

    @BindView(R2.id.engine_portrait)
    SVGAImageView mPortraitView;

    @BindView(R2.id.txv_user_name)
    TextView mTxvUserName;

    @BindView(R2.id.traslate_img)
    SVGAImageView mMicWaveView;

    @BindView(R2.id.engine_sing)
    SVGAImageView mSingView;

    @BindView(R2.id.svga_vip_in_mic)
    SVGAImageView mVipViewSVGA;

    @BindView(R2.id.svga_img_vip_seat)
    ImageView mSvgaVipImgView;

    @BindView(R2.id.txv_slim)
    IconFontTextView mEmptySeatView;

    @BindView(R2.id.iftv_turn_off_mic)
    IconFontTextView mTurnOffMicView;

    @BindView(R2.id.ll_game_emotion)
    LinearLayout mEmotionSeatGameLayout;

    @BindView(R2.id.left_game_emotion)
    SVGAImageView mEmotionView;

    @BindView(R2.id.ll_popular)
    LinearLayout popularLayout;

    @BindView(R2.id.txv_popular_count)
    TextView poplularCount;

    /**
     * Last seat passed to bindSeat, which may be null. Volume and mic-wave updates read it, so
     * they reflect the most recent binding.
     */
    private VoiceChatSeat seat;

    /**
     * Kept so emotionHandler can read the result images and aspect ratio when the emotion ends,
     * after setEmotion has returned.
     */
    private GameLogicalEmotion gameEmotion;

    public SeatItemArenaView(Context context) {
        this(context, null);
    }

    public SeatItemArenaView(Context context,
            AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatItemArenaView(Context context,
            AttributeSet attrs, int defStyleAttr) {
        // The fields below are dereferenced right after super returns, so they must already be
        // bound by then.
        super(context, attrs, defStyleAttr);
        disablePortraitClick();
        setClipChildren(false);
        setClipToPadding(false);
        // Each seat fills its parent's width at a fixed 90 dp height.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils2.dpToPx(90.0F)));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_seat_item_new;
    }

    /**
     * Removes any listener and clickability from the portrait, so taps on it do not go to a
     * portrait click handler.
     */
    private void disablePortraitClick() {
        mPortraitView.setOnClickListener(null);
        mPortraitView.setClickable(false);
    }

    /**
     * Rebuilds every part of the seat view from the given seat. A null seat is stored and nothing
     * else changes, so the view keeps its previous look.
     */
    public void bindSeat(VoiceChatSeat seat) {
        this.seat = seat;
        if (seat != null) {
            if (seat.user != null) {
                setVisibility(VISIBLE);
                mPortraitView.setVisibility(VISIBLE);
                LZImageLoader.getInstance()
                        .displayImage(seat.user.portrait.original.file, mPortraitView,
                                ImageOptions.userCover);
                // The name text loses its background in both the occupied and the empty branch.
                mTxvUserName.setBackgroundResource(0);
                // Type 1 hides the occupant's name; other types show it.
                if (seat.type == 1) {
                    mTxvUserName.setText("");
                } else {
                    mTxvUserName.setText(seat.user.name);
                }

                if (seat.type == 2) {
                    mSvgaVipImgView.setVisibility(GONE);
                    mVipViewSVGA.setVisibility(View.VISIBLE);

                    // The previous callback is cleared before the looping VIP animation loads
                    // again, because the same view is reused for the occupied and empty VIP
                    // animations.
                    mVipViewSVGA.setCallback(null);
                    mVipViewSVGA.setLoops(0);
                    SVGAUtil.loadAnimation(mVipViewSVGA, "svga/vip_in_mic.svga", true);
                    mEmptySeatView.setVisibility(View.GONE);
                } else {
                    mVipViewSVGA.setVisibility(View.INVISIBLE);
                    mSvgaVipImgView.setVisibility(View.GONE);
                    mEmptySeatView.setVisibility(View.GONE);

                }
                // The empty-seat view is hidden in both branches above, so this lock text only
                // matters if another step shows the view again.
                mEmptySeatView.setText(
                        seat.isSeatDisable() ? getContext().getString(R.string.ic_lock) : "");

                mAvatarWidgetView.setVisibility(VISIBLE);
                LogUtils.debug(
                        "[play widget] VoiceChatSeat pre play call .seat is %d, mSeat is %d",
                        seat.seat, this.seat.seat);
                mAvatarWidgetView.startWidgetAnimation(seat.user.userId);

                boolean isloaded = VoiceFriendRoomState.getInstance().isLoaded();

                long popularCount = seat.user.popularityValue;
                poplularCount.setText(StringUtils2.formatChineseCount(popularCount));

                // Popularity is shown only when the room state reports loaded and the seat is not
                // type 1.
                popularLayout.setVisibility(isloaded && seat.type != 1 ? VISIBLE : GONE);
            } else {
                LogUtils.debug(
                        "[play widget] VoiceChatSeat clear call .seat is %d, mSeat is %d", seat.seat,
                        this.seat.seat);

                popularLayout.setVisibility(GONE);

                mAvatarWidgetView.resetWidget();
                mPortraitView.setImageDrawable(null);
                mPortraitView.setVisibility(GONE);
                mTxvUserName.setBackgroundResource(0);
                // Types other than 1, 2 and 3 leave the name text as the previous binding left it.
                if (seat.type == 1) {
                    mTxvUserName.setText("");
                } else if (seat.type == 2) {
                    mTxvUserName.setText("VIP");
                } else if (seat.type == 3) {
                    // The seat number is inserted through the text_seat_no format string; for
                    // example, seat 3 fills its placeholder with 3.
                    mTxvUserName.setText(
                            String.format(getContext().getString(R.string.text_seat_no), seat.seat));
                }

                if (seat.type == 2) {
                    mSvgaVipImgView.setVisibility(VISIBLE);

                    mVipViewSVGA.setVisibility(View.VISIBLE);
                    mEmptySeatView.setVisibility(View.GONE);

                    mVipViewSVGA.setCallback(null);
                    mVipViewSVGA.setLoops(0);
                    // load没人的vip位的svga
                    SVGAUtil.loadAnimation(mVipViewSVGA, "svga/vip_no_mic.svga", true);
                } else {
                    mEmptySeatView.setVisibility(VISIBLE);
                    mSvgaVipImgView.setVisibility(GONE);
                    mVipViewSVGA.setVisibility(View.INVISIBLE);
                }

                // An empty seat shows a lock glyph when disabled and the empty-seat glyph
                // otherwise.
                mEmptySeatView.setText(
                        seat.isSeatDisable() ? R.string.ic_lock : R.string.ic_seat_slim);
            }

            boolean isHostMode = VoiceFriendRoomState.getInstance().isHostMode();
            // With no occupant, currentUserId is 0, and isUserOwner is false anyway because
            // seat.user is null.
            long currentUserId;
            if (seat == null || seat.user == null) {
                currentUserId = 0;
            } else {
                currentUserId = SessionDbHolder.getSessionDb().getUid();
            }
            // true === is owner, false === not owner
            boolean isUserOwner = seat.user != null && currentUserId == seat.user.userId;

            // The muted-mic icon appears when the seat's mic is disabled (white) or, in host mode,
            // when the signed-in user occupies this seat (red). The empty-seat icon is hidden
            // unless the seat is disabled, so a lock can still show beside the mic icon.
            if (seat.isMicDisable() || (isHostMode && isUserOwner)) {
                mTurnOffMicView.setVisibility(VISIBLE);
                mTurnOffMicView.setTextColor(seat.isMicDisable() ? getResources().getColor(R.color.color_ffffff) :  getResources().getColor(R.color.color_fe5353));
                if (!seat.isSeatDisable()) {
                    mEmptySeatView.setVisibility(GONE);
                }
            } else {
                mTurnOffMicView.setVisibility(INVISIBLE);
            }

            // 一开始把说话波形隐藏
            mMicWaveView.setVisibility(INVISIBLE);

            // Singing is marked only on the seat whose number equals the room's selected seat;
            // showSingView sets the same visibility again and starts the animation.
            mSingView.setVisibility(VoiceFriendRoomState.getInstance().getSelectedSeat() == seat.seat ? VISIBLE : INVISIBLE);

            showSingView(VoiceFriendRoomState.getInstance().getSelectedSeat() == seat.seat);

            LogUtils.debug("jdoe music mSingView visibility:%d, seat:%d", mSingView.getVisibility(), seat.seat);

            LogUtils.debug(
                    "[play widget] VoiceChatSeat clear call seat is %d, mAvatarWidgetView.getVisibility() = %d",
                    seat.seat, mAvatarWidgetView.getVisibility());
        }
    }

    /**
     * Sizes the emotion view from its current height: width = aspect ratio × height. For example,
     * a height of 120 px and a ratio of 1.5 give a width of 180. With three result images, the row
     * is 3 × 180 = 540 px wide. Before layout the height is 0, so the width is 0.
     */
    @Override
    public void setEmotion(GameLogicalEmotion gameEmotion) {
        this.gameEmotion = gameEmotion;
        boolean hasSeatLayout = gameEmotion.resultImgs != null && gameEmotion.resultImgs.size() != 0;

        float emotionHeight = mEmotionView.getHeight();
        float emotionWidth = hasSeatLayout ? gameEmotion.resultImgsAspectRatio : gameEmotion.emotionAspectRatio;
        emotionWidth *= emotionHeight;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mEmotionView.getLayoutParams();
        params.width = (int) (emotionWidth);
        mEmotionView.setLayoutParams(params);
        if (hasSeatLayout) {
            int seatTotal = gameEmotion.resultImgs.size() * (int) emotionWidth;
            mEmotionSeatGameLayout.getLayoutParams().width = seatTotal;
        }
        invalidate();

        // Clears result images left from a previous emotion before the new one is bound.
        mEmotionSeatGameLayout.removeAllViews();

        // The end listener is attached only when there are result images, so only those emotions
        // go on to show the result row.
        GameEmotionBinder
                .bind(mEmotionView, gameEmotion.gameEmotion,
                        hasSeatLayout ? emotionListener : null);
        // Drops any pending clear or show message from an earlier emotion, so it cannot act on
        // this one.
        emotionHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Only the end event does anything: it queues message 1 on emotionHandler instead of touching
     * views inside the callback.
     */
    private GameEmotionListener emotionListener = new GameEmotionListener() {
        @Override
        public void onGameEmotionStart(GameEmotion gameEmotion) {

        }

        @Override
        public void onGameEmotionEnd(GameEmotion gameEmotion) {
            Message message = Message.obtain();
            message.what = 1;
            emotionHandler.sendMessage(message);
        }

        @Override
        public void onGameEmotionCancel(GameEmotion gameEmotion) {

        }

        @Override
        public void onGameEmotionRepeated(GameEmotion gameEmotion) {

        }
    };

    /**
     * Runs on the main looper. Message 1 swaps the finished emotion for its result images, and
     * message 0 clears them.
     */
    private Handler emotionHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    mEmotionSeatGameLayout.removeAllViews();
                    break;
                case 1:
                    mEmotionView.setVisibility(View.GONE);
                    // Each result image is 40 dp high, and its width is the result ratio times 40
                    // dp. A ratio of 0 counts as 1, giving a square. At 3 px per dp, a ratio of
                    // 1.5 gives 180 × 120 px.
                    int orf = (int)((gameEmotion.resultImgsAspectRatio == 0f ? 1f : gameEmotion.resultImgsAspectRatio) * DensityUtils2.dpToPx(40.0F));
                    if (gameEmotion.resultImgs != null && gameEmotion.resultImgs.size() != 0) {
                        for(int index = 0 ; index < gameEmotion.resultImgs.size() ; index ++){
                            ImageView imageView = createEmotionImageView(orf ,DensityUtils2.dpToPx(40.0F),
                                    gameEmotion.resultImgs.get(index));
                            mEmotionSeatGameLayout.addView(imageView);
                        }
                        // The clear is scheduled only when images were added; it removes them
                        // after 3000 ms.
                        emotionHandler.sendEmptyMessageDelayed(0 , 3000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a fixed-size image view and starts loading the URL into it. The caller adds it to the
     * row.
     */
    private ImageView createEmotionImageView(int width, int height,String url) {
        ImageView  itemImageView = new ImageView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width , height);
        itemImageView.setLayoutParams(params);
        LZImageLoader.getInstance().displayImage(
                url,
                itemImageView);
        return  itemImageView;
    }

    /**
     * Returns the last seat given to bindSeat, which can be null.
     */
    @Override
    public VoiceChatSeat getSeat() {
        return seat;
    }

    @Override
    public void setVolumeIndication(int volume, int maxVolume) {
        LogUtils.debug("[jdoe vol] renderVolumeView , volume = %d, maxVolume = %d, seat = %d",
                volume, maxVolume, seat.seat);
        // The volume is capped at maxVolume and turned into a ratio. For example, 30 of 255 gives
        // about 0.118, which is above 0.1 and shows the wave, while 25 of 255 gives about 0.098,
        // which hides it.
        int speakingIndication = Math.min(volume, maxVolume);
        float voiceRatio = speakingIndication * 1.0f / maxVolume;

        boolean isHostMode = VoiceFriendRoomState.getInstance().isHostMode();
        long currentUserId;
        // An empty or unbound seat returns here, before the wave is touched, so it keeps whatever
        // visibility it had.
        if (seat == null || seat.user == null) {
            return;
        }

        currentUserId = SessionDbHolder.getSessionDb().getUid();
        boolean isUserOwner = currentUserId == seat.user.userId;

        // The wave is suppressed when the seat's mic is disabled, and in host mode when the
        // signed-in user occupies this seat. This is the same condition that shows the muted-mic
        // icon in bindSeat.
        if (voiceRatio > 0.1F && !seat.isMicDisable() && !(isHostMode && isUserOwner)) {
            showMicWaveView(true);
        } else {
            showMicWaveView(false);
        }
    }

    @Override
    public void showMicWaveView(boolean visible) {
        LogUtils.debug("[jdoe vol] showMicWaveView , visible = %b, seat = %d", visible, seat.seat);
        // Posted to this view's message queue, so the visibility change and animation load run on
        // the UI thread, whichever thread calls this method.
        post(new Runnable() {
            @Override
            public void run() {
                mMicWaveView.setVisibility(visible ? VISIBLE : INVISIBLE);

                // The wave animation is loaded only when it is not already animating, so frequent
                // volume updates do not restart it.
                if(visible && !mMicWaveView.isAnimating()) {
                    LogUtils.debug("[jdoe vol] playSvgaAnimation, seat = %d", seat.seat);
                    SVGAUtil.loadAnimation(mMicWaveView, "svga/mic_wave.svga", true);
                }
            }
        });
    }

    /**
     * Hiding only changes visibility; the looped animation is started only when the view is made
     * visible.
     */
    public void showSingView(boolean visible) {
        LogUtils.debug("[jdoe music] showSingView , visible = %b", visible);

        mSingView.setVisibility(visible ? VISIBLE : INVISIBLE);

        if (visible) {
            ViewUtils.playSvgaLooped(mSingView, "svga/singing.svga");
        }
    }
}
