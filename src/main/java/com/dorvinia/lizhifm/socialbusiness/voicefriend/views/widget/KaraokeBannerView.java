/*
 * Shows one gift event as a sliding banner with the sender's avatar and name, the receiver's name
 * or an all-users label, the gift image and a repeat count. setBanner fills the views and then
 * starts two Rebound springs together. One slides the whole view in from the right, and the other,
 * through KaraokeTextView.startFireWork, slides the count in; hideRunnable is then posted after
 * banner.getNextDelay(). While the banner is visible, updateGiftCount replays the count animation
 * and pushes the hide back. animateOut slides the view off to the left, clears banner and reports
 * end to the KaraokeBannerListener, which also hears end when a count animation settles.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nineoldandroids.view.ViewHelper;
import com.dorvinia.lizhifm.common.base.models.bean.social.KaraokeBanner;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.VoiceRoomEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * KTV 礼物banner条
 */
@NBSInstrumented
public class KaraokeBannerView extends ConstraintLayout implements View.OnClickListener {


    private Context context;
    private LayoutInflater inflater;

    /**
     * True from the moment the entry spring starts moving until the exit spring starts;
     * updateGiftCount does nothing while it is false.
     */
    private boolean isBannerVisible = false;
    /**
     * Only read by the debug log when the exit settles.
     */
    private int index;
    private SpringSystem springSystem;
    /**
     * Null until setBanner, and null again once the exit animation settles; getLizhiCount and
     * onClick read it to tell whether a banner is showing.
     */
    public KaraokeBanner banner;
    /**
     * Despite the name, holds the measured width taken in init, which animateOut uses as the
     * slide-out distance.
     */
    private int screenWidth;

    @BindView(R.id.banner_send_avater_iv)
    RoundedImageView mBannerSendAvatarIV;
    @BindView(R.id.banner_send_name_tv)
    TextView mBannerSendNameTV;
    @BindView(R.id.banner_gift_iv)
    ImageView mBannerGiftIV;
    @BindView(R.id.banner_number_tv)
    KaraokeTextView mBannerGiftNumber;

    @BindView(R.id.number_box)
    FrameLayout mSendNumberBox;
    @BindView(R.id.karaoke_container_send_to)
    LinearLayout mSendKaraokeContainerSendTo;
    @BindView(R.id.karaoke_send_name_tv)
    TextView karaokeBannerRecvNameTv;
    @BindView(R.id.send_sing_bg)
    View mkaraokeBg;
    /**
     * Bound to the main looper so hideRunnable runs on the UI thread; each view has its own
     * handler, so clearing it touches only this banner.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted after each count animation starts, with banner.getNextDelay() as the delay.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            animateOut();
        }
    };

    private KaraokeBannerListener bannerListener;
    /**
     * Set while the exit spring runs so that repeated animateOut calls start only one exit;
     * cleared when that spring rests.
     */
    private boolean isExiting = false;
    private KaraokeTextView.FireWorkListener fireWorkListener;

    public KaraokeBannerView(Context context) {
        this(context, null);
    }

