/*
 * Shows gift messages one at a time inside mBannerGiftDanmuBox. onGiftReceived appends to
 * bannerQueue and re-sorts it with KaraokeBannerComparator, and onLocalGiftReceived pushes to the
 * front. Both just update the count instead when the incoming banner carries the current banner's
 * event id. showNext either starts animateOut on the banner on screen or pops the head and shows
 * it. When the exit spring settles, the internal bannerListener calls showNext(false), so each
 * exit chains into the next queued banner or hides the view.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.nineoldandroids.view.ViewHelper;
import com.dorvinia.lizhifm.common.base.models.bean.social.KaraokeBanner;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.KaraokeBannerComparator;

import java.util.Collections;
import java.util.LinkedList;

/**
 * 弹幕消息提示
 */

public class KaraokeDanmuView extends RelativeLayout {


    private Context context;
    /**
     * Created on attach and used without a null check by the entry and exit animations, so banners
     * can be shown only while the view is attached.
     */
    private SpringSystem springSystem;
    /**
     * Set when the entry spring starts and cleared when the exit spring starts; updateGiftCount
     * ignores calls while it is false.
     */
    private boolean isBannerVisible = false;
    /**
     * True from animateOut until the exit spring rests; showNext checks it so that only one exit
     * is started from there.
     */
    private boolean isBannerExiting = false;
    /**
     * Display width, used as the slide-out distance of the box.
     */
    private int screenWidth;
    /**
     * Banners waiting to be shown; the one on screen has already been removed from it.
     */
    private LinkedList<KaraokeBanner> bannerQueue = new LinkedList<>();

