/*
 * One gift-barrage row that holds at most one GiftDanmuMessage. show binds the message, slides the
 * row in and posts the tick Runnable on the view's own queue. Each tick asks the message for its
 * next delay: a positive delay redraws the count and reposts, and once the steps run out the row
 * waits in 500 ms checks while the container listener reports an empty cache, for up to 3 s, then
 * dismisses. merge updates the message in place and restarts ticking at once. While shown, the row
 * and the message point at each other through danmuLayout; dismiss and clear break that link, and
 * only dismiss tells the listener.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.livebusiness.gift.danmu.GiftDanmuMessage;

/**
 * One row of the gift barrage: the sender's avatar and name, the gift text and image, and the
 * combo count. A combo counts up by its step every 500 ms until it reaches the total, then the row
 * stays 6 s (a single gift 1.5 s) and slides out; while nothing else waits it stays a little
 * longer.
 */
public class LiveDanmuLayout extends LinearLayout {

    /**
     * Upper bound on the extra time a finished row lingers, counted from the first tick that found
     * no more count steps.
     */
    private static final int MAX_IDLE_MS = 3000;
    private static final int IDLE_CHECK_MS = 500;

    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView textView;
    private final ImageView giftView;
    private final LiveLizhiText countView;
    private final GradientDrawable background = new GradientDrawable();
    /**
     * Null means the row is free; isShowing, and through it the container's choice of row, depends
     * on this.
     */
    private GiftDanmuMessage message;
    private LiveDanmuContainer.Listener listener;
    private LiveLizhiText.FireWorkListener fireWorkListener;
    /**
     * Set in show and used by dismiss to work out how long the message was on screen.
     */
    private long shownAt;
    /**
     * Zero means not yet idle; every count step resets it, so a merge that adds steps also
     * restarts the idle window.
     */
    private long idleSince;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that fires after clear or dismiss finds no message and ends without
            // reposting.
            if (message == null) {
                return;
            }
            int delay = message.nextDelay();
            if (delay > 0) {
                idleSince = 0;
                showCount();
                postDelayed(this, delay);
                return;
            }
            long now = System.currentTimeMillis();
            // The idle window starts at the first tick without a count step, not when the row was
            // shown.
            if (idleSince == 0) {
                idleSince = now;
            }
            // Worked example with an empty cache: the first idle tick at t=0 reposts, and so do
            // the checks at 500 to 2500 ms; at 3000 ms the difference is no longer below 3000, so
            // the row dismisses. With no listener, or messages waiting, it dismisses at once to
            // free the row.
            if (listener != null && listener.isCacheEmpty() && now - idleSince < MAX_IDLE_MS) {
                postDelayed(this, IDLE_CHECK_MS);
            } else {
                dismiss(false);
            }
        }
    };

    public LiveDanmuLayout(Context context) {
        this(context, null);
    }

    public LiveDanmuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float dp = getResources().getDisplayMetrics().density;
        // Padding is given in dp and converted with the screen density; the wider right edge
        // leaves room after the count.
        setPadding(Math.round(2 * dp), Math.round(2 * dp), Math.round(12 * dp), Math.round(2 * dp));
        background.setCornerRadius(20 * dp);
        // A half-transparent black default, which setRowBackgroundColor can replace.
        background.setColor(0x66000000);
        setBackground(background);

        avatarView = new ImageView(context);
        addView(avatarView, new LayoutParams(Math.round(36 * dp), Math.round(36 * dp)));
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on an empty row are ignored.
                if (listener != null && message != null) {
                    listener.onUserHeadClick(message);
                }
            }
        });

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(Math.round(6 * dp), 0, Math.round(6 * dp), 0);
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameView.setSingleLine();
        textView = new TextView(context);
        textView.setTextColor(0xFFFFE082);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setSingleLine();
        texts.addView(nameView);
        texts.addView(textView);
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        giftView = new ImageView(context);
        addView(giftView, new LayoutParams(Math.round(40 * dp), Math.round(40 * dp)));

        countView = new LiveLizhiText(context);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        countView.setPadding(Math.round(6 * dp), 0, 0, 0);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts hidden; show makes it visible and dismiss or clear hide it again.
        setVisibility(INVISIBLE);
    }

    public void setListener(LiveDanmuContainer.Listener listener) {
        this.listener = listener;
    }

    public void setFireWorkListener(LiveLizhiText.FireWorkListener fireWorkListener) {
        this.fireWorkListener = fireWorkListener;
    }

    public void setRowBackgroundColor(int color) {
        background.setColor(color);
    }

    public boolean isShowing() {
        return message != null;
    }

    public GiftDanmuMessage getMessage() {
        return message;
    }

    /**
     * Slides the message in and starts its combo count.
     */
    public void show(GiftDanmuMessage danmu) {
        // Drops any tick left from the previous message, so a reused row never runs two timers.
        removeCallbacks(tick);
        message = danmu;
        // The back-link lets code that holds the message reach the row showing it.
        danmu.danmuLayout = this;
        danmu.shown = true;
        danmu.highlight = danmu.isHighValue();
        shownAt = System.currentTimeMillis();
        idleSince = 0;
        if (danmu.sender != null) {
            nameView.setText(danmu.sender.name);
            ImageLoaderHelper.builder().load(danmu.sender.portrait).circle().into(avatarView);
        }
        textView.setText(danmu.text);
        ImageLoaderHelper.builder().load(danmu.image).into(giftView);
        countView.setLiveDanmu(danmu);
        showCount();
        setVisibility(VISIBLE);
        // The row starts one screen width to the left and slides to its place in 300 ms.
        setTranslationX(-getResources().getDisplayMetrics().widthPixels);
        animate().translationX(0).setDuration(300).start();
        // The first tick waits for the message's own getDelay, not the idle interval.
        postDelayed(tick, danmu.getDelay());
    }

    /**
     * A later effect of the combo on show: its total replaces the one being counted to, and the
     * count goes on at once.
     */
    public void merge(GiftDanmuMessage later) {
        if (message == null) {
            return;
        }
        // The total never shrinks: a shown total of 10 merged with a later 8 stays 10, and with a
        // later 20 becomes 20.
        message.totalSum = Math.max(message.totalSum, later.totalSum);
        message.sum = later.sum;
        message.step = later.step;
        message.highlight = message.isHighValue();
        removeCallbacks(tick);
        // Rescheduling at once lets the count continue toward the new total without waiting out
        // the old delay.
        post(tick);
    }

    private void showCount() {
        final int count = message.getRepeatCount();
        // A count of zero or below is shown as "x1".
        countView.setFontText("x" + Math.max(count, 1));
        // The firework runs only when a fire-work listener is set and markSeen returns false for
        // this count.
        if (fireWorkListener != null && !message.markSeen(count)) {
            countView.startFireWork(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    // As the spring value goes from 0 to 1 the scale falls from 1.6 to 1.0, so the
                    // number pops and settles.
                    float scale = 1.6f - 0.6f * (float) spring.getCurrentValue();
                    countView.setScaleX(scale);
                    countView.setScaleY(scale);
                }

                @Override
                public void onSpringAtRest(Spring spring) {
                    countView.triggerFireWork();
                }
            }, fireWorkListener, countView);
        }
    }

    /**
     * Slides the row out; the listener hears how long it showed and whether the user closed it.
     */
    public void dismiss(boolean fromUser) {
        // Ticks are removed before the null check, so stray ticks stop even on an already empty
        // row.
        removeCallbacks(tick);
        if (message == null) {
            return;
        }
        message.danmuLayout = null;
        message = null;
        // Milliseconds since show, narrowed to int.
        int lifeSpan = (int) (System.currentTimeMillis() - shownAt);
        setVisibility(INVISIBLE);
        // The listener is told after the row is marked free, so it can put the next message here
        // straight away.
        if (listener != null) {
            listener.onDanDismiss(lifeSpan, fromUser);
        }
    }

    /**
     * Empties the row at once, telling no one (a room switch or the screen closing).
     */
    public void clear() {
        removeCallbacks(tick);
        if (message != null) {
            message.danmuLayout = null;
            message = null;
        }
        // Cancels a slide-in still running, so the row does not move back into view after being
        // hidden.
        animate().cancel();
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Its pending count steps die with the window, so the message goes too.
        clear();
    }
}