    public KaraokeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KaraokeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_karaoke_banner, this);
        ButterKnife.bind(this);
        // measure the natural width, used as the slide-out distance
        int widthHeight = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        // (1 << 30) - 1 = 1073741823 is the largest size a MeasureSpec can carry, because its top
        // two bits hold the mode, so AT_MOST here lets the content take its full natural size.
        measure(widthHeight, widthHeight);
        screenWidth = getMeasuredWidth();
        inflater = LayoutInflater.from(this.context);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // animateOut uses this system without a null check, so the view must be attached, or
        // showBannerEntry must have run, before an exit starts; each attach creates a fresh
        // system.
        springSystem = SpringSystem.create();
    }

    /**
     * Drives a default-config spring from 0 to 1 and sets translationX to -value * screenWidth;
     * with a measured width of 600 px the view sits at -300 px halfway and at -600 px when
     * settled.
     */
    public void animateOut() {
        if (isExiting) {
            return;
        }
        isExiting = true;
        // Drops the pending hide so a delayed hideRunnable does not arrive during or after this
        // exit.
        cancelScheduledHide();
        Spring spring = springSystem.createSpring();
        spring.addListener(new SimpleSpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {
                float val = (float) spring.getCurrentValue();
                ViewHelper.setTranslationX(KaraokeBannerView.this, -val * screenWidth);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                spring.destroy();
                // Once banner is null, onClick posts nothing and getLizhiCount returns 0 until the
                // next setBanner.
                banner = null;
                isExiting = false;
                LogUtils.debug("[cgp] show banner obj set null,current index is %d", index);
                if (bannerListener != null) {
                    bannerListener.end();
                }
            }

            @Override
            public void onSpringActivate(Spring spring) {
                super.onSpringActivate(spring);
                // Clearing the flag as the exit starts makes updateGiftCount ignore combo updates
                // that arrive while the banner is leaving.
                isBannerVisible = false;
            }
        });
        spring.setEndValue(1);

    }

    /**
     * removeCallbacksAndMessages(null) drops every pending post on this view's handler, which in
     * this class is only hideRunnable.
     */
    private void cancelScheduledHide() {
        if (hideRunnable != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * A null banner changes nothing. Sender, receiver and gift views are each filled only when
     * their data is present, so a part that is absent keeps what the previous banner put there;
     * both animations then start and the hide timer is armed.
     */
    public void setBanner(KaraokeBanner banner) {
        if (banner != null) {
            this.banner = banner;
            if (banner.mSendSeat != null && banner.mSendSeat.user != null) {
                LZImageLoader.getInstance().displayImage(banner.mSendSeat.user.getImage(), mBannerSendAvatarIV);
                mBannerSendNameTV.setText(banner.mSendSeat.user.name);
                // More than one receiver gives the red background, one receiver gives the blue
                // one.
                if (banner.mReceiveSeats.size() > 1) {
                    mkaraokeBg.setBackgroundResource(R.drawable.karaoke_red);
                } else {
                    mkaraokeBg.setBackgroundResource(R.drawable.karaoke_blue);
                }
            }
            if (banner.mReceiveSeats != null
                    && banner.mReceiveSeats.size() != 0) {

                // Drops any child views left from a previous banner before the receiver label is
                // set.
                if (mSendKaraokeContainerSendTo.getChildCount() > 0) {
                    mSendKaraokeContainerSendTo.removeAllViews();
                }
                List<VoiceChatSeat> items = banner.mReceiveSeats;
                // Several receivers show the all-users string in the ffcd00 colour; exactly one
                // shows that seat's user name in white, and a null seat or user leaves the label
                // unchanged.
                if (items.size() > 1) {
                    karaokeBannerRecvNameTv.setText(getContext().getResources().getString(R.string.reward_all_user_new));
                    karaokeBannerRecvNameTv.setTextColor(getContext().getResources().getColor(R.color.color_ffcd00));
                } else if (!items.isEmpty()){
                    VoiceChatSeat seat = items.get(0);
                    if (seat != null && seat.user != null) {
                        karaokeBannerRecvNameTv.setText(seat.user.name);
                        karaokeBannerRecvNameTv.setTextColor(getContext().getResources().getColor(R.color.white));
                    }
                }
            }

            if (banner.mGift != null) {
                LZImageLoader.getInstance().displayImage(banner.mGift.thumbUrl, mBannerGiftIV);
            }
            showBannerEntry();
            showGiftCount();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Sets the count to the repeat-status sum, or "1" when there is none, and slides it from one
     * display width to 0 as its spring goes from 0 to 1, for example 810 px at value 0.25 on a
     * 1080 px display. It dereferences banner for the delay, so it is only reached through
     * setBanner with a non-null banner.
     */
    private void showGiftCount() {
        cancelScheduledHide();
        mBannerGiftNumber.setText(
                banner != null && banner.mChatRoomGiftRepeatStatus != null ?
                        banner.mChatRoomGiftRepeatStatus.sum + "" : "1");
        // This 16 px start offset is replaced by the first spring update.
        mBannerGiftNumber.setTranslationX(16);
        mBannerGiftNumber.setKaraokeBanner(banner);
        mBannerGiftNumber.startFireWork(new SimpleSpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {
                ViewHelper.setTranslationX(mBannerGiftNumber, (float) ((1 - spring.getCurrentValue()) * DensityUtils2.getScreenWidth(getContext())));
            }

            @Override
            public void onSpringActivate(Spring spring) {
                super.onSpringActivate(spring);
                setVisibility(VISIBLE);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                spring.destroy();
                mBannerGiftNumber.playStarAnimation();
                // The listener hears end here, when the count settles, as well as at the end of
                // the exit animation.
                if (bannerListener != null) {
                    bannerListener.end();
                }
            }
        }, fireWorkListener, this);

        handler.postDelayed(hideRunnable, banner.getNextDelay());
    }

    private void showBannerEntry() {
        if (springSystem == null) {
            springSystem = SpringSystem.create();
        }
        Spring spring = springSystem.createSpring();
        // These origami values convert to a tension of about 447 and a friction of 22, below the
        // critical friction of about 42. The spring is therefore underdamped, and the banner
        // overshoots its resting place before settling.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 7));
        spring.addListener(new SimpleSpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {
                // translationX = (1 - value) * display width, so the view starts one display width
                // to the right and reaches 0; while the spring overshoots past 1, the offset turns
                // briefly negative.
                double val = 1 - spring.getCurrentValue();
                float target = (float) (val * DensityUtils2.getScreenWidth
                        (getContext()));
                ViewHelper.setTranslationX(KaraokeBannerView.this, target);
            }

            @Override
            public void onSpringActivate(Spring spring) {
                super.onSpringActivate(spring);
                // Marks the banner visible as soon as it starts moving in, so combo updates are
                // accepted during the entry.
                isBannerVisible = true;
                setVisibility(VISIBLE);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                spring.destroy();
            }
        });
        spring.setEndValue(1);
    }

    /**
     * Only acts while the banner is visible. It cancels the hide, shows the new count and replays
     * the count spring from 148 dp to 0 (444 px at density 3, passing 222 px at value 0.5). It
     * then arms hideRunnable again, so each combo keeps the banner up for another getNextDelay().
     */
    public void updateGiftCount(int count) {
        if (isBannerVisible) {
            cancelScheduledHide();
            mBannerGiftNumber.setText(count + "");
            mBannerGiftNumber.startFireWork(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    float val = (float) (1 - spring.getCurrentValue());
                    float translation = val * DensityUtils2.dpToPx(148);
                    mBannerGiftNumber.setTranslationX(translation);
                }

                @Override
                public void onSpringAtRest(Spring spring) {
                    super.onSpringAtRest(spring);
                    mBannerGiftNumber.playStarAnimation();
                    if (bannerListener != null) {
                        bannerListener.end();
                    }
                }

                @Override
                public void onSpringActivate(Spring spring) {
                    super.onSpringActivate(spring);
                    mBannerGiftNumber.setVisibility(VISIBLE);
                    mBannerGiftNumber.setTranslationX(0);
                }
            }, fireWorkListener, this);
            handler.postDelayed(hideRunnable, banner.getNextDelay());
        }
    }


    public void setShowFireWorkListener(KaraokeTextView.FireWorkListener animatorListener) {
        this.fireWorkListener = animatorListener;
    }

    public void setBannerListener(KaraokeBannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public int getLizhiCount() {
        // Gold-coin value of the current gift, or 0 when no banner or gift is set, including after
        // an exit has cleared banner.
        return banner != null && banner.mGift != null ? banner.mGift.goldCoins : 0;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (banner != null) {
            // Posts VoiceRoomEvent code 4 with the sender's seat; nothing is posted between an
            // exit and the next setBanner, since banner is null then.
            EventBus.getDefault().post(VoiceRoomEvent.of(4, banner.mSendSeat));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Raised when a count animation settles and when the exit animation settles.
     */
    public interface KaraokeBannerListener {
        void end();
    }
}