    /**
     * The banner on screen, or null once its exit has settled; incoming banners are compared
     * against its event id.
     */
    public KaraokeBanner banner;
    /**
     * Only read by the debug log.
     */
    private int index;
    /**
     * The handler is static, so one main-looper handler is shared by every KaraokeDanmuView.
     * cancelScheduledHide and onDetachedFromWindow therefore remove only this view's exitRunnable.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    @BindView(R.id.banner_gift_danmu_container)
    RelativeLayout mBannerGiftDanmuBox;
    @BindView(R.id.banner_gift_tv)
    TextView mBannerGiftTV;
    @BindView(R.id.banner_send_content_tv)
    TextView mBannerSendContent;
    @BindView(R.id.banner_number_tv)
    KaraokeTextView mBannerGiftNumber;

    public KaraokeDanmuView(Context context) {
        this(context, null);
    }

    public KaraokeDanmuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KaraokeDanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_karaoke_danmu, this);
        ButterKnife.bind(this);
        screenWidth = DensityUtils2.getScreenWidth(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        springSystem = SpringSystem.create();
    }

    /**
     * Slides the box, not the whole view, from 0 to -screenWidth with a default spring, for
     * example -540 px halfway on a 1080 px display.
     */
    public void animateOut() {
        cancelScheduledHide();
        isBannerExiting = true;
        Spring spring = springSystem.createSpring();
        spring.addListener(new SimpleSpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {
                float val = (float) spring.getCurrentValue();
                ViewHelper.setTranslationX(mBannerGiftDanmuBox,  -val * screenWidth);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                spring.destroy();
                // Clearing banner before calling end lets showNext(false) pop the next banner
                // directly or hide the view.
                banner = null;
                isBannerExiting = false;
                LogUtils.debug("[cgp] show banner obj set null,current index is %d", index);
                if (bannerListener != null) {
                    bannerListener.end();
                }
            }

            @Override
            public void onSpringActivate(Spring spring) {
                super.onSpringActivate(spring);
                // From here on, combo updates are dropped even though banner still matches their
                // event id until the exit rests.
                isBannerVisible = false;
            }
        });
        spring.setEndValue(1);

    }


    private void cancelScheduledHide() {
        if (exitRunnable != null) {
            handler.removeCallbacks(exitRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(exitRunnable);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Posted by showGiftCount and updateGiftCount; when it fires, the current banner slides out.
     */
    private Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            animateOut();
        }
    };

    /**
     * Reads mReceiveSeats.get(0) and mGift.name without checks, so a banner with a sender needs at
     * least one receiver seat with a user, and a gift. The message is the sender's name, the
     * give_gift2 string, and then either the gift-to-all string for several receivers or the
     * single receiver's name.
     */
    private void showBanner(KaraokeBanner banner) {
        if (banner != null) {
            this.banner = banner;
            if (banner.mSendSeat != null && banner.mSendSeat.user != null) {
                StringBuffer buffer = new StringBuffer(banner.mSendSeat.user.name);
                buffer.append(" ").append(context.getString(R.string.give_gift2)).append(" ").append(banner.mReceiveSeats.size() > 1 ? context.getString(R.string.str_social_gift_to_all) : banner.mReceiveSeats.get(0).user.name);
                mBannerSendContent.setText(buffer);
                mBannerGiftTV.setText(banner.mGift.name);
                mBannerGiftNumber.setText(this.banner != null && this.banner.mChatRoomGiftRepeatStatus != null ? this.banner.mChatRoomGiftRepeatStatus.base + "" : "1");
            }
            // Entry and count animations start together; showGiftCount arms the exit timer.
            showBannerEntry();
            showGiftCount();
        }

    }

    /**
     * Shows the repeat-status sum, or an empty string when there is none, and slides the count in
     * from one display width. No FireWorkListener is passed and settling does not call end, so
     * only the exit advances the queue.
     */
    private void showGiftCount() {
        cancelScheduledHide();
        mBannerGiftNumber.setText(banner != null
                && banner.mChatRoomGiftRepeatStatus != null
                ? banner.mChatRoomGiftRepeatStatus.sum + "" : "");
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
            }
        }, null, this);

        // Needs a non-null banner, which showBanner guarantees before calling here.
        handler.postDelayed(exitRunnable, banner.getNextDelay());
    }

    private void showBannerEntry() {
        Spring spring = springSystem.createSpring();
        // Origami tension 100 and friction 7 give an underdamped spring, so the box overshoots to
        // a small negative offset before settling at 0.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 7));
        spring.addListener(new SimpleSpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {
                double val = 1 - spring.getCurrentValue();
                float target = (float) (val * DensityUtils2.getScreenWidth
                        (getContext()));
                ViewHelper.setTranslationX(mBannerGiftDanmuBox, target);
            }

            @Override
            public void onSpringActivate(Spring spring) {
                super.onSpringActivate(spring);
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
     * Only while visible, it cancels the exit, shows the new count, replays the count slide from
     * 148 dp to 0 and posts exitRunnable again. Each combo therefore extends the display by
     * another getNextDelay().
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
                }

                @Override
                public void onSpringActivate(Spring spring) {
                    super.onSpringActivate(spring);
                    mBannerGiftNumber.setVisibility(VISIBLE);
                    mBannerGiftNumber.setTranslationX(0);
                }
            }, null, this);
            handler.postDelayed(exitRunnable, banner.getNextDelay());
        }
    }

    /**
     * Fired only when the exit animation rests, and it moves the queue on without starting another
     * exit.
     */
    private KaraokeBannerView.KaraokeBannerListener bannerListener = new KaraokeBannerView.KaraokeBannerListener() {
        @Override
        public void end() {
            showNext(false);
        }
    };

    /**
     * When shouldAnimationExit is true, the current banner slides out first and the next one is
     * shown once that exit settles. An empty queue hides the view with INVISIBLE, which keeps
     * its layout space.
     */
    public void showNext(boolean shouldAnimationExit) {
        LogUtils.debug("[cgp] show banner");
        // With queue [B] while A is on screen, showNext(true) starts A's exit and returns; A's
        // exit then calls showNext(false), which pops and shows B.
        if (bannerQueue.size() > 0) {
            if (banner != null && shouldAnimationExit) {
                if (!isBannerExiting) {
                    animateOut();
                }
                return;
            }
            // When shouldAnimationExit is false or no banner is on screen, the head is shown at
            // once.
            showBanner(bannerQueue.removeFirst());
        }else {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * A matching event id means a combo of the banner on screen, so only the count changes, and
     * newBanner.mChatRoomGiftRepeatStatus must be non-null. Any other banner joins the queue.
     */
    public void onGiftReceived(KaraokeBanner newBanner) {
        if (newBanner != null) {
            if (banner != null && banner.mEventId != null && newBanner.mEventId != null
                    && banner.mEventId.equals(newBanner.mEventId)) {
                updateGiftCount(newBanner.mChatRoomGiftRepeatStatus.sum);
                LogUtils.debug("[cgp] 接受到礼物连击触发");
            } else {
                bannerQueue.addLast(newBanner);
                // The whole queue is re-sorted on each arrival, so display order follows
                // KaraokeBannerComparator rather than arrival order.
                Collections.sort(bannerQueue,new KaraokeBannerComparator());
                for (KaraokeBanner banner:bannerQueue){
                    // Reads mGift of every queued banner for the log.
                    LogUtils.debug("[cgp] gift 接受到的礼物:%s,礼物的价值：%d",banner.mGift.name, banner.mGift.goldCoins);
                }
                showNext(true);
                LogUtils.debug("[cgp] 接受到礼物不是连击触发");
            }
        }
    }

    /**
     * Uses the same combo check as onGiftReceived, but a new local banner goes to the head of the
     * queue without sorting, ahead of everything queued so far. A later remote arrival re-sorts
     * the whole queue and can move it.
     */
    public void onLocalGiftReceived(KaraokeBanner newBanner) {
        if (newBanner != null) {
            if (banner != null && banner.mEventId != null && newBanner.mEventId != null
                    && banner.mEventId.equals(newBanner.mEventId)) {
                updateGiftCount(newBanner.mChatRoomGiftRepeatStatus.sum);
                LogUtils.debug("[cgp] 本地连击触发");
            } else {
                bannerQueue.addFirst(newBanner);
                showNext(true);
                LogUtils.debug("[cgp] 本地不是连击触发");
            }
        }
    }
}
